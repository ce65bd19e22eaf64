/*
 * Two campuses plus an EMPTY constant coded -1, looked up by integer code.
 */
package app.attendance;

public enum  Campus {
    GWANAK(0),
    YEONGEON(1),
    EMPTY(-1);

    private int code;

    Campus(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    /**
     * A linear search; an unknown code such as 2 returns null, not EMPTY.
     */
    public static Campus fromCode(int code) {
        for(Campus c : Campus.values())
            if(code == c.getCode())
                return c;

        return null;
    }
}
