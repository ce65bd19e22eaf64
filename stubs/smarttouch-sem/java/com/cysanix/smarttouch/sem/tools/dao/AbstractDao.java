package com.cysanix.smarttouch.sem.tools.dao;

import com.google.gson.Gson;

import kr.co.cymetor.utils.LOG;

/**
 * Stand-in for SK's SmartTouch SEM library (com.cysanix.smarttouch.sem, no public artifact): base of the result objects (as AbstractDao of the UCP library).
 */
public abstract class AbstractDao {

	public void dump(Object obj) {
		LOG.info(">> dump() : [%s]", new Gson().toJson(obj));
	}

	@Override
	public String toString() {
		return new Gson().toJson(this);
	}
}
