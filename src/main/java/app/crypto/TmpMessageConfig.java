/*
 * Builds the Gson for these request and response messages, with one static cipher bound into both
 * adapters. When a request is written, the cipher stores the SHA-1 hash of the serialized body in
 * the header's enc field, then encrypts the header JSON with the key store's secret key and writes
 * it as a hex string. Parts other than the header pass through. When a response is read, the hex
 * header is decrypted, and validate checks the SHA-1 of the body text against the header's enc
 * value.
 */
package app.crypto;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.eltevia.network.tmp.common.ReqHeaderForTmp;
import com.eltevia.network.tmp.common.ResHeaderForTmp;
import com.eltevia.sdk.helper.GsonHelper;
import com.eltevia.sdk.network.protocol.IBody;
import com.eltevia.sdk.network.protocol.IMsgCipher;
import com.eltevia.sdk.network.protocol.MsgPart;
import com.eltevia.sdk.network.protocol.ReqMessage;
import com.eltevia.sdk.network.protocol.ResMessage;
import com.eltevia.sdk.security.HexUtility;
import com.eltevia.sdk.security.SHA1;
import com.eltevia.sdk.utils.log.Logger;
import com.eltevia.security.EncryptionKeyStore;

import app.cipher.CryptoUtils;

public class TmpMessageConfig {
    /**
     * A single static store serves every encrypt and decrypt call; the package-private getter
     * shares it with app.crypto.
     */
    private static final EncryptionKeyStore keyStore = new EncryptionKeyStore();

    static EncryptionKeyStore getKeyStore() {
        return keyStore;
    }

    private static final IMsgCipher cipher = new IMsgCipher() {
        @Override
        public String encoding(String jsonValue, ReqMessage reqMessage, MsgPart part) {
            // Only the header is transformed; for other parts the given JSON is returned as passed
            // in.
            if (part == MsgPart.HEADER) {
                Gson gson = GsonHelper.create();
                try {
                    SHA1 sha1 = new SHA1();

                    // The body is serialized with GsonHelper's Gson, and its SHA-1 becomes the
                    // header's enc value.
                    String jstrBody = gson.toJson(reqMessage.getBody());
                    String hash = sha1.doEncoder(jstrBody);

                    if (reqMessage.getHeader() instanceof ReqHeaderForTmp) {
                        if (Logger.isLoggable(Log.DEBUG)) {
                            Logger.i(" ++ set req header enc");
                        }
                        ReqHeaderForTmp hdr = (ReqHeaderForTmp) reqMessage.getHeader();
                        // The hash is set before the header is serialized, so it travels inside
                        // the encrypted header.
                        hdr.setEnc(hash);
                    }

                    if (Logger.isLoggable(Log.DEBUG)) {
                        Logger.i(" ++ jstrBody=" + jstrBody);
                        Logger.w(" ++ make hash=" + hash);
                    }

                    // The incoming jsonValue is replaced by a fresh serialization that includes
                    // the new enc value.
                    String jstrHeader = gson.toJson(reqMessage.getHeader());
                    final String secretKey = keyStore.getSecretKey();
                    byte[] enc = CryptoUtils.encrypt(jstrHeader, secretKey);
                    jsonValue = HexUtility.toHexString(enc);

                } catch (Exception e) {
                    Logger.e(" ++ ERR: ", e);
                    // Failure throws, which stops the request instead of writing an unencrypted
                    // header.
                    throw new IllegalStateException("Header encryption failed", e);
                }
            }
            return jsonValue;
        }

        @Override
        public boolean validate(ResMessage resMessage, String jstrHeader, String jstrBody) {
            boolean isValidHashVal = false;
            try {
                if (Logger.isLoggable(Log.DEBUG)) {
                    Logger.i(" ++ validate res header enc");
                }
                // Headers of another type skip the check, and the method returns false for them.
                if (resMessage.getHeader() instanceof ResHeaderForTmp) {
                    ResHeaderForTmp hdr = (ResHeaderForTmp) resMessage.getHeader();

                    SHA1 sha1 = new SHA1();
                    final String hash = sha1.doEncoder(jstrBody);
                    if (TextUtils.equals(hdr.getEnc(), hash)) {
                        isValidHashVal = true;
                    } else {
                        // A mismatch also sets result code 900001 on the header.
                        hdr.setResultCd("900001");
                    }
                }
            } catch (Exception e) {
                // Any exception leaves the result false.
                Logger.e(" ++ ERR: ", e);
            }
            return isValidHashVal;
        }

        @Override
        public String decoding(String jsonValue, ResMessage resMessage, MsgPart part) {
            try {
                // Only the header is decrypted; on failure the hex text is returned unchanged.
                if (part == MsgPart.HEADER) {
                    final String secretKey = keyStore.getSecretKey();
                    jsonValue = CryptoUtils.decrypt(HexUtility.toByteArray(jsonValue), secretKey);
                }
            } catch (Exception e) {
                Logger.e(" ++ ERR: ", e);
            }
            return jsonValue;
        }
    };


    /**
     * A new Gson on each call; null fields are omitted, since serializeNulls is not set.
     */
    public static Gson createGson() {
        return new GsonBuilder()
                .setExclusionStrategies(new GsonHelper.ReqExclusionStrategy())
                .disableHtmlEscaping()
                .registerTypeAdapter(ReqMessage.class, new ReqMessage<>(new ReqHeaderForTmp(), new IBody() {}, cipher))
                .registerTypeAdapter(ResMessage.class, new ResMessage<>(new ResHeaderForTmp() {}, new IBody() {}, cipher))
                .create();
    }
}
