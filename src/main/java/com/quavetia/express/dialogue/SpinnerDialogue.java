/*
 * Shows a single-choice list dialog through one shared instance and reports the outcome to a
 * weakly held callback. A tap reports onSelected with the tapped index, and a cancel reports
 * onCancelled. The class has no dismiss method, so alert keeps the last dialog until the next Show
 * replaces it.
 */
package com.quavetia.express.dialogue;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.syroro.library.utils.AvqUtils;

import java.lang.ref.WeakReference;

public class SpinnerDialogue {

	public interface SpinnerDialogueCallBack {
		abstract void onSelected(int position);

		abstract void onCancelled();
	}

	static SpinnerDialogue sharedInstance = null;
	synchronized public static SpinnerDialogue get() {
		if (sharedInstance == null)
			sharedInstance = new SpinnerDialogue();
		return sharedInstance;
	}

	private WeakReference<Context> weakContext;
	private WeakReference<SpinnerDialogueCallBack> weakCallBack;
	private AlertDialog alert;

	public void Show(Context c, SpinnerDialogueCallBack callback) {
		// Both context and callback are held weakly. The dialog itself is built from the c
		// argument directly.
		this.weakContext = new WeakReference<Context>(c);
		this.weakCallBack = new WeakReference<SpinnerDialogueCallBack>(callback);
			generateDialogue(c);
	}

	private void generateDialogue(final Context c) {
		// An earlier dialog is dismissed first, so a repeated Show never stacks two lists.
		if (alert != null) {
			alert.dismiss();
			alert = null;
		}

		AlertDialog.Builder b = new AlertDialog.Builder(c);
		b.setTitle("");
		String[] items = { "" };
		// The list holds one item at index 0, while the checked index passed is 1. Tapping an item
		// closes the dialog and hands its index to the callback; cancelling reports onCancelled.
		b.setSingleChoiceItems(items, 1, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// The switch has only a default branch, so every index goes to onSelected. A plain
				// dismiss does not fire the cancel listener, so a selection never also reports
				// onCancelled.
				switch (which) {
				default:
					if (AvqUtils.Weak.isValidWeakReference(weakCallBack))
						weakCallBack.get().onSelected(which);
					break;
				}
			}
		});
		b.setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface dialog) {
				// Fires when the dialog is cancelled, for example by back press. If the callback
				// has already been collected, nothing is reported.
				if (AvqUtils.Weak.isValidWeakReference(weakCallBack))
					weakCallBack.get().onCancelled();
			}
		});

		alert = b.create();
		alert.show();
	}
}
