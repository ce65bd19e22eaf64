/*
 * Request body with a user id and an auth type, both starting as empty strings.
 */
package com.eltevia.network.attend.request;

import com.eltevia.sdk.network.protocol.IBody;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

import org.parceler.Parcel;

/* 캠퍼스 학기 목록 요청 MSG */

@Parcel(Parcel.Serialization.BEAN)
@Getter
@Setter
@ToString
@NoArgsConstructor
public class ReqCampusTermList implements IBody
{
  public String   userId    = "";
  public String   authType  = "";


  /**
   * Assigns the arguments as given, so passing null replaces the empty-string defaults.
   */
  public ReqCampusTermList( String userId, String authType )
  {
    this.userId     = userId;
    this.authType   = authType;
  }
}
