package com.quavetia.express;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import com.quavetia.express.view.BookExpressItemView;

/**
 * Helpers the tests share: reading a screen's title and waiting for background work.
 */
public class TestSupport {

	public static String title(Activity activity) {
		return ((TextView) activity.findViewById(R.id.navigationBar).findViewById(R.id.title)).getText().toString();
	}

	public static String weight(Activity booking) {
		return ((BookExpressItemView) booking.findViewById(R.id.view_inputweight)).getSubtitleTextView().getText().toString();
	}

	/** Runs the main looper until background operations have delivered their results. */
	public static void idle() {
		for (int i = 0; i < 50; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				return;
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}
}
