/*
 * Encodes one part of a request, decodes one part of a response, and validates a decoded response
 * head and body.
 */
package com.eltevia.sdk.network.protocol;

public interface IMsgCipher
{
    public String encoding(String food, ReqMessage reqMessage, MsgPart position);

    public String decoding(String food, ResMessage resMessage, MsgPart position);

    public boolean validate(ResMessage resMessage, String decodedHead, String decodedBody);
}
