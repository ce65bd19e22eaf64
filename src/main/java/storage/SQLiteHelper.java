/*
 * Opens and holds the HCE card database for the whole process. getInstance creates one helper on
 * the application context, open() obtains the writable connection that the query, statement and
 * transaction methods all use, and executeBatch applies several statements as one transaction.
 */
package storage;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.eltevia.hcesupport.library.internal.db.OnChangeDBListener;

import logging.AppLog;

/** HCE 카드 DB: TransData(카드, 값은 모두 암호화), EncData(암호화한 카드 키) */
public class SQLiteHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "hce_card.db";
    private static final int DB_VERSION = 1;
    private static SQLiteHelper instance;

    private final OnChangeDBListener changeListener;
    private SQLiteDatabase db;

    /**
     * Only the first call's listener is kept; later calls get the existing helper, whatever
     * listener they pass.
     */
    public static synchronized SQLiteHelper getInstance(Context context, OnChangeDBListener listener) {
        if (instance == null) {
            instance = new SQLiteHelper(context.getApplicationContext(), listener);
        }
        return instance;
    }

    private SQLiteHelper(Context context, OnChangeDBListener listener) {
        super(context, DB_NAME, null, DB_VERSION);
        this.changeListener = listener;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE TransData (campusCode TEXT, userId TEXT, issueNo TEXT, issueInfo TEXT, isDefaultCard TEXT, deviceId TEXT)");
        db.execSQL("CREATE TABLE EncData (encKey TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Schema changes are left to the listener. With DB_VERSION at 1 this runs only after the
        // version is raised, and with no listener an upgrade leaves the tables unchanged.
        if (changeListener != null) {
            changeListener.onUpgrade(db);
        }
    }

    public synchronized void open() {
        // Reopens the connection if it was closed, so open() may be called before each use.
        if (db == null || !db.isOpen()) {
            db = getWritableDatabase();
        }
    }

    /**
     * rawQuery, execSql and the transaction methods use db directly, so open() must have run
     * first, since db is null until then.
     */
    public Cursor rawQuery(String sql) {
        return db.rawQuery(sql, null);
    }

    public boolean execSql(String sql) {
        db.execSQL(sql);
        return true;
    }

    public boolean executeBatch(String[] sqls) {
        open();
        db.beginTransaction();
        try {
            // All statements share one transaction. If any of them throws SQLiteException,
            // endTransaction runs without success being set, the earlier statements are rolled
            // back and false is returned; other exceptions still end the transaction and then
            // propagate.
            for (String sql : sqls) {
                db.execSQL(sql);
            }
            db.setTransactionSuccessful();
            return true;
        } catch (SQLiteException e) {
            AppLog.logException(e);
            return false;
        } finally {
            db.endTransaction();
        }
    }

    public void beginTransaction() {
        db.beginTransaction();
    }

    public void setTransactionSuccessful() {
        db.setTransactionSuccessful();
    }

    public void endTransaction() {
        db.endTransaction();
    }
}
