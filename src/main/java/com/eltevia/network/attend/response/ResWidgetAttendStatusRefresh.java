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
public class ResWidgetAttendStatusRefresh implements IBody {

    private String authType = "";                         //출결정보 유형(0 : 사용정보 없음 , 1 : 회원 인증번호 , 2 : greeting 인증번호 )
    private String day;                             //요일(숫자)
    private String lectureId;                  //수업/시험 코드
    private String nextLectureId;                       //다음 수업/시험 코드
    private String term;                                //학기(학년도 2자리 + 학기 2자리)
    private String inCollegeStatus;                     //재실 여부 ( 1 : 재실 , 2: 미재실)
    private String attendStatus;                        //출결 상태
    private String attendTime;                          //출결 인정시간
    private String bleAttendYN;                         //BLE 인증 여부
    private String cntAttend;                           //출석횟수
    private String cntLate;                             //지각횟수
    private String cntAbsence;                          //결석횟수
    private String cntUnknown;                          //미확인 횟수
    private String cntEarly;                            //조퇴 횟수
    private String verifyYN;                            //교수 인증 여부
    private String verifyTime;                          //교수 인증 출석 유효 시간
    private String campusNm;                            //캠퍼스명
    private String profNm;                              //교수 이름
    private String attendStatusProf;                    //출결 상태
    private String attendTimeProf;                      //출결 인정시간
    private List<LectureList> todayLectureList = new ArrayList<>();
    private List<AuthNumList> authNumList = new ArrayList<>();

    @Parcel(Parcel.Serialization.BEAN)
    @Getter
    @Setter
    @ToString
    public static class AuthNumList{
        private String authNum;

    }

}
