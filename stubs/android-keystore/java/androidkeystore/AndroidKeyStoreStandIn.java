/*
 * A security provider named AndroidKeyStore whose EC and AES generators and key store all share
 * one static in-memory map from alias to key pair or secret key.
 */
package androidkeystore;

import android.security.keystore.KeyGenParameterSpec;

import java.io.InputStream;
import java.io.OutputStream;
import java.security.Key;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyPairGeneratorSpi;
import java.security.KeyStoreSpi;
import java.security.Provider;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import javax.crypto.KeyGenerator;
import javax.crypto.KeyGeneratorSpi;
import javax.crypto.SecretKey;

/**
 * Stand-in for the device's "AndroidKeyStore" provider, which Robolectric does not have: KeyPairGenerator "EC" takes a
 * KeyGenParameterSpec and keeps the pair under its alias, KeyGenerator "AES" likewise its secret key; KeyStore
 * "AndroidKeyStore" lists, answers (the private or secret key, a certificate carrying the public key) and deletes
 * them. Keys live in memory, in software.
 */
public final class AndroidKeyStoreStandIn extends Provider {
    static final Map<String, Object> KEYS = new ConcurrentHashMap<>();

    public AndroidKeyStoreStandIn() {
        super("AndroidKeyStore", "1.0", "AndroidKeyStore stand-in");
        put("KeyStore.AndroidKeyStore", Store.class.getName());
        put("KeyPairGenerator.EC", Generator.class.getName());
        put("KeyGenerator.AES", SecretGenerator.class.getName());
    }

    /** Installs the provider with an empty key store (a fresh device). */
    public static void install() {
        KEYS.clear();
        Security.removeProvider("AndroidKeyStore");
        Security.addProvider(new AndroidKeyStoreStandIn());
    }

    public static class Generator extends KeyPairGeneratorSpi {
        private KeyGenParameterSpec spec;

        @Override
        public void initialize(int keysize, SecureRandom random) {
            throw new UnsupportedOperationException("a KeyGenParameterSpec is required");
        }

        @Override
        public void initialize(AlgorithmParameterSpec params, SecureRandom random) {
            spec = (KeyGenParameterSpec) params;
        }

        @Override
        public KeyPair generateKeyPair() {
            Exception failure = null;
            for (Provider provider : Security.getProviders("KeyPairGenerator.EC")) {
                if (provider instanceof AndroidKeyStoreStandIn) continue;
                try {
                    KeyPairGenerator generator = KeyPairGenerator.getInstance("EC", provider);
                    generator.initialize(spec.getAlgorithmParameterSpec());
                    KeyPair pair = generator.generateKeyPair();
                    KEYS.put(spec.getKeystoreAlias(), pair);
                    return pair;
                } catch (Exception e) {
                    failure = e;
                }
            }
            throw new IllegalStateException("no software EC key pair generator", failure);
        }
    }

    public static class SecretGenerator extends KeyGeneratorSpi {
        private KeyGenParameterSpec spec;

        @Override
        protected void engineInit(SecureRandom random) {
            throw new UnsupportedOperationException("a KeyGenParameterSpec is required");
        }

        @Override
        protected void engineInit(int keysize, SecureRandom random) {
            throw new UnsupportedOperationException("a KeyGenParameterSpec is required");
        }

        @Override
        protected void engineInit(AlgorithmParameterSpec params, SecureRandom random) {
            spec = (KeyGenParameterSpec) params;
        }

        @Override
        protected SecretKey engineGenerateKey() {
            try {
                KeyGenerator generator = KeyGenerator.getInstance("AES", "SunJCE");
                generator.init(spec.getKeySize() > 0 ? spec.getKeySize() : 128);
                SecretKey key = generator.generateKey();
                KEYS.put(spec.getKeystoreAlias(), key);
                return key;
            } catch (Exception e) {
                throw new IllegalStateException("no software AES key generator", e);
            }
        }
    }

    public static class Store extends KeyStoreSpi {
        @Override
        public Key engineGetKey(String alias, char[] password) {
            Object key = KEYS.get(alias);
            // Returns the software private or secret key itself, whose encoding is readable,
            // whereas keys held by Android's keystore give no encoding.
            return key instanceof KeyPair pair ? pair.getPrivate() : (Key) key;
        }

        @Override
        public Certificate[] engineGetCertificateChain(String alias) {
            Certificate cert = engineGetCertificate(alias);
            return cert == null ? null : new Certificate[] {cert};
        }

        @Override
        public Certificate engineGetCertificate(String alias) {
            if (!(KEYS.get(alias) instanceof KeyPair pair)) return null;
            return new Certificate("X.509") {
                @Override public byte[] getEncoded() { return pair.getPublic().getEncoded(); }
                // Both verify methods accept any key without checking a signature, unlike the
                // certificate Android's keystore returns.
                @Override public void verify(PublicKey key) { }
                @Override public void verify(PublicKey key, String sigProvider) { }
                @Override public String toString() { return "certificate of " + alias; }
                @Override public PublicKey getPublicKey() { return pair.getPublic(); }
            };
        }

        /**
         * Gives the time of the call, not the time the key was made as Android does.
         */
        @Override public Date engineGetCreationDate(String alias) { return KEYS.containsKey(alias) ? new Date() : null; }
        /**
         * Importing keys throws here, while Android's keystore accepts keys imported without a
         * password.
         */
        @Override public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) { throw new UnsupportedOperationException(); }
        @Override public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) { throw new UnsupportedOperationException(); }
        @Override public void engineSetCertificateEntry(String alias, Certificate cert) { throw new UnsupportedOperationException(); }
        @Override public void engineDeleteEntry(String alias) { KEYS.remove(alias); }
        @Override public Enumeration<String> engineAliases() { return Collections.enumeration(KEYS.keySet()); }
        @Override public boolean engineContainsAlias(String alias) { return KEYS.containsKey(alias); }
        @Override public int engineSize() { return KEYS.size(); }
        @Override public boolean engineIsKeyEntry(String alias) { return KEYS.containsKey(alias); }
        @Override public boolean engineIsCertificateEntry(String alias) { return false; }
        @Override public String engineGetCertificateAlias(Certificate cert) { return null; }
        @Override public void engineStore(OutputStream stream, char[] password) { }
        @Override public void engineLoad(InputStream stream, char[] password) { }
    }
}
