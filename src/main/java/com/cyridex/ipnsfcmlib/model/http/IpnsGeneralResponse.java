/*
 * Carries the string fields of one reply plus a list of IpnsHistoryMessage items, built once
 * through a Lombok builder and read back through getRT, getRT_MSG and toString.
 */
package com.cyridex.ipnsfcmlib.model.http;

import com.cyridex.ipnsfcmlib.model.message.IpnsHistoryMessage;
import com.google.gson.GsonBuilder;

import java.util.List;

import lombok.Builder;

public class IpnsGeneralResponse {

  private String RT;
  private String RT_MSG;
  private String PUSH_YN;
  private String PUSH_STIME;
  private String PUSH_ETIME;
  private String COUNT;
  private List<IpnsHistoryMessage> PUSH_LIST;

  @Builder(builderClassName = "IpnsGeneralResponseBuilder", builderMethodName = "builder", buildMethodName = "build")
  IpnsGeneralResponse(String RT, String RT_MSG, String PUSH_YN, String PUSH_STIME, String PUSH_ETIME, String COUNT,
      List<IpnsHistoryMessage> PUSH_LIST) {
    this.RT = RT;
    this.RT_MSG = RT_MSG;
    this.PUSH_YN = PUSH_YN;
    this.PUSH_STIME = PUSH_STIME;
    this.PUSH_ETIME = PUSH_ETIME;
    this.COUNT = COUNT;
    this.PUSH_LIST = PUSH_LIST;
  }

  public String getRT() {
    return RT;
  }

  public String getRT_MSG() {
    return RT_MSG;
  }

  @Override
  public String toString() {
    // Gson walks the nested PUSH_LIST too; since IpnsHistoryMessage declares no fields, each
    // element prints as {}, and a null list is left out of the output.
    return new GsonBuilder().setPrettyPrinting().create().toJson(this);
  }
}
