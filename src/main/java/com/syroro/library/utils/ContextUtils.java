package com.syroro.library.utils;

import android.content.Context;

/**
 * Holds the application context for library code that has no context of its own.
 */
public class ContextUtils {

	private static final ContextUtils sharedInstance = new ContextUtils();

	private Context applicationContext;

	public static ContextUtils getInstance() {
		return sharedInstance;
	}

	public void init(Context context) {
		applicationContext = context.getApplicationContext();
	}

	public Context getApplicationContext() {
		return applicationContext;
	}
}
