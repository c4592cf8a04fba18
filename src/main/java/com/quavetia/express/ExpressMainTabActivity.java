/*
 * Shows a bottom tab bar with three tabs (booking, search and personal center), and each tab hosts
 * its own activity. onCreate builds each tab's indicator through createTabIndicator, so
 * mLayoutInflater has to be set before the specs are built. The specs are then added in display
 * order. The Back key sends the whole task to the background instead of closing the screen.
 */
package com.quavetia.express;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavetia.express.bookexpress.BookExpressFirstStepActivity;
import com.quavetia.express.personalcenter.PersonalCenterActivity;
import com.quavetia.express.searchexpress.SearchMainActivity;

import my.android.app.TabActivity;
import my.android.widget.TabHost;

public class ExpressMainTabActivity extends TabActivity {
	/**
	 * Only the first three entries are used as tab ids, taken by index 0 to 2 in onCreate.
	 */
	public static final String[] sTabs = { "home", "personal", "setting",
			"cart", "Info" };

	private LayoutInflater mLayoutInflater;
	private TabHost mTabHost;

	TabHost.TabSpec mBookingTabSpec;
	TabHost.TabSpec mSearchTabSpec;
	TabHost.TabSpec mPersonalCenterTabSpec;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// This has to be assigned before any createTabIndicator call, because that method inflates
		// through it.
		mLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		mTabHost = getTabHost();
		getTabHost().moveTabsToBottom(); // 设置tab在底部
		mBookingTabSpec = mTabHost
				.newTabSpec(sTabs[0])
				.setIndicator(createTabIndicator(R.string.name_bookingExpress,
						R.drawable.icon_call))
				.setContent(
						new Intent(this, BookExpressFirstStepActivity.class));
		mSearchTabSpec = mTabHost
				.newTabSpec(sTabs[1])
				.setIndicator(createTabIndicator(R.string.name_searchExpress,
						R.drawable.icon_search))
				.setContent(new Intent(this, SearchMainActivity.class));
		mPersonalCenterTabSpec = mTabHost
				.newTabSpec(sTabs[2])
				.setIndicator(createTabIndicator(R.string.name_personalCenter,
						R.drawable.icon_uc))
				.setContent(new Intent(this, PersonalCenterActivity.class));

		mTabHost.getTabWidget().setDividerDrawable(R.drawable.bottom_line);
		// Tabs appear in the order they are added: booking, then search, then personal center.
		mTabHost.addTab(mBookingTabSpec);
		mTabHost.addTab(mSearchTabSpec);
		mTabHost.addTab(mPersonalCenterTabSpec);
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	protected void onPause() {
		super.onPause();

	}

	private View createTabIndicator(int titleId, int imageId) {
		// The layout is inflated with no parent and attachToRoot set to false, so a detached view
		// is returned for the tab host to use as the indicator.
		View labelView = mLayoutInflater.inflate(R.layout.tab_indicator, null,
				false);
		TextView tabTitle = (TextView) labelView.findViewById(R.id.title);
		tabTitle.setText(getString(titleId));
		ImageView tabIcon = (ImageView) labelView.findViewById(R.id.icon);
		// The icon is set as a background, so it stretches to the ImageView's bounds instead of
		// being scaled as image content.
		tabIcon.setBackgroundResource(imageId);
		return labelView;
	}

	@Override
	public void onContentChanged() {
		super.onContentChanged();
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Back is consumed on both its down and up events, so it never reaches the default
		// handling that would finish this activity.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			moveTaskToBack(true); // true对任何Activity都适用
			return true;
		}
		return super.dispatchKeyEvent(event);
	}
}
