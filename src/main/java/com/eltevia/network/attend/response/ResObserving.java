package com.eltevia.network.attend.response;

import com.eltevia.sdk.network.protocol.IBody;

import lombok.ToString;

import org.parceler.Parcel;

//강의 청강
@ToString
@Parcel(Parcel.Serialization.BEAN)
public class ResObserving implements IBody {
}
