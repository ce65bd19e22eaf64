package com.eltevia.idcard;

import campus.CampusRegistry;

/** Idcard SDK 앱(서비스 앱) 에서 전달해주어야 할 Option값(설정값) */
public class IdcardConstants {

    /** HCE Campus 타입 종류 정의 : 설정화면 호출 */
    public static CampusRegistry.CampusType HCE_CAMPUS = CampusRegistry.CampusType.SNU_UNIV;

    //RESERVED::
    public static final String INTENT_KEY_QR_CODE = "qr_code";
    public static final String INTENT_KEY_LOGIN_ID = "idt_login_id";//qrkey data를 외부 앱로 부여할시, 필요함.
    public static final String INTENT_KEY_TERMS_DATA = "idt_terms_data";
    public static final String INTENT_KEY_LOGIN_DATA = "idt_login_data";
    public static final String INTENT_KEY_SSO_TOKEN = "idt_sso_token";
    public static final String INTENT_KEY_USER_ID = "idt_user_id";//user_info_data를 외부에서 부여할시
    public static final String INTENT_KEY_USER_PHOTO = "user_photo";//사용자 사진
}
