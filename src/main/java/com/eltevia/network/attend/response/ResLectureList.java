/*
 * Holds a day string, a nextPageNum string and a LectureList list that starts empty; Lombok
 * accessors serve Parceler's BEAN mode.
 */
package com.eltevia.network.attend.response;

import com.eltevia.network.attend.vo.LectureList;
import com.eltevia.sdk.network.protocol.IBody;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import org.parceler.Parcel;

@Parcel(Parcel.Serialization.BEAN)
@Getter
@Setter
@ToString
public class ResLectureList implements IBody {
	private String				day;
	private String				nextPageNum;
	private List<LectureList>	lectureList	= new ArrayList<>();
}
