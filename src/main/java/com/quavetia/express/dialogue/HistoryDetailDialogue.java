/*
 * Shows the history detail layout in a cancelable Dialog with a transparent window background and
 * no title bar, through one shared instance. dismiss closes it and resets the instance.
 */
package com.quavetia.express.dialogue;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.Window;

import com.quavetia.express.R;

public class HistoryDetailDialogue {
	static HistoryDetailDialogue sharedInstance = null;

	synchronized public static HistoryDetailDialogue get() {
		if (sharedInstance == null)
			sharedInstance = new HistoryDetailDialogue();
		return sharedInstance;
	}

	private Dialog alert;

	public void Show(Activity c) {
		generateDialogue(c);
	}

	private void generateDialogue(Activity act) {
		if (alert != null) {
			alert.dismiss();
			alert = null;
		}
		alert = new Dialog(act);
		alert.setCancelable(true);
		alert.getWindow().setBackgroundDrawableResource(R.color.transparent_color);
		// requestWindowFeature must come before setContentView, because the platform throws if a
		// feature is requested after content is set.
		alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
		LayoutInflater inflater = LayoutInflater.from(act);
		alert.setContentView(R.layout.dialogue_history_detail);
		alert.show();
	}

	public void dismiss() {
		if (alert != null) {
			alert.dismiss();
			alert = null;
			// Cleared only when a dialog was held, so the next get() starts fresh.
			sharedInstance = null;
		}
	}

}
