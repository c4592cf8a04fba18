package my.android.app;

import android.app.ActivityGroup;

import com.quavetia.express.R;

import my.android.widget.TabHost;

/**
 * An activity group whose content is a TabHost laid out by tab_content. Each tab's activity runs
 * in this activity's LocalActivityManager.
 */
@SuppressWarnings("deprecation")
public class TabActivity extends ActivityGroup {

	private TabHost mTabHost;

	@Override
	public void onContentChanged() {
		super.onContentChanged();
		mTabHost = (TabHost) findViewById(android.R.id.tabhost);
		mTabHost.setup(getLocalActivityManager());
	}

	public TabHost getTabHost() {
		if (mTabHost == null) {
			setContentView(R.layout.tab_content);
		}
		return mTabHost;
	}
}
