/*
 * A mutable holder of notification channel settings. createNotificationChannel reads them and
 * registers a channel with the system notification manager, then returns the channel id. Fields
 * that are never set keep the Java defaults (null, 0 or false), and lights are off unless
 * setEnableLights(true) is called.
 */
package com.bratenor.notifications;

import android.annotation.SuppressLint;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;

public class WeFiChannelNotificationData
{
    private String mChannelId;
    private String mChannelDescription;
    /**
     * Stored as CharSequence because NotificationChannel takes one, though the setter accepts only
     * String.
     */
    private CharSequence mChannelName;
    private int mChannelImportance;
    private int mChannelLockscreenVisibility;
    private boolean mChannelEnableVibrate;
    private boolean mEnableLights = false;

    public WeFiChannelNotificationData()
    {
    }

    public String getChannelId()
    {
        return mChannelId;
    }

    public String getChannelDescription()
    {
        return mChannelDescription;
    }

    public CharSequence getChannelName()
    {
        return mChannelName;
    }

    public int getChannelImportance()
    {
        return 	mChannelImportance;
    }

    public int getChannelLockScreenVisibility()
    {
        return 	mChannelLockscreenVisibility;
    }

    public boolean isChannelEnableVibrate()
    {
        return 	mChannelEnableVibrate;
    }

    public void setChannelId(String channelId)
    {
        mChannelId = channelId;
    }

    public void setChannelDescription(String channelDescription)
    {
        mChannelDescription = channelDescription;
    }

    public void setChannelName(String channelName)
    {
        mChannelName = channelName;
    }

    public void setChannelImportance(int channelImportance)
    {
        mChannelImportance = channelImportance;
    }

    public void setChannelLockScreenVisibility(int channelLockscreenVisibility)
    {
        mChannelLockscreenVisibility = channelLockscreenVisibility;
    }

    public void setIsChannelEnableVibrate(boolean enableVibrate)
    {
        mChannelEnableVibrate = enableVibrate;
    }

    public void setEnableLights(boolean flag)
    {
        mEnableLights = flag;
    }

    /**
     * Private, and read only by createNotificationChannel in this class.
     */
    private boolean getEnableLights()
    {
        return mEnableLights;
    }

    /**
     * NewApi is suppressed because NotificationChannel exists only from API 26, so callers must
     * check the platform version before calling this.
     */
    @SuppressLint("NewApi")
    public static String createNotificationChannel(Context context, WeFiChannelNotificationData weFiChannelData)
    {
    	String _channelId = weFiChannelData.getChannelId();

        CharSequence channelName = weFiChannelData.getChannelName();
        String channelDescription = weFiChannelData.getChannelDescription();
        int channelImportance = weFiChannelData.getChannelImportance();
        boolean enableVibrate = weFiChannelData.isChannelEnableVibrate();

        int lockScreenVisibility = weFiChannelData.getChannelLockScreenVisibility();
        boolean enableLights = weFiChannelData.getEnableLights();

        NotificationChannel notificationChannel;

        // An importance that was never set stays 0, which is NotificationManager.IMPORTANCE_NONE.
        notificationChannel = new NotificationChannel(_channelId, channelName, channelImportance);
        notificationChannel.setDescription(channelDescription);
        notificationChannel.enableVibration(enableVibrate);
        notificationChannel.setLockscreenVisibility(lockScreenVisibility);
        notificationChannel.enableLights(enableLights);

        NotificationManager notificationManager =(NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // When a channel with this id already exists, the system keeps most of its current
        // behaviour, so changed settings here may not take effect.
        notificationManager.createNotificationChannel(notificationChannel);

        return _channelId;
    }
}
