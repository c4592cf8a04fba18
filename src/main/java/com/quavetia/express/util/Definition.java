/*
 * Shared constants: string keys grouped under intent, each equal to its own field name, and two
 * integer request codes under RequestCode.
 */
package com.quavetia.express.util;

public class Definition {

	/**
	 * Each value equals its field name, and code that writes and reads a value must use the same
	 * constant for the keys to match.
	 */
	public static class intent {
		public static final String INTENTFROM = "INTENTFROM";
		
		public static final String LOCATIONMODEL = "LOCATIONMODEL";
		public static final String CITYMODEL = "CITYMODEL";
		
		public static final String PROVINCENAME = "PROVINCENAME";
		public static final String CITYNAME = "CITYNAME";
		
		public static final String STRING = "STRING";
		public static final String CITYID = "CITYID";
		public static final String PROVINCEID = "PROVINCEID";
		public static final String WEIGHT = "WEIGHT";
		public static final String INT = "INT";
		public static final String BOOLEAN = "BOOLEAN";
		
		public static final String SOURCEDATA = "SOURCEDATA";
		public static final String DESTINATIONDATA = "DESTINATIONDATA";
		public static final String ADDRESS = "ADDRESS";
		
		
		
		public static final String PRICEDATA = "PRICEDATA";
		
		public static final String EDITSTATE = "EDITSTATE";
		
		public static final String RECORDDATA = "RECORDDATA";
		
		public static final String REQUESTCODE = "REQUESTCODE";
	}

	public static class RequestCode {
		/**
		 * The codes differ from each other, so a returning result can be matched to the request
		 * that started it.
		 */
		public static final int ADDADDRESS = 1003;
		
		public static final int EDITSOURCEADDRESS = 1005;
	}

}
