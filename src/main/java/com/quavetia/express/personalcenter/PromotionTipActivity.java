/*
 * Static promotion tip page opened from the personal center when the status is 6; it inflates a
 * fixed layout under a title, shows only the back button, and holds no state or network calls.
 */
package com.quavetia.express.personalcenter;

import android.os.Bundle;
import android.view.View;

import com.quavetia.express.ExpressMainActivity;
import com.quavetia.express.R;

public class PromotionTipActivity extends ExpressMainActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initUIListener();
	}

	@Override
	public void onClickLeft(View view) {
		// The visible left button acts as back.
		super.onBackPressed();
	}

	@Override
	public void onClickRight(View view) {

	}

	private void initUIListener() {
		View view = inflater.inflate(R.layout.rootview_promotiontip, null);
		contentView.addView(view);
		getNavigationBar().setTitle("新用户见面礼");
		getNavigationBar().getRightButton().setVisibility(View.GONE);
		getNavigationBar().getLeftButton().setVisibility(View.VISIBLE);
	}
}
