package com.skt.usp.tools.dao;

import com.google.gson.Gson;
import kr.co.cymetor.utils.LOG;

/**
 * 업무 DAO 전용 부모 추상클래스
 * 
 */
public abstract class AbstractDao {

	/**
	 * Dao 객체 정보 덤프 Utility 메서드
	 * 
	 * @param obj
	 */
	public void dump(Object obj) {
		LOG.warning(">> dump() : [%s]", obj);
		LOG.warning((new Gson()).toJson(obj));
	}

	/**
	 * Dao 객체 정보 toString Utility 메서드
	 * 
	 * @param obj
	 * @return
	 */
	public String toString(Object obj) {
		return (new Gson()).toJson(obj);
	}

}
