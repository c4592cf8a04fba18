/*
 * Shows a cancelable, indeterminate progress dialog with a loading message, through one shared
 * instance. When the user cancels it, the caller's obj goes to the weakly held callback and the
 * dialog is then dismissed. Callers close it after loading by calling dismiss.
 */
package com.quavetia.express.dialogue;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.syroro.library.utils.AvqUtils;

import java.lang.ref.WeakReference;

public class LoadingDialogue
{
	public interface LoadingDialogueCallback
	{
		abstract void onCancel(Object obj);
	}
	
	static LoadingDialogue sharedInstance = null;
	synchronized public static LoadingDialogue get()
	{
		if(sharedInstance==null)
			sharedInstance = new LoadingDialogue();
		return sharedInstance;
	}

	private ProgressDialog dialog;
	private WeakReference<LoadingDialogueCallback> weakCallback;
	
	public void Show(Context c, LoadingDialogueCallback callback, Object obj)
    {
		weakCallback = new WeakReference<LoadingDialogueCallback>(callback);
		generateDialogue(c, obj);
    }

	private void generateDialogue(Context c, final Object obj)
	{
		if (dialog != null)
		{
			dialog.dismiss();
			dialog = null;
		}
		// The arguments after the message make the dialog indeterminate and cancelable. Only a
		// cancel, not a plain dismiss, triggers this listener.
		dialog = ProgressDialog.show(c, "", "数据加载中,请稍候...", true, true, new DialogInterface.OnCancelListener()
		{
			@Override
			public void onCancel(DialogInterface dialog)
			{
				if(AvqUtils.Weak.isValidWeakReference(weakCallback))
				{
				 	LoadingDialogueCallback callback = weakCallback.get();
				 	callback.onCancel(obj);
				}
    			dismiss();
			}
		});
	}

	public void dismiss()
	{
		if (dialog != null)
		{
			dialog.dismiss();
			// The dialog field is left set after dismissing and only the shared instance is
			// cleared, so the next get() creates a new helper whose dialog starts out null.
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
