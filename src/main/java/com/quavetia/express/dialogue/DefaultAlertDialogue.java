/*
 * One shared helper for three kinds of alert dialog: a two-button prompt with a confirm label
 * chosen by the caller, a notice with only an OK button, and a new-version prompt. Each Show
 * method stores the callback weakly and calls a builder that first dismisses any dialog still held
 * in alert, so at most one dialog from this helper is tracked at a time. The confirm-style buttons
 * hand the caller's param object back through onClickConfirm. dismiss clears both the dialog and
 * the shared instance.
 */
package com.quavetia.express.dialogue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.syroro.library.utils.AvqUtils;

import java.lang.ref.WeakReference;

public class DefaultAlertDialogue 
{
	public interface DefaultAlertDialogueCallback 
	{
		void onClickConfirm(Object obj);
	}

	static DefaultAlertDialogue sharedInstance = null;
	synchronized public static DefaultAlertDialogue get()
	{
		if(sharedInstance==null)
			sharedInstance = new DefaultAlertDialogue();
		return sharedInstance;
	}

	private AlertDialog alert;
 	private WeakReference<DefaultAlertDialogueCallback> weakCallback;
	/**
	 * Uses 确定 (OK) as the confirm label and otherwise behaves like the overload that takes
	 * positiveButton.
	 */
	public void Show(DefaultAlertDialogueCallback callback, Activity c, String title, String message, Object param)
    {
		weakCallback = new WeakReference<DefaultAlertDialogueCallback>(callback);
		generateDialogue(c, title, message, "确定", param);
    }
	
	public void Show(DefaultAlertDialogueCallback callback, Activity c, String title, String message, String positiveButton, Object param)
    {
		weakCallback = new WeakReference<DefaultAlertDialogueCallback>(callback);
		generateDialogue(c, title, message, positiveButton, param);
    }

	private void generateDialogue(Activity act, String title, String message, String positiveButton, final Object param)
	{
		if (alert != null)
		{
			// Any exception while dismissing the old dialog is swallowed, so building the new one
			// still goes ahead.
			try {
				alert.dismiss();
			} catch (Exception e) {
			}
			alert = null;
		}
		// A null title or message is shown as an empty string.
		String temptitle = title == null ? "" : title;
		String s = message == null ? "" : message;

		AlertDialog.Builder b = new AlertDialog.Builder(act);
		b.setTitle(temptitle);
		b.setMessage(s);
		// The slots are swapped against their names. 取消 (cancel) sits in the positive slot and
		// only dismisses, while the caller's confirm label sits in the negative slot and invokes
		// the callback with param.
		b.setPositiveButton("取消", new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int which)
			{
				dismiss();
			}
		});
		b.setNegativeButton(positiveButton, new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int which)
			{
				// If the callback has been garbage-collected because the caller kept no strong
				// reference, the press only closes the dialog.
				if(AvqUtils.Weak.isValidWeakReference(weakCallback))
				{
					DefaultAlertDialogueCallback callback = weakCallback.get();
					callback.onClickConfirm(param);
				}
			}
		});

		alert = b.create();
		alert.show();
	}
	
	
	public void ShowConfirmAlert(DefaultAlertDialogueCallback callback, Activity c, String title, String message, Object param)
    {
		weakCallback = new WeakReference<DefaultAlertDialogueCallback>(callback);
		generateConfirmDialogue(c, title, message, param);
    }

	private void generateConfirmDialogue(Activity act, String title, String message, final Object param)
	{
		if (alert != null)
		{
			try {
				alert.dismiss();
			} catch (Exception e) {
			}
			alert = null;
		}
		String temptitle = title == null ? "" : title;
		String s = message == null ? "" : message;

		AlertDialog.Builder b = new AlertDialog.Builder(act);
		b.setTitle(temptitle);
		b.setMessage(s);
		// A single 确定 (OK) button that only dismisses. No callback runs from this dialog.
		b.setNegativeButton("确定", new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int which)
			{
				dismiss();
			}
		});

		alert = b.create();
		alert.show();
	}
	
	
	
	public void ShowUpdateDialogue(DefaultAlertDialogueCallback callback, Activity c, String message, Object param)
    {
		weakCallback = new WeakReference<DefaultAlertDialogueCallback>(callback);
		generateDialogue(c, message, param);
    }
	
	
	private void generateDialogue(Activity act, String message, final Object param)
	{
		if (alert != null)
		{
			try {
				alert.dismiss();
			} catch (Exception e) {
			}
			alert = null;
		}
		String s = message == null ? "" : message;

		AlertDialog.Builder b = new AlertDialog.Builder(act);
		// Same layout as the two-button dialog but with fixed text: title 发现新版本 (new version
		// found), 取消 to dismiss and 更新 (update) to call the callback with param.
		b.setTitle("发现新版本");
		b.setMessage(s);
		b.setPositiveButton("取消", new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int which)
			{
				dismiss();
			}
		});
		b.setNegativeButton("更新", new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int which)
			{
				if(AvqUtils.Weak.isValidWeakReference(weakCallback))
				{
					DefaultAlertDialogueCallback callback = weakCallback.get();
					callback.onClickConfirm(param);
				}
			}
		});

		alert = b.create();
		alert.show();
	}
	

	public void dismiss()
	{	
		if(alert != null)
		{
			try {
				alert.dismiss();
			} catch (Exception e) {
			}
			alert = null;
			// The shared instance is reset only when a dialog was held, while System.gc() is
			// requested on every call.
			sharedInstance = null;
		}
		System.gc();
	}

	@Override
	protected void finalize() throws Throwable
	{
		super.finalize();
	}
	

}
