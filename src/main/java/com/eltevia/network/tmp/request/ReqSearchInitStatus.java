/*
 * Field-less request body, so all instances compare equal and toString shows no values.
 */
package com.eltevia.network.tmp.request;

import com.eltevia.sdk.network.protocol.IBody;

import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;

@EqualsAndHashCode
@ToString
@NoArgsConstructor
public class ReqSearchInitStatus implements IBody {
}
