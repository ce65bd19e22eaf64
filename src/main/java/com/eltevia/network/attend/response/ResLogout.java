/*
 * A response body with no fields, parcelled through Parceler's BEAN serialization.
 */
package com.eltevia.network.attend.response;

import com.eltevia.sdk.network.protocol.IBody;

import lombok.NoArgsConstructor;
import lombok.ToString;

import org.parceler.Parcel;

@Parcel(Parcel.Serialization.BEAN)
@NoArgsConstructor
@ToString
public class ResLogout implements IBody {
}
