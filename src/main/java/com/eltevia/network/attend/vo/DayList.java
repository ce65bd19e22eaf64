/*
 * A lecture day and its periods; the list starts empty, but DayList$$Parcelable can restore it as
 * null.
 */
package com.eltevia.network.attend.vo;

import org.parceler.Parcel;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * 강의 요일과 그 요일의 교시 목록
 */
@Getter
@Setter
@ToString
@Parcel(value = Parcel.Serialization.BEAN)
public class DayList {

    private String day;
    private List<PeriodList> periodList = new ArrayList<>();
}
