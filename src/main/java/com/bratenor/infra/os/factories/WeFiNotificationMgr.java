/*
 * Posts and cancels notifications through the system NotificationManager, logging each call. The
 * tagged variants delegate to NotificationUtils. notify(int, WeFiNotificationItf) also creates a
 * low-importance channel under the notification's own channel id before posting. It posts only
 * when notifications are enabled for the app. Exceptions from the two id-only notify methods are
 * reported to ErrorReportsMngr along with a summary of the notification's fields, and are not
 * rethrown.
 */
package com.bratenor.infra.os.factories;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

import com.bratenor.ext.util.base.BaseUtilExt;
import com.bratenor.infra.NotificationUtils;
import com.bratenor.infra.ers.ErrorReportsMngr;
import com.bratenor.notifications.WeFiChannelNotificationData;
import com.bratenor.util.infra.log.LogSection;
import com.bratenor.util.infra.log.LoggerWrapper;

import java.lang.ref.WeakReference;

public class WeFiNotificationMgr implements NotificationManagerItf {
	
	// Logger
	private final static LoggerWrapper LOG = LoggerWrapper.getLogger(LogSection.LOW_LVL_NtfMngr);

    private final NotificationManagerCompat mNotificationManagerCompat;
    /**
     * Holds the application context weakly. It supplies the context for channel creation in
     * notify(int, WeFiNotificationItf).
     */
    private WeakReference<Context> mContextWeakReference;
	private NotificationManager  notfMng=null;
	
	@Override
	public void cancel(int id) {
		LOG.ds("Calling cancel for ",id," ");
		notfMng.cancel(id);
	}

	public void notify(int id, Notification notification) {
		try{
			LOG.ds("Calling notify for ",id,", ",notification," ");			
			notfMng.notify(id,notification);
    }
    	catch (Exception e)
        {
    		// The report lists contentView, ticker text, content intent, icon and flags, so a
    		// failed post can be matched to the notification that caused it.
    		ErrorReportsMngr.errorReport(e, BaseUtilExt.buildStr("notif: ",
    				"contentView=",notification.contentView,",tickerText=",notification.tickerText,",contentIntent=",
    				notification.contentIntent,",icon=",String.valueOf(notification.icon),",flags=",String.valueOf(notification.flags)));
        }
	}

	@Override
	public void cancel(String tag, int id) {
		LOG.ds("Calling cncel api>=7 for ",tag,", ",id," ");		
		NotificationUtils.cancel(notfMng,tag, id);
	}

	public void notify(String tag, int id, WeFiNotificationItf notificationObj) {
		LOG.ds("Calling notify api>=7 for ",tag,", ",id,", ",notificationObj," ");		
		NotificationUtils.notify(notfMng,tag,id,notificationObj.getNotification());
		
	}

	@Override
	public void notify(String tag, int id, Notification notification) {
		LOG.ds("Calling notify api>=7 for ",tag,", ",id,", ",notification," ");		
		NotificationUtils.notify(notfMng,tag,id,notification);		
	}
	
	public WeFiNotificationMgr(Context _c){
        // All three members are built from the application context rather than the caller's
        // context.
        mNotificationManagerCompat = NotificationManagerCompat.from(_c.getApplicationContext());
		notfMng = (NotificationManager)_c.getSystemService(Context.NOTIFICATION_SERVICE);
		mContextWeakReference = new WeakReference<>(_c.getApplicationContext());
		LOG.ds("WeFiNotificationMgr created ");
	}
	
	@Override
	public void cancelAll() {
		LOG.ds("Calling cancelAll ");
		notfMng.cancelAll();
	}

	@Override
	public void notify(int id,WeFiNotificationItf notificationObj) {
		// Read before the try block so the catch block can still describe the notification in its
		// error report.
		Notification notification = notificationObj.getNotification();
		try {
		LOG.ds("Calling notify for ",id,", ",notificationObj," ");

			if (!mContextWeakReference.isEnqueued())
{

	WeFiChannelNotificationData newChannel = new WeFiChannelNotificationData();

	// Reuses the notification's own channel id, so the notification is posted into the channel
	// configured just below.
	newChannel.setChannelId(notification.getChannelId());
	newChannel.setChannelName("Connectivity notifications");
	newChannel.setChannelDescription("Provide information on wifi connectivity");
	// Low importance, no vibration and private lock-screen visibility apply to the channel as
	// created here.
	newChannel.setChannelImportance(NotificationManager.IMPORTANCE_LOW);
	newChannel.setIsChannelEnableVibrate(false);
	newChannel.setChannelLockScreenVisibility(Notification.VISIBILITY_PRIVATE);

	WeFiChannelNotificationData.createNotificationChannel(mContextWeakReference.get(), newChannel);

	// When the user has turned notifications off for the app, nothing is posted and no error is
	// reported.
	if (mNotificationManagerCompat.areNotificationsEnabled())
	{
notfMng.notify(id,notification);
	}
}
    	}
    	catch (Exception e)
        {
    		ErrorReportsMngr.errorReport(e, BaseUtilExt.buildStr("notif: ",
    				"contentView=",notification.contentView,",tickerText=",notification.tickerText,",contentIntent=",
    				notification.contentIntent,",icon=",String.valueOf(notification.icon),",flags=",String.valueOf(notification.flags)));
        }
	}	
}
