/*
 * Holds the header fields of a USP message: client type, client id, package name, component id,
 * and a result code and message. The constructor takes the package and component from its caller
 * and reads the client fields from the device through Telephone. The result code and message start
 * null and are filled only through their setters.
 */
package com.skt.usp.tools.dao.protocol.usp;

import android.content.Context;

import com.skt.usp.tools.dao.AbstractDao;
import kr.co.cymetor.utils.Telephone;

public class HeaderOfUsp extends AbstractDao {

    protected String result_code = null;
    protected String result_msg = null;
    protected String client_type = null;
    protected String client_id = null;
    protected String package_name = null;
    protected String component_id = null;

    public HeaderOfUsp(Context context, String pkgNm, String compId) {
	this.package_name = pkgNm;
	this.component_id = compId;

	// The type is fixed here as "EMUL" when Telephone.isEmulator() is true, otherwise "PHONE". A
	// later setClientType call replaces it.
	this.client_type = Telephone.isEmulator() ? "EMUL" : "PHONE";
	this.client_id = Telephone.getMdn(context);
    }

    public String getClientId() {
	return this.client_id;
    }

    public String getClientType() {
	return this.client_type;
    }

    public String getComponentId() {
	return component_id;
    }

    public String getPackageName() {
	return this.package_name;
    }

    public String getResultCode() {
	return this.result_code;
    }

    public String getResultMsg() {
	return this.result_msg;
    }

    public void setClientId(String clntId) {
	this.client_id = clntId;
    }

    public void setClientType(String clntTp) {
	this.client_type = clntTp;
    }

    public void setComponentId(String compId) {
	this.component_id = compId;
    }

    public void setPackageName(String pkgNm) {
	this.package_name = pkgNm;
    }

    public void setResultCode(String code) {
	this.result_code = code;
    }

    public void setResultMsg(String msg) {
	this.result_msg = msg;
    }
}
