/*
 * Holds one received message's text and Y/N flags as Strings; no constructor or setter here
 * assigns them, so they are filled by reflection-based deserialization and read back through the
 * getters.
 */
package com.cyridex.ipnsfcmlib.model.message;

import com.google.gson.GsonBuilder;

import java.io.Serializable;

public class IpnsMessage implements Serializable {

  private String messageid;      /* push요청에 대한 메세지 고유 번호 */
  private String message;        /* 메세지 내용 */
  private String title;          /* Title */
  private String linkimage;      /* 이미지링크 */
  private String notiyn;         /* 폰 상단 Noti노출 유무 */
  /**
   * The flags are plain strings, so callers compare text such as "Y" rather than booleans, and a
   * flag absent from the source reads as null.
   */
  private String reportyn;       /* 리포트 여부(Y/N) */
  private String encryptyn;      /* 암호화 유무(Y/N) */
  private String alert;          /* alert 내용 */

  public String getAlert() {
    return alert;
  }

  public String getEncryptyn() {
    return encryptyn;
  }

  public String getLinkimage() {
    return linkimage;
  }

  public String getMessage() {
    return message;
  }

  public String getMessageid() {
    return messageid;
  }

  public String getNotiyn() {
    return notiyn;
  }

  public String getReportyn() {
    return reportyn;
  }

  public String getTitle() {
    return title;
  }

  @Override
  public String toString() {
    return new GsonBuilder().setPrettyPrinting().create().toJson(this);
  }
}
