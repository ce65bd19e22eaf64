/*
 * Response body for a push message history lookup, as its Korean comment says. It holds a message
 * type, a next page number kept as a string, and a list of messages, each with an id, date, title
 * and lecture name.
 */
package com.eltevia.network.attend.response;

import com.eltevia.sdk.network.protocol.IBody;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import org.parceler.Parcel;

//푸시 메시지 이력조회
@ToString
@Parcel(Parcel.Serialization.BEAN)
public class ResPushHistoryList implements IBody {
    @Getter
    @Setter
    @ToString
	@Parcel(Parcel.Serialization.BEAN)
	public static class MsgList {
		private String msgId;
		private String msgDate;
		private String msgTitle;
		private String lectureNm;
	}
    
    @Getter
    @Setter
    private String pushMsgType;
    
    @Getter
    @Setter
    private String nextPageNum;
    
    @Getter
    @Setter
    private List<MsgList> msgList = new ArrayList<>();
}
