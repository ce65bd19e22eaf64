package com.eltevia.network.attend.request;

import com.eltevia.network.attend.vo.BleList;
import com.eltevia.sdk.network.protocol.IBody;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import org.parceler.Parcel;

/* 학생 인증 요청 MSG */

@Getter
@Setter
@ToString
@Parcel(Parcel.Serialization.BEAN)
public class ReqAttendCertificateForStu implements IBody
{
  private String                 userId;     // 유저ID
  private String                 yearTerm;   // 년도/학기
  private String                 verifyNum;  // 인증 번호
  private String                 verifyType; // 인증 유형
  private String                 lectureId;  // 강의코드
  private String                 classSort;  // 분반
  private String                 bleListEx;  // BLE 정보 (문자열)
  private List<BleList>          bleList     = new ArrayList<>(); // BLE 정보 목록

}
