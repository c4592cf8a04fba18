/*
 * Shows the agreement and statement screen under the shared navigation bar. The right button is
 * hidden and does nothing, and the left button goes back.
 */
package com.quavetia.express.personalcenter;

import android.os.Bundle;
import android.view.View;

import com.quavetia.express.ExpressMainActivity;

public class AgreementExpressActivity extends ExpressMainActivity {

	@Override
	public void onClickLeft(View viewtapped) {
		super.onBackPressed();
	}

	@Override
	public void onClickRight(View viewtapped) {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initUIListener();
	}

	private void initUIListener() {
		navigationBar.setTitle("协议及声明");
		navigationBar.getRightButton().setVisibility(View.GONE);
		navigationBar.getLeftButton().setVisibility(View.VISIBLE);
	}
}
