/*
 * setup finds the TabWidget and content frame among its children and keeps the
 * LocalActivityManager that runs each tab's activity. addTab appends a TabSpec and wires its
 * indicator to setCurrentTab, which hides the previous tab's window, has the manager start the
 * tab's activity under its tag, and shows that activity's decor view in the content frame.
 */
package my.android.widget;

import android.app.LocalActivityManager;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TabWidget;

import java.util.ArrayList;
import java.util.List;

/**
 * Tab container: a TabWidget of indicators and a FrameLayout holding the current tab's activity
 * window. The first tab added is shown first and a tap on an indicator switches to its tab.
 */
@SuppressWarnings("deprecation")
public class TabHost extends FrameLayout {

	private TabWidget mTabWidget;
	private FrameLayout mTabContent;
	private LocalActivityManager mLocalActivityManager;
	private final List<TabSpec> mTabSpecs = new ArrayList<TabSpec>();
	/**
	 * Stays -1 until the first tab is added; addTab uses that to show tab 0.
	 */
	private int mCurrentTab = -1;
	private View mCurrentView;

	public TabHost(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setup(LocalActivityManager activityGroup) {
		// Must run after the layout holding tabs and tabcontent is attached, and before addTab or
		// setCurrentTab, which use all three fields.
		mTabWidget = (TabWidget) findViewById(android.R.id.tabs);
		mTabContent = (FrameLayout) findViewById(android.R.id.tabcontent);
		mLocalActivityManager = activityGroup;
	}

	public TabSpec newTabSpec(String tag) {
		return new TabSpec(tag);
	}

	public TabWidget getTabWidget() {
		return mTabWidget;
	}

	/** Puts the indicators below the content. */
	public void moveTabsToBottom() {
		ViewGroup parent = (ViewGroup) mTabWidget.getParent();
		// Removing and re-adding puts the widget last among its parent's children, after the
		// content.
		parent.removeView(mTabWidget);
		parent.addView(mTabWidget);
	}

	public void addTab(TabSpec tabSpec) {
		// Each click listener keeps the index the tab had when added; tabs are never removed here,
		// so that index stays valid.
		final int index = mTabSpecs.size();
		mTabSpecs.add(tabSpec);
		mTabWidget.addView(tabSpec.mIndicator);
		tabSpec.mIndicator.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				setCurrentTab(index);
			}
		});
		if (mCurrentTab == -1) {
			setCurrentTab(0);
		}
	}

	public void setCurrentTab(int index) {
		if (index == mCurrentTab || index < 0 || index >= mTabSpecs.size()) {
			return;
		}
		if (mCurrentView != null) {
			mCurrentView.setVisibility(View.GONE);
		}
		mCurrentTab = index;
		TabSpec spec = mTabSpecs.get(index);
		Window window = mLocalActivityManager.startActivity(spec.mTag, spec.mIntent);
		View view = window.getDecorView();
		// A window shown before is already in the content frame and is only made visible again; a
		// decor view attached elsewhere is first removed from that parent.
		if (view.getParent() != mTabContent) {
			if (view.getParent() != null) {
				((ViewGroup) view.getParent()).removeView(view);
			}
			mTabContent.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		}
		view.setVisibility(View.VISIBLE);
		mCurrentView = view;
		mTabWidget.setCurrentTab(index);
	}

	public class TabSpec {
		private final String mTag;
		private View mIndicator;
		private Intent mIntent;

		private TabSpec(String tag) {
			mTag = tag;
		}

		public TabSpec setIndicator(View view) {
			mIndicator = view;
			return this;
		}

		public TabSpec setContent(Intent intent) {
			mIntent = intent;
			return this;
		}
	}
}
