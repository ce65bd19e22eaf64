/*
 * Names which part of a message, header or body, a cipher call handles.
 */
package com.eltevia.sdk.network.protocol;

public enum MsgPart
{
    HEADER, BODY
}
