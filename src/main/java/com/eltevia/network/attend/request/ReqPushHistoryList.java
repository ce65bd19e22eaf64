/*
 * Request body with a message type and a page number, both kept as strings, starting as null and
 * copied by Parceler through the Lombok accessors.
 */
package com.eltevia.network.attend.request;

import com.eltevia.sdk.network.protocol.IBody;

import org.parceler.Parcel;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Parcel(Parcel.Serialization.BEAN)
@Getter
@Setter
@ToString
public class ReqPushHistoryList implements IBody {

    private String pushMsgType;
    private String pageNum;
}
