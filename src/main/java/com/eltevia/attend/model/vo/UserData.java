/*
 * Holds a user's attendance session state, combining the login response with the latest attendance
 * status refresh. setResLogin stores the login response and passes it to notifyUserDatasetChanged
 * as the refresh data, which is possible because ResLogin is a ResAttendStatusRefresh.
 * notifyUserDatasetChanged then derives the lecture id, class sort, term division and current and
 * next lectures from that data.
 */
package com.eltevia.attend.model.vo;

import android.text.TextUtils;
import android.util.Log;

import app.attendance.AuthType;
import app.attendance.LectureState;

import com.eltevia.network.attend.response.ResAttendStatusRefresh;
import com.eltevia.network.attend.response.ResLogin;
import com.eltevia.network.attend.vo.LectureList;
import com.eltevia.sdk.mapper.EnumMapper;
import com.eltevia.sdk.utils.log.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

import org.parceler.Parcel;

/**
 * Bean serialization goes through the getter and setter pairs and the public no-argument
 * constructor below.
 */
@Parcel(Parcel.Serialization.BEAN)
public class UserData {
	private String sysTime;
	private ResLogin resLogin;
	private String termDivision;
	private String todayLectureId;
	private String classSort;
	/**
	 * Stays null until a refresh or login response arrives; the lecture and term fields below are
	 * derived from it.
	 */
	private ResAttendStatusRefresh resData;
	private LectureList currentLecture;
	private LectureList nextLecture;

	public UserData() {
	}

	public String getAuthType() {
		// Returns an empty string without a login, so the AuthType lookup in
		// notifyUserDatasetChanged gets "" rather than null.
		return this.resLogin != null ? this.resLogin.getAuthType() : "";
	}

	public String getClassSort() {
		return this.classSort;
	}

	public LectureList getCurrentLecture() {
		return this.currentLecture;
	}

	public ResAttendStatusRefresh getData() {
		// Prefers the newest refresh data and falls back to the login response.
		return this.resData == null ? this.resLogin : this.resData;
	}

	public LectureList getNextLecture() {
		return this.nextLecture;
	}

	public ResAttendStatusRefresh getResData() {
		return this.resData;
	}

	public ResLogin getResLogin() {
		return this.resLogin;
	}

	public String getSysTime() {
		return this.sysTime;
	}

	public String getTermDivision() {
		return this.termDivision;
	}

	public ArrayList<ResLogin.TermList> getTermListFromLoginData() {
		// A new empty list is returned when there is no login, so callers need no null check.
		return this.resLogin != null ? this.resLogin.getTermList() : new ArrayList();
	}

	public String getTodayLectureId() {
		return this.todayLectureId;
	}

	public String getUserId() {
		return this.resLogin != null ? this.resLogin.getUserId() : "";
	}

	public void notifyUserDatasetChanged(ResAttendStatusRefresh resData) {
		// A null argument clears resData, but the derived fields keep their previous values.
		this.resData = resData;
		if (resData != null) {
			this.todayLectureId = this.resData.getLectureId();
			this.classSort = this.resData.getClassSort();
			String termDivision;
			// The term comes from the response first, then from the first login term's yearTerm,
			// and otherwise is the empty string.
			if (!TextUtils.isEmpty(this.resData.getTerm())) {
				termDivision = this.resData.getTerm();
				Logger.i(" find termDivision from response data. termDivision=" + termDivision);
			} else if (this.resLogin != null && this.resLogin.getTermList() != null && this.resLogin.getTermList().size() > 0) {
				termDivision = this.resLogin.getTermList().get(0).getYearTerm();
				Logger.i(" find termDivision from Login data. termDivision=" + termDivision);
			} else {
				termDivision = "";
			}

			this.termDivision = termDivision;
			// Each lecture's period list is sorted in place with LectureState.periodComparator
			// before the lecture lookups. Lectures with a null period list are skipped.
			Iterator lectureIterator = this.resData.getTodayLectureList().iterator();

			while(lectureIterator.hasNext()) {
				LectureList lecture = (LectureList)lectureIterator.next();
				if (lecture.getPeriodList() != null) {
					Collections.sort(lecture.getPeriodList(), LectureState.periodComparator);
				}
			}

			this.currentLecture = this.resData.findCurrentLecture();
			// for professors the current lecture is taken out of today's lecture list
			if (EnumMapper.findByValue(AuthType.class, this.getAuthType()) == AuthType.Professor) {
				if (Logger.isLoggable(Log.DEBUG)) {
					Logger.i(" ++ removed currentLecture in TodayLectureList");
					Logger.d(" ++ removed lecture=" + this.currentLecture);
				}

				// The removal happens before findNextLecture runs, so the next lecture is searched
				// for in the list without the current one.
				this.resData.getTodayLectureList().remove(this.currentLecture);
			}

			this.nextLecture = this.resData.findNextLecture();
		}

	}

	public void setClassSort(String classSort) {
		this.classSort = classSort;
	}

	public void setCurrentLecture(LectureList currentLecture) {
		this.currentLecture = currentLecture;
	}

	public void setNextLecture(LectureList nextLecture) {
		this.nextLecture = nextLecture;
	}

	public void setResData(ResAttendStatusRefresh resData) {
		this.resData = resData;
	}

	public void setResLogin(ResLogin resLogin) {
		this.resLogin = resLogin;
		// Replaces any earlier refresh data with the login response and recomputes all derived
		// fields.
		this.notifyUserDatasetChanged(resLogin);
	}

	public void setSysTime(String sysTime) {
		this.sysTime = sysTime;
	}

	public void setTermDivision(String termDivision) {
		this.termDivision = termDivision;
	}

	public void setTodayLectureId(String todayLectureId) {
		this.todayLectureId = todayLectureId;
	}

	/**
	 * Builds the text through the getters, so it shows the stored resData, not the getData
	 * fallback.
	 */
	public String toString() {
		return "UserData(sysTime=" + this.getSysTime() + ", resLogin=" + this.getResLogin() + ", termDivision=" + this.getTermDivision() + ", todayLectureId=" + this.getTodayLectureId() + ", classSort=" + this.getClassSort() + ", resData=" + this.getResData() + ", currentLecture=" + this.getCurrentLecture() + ", nextLecture=" + this.getNextLecture() + ")";
	}
}
