package com.quavetia.express;

import android.app.Application;

import com.syroro.library.utils.ContextUtils;

/**
 * Hands the application context to the library before any screen's code runs.
 */
public class ExpressApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		ContextUtils.getInstance().init(this);
	}
}
