/*
 * Empty request body; parcelling it transfers only its identity number.
 */
package com.eltevia.network.attend.request;

import com.eltevia.sdk.network.protocol.IBody;

import lombok.ToString;

import org.parceler.Parcel;

@Parcel(Parcel.Serialization.BEAN)
@ToString
public class ReqInitStatus implements IBody {
}
