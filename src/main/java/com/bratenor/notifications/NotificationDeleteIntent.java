/*
 * Runs as a short-lived activity when a notification is cleared. It reads the flag that
 * NotificationExecuter put on the delete intent and reports the clearing to one of two app
 * commands. It logs any exception from those commands and then closes itself.
 */
package com.bratenor.notifications;

import android.app.Activity;
import android.os.Bundle;

import com.bratenor.infra.SingleWeFiApp;
import com.bratenor.util.infra.log.LogSection;
import com.bratenor.util.infra.log.LoggerWrapper;

public class NotificationDeleteIntent extends Activity
{

    private final LoggerWrapper LOG = LoggerWrapper.getLogger(LogSection.NotifMan);

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
	super.onCreate(savedInstanceState);
	// If the extra is absent, the default false treats the clearing as a regular notification.
	boolean isOpnNotif = getIntent().getBooleanExtra(NotificationExecuter.IS_OPN_NOTIF_EXTRA_KEY, false);
	LOG.d("NotificationDeleteIntent: notification Cleared, isOpaNotif=", isOpnNotif);
	if (isOpnNotif)
	{
	    try
	    {
		SingleWeFiApp.getInstance().cmds().onOpaNotifRemoved();
	    } 
	    catch (UnsupportedOperationException ex)
	    {
		LOG.e(ex);
	    } 
	    catch (Exception e)
	    {
		LOG.e(e);
	    }
	} 
	else
	{
	    try
	    {
		SingleWeFiApp.getInstance().cmds().notifyNotificationCleared();
            } 
            catch (UnsupportedOperationException ex)
            {
                LOG.e(ex);
            } 
            catch (Exception e)
            {
                LOG.e(e);
            }
	}
	// Finishing right away keeps the activity from showing anything after the report.
	this.finish();
    }
}
