/*
 * Response body for an attendance status change, as its Korean comment says. It holds a
 * totalAttendYN flag and a list of students, each with per-period attendance entries. Lombok
 * supplies the accessors, and Parceler BEAN serialization reads and writes the fields through
 * those getters and setters.
 */
package com.eltevia.network.attend.response;

import com.eltevia.sdk.network.protocol.IBody;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import org.parceler.Parcel;

//출석 처리 상태 변경
@ToString
@Parcel(Parcel.Serialization.BEAN)
public class ResModifyAttendStatusForPro implements IBody {
    @Getter
    @Setter
    @ToString
	@Parcel(Parcel.Serialization.BEAN)
	public static class StudentList {
		private String studentId;
		private String attendStatus;
		private List<AttendList> attendList;
	}
    
    @Getter
    @Setter
    @ToString
	@Parcel(Parcel.Serialization.BEAN)
	public static class AttendList {
    	private String period;
    	private String attendStatus;
	}
    
    @Getter
    @Setter
    private String totalAttendYN;
    
    @Getter
    @Setter
    private List<StudentList> studentList = new ArrayList<>();
}
