package com.eltevia.hcesupport.helper;

/** CardDataManager 에 붙일 수 있는 부가 기능 (현재 지정하는 곳 없음) */
public class SupportHelper {
}
