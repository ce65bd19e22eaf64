/*
 * Holds one terms item: an id, a title, description and content each in a default and an English
 * form, and a registration date. It also has flags for whether the item is mandatory and whether
 * it was accepted, the login id that accepted it, and an int version code. Parceler's BEAN mode
 * fills it through the no-argument constructor and the setters, which TermsVO$$Parcelable calls in
 * a fixed order. Apart from toString, the class has no behaviour; each accessor reads or stores
 * its field as it is.
 */
package com.eltevia.idcard.model.vo;

import org.parceler.Parcel;

@Parcel(Parcel.Serialization.BEAN)
public class TermsVO {

    private String	contentEng;
    /**
     * Stored as a String like isMandatory; nothing in this class converts it to a boolean or
     * checks its value.
     */
    private String	isAccept;
    /**
     * Kept apart from isAccept; the class does not check that the two agree.
     */
    private String 	acceptedLoginId;
    private String	regDate;
    private String	description;
    private String	descriptionEng;
    /**
     * The only primitive field, so it is 0 rather than null when never set, and it is parcelled
     * with writeInt instead of writeString.
     */
    private int verCd;
    private String	id;
    private String	title;
    private String	isMandatory;
    private String	content;
    private String	titleEng;

    public String getAcceptedLoginId() {
        return acceptedLoginId;
    }

    public String getContent() {
        return content;
    }

    public String getContentEng() {
        return contentEng;
    }

    public String getDescription() {
        return description;
    }

    public String getDescriptionEng() {
        return descriptionEng;
    }

    public String getId() {
        return id;
    }

    public String getIsAccept() {
        return isAccept;
    }

    public String getIsMandatory() {
        return isMandatory;
    }

    public String getRegDate() {
        return regDate;
    }

    public String getTitle() {
        return title;
    }

    public String getTitleEng() {
        return titleEng;
    }

    public int getVerCd() {
        return verCd;
    }

    public void setAcceptedLoginId(String acceptedLoginId) {
        this.acceptedLoginId = acceptedLoginId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setContentEng(String contentEng) {
        this.contentEng = contentEng;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDescriptionEng(String descriptionEng) {
        this.descriptionEng = descriptionEng;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsAccept(String isAccept) {
        this.isAccept = isAccept;
    }

    public void setIsMandatory(String isMandatory) {
        this.isMandatory = isMandatory;
    }

    public void setRegDate(String regDate) {
        this.regDate = regDate;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleEng(String titleEng) {
        this.titleEng = titleEng;
    }

    public void setVerCd(int verCd) {
        this.verCd = verCd;
    }

    @Override
    public String toString() {
        // Includes all twelve fields, full content text among them, so the output can be long.
        return "TermsVO(id=" + this.getId() + ", isMandatory=" + this.getIsMandatory() + ", isAccept=" + this.getIsAccept() + ", verCd=" + this.getVerCd() + ", regDate=" + this.getRegDate() + ", title=" + this.getTitle() + ", description=" + this.getDescription() + ", content=" + this.getContent() + ", titleEng=" + this.getTitleEng() + ", descriptionEng=" + this.getDescriptionEng() + ", contentEng=" + this.getContentEng() + ", acceptedLoginId=" + this.getAcceptedLoginId() + ")";
    }
}
