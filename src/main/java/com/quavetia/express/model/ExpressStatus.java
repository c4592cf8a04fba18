/*
 * Four strings of one step, each filled by its own setter; only acceptTime and remark can be read
 * back through getters, while acceptAddress and scantype are only written.
 */
package com.quavetia.express.model;

/**
 * One tracking step of a waybill.
 */
public class ExpressStatus {
	private String acceptTime;
	private String acceptAddress;
	private String scantype;
	private String remark;

	public String getAcceptTime() {
		return acceptTime;
	}

	public void setAcceptTime(String acceptTime) {
		this.acceptTime = acceptTime;
	}

	public void setAcceptAddress(String acceptAddress) {
		this.acceptAddress = acceptAddress;
	}

	public void setScantype(String scantype) {
		this.scantype = scantype;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}
}
