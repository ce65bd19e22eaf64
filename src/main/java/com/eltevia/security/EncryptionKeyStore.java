/*
 * Wraps native methods of the EncryptionKeyStore library, loaded at class initialization;
 * getSecretKey delegates to getSecretKeyEx.
 */
package com.eltevia.security;

public class EncryptionKeyStore {

    static {
        System.loadLibrary("EncryptionKeyStore");
    }

    public String getSecretKey()
    {
        return getSecretKeyEx();
    }

    public native String getSecretKeyEx();
    public native String getBleInfo();
    public native void checkRooting(String packageName);

}
