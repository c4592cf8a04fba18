/*
 * Two string fields, orderid and expressid, each filled by its own setter and with no getter.
 */
package com.quavetia.express.model;

/**
 * The order the server accepted.
 */
public class ExpressOrder {
	private String orderid;
	private String expressid;

	public void setOrderid(String orderid) {
		this.orderid = orderid;
	}

	public void setExpressid(String expressid) {
		this.expressid = expressid;
	}
}
