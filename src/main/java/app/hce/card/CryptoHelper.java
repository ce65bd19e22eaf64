/*
 * Keeps one process-wide helper that encrypts and decrypts card data with AesCipher. Its key is
 * derived once in init from a hash of EncryptionKeyStore's secret.
 */
package app.hce.card;

import com.eltevia.security.EncryptionKeyStore;

import security.AesCipher;
import security.Hasher;

/** EncData 에 저장하는 카드 키를 앱 키(EncryptionKeyStore)로 암호화한다 */
public class CryptoHelper extends SingletonBase {

    private String key;

    /**
     * The holder builds the instance when it is first accessed.
     */
    public static class InstanceHolder {
        public static final CryptoHelper instance = new CryptoHelper();

        public static CryptoHelper getInstance() {
            return instance;
        }
    }

    public static CryptoHelper getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * init must run before encrypt or decrypt, since the key stays null until then. It is
     * synchronized, and the null check makes later calls do nothing.
     */
    public synchronized void init() {
        if (key == null) {
            try {
                // The key is the first 32 characters of the hash string. A failure is rethrown as
                // IllegalStateException and leaves the key null.
                key = new Hasher().hash(new EncryptionKeyStore().getSecretKey()).substring(0, 32);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
    }

    public String encrypt(String plain) throws Exception {
        return new AesCipher().encrypt(plain, key);
    }

    public String decrypt(String encrypted) throws Exception {
        return new AesCipher().decrypt(encrypted, key);
    }
}
