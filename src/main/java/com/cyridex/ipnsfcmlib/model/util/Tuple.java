package com.cyridex.ipnsfcmlib.model.util;

/**
 * 두 값을 묶어 전달하기 위한 클래스
 */
public class Tuple<X, Y> {
    public final X x;
    public final Y y;

    public Tuple(X x, Y y) {
        this.x = x;
        this.y = y;
    }
}
