/*
 * One lecture period with start and end time strings, parcelled in period, start, end order.
 */
package com.eltevia.network.attend.vo;

import org.parceler.Parcel;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * 강의 교시: 교시, 시작/종료 시각 (HHmm)
 */
@Getter
@Setter
@ToString
@Parcel(value = Parcel.Serialization.BEAN)
public class PeriodList {

    private String period;
    private String startTime;
    private String endTime;
}
