package com.eltevia.network.idcard.common;

import com.eltevia.sdk.network.protocol.BaseResHeader;

/**
 * Response header of the ID card (IDT) API.
 */
public class ResHeaderForMss extends BaseResHeader {
}
