package com.eltevia.network.idcard.response;

import com.eltevia.sdk.network.protocol.IBody;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * <pre>
 * ResRegUsimCard
 *  모바일신분증 수신정보를 정의함.
 *
 */
@Getter
@Setter
@ToString
public class ResRegUsimCard implements IBody {
    private String ssoToken = "";            // SSO Token
    private String cardId = "";              // 모바일신분증 ID
    private String cardTypeCd = "";          // 모바일신분증 유형코드(MDL-01 : 대학생, MDL-02 : 대학교 직원)
    private String cardKindCd = "";          // 모바일신분증 종류코드 (크레덴셜 타입코드값)
    private String cardStateCd = "";         // 모바일신분증 상태코드 (NI : 발행전, NP : 발행대기, NR : 발행거부, AI : 발행완료, AD : 삭제)
    private String collegeName = "";         // 단과대학명
    private String courseName = "";          // 과정명
    private String departmentName = "";      // 학부명
    private String majorName = "";           // 전공명
    private String positionCd = "";          // 직책코드
    private String userId = "";              // 모바일신분증 소유자 ID
    private String cardIssueNo = "";         // 모바일신분증 발급번호
    private String userName = "";            // 모바일신분증 소유자명
    private String rfu1;
    private String rfu2;
}
