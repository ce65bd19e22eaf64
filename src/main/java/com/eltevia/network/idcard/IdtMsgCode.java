package com.eltevia.network.idcard;

public interface IdtMsgCode {

    String COMMON = "/idt-api/api/mobileapp.do";

    String REG_MOBILE_CARD   = "IFIDT011";
    String INQUIRY_MY_CARD   = "IFIDT010";
    String CREATE_QR         = "IFIDT006";
    String REG_CREATE_JWT    = "IFIDT030";

    // USIM 전문: 서버 코드가 소스에 없어 이름으로 정한 코드 (API 서버 stand-in 과 같다)
    String VALIDATE_USIM     = "USIM_VALIDATE";
    String USIM_ISSUE_01     = "USIM_ISSUE_01";
    String USIM_ISSUE_02     = "USIM_ISSUE_02";
    String REG_USIM_CARD     = "USIM_REG_CARD";
}
