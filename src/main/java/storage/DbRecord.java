package storage;

/** 테이블 한 행: columns 순서대로 값을 받는다 */
public abstract class DbRecord {

    public final String[] columns;

    protected DbRecord(String[] columns) {
        this.columns = columns;
    }

    public abstract void setValues(String[] values);
}
