/*
 * Checked exception carrying an optional string code beside its message; the code stays null
 * unless the two-argument constructor or setCode supplies it.
 */
package com.skt.usp.tools.common;

public class USPIllegarUcpApiException extends Exception {

	private static final long serialVersionUID = -5386690308937765255L;
	String code = null;
	
	public USPIllegarUcpApiException() {
	}
	
	public USPIllegarUcpApiException(String message) {
		super(message);
	}
	
	public USPIllegarUcpApiException(String code, String message) {
		super(message);
		this.code = code;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

}
