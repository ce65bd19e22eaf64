package com.eltevia.attend.views.main;

/**
 * 출결 메인 화면(AttendMainActivity)의 데이터 바인딩 변수 타입
 */
public interface AttendMainUseCase {
}
