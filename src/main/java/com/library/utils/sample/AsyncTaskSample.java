/*
 * An AsyncTask whose background step returns the constant "checked"; onPreExecute only calls the
 * superclass, and the other callbacks and Sample have empty bodies.
 */
package com.library.utils.sample;

import android.content.Context;
import android.os.AsyncTask;

public class AsyncTaskSample extends AsyncTask<String, String, String>{

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected String doInBackground(String... params) {
		return "checked";
	}

	@Override
	protected void onPostExecute(String parentDirectory) {
	}
	
	public void Sample(final Context context){
	}

	@Override
	protected void onProgressUpdate(String... values) {
	}

}
