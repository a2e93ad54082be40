package com.bratenor.infra.os.factories;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;

/**
 * A notification being built, exposing the platform Notification and its display fields for the
 * notification manager to post.
 */
public interface WeFiNotificationItf {
	/** Get notification "object"
	 * @return<B> notification such as Notification of android 
	 */
	Notification getNotification();
	/** Get notification flags
	 * @return notification flags
	 */
	int getFlags(); 	
	/** Get the icon ID of the notification
	 * @return id of the icon resource
	 */
	int getIconID();
	void setDeleteIntent(PendingIntent deleteIntent);
	/**
	 * @return String of title message details 
	 */
	String getTitleText();
	
	String getPreparedContentText();
	

	String getTickerText();
	/** Initialize notification
	 * @param icon	- icon resource ID
	 * @param tickerText - in case or text notification
	 * @param when - time stamp
	 */
	public abstract void setDetails(int icon, String tickerText, long when)  ;
	void setLatestEventInfo(boolean initForAll, Context context, String contentTitle,
			String titleText, PendingIntent intent,String detailsText,String encodedIdsList);
	/** Sets notification flags
	 * @param flags
	 */
	public abstract void setFlags(int flags)  ;

}
