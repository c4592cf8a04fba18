/*
 * Shows a prompt saying GPS is off, through one shared instance. The settings button hands the
 * activity to LocationUtils to open the GPS settings, and the cancel button dismisses the prompt
 * and drops the shared instance.
 */
package com.quavetia.express.dialogue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.quavetia.express.util.LocationUtils;

public class GpsSettingAlertDialogue 
{
	static GpsSettingAlertDialogue sharedInstance = null;
	synchronized public static GpsSettingAlertDialogue get()
	{
		if(sharedInstance==null)
			sharedInstance = new GpsSettingAlertDialogue();
		return sharedInstance;
	}

	private AlertDialog alert;
	public void Show(Activity c)
    {
		generateDialogue(c);
    }

	private void generateDialogue(final Activity act)
	{
		if (alert != null)
		{
			// Any dialog from an earlier Show is dismissed first, so only the newest one is
			// tracked in alert.
			alert.dismiss();
			alert = null;
		}

		AlertDialog.Builder b = new AlertDialog.Builder(act);
		b.setTitle("提示");
		b.setMessage("GPS已关闭，点击设置打开");
		b.setNegativeButton("设置", new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int which)
			{
				LocationUtils.get().GotoSettingGps(act);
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
	

	public void dismiss()
	{	
		if(alert != null)
		{
			alert.dismiss();
			alert = null;
			// Dropping sharedInstance only when a dialog was held makes the next get() create a
			// new helper.
			sharedInstance = null;
		}
	}

}
