/*
 * Wraps a request header and body and, acting as a Gson serializer for its own type, turns them
 * into a JSON object with "header" and "body" fields. Each part is first converted to JSON text by
 * a separate Gson instance, then optionally passed through a message cipher, and stored as a
 * string value rather than a nested object. The cipher comes from the serializer instance if it
 * has one, otherwise from the message being written.
 */
package com.eltevia.sdk.network.protocol;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.eltevia.sdk.helper.GsonHelper;
import com.eltevia.sdk.utils.log.Logger;

import java.lang.reflect.Type;

public class ReqMessage<THead extends IHead, TBody extends IBody> implements JsonSerializer<ReqMessage<THead, TBody>>
{
    /**
     * Compile-time switch. While it is false, the verbose payload logs below never run.
     */
    private static final boolean SHOW_SERIALIZER_LOG = false;
    private THead header; // head.
    private TBody body; // body
    // for optional implementation of a security message cipher.
    @GsonHelper.Exclude
    private IMsgCipher cipher = null;
    private static final boolean JSON_HEADER_BODY_TYPE_OBJECT = false;

    public ReqMessage(THead header, TBody body)
    {
        this.header = header;
        this.body = body;
    }

    public ReqMessage(THead header, TBody body, IMsgCipher cipher)
    {
        this.header = header;
        this.body = body;
        this.cipher = cipher;
    }

    @Override
    public JsonElement serialize(ReqMessage<THead, TBody> src, Type typeOfSrc, JsonSerializationContext context)
    {

        Logger.d(">>");

        if (SHOW_SERIALIZER_LOG && Logger.isLoggable(Log.DEBUG))
            Logger.w(" ++ src=" + src);

        final Gson gson = GsonHelper.create();
        // The serializer's own cipher wins over the message's, so one registered serializer can
        // encode every message with the same cipher.
        final IMsgCipher cipher = (this.cipher != null) ? this.cipher : src.getCipher();

        JsonObject obj = new JsonObject();
        if (null != src.getHeader())
        {
            if (Logger.isLoggable(Log.DEBUG))
            {
                String msgCode = src.getHeader().getMsgCd();
                Logger.i(" ++ msgCode=" + msgCode);
            }

            // The header is turned into text before encoding. The cipher also receives the whole
            // message and the part name, so its encoding can depend on which part it is given.
            String headerStr = gson.toJson(src.getHeader());
            // encode a text of head by cipher.
            String securedHEader = null;
            if (null != cipher)
                securedHEader = cipher.encoding(headerStr, src, MsgPart.HEADER);
            else
                securedHEader = headerStr;

            String element = null;
            if (SHOW_SERIALIZER_LOG && Logger.isLoggable(Log.DEBUG))
            {
                element = securedHEader != null ? securedHEader : " is null.";
                Logger.d(" ++ header(" + ")= " + element);
            }
            // Without a cipher the value is still a string: a header serialized as {"msgCd":"X"}
            // is stored as the escaped string "{\"msgCd\":\"X\"}". A null header omits the
            // property entirely.
            obj.addProperty("header", securedHEader);
        }

        if (null != src.getBody())
        {
            if (SHOW_SERIALIZER_LOG && Logger.isLoggable(Log.DEBUG))
            {
                Logger.d(" ++ body(BEGIN): ");
                Logger.d(" ++ " + src.getBody());
                Logger.d(" ++ body(END) ");
            }

            String bodyStr = gson.toJson(src.getBody());
            // encode a text of body by cipher.
            String securedBody = null;
            if (null != cipher)
                securedBody = cipher.encoding(bodyStr, src, MsgPart.BODY);
            else
                securedBody = bodyStr;

            String element = null;
            if (SHOW_SERIALIZER_LOG && Logger.isLoggable(Log.DEBUG))
            {
                element = securedBody != null ? securedBody : " is null.";
                Logger.d(" ++ body(" + ")= " + element);
            }
            // A null body likewise leaves no body property. When both parts are present, the
            // cipher is called for HEADER before BODY.
            obj.addProperty("body", securedBody);
        }

        Logger.d("<<");

        return obj;
    }


    public THead getHeader()
    {
        return header;
    }

    public TBody getBody()
    {
        return body;
    }

    public IMsgCipher getCipher()
    {
        return cipher;
    }

    public void setCipher(IMsgCipher cipher)
    {
        this.cipher = cipher;
    }

    @Override
    public String toString()
    {
        return "ReqMessage(header=" + this.getHeader() + ", body=" + this.getBody() + ", cipher=" + this.getCipher() + ")";
    }
}
