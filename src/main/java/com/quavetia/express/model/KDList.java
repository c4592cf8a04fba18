package com.quavetia.express.model;

/**
 * One express company of the company list.
 */
public class KDList {
	private String ID;
	private String Name;

	public void setID(String ID) {
		this.ID = ID;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		this.Name = name;
	}
}
