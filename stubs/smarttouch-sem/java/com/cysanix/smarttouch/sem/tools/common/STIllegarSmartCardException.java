package com.cysanix.smarttouch.sem.tools.common;

/**
 * Stand-in for SK's SmartTouch SEM library (com.cysanix.smarttouch.sem, no public artifact): a SEM call refused before it starts.
 */
public class STIllegarSmartCardException extends Exception {

	public STIllegarSmartCardException(String message) {
		super(message);
	}
}
