/*
 * Request type with no properties. Its parcel form is only an identity, and toString returns the
 * fixed text ReqSettings().
 */
package com.eltevia.network.attend.request;

import com.eltevia.sdk.network.protocol.IBody;

import org.parceler.Parcel;

@Parcel(Parcel.Serialization.BEAN)
public class ReqSettings implements IBody {


    // Override
    @Override
    public String toString() {
        return "ReqSettings()";
    }
}
