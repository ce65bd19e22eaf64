package com.cyridex.ipnsfcmlib.listener.external;

/**
 * library GetConfig API 수행 후 결과를 전달하기 위한 인터페이스
 */
public interface IpnsGetConfigResultListener
{
}
