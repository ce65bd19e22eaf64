package com.cysanix.smarttouch.sem.tools.dao;

/**
 * Stand-in for SK's SmartTouch SEM library (com.cysanix.smarttouch.sem, no public artifact): the parameters of a post-pay ConfigDF setting (the ADF AID it names).
 */
public class ConfigDFParamData extends AbstractDao {
	private String adfAid;

	public String getADFAID() {
		return adfAid;
	}

	public void setADFAID(String adfAid) {
		this.adfAid = adfAid;
	}
}
