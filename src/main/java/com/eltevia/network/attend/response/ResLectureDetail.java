/*
 * Holds a lecture detail response body: lectureNm, finishStanWord, three time strings and four
 * lists. Lombok supplies getters, setters and toString. The BEAN setting makes Parceler move it
 * through these accessors, as its $$Parcelable wrappers do.
 */
package com.eltevia.network.attend.response;

import com.eltevia.network.attend.vo.DayList;
import com.eltevia.network.attend.vo.ProfList;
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
public class ResLectureDetail implements IBody {
	private String					lectureNm;
	private String					finishStanWord;
	/**
	 * Lists start empty, but a parcel round trip of a null list sets them back to null, so readers
	 * still need a null check.
	 */
	private List<ProfList>			profList		= new ArrayList<>();
	private List<DayList>			dayList			= new ArrayList<>();
	private String					attendStartTime;
	private String					lateStartTime;
	private String					absenceStartTime;
	private List<AttendBaseList>	attendBaseList	= new ArrayList<>();
	private List<AsistanceList>		asistanceList	= new ArrayList<>();

	@Parcel(Parcel.Serialization.BEAN)
	@Getter
	@Setter
	@ToString
	public static class AsistanceList {
		private String	college;
		private String	name;
	}

	@Parcel(Parcel.Serialization.BEAN)
	@Getter
	@Setter
	@ToString
	public static class AttendBaseList {
		private String	grade;
		private String	baseMinAttend;
		private String	baseMinAbsence;
		private String	week;
		private String	displayWeek;
	}
}
