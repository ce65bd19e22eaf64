/*
 * Request body holding a user id, a year/term and a list of BLE entries, exposed through Lombok
 * getters and setters for Parceler's bean mode.
 */
package com.eltevia.network.attend.request;

import com.eltevia.network.attend.vo.BleList;
import com.eltevia.sdk.network.protocol.IBody;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import org.parceler.Parcel;

/* BLE Room 매핑 정보 요청 MSG */

@Getter
@Setter
@ToString
@Parcel(Parcel.Serialization.BEAN)
public class ReqBleMappingRoom implements IBody
{
  private String                 userId;
  private String                 yearTerm;   // 년도/학기
  /**
   * Empty by default; it is parcelled as -1 only after an explicit setBleList(null).
   */
  private List<BleList>          bleList     = new ArrayList<>(); // BLE 정보 목록

}
