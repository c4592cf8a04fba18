/*
 * Tracks one location attempt as a status plus either an error message or a result. setErrMessage
 * forces Error and setLocation forces Success. A later call to either of these overrides any
 * status set before it through setStatus.
 */
package com.quavetia.express.model;

/**
 * 定位的一些信息
 * 
 */
public class GpsTaskModel {

	public static enum GpsTaskStatus {
		Default,Locating,LocatingSuccess,Error,Success,GPS_NOT_OPEN
	}

	private GpsTaskStatus status = GpsTaskStatus.Default;
	private String errMessage;
	private LocationModel location;

	public GpsTaskStatus getStatus() {
		return status;
	}

	public void setStatus(GpsTaskStatus status) {
		this.status = status;
	}
	
	public String getErrMessage() {
		// Returns "" when no message was set, so callers can show it without a null check.
		return  errMessage == null? "" : errMessage;
	}

	public void setErrMessage(String errMessage) {
		this.status = GpsTaskStatus.Error;
		this.errMessage = errMessage;
	}

	public LocationModel getLocation() {
		return location;
	}

	public void setLocation(LocationModel location) {
		this.status = GpsTaskStatus.Success;
		this.location = location;
	}

}
