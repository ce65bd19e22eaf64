/*
 * Holds one card and its holder's affiliation data, with Korean and English variants of names.
 * Most string fields start as empty strings, while cardId and cardTypeCd start as null. The
 * helpers pick the Korean or English variant by a flag, join college and department into one
 * label, and copy a subset of fields into an IssueHceVO.
 */
package com.eltevia.network.idcard.vo;

import android.text.TextUtils;

import com.eltevia.idcard.model.vo.IssueHceVO;
import com.eltevia.sdk.utils.StringUtils;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
public class MyCardVO {

    private String cardId;
    private String cardTypeCd;
    private String cardKindCd = "";
    private String cardStateCd = "";
    private String cardIssueNo = "";
    private String checkPhoneNumber = "";
    private String univCd = "";
    private String collegeName = "";
    private String collegeNameE = "";
    private String courseName = "";
    private String departmentName = "";
    private String departmentNameE = "";
    private String majorName = "";
    private String majorNameE = "";
    private String positionCd = "";
    private String userId = "";
    private String userMainId = "";
    private String userTypeCd = "";
    private String userName = "";
    private String userNameE = "";
    private String isIssuedUSIM = "";
    private String spayYn = "";

    /**
     * 한글 현재 언어가 한국어이면 한글, 아니면 영문
     */
    public String getUserName(boolean isKor) {
        // There is no fallback: with isKor false and no English name set, this returns the default
        // empty string.
        return isKor ? getUserName() : getUserNameE();
    }

    /**
     * 현재 한국어/영어 상태일떄 대학, 학과 정보를 붙여서 리턴
     * @param isKor 한국어 여부
     * @param isCampus 사용하지 않음
     */
    public String getFullDepartmentName(boolean isKor, boolean isCampus) {
        String college = isKor ? getCollegeName() : getCollegeNameE();
        String department = isKor ? getDepartmentName() : getDepartmentNameE();

        // The space goes in only when the college text is non-empty, so college "Engineering" with
        // department "Physics" gives "Engineering Physics", while an empty college gives just
        // "Physics" with no leading space.
        String result = StringUtils.nullToEmpty(college);
        if(!TextUtils.isEmpty(result)) {
            result += " ";
        }
        result += StringUtils.nullToEmpty(department);

        return result;
    }

    /**
     * Only six fields are copied; cardTypeCd has no default, so it passes through as null if it
     * was never set.
     */
    public IssueHceVO toIssueHceData() {
        IssueHceVO result = new IssueHceVO();
        result.setUnivCd(univCd);                   //대학교 코드
        result.setCardTypeCd(cardTypeCd);           //카드 종류 코드
        result.setUserId(userId);                   //사용자Id
        result.setUserName(userName);               //사용자명
        result.setCardIssueNo(cardIssueNo);         //카드 발급번호
        result.setUserMainId(userMainId);           //사용자주번호(학번 or 직번)

        return result;
    }
}
