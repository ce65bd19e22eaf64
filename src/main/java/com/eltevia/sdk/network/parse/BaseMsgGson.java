/*
 * Builds the Gson instance used for protocol messages: it skips fields by an exclusion strategy,
 * writes nulls, and gives request and response message types their own handling.
 */
package com.eltevia.sdk.network.parse;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.eltevia.sdk.helper.GsonHelper;
import com.eltevia.sdk.network.protocol.BaseReqHeader;
import com.eltevia.sdk.network.protocol.BaseResHeader;
import com.eltevia.sdk.network.protocol.IBody;
import com.eltevia.sdk.network.protocol.ReqMessage;
import com.eltevia.sdk.network.protocol.ResMessage;

public class BaseMsgGson
{
    public static Gson create()
    {
        GsonBuilder builder = new GsonBuilder();
        builder.setExclusionStrategies(new GsonHelper.ReqExclusionStrategy());
        // Null fields are written as JSON null, and characters such as < > & stay unescaped.
        builder.serializeNulls().disableHtmlEscaping();
        builder.registerTypeAdapter(ReqMessage.class, new ReqMessage(new BaseReqHeader(), new IBody()
        {
        }));
        // The header passed here is an empty anonymous subclass of BaseResHeader, and the body is
        // an empty IBody.
        builder.registerTypeAdapter(ResMessage.class, new ResMessage(new BaseResHeader()
        {
        }, new IBody()
        {
        }));
        Gson gson = builder.create();
        return gson;
    }
}
