/*
 * Empty response body implementing IBody, with no properties, so only its identity number goes
 * into a parcel.
 */
package com.eltevia.network.attend.response;

import com.eltevia.sdk.network.protocol.IBody;

import org.parceler.Parcel;

@Parcel(Parcel.Serialization.BEAN)
public class ResRegistAttendReasonForPro implements IBody
{
    @Override
    public String toString()
    {
        return "ResRegistAttendReasonForPro()";
    }
}
