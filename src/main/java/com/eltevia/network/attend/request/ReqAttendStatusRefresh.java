/*
 * Request body holding a user id, a year/term, a test string and BLE entries, read and written
 * through Lombok accessors.
 */
package com.eltevia.network.attend.request;

import com.eltevia.network.attend.vo.BleList;
import com.eltevia.sdk.network.protocol.IBody;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

import org.parceler.Parcel;

/* 출석정보 갱신 MSG */

@Data
@Parcel(Parcel.Serialization.BEAN)
public class ReqAttendStatusRefresh implements IBody
{
  private String                 userId;    // 유저ID
  private String                 yearTerm;  // 연도/학기
  private String                 test = null;
  /**
   * Empty by default, so it is parcelled as length 0 rather than null.
   */
  private List<BleList>          bleList    = new ArrayList<>(); // BLE 정보
}
