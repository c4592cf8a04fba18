/*
 * Shows a non-cancelable dialog that presents a location from a LocationModel and asks whether to
 * switch to it, through one shared instance. Show stores the model and a weak reference to the
 * callback, then rebuilds the dialog. The 切换 (switch) button posts a message to handler, which
 * passes the stored model to the callback. The 取消 (cancel) button dismisses the dialog and drops
 * the shared instance.
 */
package com.quavetia.express.dialogue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;

import com.syroro.library.utils.AvqUtils;
import com.quavetia.express.model.LocationModel;

import java.lang.ref.WeakReference;

public class ChangeCurrentLocationDialogue 
{
	
	public interface ChangeCurrentLocationDialogueCallback
	{
		abstract void onClickChange(LocationModel model);
	}

	static ChangeCurrentLocationDialogue sharedInstance = null;
	synchronized public static ChangeCurrentLocationDialogue get()
	{
		if(sharedInstance==null)
			sharedInstance = new ChangeCurrentLocationDialogue();
		return sharedInstance;
	}
	private LocationModel m_Model;
	private WeakReference<ChangeCurrentLocationDialogueCallback> weakCallback;
	private AlertDialog alert;
	public void Show(Activity c,LocationModel model, ChangeCurrentLocationDialogueCallback callback)
    {
    		// A null model leaves any current dialog untouched. Otherwise the previous dialog is
    		// dismissed before a new one is built for the given activity.
    		if(model!=null)
    		{
	    		if(alert!=null) {
	            	alert.dismiss();
	            	alert = null;
	            }
	    		m_Model = model;
	            // Only a weak reference is kept, so the caller must hold the callback strongly, or
	            // pressing switch reaches no one.
	            weakCallback = new WeakReference<ChangeCurrentLocationDialogueCallback>(callback);
	            generateDialogue(c);
    		}
    }

    private void generateDialogue(Activity act)
    {
    		if(alert!=null) {
            	alert.dismiss();
            	alert = null;
            }

    		AlertDialog.Builder b = new AlertDialog.Builder(act);
            
            // Because the dialog is not cancelable, back press cannot close it and the user must
            // pick a button.
            b.setCancelable(false);
            
            b.setTitle("您当前所在地:");
            b.setMessage(m_Model.getCityDescription()+"\n\n"+"是否切换?");
            b.setNegativeButton("切换", new DialogInterface.OnClickListener()
            {
           	public void onClick(DialogInterface dialog, int which)
           	{
           		// The click only posts message 0. handler then makes the callback call on the
           		// looper of the thread that constructed this instance.
           		handler.sendEmptyMessage(0);
           	}
            });
            
            b.setPositiveButton("取消", new DialogInterface.OnClickListener()
            {
           	public void onClick(DialogInterface dialog, int which)
           	{
           		dismiss();
           	}
            });

            alert = b.create();
            alert.show();
    }

    private Handler handler = new Handler()
    {
    	@Override 
        public void handleMessage(Message msg)
    	{
    		super.handleMessage(msg);
    		if(AvqUtils.Weak.isValidWeakReference(weakCallback))
			{
			 	ChangeCurrentLocationDialogueCallback callback = weakCallback.get();
			 	callback.onClickChange(m_Model);
			}
    	}
    };

	public void dismiss()
	{	
		if(alert!=null)
		{
			alert.dismiss();
			alert = null;
			// Clearing sharedInstance makes the next get() build a fresh instance. This happens
			// only when a dialog was being held.
			sharedInstance = null;
		}
	}
	

}
