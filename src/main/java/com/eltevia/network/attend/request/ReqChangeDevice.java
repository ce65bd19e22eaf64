/*
 * Request body holding only a user id; Lombok adds accessors plus an empty constructor and a
 * one-argument constructor.
 */
package com.eltevia.network.attend.request;

import com.eltevia.sdk.network.protocol.IBody;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import org.parceler.Parcel;

//기기 변경 요청
@Data
@Parcel(Parcel.Serialization.BEAN)
@NoArgsConstructor
@AllArgsConstructor
public class ReqChangeDevice implements IBody
{
  private String                 userId;  // 사용자 ID
}
