package com.peltetor.smartlogin.sdk;

/** The SDK's data-binding variable ids. */
public class BR {
    public static final int _all = 0;
    public static final int model = 1;
}
