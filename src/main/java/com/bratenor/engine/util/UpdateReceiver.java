/*
 * On any broadcast it receives, it schedules the app's own launch activity to start about 100 ms
 * later through AlarmManager, then ends the process with System.exit, which restarts the app. A
 * null context or package manager returns without exiting. A missing launch intent still exits,
 * but nothing is scheduled.
 */
package com.bratenor.engine.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.bratenor.engine.sdk.SdkService;

public class UpdateReceiver extends BroadcastReceiver
{
	@Override
	public void onReceive(Context context, Intent intent)
	{

		SdkService.LOG.e("selfUpdate-D", "Update receiver");

		try
		{

			if (context == null)
			{
				return;
			}

			SdkService.LOG.e("selfUpdate-D", "context fine");
			PackageManager pm = context.getPackageManager();

			if (pm == null)
			{
				return;
			}
			SdkService.LOG.e("selfUpdate-D", "package manager fine");
			Intent startActivity = pm.getLaunchIntentForPackage(context.getPackageName());

			if (startActivity != null)
			{
				SdkService.LOG.e("selfUpdate-D", "start activity not null");
				startActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				// FLAG_CANCEL_CURRENT drops any earlier pending intent with the same request code,
				// so only the latest launch is kept.
				int flags = PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_CANCEL_CURRENT;
				PendingIntent pendingIntent = PendingIntent.getActivity(context, 223344, startActivity, flags);
				AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
				am.set(AlarmManager.RTC, System.currentTimeMillis() + 100, pendingIntent);
				SdkService.LOG.e("selfUpdate-D", "kill it now");
			}
			// This runs whether or not a launch was scheduled, so the process ends in both cases.
			System.exit(0);

		}
		catch (Throwable ex)
		{
			SdkService.LOG.e("selfUpdate-D", "ex = " + ex.getMessage());
		}
	}
}
