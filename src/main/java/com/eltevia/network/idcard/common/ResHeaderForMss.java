package com.eltevia.network.idcard.common;

import com.eltevia.sdk.network.protocol.BaseResHeader;

/** IDT(mss) 응답 공통 헤더 */
public class ResHeaderForMss extends BaseResHeader {
}
