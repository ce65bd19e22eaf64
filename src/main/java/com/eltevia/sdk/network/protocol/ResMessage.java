/*
 * Reverses the request envelope. As a Gson deserializer for its own type, it reads a JSON object
 * whose "header" and "body" values are either nested objects or strings. String values are decoded
 * through an optional cipher, and each part is parsed into a typed header or body object. The
 * concrete classes come from resolving the generic arguments of the target type, and the instance
 * the deserializer was built with supplies the cipher and fallback header and body objects. After
 * both parts are read, the cipher, if any, validates the decoded texts, and a failed check aborts
 * parsing with a JsonParseException.
 */
package com.eltevia.sdk.network.protocol;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;
import com.eltevia.sdk.helper.GsonHelper;
import com.eltevia.sdk.utils.log.Logger;

import java.lang.reflect.Type;

import net.jodah.typetools.TypeResolver;

public class ResMessage<THead extends IHead, TBody extends IBody> implements JsonDeserializer<ResMessage<THead, TBody>>
{
    private static final boolean SHOW_DESERIALIZER_LOG = false;
    private THead header; // head.
    private TBody body; // body

    // for optional implementation of a security message cipher.
    @GsonHelper.Exclude
    private IMsgCipher cipher = null;

    public ResMessage(THead header, TBody body)
    {
        this.header = header;
        this.body = body;
    }

    public ResMessage(THead header, TBody body, IMsgCipher cipher)
    {
        this.header = header;
        this.body = body;
        this.cipher = cipher;
    }

    @Override
    public ResMessage<THead, TBody> deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException
    {
        Logger.d(">>");

        final Gson gson = GsonHelper.create();
        // The result starts from this deserializer's own header, body and cipher, so if type
        // resolution below fails, these instances serve as templates for the parse.
        final ResMessage<THead, TBody> res = new ResMessage<THead, TBody>(this.header, this.body, this.cipher);
        // create fresh header/body instances of the resolved generic types.
        try
        {
            // Resolves the THead and TBody classes from the requested type and creates them
            // through their no-argument constructors; their runtime classes decide what Gson
            // parses into below. If creating the header fails, the body is not recreated either,
            // and both keep the values copied above.
            Class[] resolvedGenericTypes = TypeResolver.resolveRawArguments(typeOfT, this.getClass());
            res.header = (THead) (resolvedGenericTypes[0].newInstance());
            res.body = (TBody) (resolvedGenericTypes[1].newInstance());
        }
        catch (Exception e)
        {
            Logger.e(" ++ err:", e);
        }

        Object element;
        // The input must be a JSON object; any other element fails this cast.
        JsonObject resObj = (JsonObject) json;

        // ++ header...
        // parse..header(common)
        // body..cipher.decoding -> common.validate
        String decodedHead = "";

        // A part is read only when a template instance exists and the key is present. Otherwise
        // the header stays as created above, and decodedHead stays empty.
        if (null != res.getHeader() && resObj.has("header"))
        {
            JsonElement headerElement = resObj.get("header");
            if (!headerElement.isJsonNull())
            {
                if (SHOW_DESERIALIZER_LOG && Logger.isLoggable(Log.DEBUG))
                    Logger.d(" ++ decoding header: ");

                if (headerElement.isJsonObject())
                {
                    // A nested object is parsed directly and bypasses the cipher, leaving
                    // decodedHead empty for the validation step.
                    res.header = (THead) gson.fromJson(headerElement, res.getHeader().getClass());
                }
                else
                {
                    String headStr = headerElement.getAsString();
                    if (SHOW_DESERIALIZER_LOG && Logger.isLoggable(Log.DEBUG))
                    {
                        element = headStr != null ? headStr : "is null.";
                        Logger.d(" ++ headStr=" + element);
                    }
                    // decode a text of head by cipher.
                    if (null != cipher)
                    {
                        // The cipher receives the partly built message, whose header is still the
                        // empty template at this point.
                        decodedHead = cipher.decoding(headStr, res, MsgPart.HEADER);
                    }
                    else
                    {
                        decodedHead = headStr;
                    }
                    // Parse errors in the header are not caught here, so malformed header text
                    // propagates out of deserialize as a Gson exception.
                    res.header = (THead) gson.fromJson(decodedHead, res.getHeader().getClass());
                }

                if (SHOW_DESERIALIZER_LOG && Logger.isLoggable(Log.DEBUG))
                {
                    element = decodedHead != null ? decodedHead : "is null.";
                    Logger.d(" ++ decodedHead(" + ")= " + element);
                }

                if (Logger.isLoggable(Log.DEBUG))
                {
                    String msgCode = res.getHeader().getMsgCd();
                    Logger.e(" ++ msgCode=" + msgCode);
                }

                if (SHOW_DESERIALIZER_LOG && Logger.isLoggable(Log.DEBUG))
                {
                    if (null != res.getHeader())
                    {
                        element = res.getHeader() != null ? res.getHeader() : "is null.";
                        Logger.d(" ++ header(" + ")= " + element);
                    }
                    else
                    {
                        if (Logger.isLoggable(Log.DEBUG))
                            Logger.d(" ++ not has header.");
                    }
                }
            }
            else
            {
                if (SHOW_DESERIALIZER_LOG && Logger.isLoggable(Log.DEBUG))
                    Logger.d(" ++ not has header.");
            }
        }
        else
        {
            if (SHOW_DESERIALIZER_LOG && Logger.isLoggable(Log.DEBUG))
                Logger.d(" ++ not has header.");
        }

        // ++ body...
        // parse..body
        // cipher.validate
        String decodedBody = "";
        // The body follows the header's rules: the template must exist and the key must be
        // present. A JSON null value leaves the template body in place.
        if (null != res.getBody() && resObj.has("body"))
        {
            JsonElement bodyElement = resObj.get("body");

            if (SHOW_DESERIALIZER_LOG && Logger.isLoggable(Log.DEBUG))
                Logger.d(" ++ decoding body: ");

            if (!bodyElement.isJsonNull())
            {
                if (bodyElement.isJsonObject())
                {
                    if (SHOW_DESERIALIZER_LOG && Logger.isLoggable(Log.DEBUG))
                        Logger.d(" ++ getBody():" + res.getBody());

                    // Object-form bodies skip decoding, so decodedBody stays empty.
                    res.body = (TBody) gson.fromJson(bodyElement, res.getBody().getClass());

                    if (SHOW_DESERIALIZER_LOG && Logger.isLoggable(Log.DEBUG))
                        Logger.d(" ++ body(OBJECT): " + res.getBody());
                }
                else
                {
                    String bodyStr = bodyElement.getAsString();

                    // decode a text of body by cipher.
                    if (null != cipher)
                    {
                        // By now res already holds the parsed header, so the cipher can read it
                        // while decoding the body.
                        decodedBody = cipher.decoding(bodyStr, res, MsgPart.BODY);
                    }
                    else
                    {
                        decodedBody = bodyStr;
                    }

                    if (SHOW_DESERIALIZER_LOG && Logger.isLoggable(Log.DEBUG))
                    {
                        element = decodedBody != null ? decodedBody : "is null.";
                        Logger.d(" ++ decodedBody=" + element);
                    }

                    try
                    {
                        // Unlike the header, a body that cannot be parsed is only logged. The
                        // result keeps the empty template body, and processing continues to
                        // validation.
                        res.body = (TBody) gson.fromJson(decodedBody, res.getBody().getClass());
                    }
                    catch (IllegalStateException | JsonSyntaxException e)
                    {
                        if (Logger.isLoggable(Log.DEBUG))
                        {
                            Logger.e(" ++ ERR:", e);
                        }
                    }

                    if (SHOW_DESERIALIZER_LOG && Logger.isLoggable(Log.DEBUG))
                    {
                        if (null != res.getBody())
                        {
                            element = res.getBody() != null ? res.getBody() : "is null.";
                            Logger.d(" ++ body(" + ")= " + element);
                        }
                        else
                        {
                            Logger.e(" ++ decodedBody is null.");
                        }
                    }
                }
            }
        }

        // verify integrity of recieved msg.
        if (null != cipher)
        {
            // Validation sees the decoded texts, not the raw values. For input with an encoded
            // string header and an object body, it gets the decoded header text and an empty body
            // text.
            boolean isValid = cipher.validate(res, decodedHead, decodedBody);
            if (SHOW_DESERIALIZER_LOG && Logger.isLoggable(Log.DEBUG))
            {
                Logger.d(" ++ body match:" + isValid);
            }
            if (!isValid)
            {
                if (Logger.isLoggable(Log.ERROR))
                {
                    Logger.e(" ++ message integrity check failed.");
                }
                // Thrown out of deserialize to Gson's caller, so a failed check yields no response
                // object.
                throw new JsonParseException("message integrity check failed");
            }
        }

        Logger.d("<<");

        return res;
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
        return "ResMessage(header=" + this.getHeader() + ", body=" + this.getBody() + ", cipher=" + this.getCipher() + ")";
    }
}
