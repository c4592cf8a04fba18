package com.quavetia.express;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.syroro.library.utils.AvqUtils;
import com.quavetia.express.view.NavigationBar;

/**
 * Base of every screen: the activity_base layout with its NavigationBar on top and the content
 * part below it, where each screen adds its own root view. The screen itself is the bar's
 * callback, so onClickLeft and onClickRight reach it.
 */
public abstract class ExpressMainActivity extends Activity implements NavigationBar.NavigationBarCallback {

	protected LayoutInflater inflater;
	protected FrameLayout contentView;
	protected NavigationBar navigationBar;
	protected float density;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_base);
		inflater = LayoutInflater.from(this);
		density = AvqUtils.context.getScreenDensity(this);
		navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
		navigationBar.setCallback(this);
		contentView = (FrameLayout) findViewById(R.id.content);
	}

	public NavigationBar getNavigationBar() {
		return navigationBar;
	}

	public void gotoActivity(Intent intent) {
		startActivity(intent);
	}

	public void gotoActivityForResult(Class<?> cls, int requestCode) {
		gotoActivityForResult(new Intent(this, cls), requestCode);
	}

	public void gotoActivityForResult(Intent intent, int requestCode) {
		startActivityForResult(intent, requestCode);
	}
}
