package com.eltevia.network.idcard;

public interface IdtMsgCode {

    String COMMON = "/idt-api/api/mobileapp.do";

    String REG_MOBILE_CARD   = "IFIDT011";
    String INQUIRY_MY_CARD   = "IFIDT010";
    String CREATE_QR         = "IFIDT006";
    String REG_CREATE_JWT    = "IFIDT030";
}
