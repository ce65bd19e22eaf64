/*
 * Builds the Gson for these request and response messages, with one static cipher bound into both
 * adapters. Every part passed to encoding is encrypted with the key store's secret key and written
 * as a hex string. decoding turns hex back into bytes and decrypts them with the same key. No body
 * hash is made or checked.
 */
package app.crypto;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.eltevia.network.idcard.common.ReqHeaderForMss;
import com.eltevia.network.idcard.common.ResHeaderForMss;
import com.eltevia.sdk.helper.GsonHelper;
import com.eltevia.sdk.network.protocol.IBody;
import com.eltevia.sdk.network.protocol.IMsgCipher;
import com.eltevia.sdk.network.protocol.MsgPart;
import com.eltevia.sdk.network.protocol.ReqMessage;
import com.eltevia.sdk.network.protocol.ResMessage;
import com.eltevia.sdk.security.HexUtility;
import com.eltevia.sdk.utils.log.Logger;
import com.eltevia.security.EncryptionKeyStore;

import app.cipher.CryptoUtils;

public class MssMessageConfig {
    private static final EncryptionKeyStore keyStore = new EncryptionKeyStore();
    static EncryptionKeyStore getKeyStore() {
        return keyStore;
    }

    private static final Gson gson = GsonHelper.create();
    private static final IMsgCipher cipher = new IMsgCipher() {
        @Override
        public String encoding(String jsonValue, ReqMessage reqMessage, MsgPart part) {
            // Nothing here checks the part, so the header, the body and any other part are all
            // encrypted.
            try {
                final String secretKey = keyStore.getSecretKey();
                byte[] enc = CryptoUtils.encrypt(jsonValue, secretKey);
                jsonValue = HexUtility.toHexString(enc);
            } catch (Exception e) {
                Logger.e(" ++ ERR: ", e);
                // Encryption failure throws, so no part is written in plain form.
                throw new IllegalStateException(e);
            }

            return jsonValue;
        }

        @Override
        public boolean validate(ResMessage resMessage, String jstrHeader, String jstrBody) {
            // Responses are always accepted; no integrity check takes place.
            return true;
        }

        @Override
        public String decoding(String jsonValue, ResMessage resMessage, MsgPart part) {
            try {
                final String secretKey = keyStore.getSecretKey();
                // If decryption fails, the error is logged and the hex text is returned as
                // received.
                jsonValue = CryptoUtils.decrypt(HexUtility.toByteArray(jsonValue), secretKey);
            } catch (Exception e) {
                Logger.e(" ++ ERR: ", e);
            }
            return jsonValue;
        }
    };


    /**
     * This returns a new Gson on each call, and null fields are left out, as Gson does by default.
     */
    public static Gson createGson() {
        return new GsonBuilder()
            .setExclusionStrategies(new GsonHelper.ReqExclusionStrategy())
            .disableHtmlEscaping()
            .registerTypeAdapter(ReqMessage.class, new ReqMessage<>(new ReqHeaderForMss(), new IBody() {}, cipher))
            .registerTypeAdapter(ResMessage.class, new ResMessage<>(new ResHeaderForMss() {}, new IBody() {}, cipher))
            .create();
    }
}
