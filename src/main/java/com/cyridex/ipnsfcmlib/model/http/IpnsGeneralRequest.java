/*
 * Holds the string fields of one request, filled once through a Lombok-generated builder and
 * otherwise read only through getSERVICE_BEAN and toString. Every field is a String,
 * numeric-looking ones such as COUNT included, so Gson writes them as quoted JSON strings.
 */
package com.cyridex.ipnsfcmlib.model.http;

import com.google.gson.GsonBuilder;

import lombok.Builder;

public class IpnsGeneralRequest {

  private String SERVICE_ID;
  private String SERVICE_BEAN;
  private String APP_ID;
  private String DEVICE_ID;
  private String CP_USER_ID;
  private String PUSH_TOKEN;
  private String PUSH_TYPE;
  private String PUSH_YN;
  private String PUSH_STIME;
  private String PUSH_ETIME;
  private String MESSAGE_ID;
  private String PUSH_RESULT;
  private String REQUEST_ID;
  private String REQUEST_TYPE;
  private String COUNT;
  private String PUSH_ID;
  private String PUSH_ID_TYPE;
  private String CP_ID;
  private String AUTH_KEY;
  private String TEST_YN;
  private String MESSAGE;
  private String ALERT;
  private String PRIORITY;
  private String RESV_DATE;

  /**
   * Lombok generates a static builder() returning GeneralRequestBuilder, with one chained setter
   * per parameter named exactly as the field; build() passes the values to this constructor, and
   * any setter not called leaves its field null.
   */
  @Builder(builderClassName = "GeneralRequestBuilder", builderMethodName = "builder", buildMethodName = "build")
  IpnsGeneralRequest(String SERVICE_ID, String SERVICE_BEAN, String APP_ID, String DEVICE_ID, String CP_USER_ID,
      String PUSH_TOKEN, String PUSH_TYPE, String PUSH_YN, String PUSH_STIME, String PUSH_ETIME, String MESSAGE_ID,
      String PUSH_RESULT, String REQUEST_ID, String REQUEST_TYPE, String COUNT, String PUSH_ID, String PUSH_ID_TYPE,
      String CP_ID, String AUTH_KEY, String TEST_YN, String MESSAGE, String ALERT, String PRIORITY, String RESV_DATE) {
    this.SERVICE_ID = SERVICE_ID;
    this.SERVICE_BEAN = SERVICE_BEAN;
    this.APP_ID = APP_ID;
    this.DEVICE_ID = DEVICE_ID;
    this.CP_USER_ID = CP_USER_ID;
    this.PUSH_TOKEN = PUSH_TOKEN;
    this.PUSH_TYPE = PUSH_TYPE;
    this.PUSH_YN = PUSH_YN;
    this.PUSH_STIME = PUSH_STIME;
    this.PUSH_ETIME = PUSH_ETIME;
    this.MESSAGE_ID = MESSAGE_ID;
    this.PUSH_RESULT = PUSH_RESULT;
    this.REQUEST_ID = REQUEST_ID;
    this.REQUEST_TYPE = REQUEST_TYPE;
    this.COUNT = COUNT;
    this.PUSH_ID = PUSH_ID;
    this.PUSH_ID_TYPE = PUSH_ID_TYPE;
    this.CP_ID = CP_ID;
    this.AUTH_KEY = AUTH_KEY;
    this.TEST_YN = TEST_YN;
    this.MESSAGE = MESSAGE;
    this.ALERT = ALERT;
    this.PRIORITY = PRIORITY;
    this.RESV_DATE = RESV_DATE;
  }

  public String getSERVICE_BEAN() {
    return SERVICE_BEAN;
  }

  @Override
  public String toString() {
    // Gson names JSON keys after the fields as written and skips null fields by default, so
    // builder().SERVICE_ID("a").build().toString() prints the one-key object {"SERVICE_ID": "a"}
    // spread over indented lines.
    return new GsonBuilder().setPrettyPrinting().create().toJson(this);
  }
}
