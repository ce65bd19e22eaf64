/*
 * Carries the agent part of a USP header as five strings, all given at construction and each
 * replaceable through its setter. The text form joins four of them with semicolons.
 */
package com.skt.usp.tools.dao.protocol.usp;

import com.skt.usp.tools.dao.AbstractDao;

/**
 * USP의 Header 정보 중 Agent 정보를 대변하는 Object
 */
public class USPAgent extends AbstractDao {

    protected String client_type = null; // 단말 : PHONE, 에뮬레이터 : EMUL
    protected String client_id = null; // MDN 번호
    protected String pkgName = null;
    protected String compId = null;
    /**
     * stId has a getter and setter but is not part of toString.
     */
    protected String stId = null;

    public USPAgent(String clntTp, String clntId, String pkgNm, String compId, String stId) {
	super();
	this.client_type = clntTp;
	this.client_id = clntId;
	this.pkgName = pkgNm;
	this.compId = compId;
	this.stId = stId;
    }

    public String getClientId() {
	return this.client_id;
    }

    public String getClientType() {
	return this.client_type;
    }

    public String getCompId() {
	return this.compId;
    }

    public String getPkgName() {
	return this.pkgName;
    }

    public String getStId() {
	return this.stId;
    }

    public void setClientId(String clntId) {
	this.client_id = clntId;
    }

    public void setClientType(String clntTp) {
	this.client_type = clntTp;
    }

    public void setCompId(String compId) {
	this.compId = compId;
    }

    public void setPkgName(String pkgNm) {
	this.pkgName = pkgNm;
    }

    public void setStId(String stId) {
	this.stId = stId;
    }

    @Override
    public String toString() {
	// The order is client type, client id, package, component. For example "PHONE", "id1",
	// "com.a", "c1" gives "PHONE;id1;com.a;c1". A null field appears as the text "null".
	return client_type + ";" + client_id + ";" + pkgName + ";" + compId;
    }
}
