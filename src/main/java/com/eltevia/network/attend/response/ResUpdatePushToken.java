/*
 * Empty response body for a push-token update; toString prints only the class name.
 */
package com.eltevia.network.attend.response;

import com.eltevia.sdk.network.protocol.IBody;

import org.parceler.Parcel;

/**
 * PUSH-Token 갱신 응답 Body
 */
@Parcel(value = Parcel.Serialization.BEAN)
public class ResUpdatePushToken implements IBody {
    @Override
    public String toString() {
        return "ResUpdatePushToken()";
    }
}
