/*
 * Holds no fields, so Parceler's bean serialization has no properties to write.
 */
package com.eltevia.network.attend.response;

import com.eltevia.sdk.network.protocol.IBody;

import org.parceler.Parcel;

/**
 * BLE 데이터 정보 갱싱 응답 Body
 */
@Parcel(value = Parcel.Serialization.BEAN)
public class ResUpdateBleData implements IBody {
    @Override
    public String toString() {
        // Returns fixed text, since there is no field state to show.
        return "ResUpdateBleData()";
    }
}
