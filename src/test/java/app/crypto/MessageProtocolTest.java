/*
 * Exercises the encrypted request and response envelopes of the TMP and attendance APIs against a
 * local ApiServer under Robolectric. setUp gives the package a fixed signature, starts a server
 * keyed with its SHA-1 hex and registers one handler per protocol. service builds a Retrofit
 * client whose interceptor copies each raw response into lastResponse. Each round-trip test then
 * rebuilds that saved envelope with a changed body and feeds it to a ResMessage whose cipher
 * records the message it validates, checking that deserialization throws and that the header
 * carries an error code.
 */
package app.crypto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.Signature;

import com.eltevia.network.attend.AttendApiConstants;
import com.eltevia.network.attend.AttendApiService;
import com.eltevia.network.attend.common.ReqHeaderForAttend;
import com.eltevia.network.attend.common.ResHeaderForAttend;
import com.eltevia.network.attend.request.ReqInitStatus;
import com.eltevia.network.attend.response.ResInitStatus;
import com.eltevia.network.tmp.TmpApiConstants;
import com.eltevia.network.tmp.TmpApiService;
import com.eltevia.network.tmp.common.ReqHeaderForTmp;
import com.eltevia.network.tmp.common.ResHeaderForTmp;
import com.eltevia.network.tmp.request.ReqSearchInitStatus;
import com.eltevia.network.tmp.response.ResSearchInitStatus;
import com.eltevia.sdk.network.protocol.IMsgCipher;
import com.eltevia.sdk.network.protocol.MsgPart;
import com.eltevia.sdk.network.protocol.ReqMessage;
import com.eltevia.sdk.network.protocol.ResMessage;
import com.eltevia.sdk.security.HexUtility;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.security.MessageDigest;

import apiserver.ApiServer;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/** The encrypted message protocol of the attendance and TMP APIs against the API server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MessageProtocolTest {
    /**
     * Fixed certificate bytes: setUp installs them as the package signature and gives the server
     * the hex SHA-1 of the same bytes, so client and server start from one value.
     */
    private static final byte[] SIGNATURE = {0x30, 0x01, 0x02, 0x03};

    private final Context context = RuntimeEnvironment.getApplication();
    private ApiServer server;
    private String lastResponse;

    @Before
    public void setUp() throws Exception {
        // Replaces the signatures in Robolectric's package info for this package, so code that
        // reads the app's signature through the package manager sees SIGNATURE.
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).signatures =
                new Signature[]{new Signature(SIGNATURE)};
        server = new ApiServer(HexUtility.toHexString(MessageDigest.getInstance("SHA1").digest(SIGNATURE)))
                .handle(ApiServer.Protocol.TMP, "searchInitStatus", message -> {
                    // The TMP handler answers the searchInitStatus operation with a typed
                    // ResSearchInitStatus; the TMP test expects result code 000000 and appVer
                    // 1.0.0 from it.
                    ResSearchInitStatus status = new ResSearchInitStatus();
                    status.setAppVer("1.0.0");
                    status.setIsForceUpdate("N");
                    return ApiServer.Reply.ok(status);
                })
                .handle(ApiServer.Protocol.ATTEND, "R001", message -> {
                    // The attendance handler builds its body as raw JSON holding only appVer, and
                    // the attendance tests expect resCd 000000 and appVer 2.0.0.
                    JsonObject status = new JsonObject();
                    status.addProperty("appVer", "2.0.0");
                    return ApiServer.Reply.ok(status);
                })
                .start();
    }

    @After
    public void tearDown() {
        // Stopped after every test, so setUp starts a fresh server with the same handlers for the
        // next one.
        server.stop();
    }

    private <T> T service(String baseUrl, Gson gson, Class<T> type) {
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(chain -> {
            okhttp3.Response response = chain.proceed(chain.request());
            // peekBody copies the body without consuming it, so the Gson converter still reads the
            // whole response, and Long.MAX_VALUE means no truncation. Each call overwrites
            // lastResponse, so bodyChanged works on the latest response.
            lastResponse = response.peekBody(Long.MAX_VALUE).string();
            return response;
        }).build();
        return new Retrofit.Builder().baseUrl(baseUrl).client(client)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build().create(type);
    }

    /** The response as it came from the server, its body changed on the way. */
    private String bodyChanged(String from, String to) {
        // The envelope's body is read as a string and edited as raw text, while the header and
        // every other field stay as sent; if that text does not contain from, the envelope comes
        // back unchanged.
        JsonObject envelope = JsonParser.parseString(lastResponse).getAsJsonObject();
        envelope.addProperty("body", envelope.get("body").getAsString().replace(from, to));
        return envelope.toString();
    }

    private static IMsgCipher cipherOf(Class<?> config) throws Exception {
        // Reads the private static cipher field of a message config class; get(null) works because
        // the field is static, and a class without that field throws NoSuchFieldException.
        Field field = config.getDeclaredField("cipher");
        field.setAccessible(true);
        return (IMsgCipher) field.get(null);
    }

    /** The cipher, keeping the message that it validates. */
    private static IMsgCipher recording(IMsgCipher cipher, ResMessage<?, ?>[] validated) {
        // Passes encoding, decoding and validation through unchanged; validate also stores its
        // message in validated[0], a one-element array, so the anonymous class can hand it back to
        // the test.
        return new IMsgCipher() {
            @Override
            public String encoding(String text, ReqMessage message, MsgPart part) {
                return cipher.encoding(text, message, part);
            }

            @Override
            public String decoding(String text, ResMessage message, MsgPart part) {
                return cipher.decoding(text, message, part);
            }

            @Override
            public boolean validate(ResMessage message, String head, String body) {
                validated[0] = message;
                return cipher.validate(message, head, body);
            }
        };
    }

    @Test
    public void tmpMessageGoesThroughAndAChangedBodyIsRefused() throws Exception {
        TmpApiService api = service(TmpApiConstants.API_URL, TmpMessageConfig.createGson(), TmpApiService.class);
        ResMessage<ResHeaderForTmp, ResSearchInitStatus> res = api.searchInitStatus(new ReqMessage<>(
                new ReqHeaderForTmp().initialize(context, "", "searchInitStatus"), new ReqSearchInitStatus()))
                .toBlocking().first();
        // This half shows that the unchanged message decodes, carrying result code 000000 and the
        // handler's appVer.
        assertEquals("000000", res.getHeader().getResultCd());
        assertEquals("1.0.0", res.getBody().getAppVer());

        ResMessage<?, ?>[] validated = new ResMessage<?, ?>[1];
        // Deserializes by hand instead of through Retrofit, so the recording cipher sees the
        // message; the third argument, a Gson deserialization context, is passed as null.
        ResMessage<ResHeaderForTmp, ResSearchInitStatus> changed = new ResMessage<>(
                new ResHeaderForTmp(), new ResSearchInitStatus(), recording(cipherOf(TmpMessageConfig.class), validated));
        assertThrows(JsonParseException.class, () -> changed.deserialize(JsonParser.parseString(bodyChanged("1.0.0", "9.9.9")),
                new TypeToken<ResMessage<ResHeaderForTmp, ResSearchInitStatus>>() {}.getType(), null));
        // By the time deserialize throws, the header of the validated message carries result code
        // 900001, which the test reads through the recorded message.
        assertEquals("900001", ((ResHeaderForTmp) validated[0].getHeader()).getResultCd());
    }

    @Test
    public void attendMessageGoesThroughAndAChangedBodyIsRefused() throws Exception {
        AttendApiService api = service(AttendApiConstants.API_URL, AttendMessageConfig.createGson(), AttendApiService.class);
        ResMessage<ResHeaderForAttend, ResInitStatus> res = api.initStatus(new ReqMessage<>(
                new ReqHeaderForAttend().initialize(context, "1.0.0", "R001"), new ReqInitStatus()))
                .toBlocking().first();
        assertEquals("000000", res.getHeader().getResCd());
        assertEquals("2.0.0", res.getBody().getAppVer());

        ResMessage<?, ?>[] validated = new ResMessage<?, ?>[1];
        ResMessage<ResHeaderForAttend, ResInitStatus> changed = new ResMessage<>(
                new ResHeaderForAttend(), new ResInitStatus(), recording(cipherOf(AttendMessageConfig.class), validated));
        assertThrows(JsonParseException.class, () -> changed.deserialize(JsonParser.parseString(bodyChanged("2.0.0", "9.9.9")),
                new TypeToken<ResMessage<ResHeaderForAttend, ResInitStatus>>() {}.getType(), null));
        // The attendance header keeps its code in resCd instead of resultCd, and after the refused
        // body that code is 000016.
        assertEquals("000016", ((ResHeaderForAttend) validated[0].getHeader()).getResCd());
    }

    @Test
    public void eachResponseIsAMessageOfItsOwn() {
        AttendApiService api = service(AttendApiConstants.API_URL, AttendMessageConfig.createGson(), AttendApiService.class);
        ResMessage<ResHeaderForAttend, ResInitStatus> first = api.initStatus(new ReqMessage<>(
                new ReqHeaderForAttend().initialize(context, "1.0.0", "R001"), new ReqInitStatus())).toBlocking().first();
        ResMessage<ResHeaderForAttend, ResInitStatus> second = api.initStatus(new ReqMessage<>(
                new ReqHeaderForAttend().initialize(context, "1.0.0", "R001"), new ReqInitStatus())).toBlocking().first();
        // Two calls through the same service must yield distinct body objects, so no body instance
        // is shared between decoded responses.
        assertNotSame(first.getBody(), second.getBody());
    }
}
