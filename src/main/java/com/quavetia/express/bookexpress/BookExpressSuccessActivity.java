/*
 * Shows the booking-success notice under the title "提示信息". Leaving it, whether by the left
 * navigation button or by Back, returns RESULT_OK to the screen that started it.
 */
package com.quavetia.express.bookexpress;

import android.os.Bundle;
import android.view.View;

import com.quavetia.express.ExpressMainActivity;
import com.quavetia.express.R;

public class BookExpressSuccessActivity extends ExpressMainActivity{

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initUIListener();
	}
	
	@Override
	public void onClickLeft(View v) {
        onBackPressed();
	}

    @Override
	public void onClickRight(View v) {
	}

	@Override
	public void onBackPressed() {
        // The result is set before super.onBackPressed finishes the activity, so the caller
        // receives RESULT_OK.
        setResult(RESULT_OK);
        super.onBackPressed();
	}

    @Override
	public void onResume() {
		super.onResume();
	}
	
	private void initUIListener(){
		View rootView = inflater.inflate(R.layout.rootview_booksuccess, null);
		this.contentView.addView(rootView);
		getNavigationBar().setTitle("提示信息");
		getNavigationBar().getRightButton().setVisibility(View.GONE);
		getNavigationBar().getLeftButton().setVisibility(View.VISIBLE);
	}

	
}
