package com.skt.usp;

public class UCPConstants {
	 /********
	 * API 서비스 스펙 : 호출당 프로세스 상태 정의
	 * ********/

	public static final int EVENT_STATE_NONE							= 0;
	public static final int EVENT_STATE_CONNECTED						= 50;
	
	public static final int EVENT_STATE_NEED_REBOOT						= 80;
	
	public static final int EVENT_STATE_UNKNOWN_ERROR					= -99;
	public static final int EVENT_STATE_GET_PERMISSION_ERROR			= -10;
	public static final int EVENT_STATE_INVAILD_STID_ERROR				= -2;
	
	public static final int EVENT_STATE_UNSUPPORTED_SEIOAGENT_VERSION 	= -85;		// SEIO Agent 버전 미지원 사유
	public static final int EVENT_STATE_UNSUPPORTED_OS_VERSION 		 	= -82;		// OS 버전 미지원 사유
	public static final int EVENT_STATE_UNSUPPORTED_DEVICE 				= -83;		// 단말 모델 미지원 사유
	public static final int EVENT_STATE_HAS_NOT_CARRIER_PRIVILEGES		= -81;		// 기기 지원 사유, 해당 단말 기기에서 SIM 사용 미지원.(안드로이드 플랫폼 레벨 미지원)
	public static final int EVENT_STATE_COMPONENT_PERMISSION_ERROR		= -20;		// 컴포넌트 이슈 사유, seio권한 문제
	public static final int EVENT_STATE_SET_ACCESS_RULE_FAIL_ERROR 	= -84;		//ARAM 이슈 사유
	public static final int EVENT_STATE_SET_ACCESS_RULE_RES_FAIL_ERROR 	= -86;		//Card.Devices 서버 응답 실패
	public static final int EVENT_STATE_SEIOAGENT_BIND_FAIL_ERROR 		= -30;		//SEIO Agent 바인드 실패
}
