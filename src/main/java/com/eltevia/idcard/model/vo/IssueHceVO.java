/*
 * Holds the values that describe one card issue: university code, card type code, user id, user
 * name, card issue number and main user id, with a plain getter and setter for each.
 */
package com.eltevia.idcard.model.vo;

public class IssueHceVO {
    /**
     * Every field starts as "", so a getter called before its setter returns "" rather than null.
     * The setters do not check their argument, so null can still be stored.
     */
    private String univCd = "";        /* 대학교 코드 */
    private String cardTypeCd = "";    /* 카드타입코드 */
    private String userId = "";        /* userID */
    private String userName = "";        /* 이름 */
    private String cardIssueNo = "";    /* 카드 발급번호 */
    private String userMainId = "";    /* userMainID */

    public String getCardIssueNo() {
        return cardIssueNo;
    }

    public String getCardTypeCd() {
        return cardTypeCd;
    }

    public String getUnivCd() {
        return univCd;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserMainId() {
        return userMainId;
    }

    public String getUserName() {
        return userName;
    }

    public void setCardIssueNo(String cardIssueNo) {
        this.cardIssueNo = cardIssueNo;
    }

    public void setCardTypeCd(String cardTypeCd) {
        this.cardTypeCd = cardTypeCd;
    }

    public void setUnivCd(String univCd) {
        this.univCd = univCd;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserMainId(String userMainId) {
        this.userMainId = userMainId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
