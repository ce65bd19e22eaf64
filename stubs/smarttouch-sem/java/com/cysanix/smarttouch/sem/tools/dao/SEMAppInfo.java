package com.cysanix.smarttouch.sem.tools.dao;

/**
 * Stand-in for SK's SmartTouch SEM library (com.cysanix.smarttouch.sem, no public artifact): the calling app as the SEIO agent knows it.
 */
public class SEMAppInfo {
	private final String pkgName;

	public SEMAppInfo(String pkgName, String compId) {
		this.pkgName = pkgName;
	}

	public String getPkgName() {
		return pkgName;
	}
}
