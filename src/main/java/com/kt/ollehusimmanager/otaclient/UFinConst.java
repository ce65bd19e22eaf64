package com.kt.ollehusimmanager.otaclient;

/**
 * Android Client 용
 * 프로젝트 전체에서 사용하는 상수를 모아둔 클래스이다.
 */
interface UFinConst {
	// Log Tag
	String LOG_TAG = "UFinIFCard";

	// KT UFIN Static Value
	String CLIENT_PACKAGE = "com.kt.ollehusimmanager";
	String CLIENT_CLASS = "com.kt.ollehusimmanager.KTClientService";
	String CLIENT_ACTION = "com.kt.KTClientService";

	// Message Type, Result etc Status
	int UFIN_SUCCESS_STATUS              = 1000;	// Message Type Success
	int UFIN_CONNECTED_STATUS            = 2000;	// Message Type Connected
	int UFIN_MESSAGE_STATUS              = 3000;	// Message Type Status Message
	int UFIN_ERROR_STATUS                = 4000;	// Message Type Error Message
	int UFIN_RESULTDATA_STATUS           = 5000;	// Message Type Result Data

	// Operation Const OTA
	int UFIN_SD_SERVICE                  = 0x0400;	// Start 1024
	int UFIN_SD_SERVICE_APPLET           = 0x0401;
	int UFIN_SD_SERVICE_APPLET_STATUS    = 0x0402;
	int UFIN_SD_SERVICE_CRDITCARD_ISSUE  = 0x0403;
	int UFIN_SD_SERVICE_CREDITCARD_INFO  = 0x0405;
	int UFIN_SD_SERVICE_USIM_INFO        = 0x0406;
	int UFIN_SD_SERVICE_APPLET_SERVICE_INFO = 0x0407;
	int UFIN_SD_SERVICE_GROUP_INFO       = 0x0408;
	int UFIN_SD_SERVICE_OMA_SAVE         = 0x0409;
	int UFIN_SD_SERVICE_OMA_LOAD         = 0x040A;
	int UFIN_SD_SERVICE_APPLET_VERSION_INFO = 0x040B;
	int UFIN_SD_SERVICE_AUTH_INFO        = 0x040D;
	int UFIN_SD_SERVICE_SEND_LOG         = 0x040C;
	int UFIN_SD_SERVICE_APPLET_PRODUCT_INFO = 0x040E;

	int UFIN_AUTH_SERVICE                = 0x0900;

	// Wallet Service Definition
	int UFIN_WALLET_SERVICE              = 0x0500;	// Wallet Service
	int UFIN_WALLET_CREDITCARD_INFO_SERVICE = 0x0501;	// 크레딧 카드 리스트 조회
	int UFIN_WALLET_CREDITCARD_SERVICE   = 0x0502;	// 크레딧 카드 선택 설정
	int UFIN_WALLET_CREDITCARD_STOP_SERVICE = 0x0503;	// 크레딧 카드 중지 설정
	int UFIN_WALLET_MAINCARD_SERVICE     = 0x0504;	// 메인 카드 설정
	int UFIN_WALLET_CREDITCARD_REQUEST_IMAGE = 0x0505;

	// Android Client 통신 Service Define
	int CLIENT_SD_SERVICE                = 0x0100;	// OTA 서비스 시작 안드로이드 클라이언트 서비스 번호 256
	int CLIENT_SD_SERVICE_APPLET         = 0x0101;	// 안드로이드 서비스에서 Applet 조회
	int CLIENT_SD_SERVICE_APPLET_AID     = 0x0102;	// Applet 생성/삭제
	int CLIENT_SD_SERVICE_INSTALL_CREDIT = 0x0103;	// 크레딧 카드 서비스 설정
	int CLIENT_SD_SERVICE_APPLET_STATUS  = 0x0104;	// Applet 상태 설정
	int CLIENT_SD_SERVICE_APPLET_VERSION_INFO = 0x0105;	// Applet Version 정보 조회
	int CLIENT_SD_SERVICE_APPLET_SERVICE_INFO = 0x0106;	// Applet Service 정보 조회
	int CLIENT_SD_SERVICE_APPLET_PRODUCT_INFO = 0x0107;	// Applet Product 정보 조회

	// Android Client Service Define
	int CLIENT_SERVICE                   = 0x0200;	// 안드로이드 클라이언트 서비스 번호 512
	int CLIENT_SERVICE_USIM_INFO         = 0x0201;	// USIM Data 조회
	int CLIENT_SERVICE_GROUP_INFO        = 0x0202;	// Applet, Service 그룹 정보 조회
	int CLIENT_SERVICE_OMA_SAVE          = 0x0203;	// Oma Save
	int CLIENT_SERVICE_OMA_LOAD          = 0x0204;	// Oma Load

	// AID Tag Define
	String APPLET_CARD_ID                = "cardID";				// 카드 번호
	String APPLET_CARD_CO                = "cardCo";				// 카드사 정보
	String APPLET_CARD_TYPE              = "otaType";				// ota type (I, D)
	String APPLET_CARD_RESERVED          = "reserved";				// 예약
	String APPLET_AID                    = "aid";					// AID Data
	String APPLET_AID_KEY                = "aidKey";				// Applet Key

	// Bundle Map Key Start
	String SD_HANDLE = "handle";
	String SD_SERVER = "server";
}
