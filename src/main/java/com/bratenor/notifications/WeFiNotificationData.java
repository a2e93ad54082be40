/*
 * Holds the content of one notification on top of the channel settings it inherits, and reduces
 * bad inputs to a single sentinel. The icon and color setters turn any zero or negative value into
 * -1. The default-option setter turns anything other than -1 or a single default flag into -1.
 * WeFiNotificationBuilder tests for -1 before setting the large icon or the color. Title, text and
 * priority are stored as given. The long constructor applies its values through these setters, so
 * the same rules hold whether fields are set at construction or later.
 */
package com.bratenor.notifications;

import android.app.Notification;

public class WeFiNotificationData extends WeFiChannelNotificationData {

    /**
     * Marks an unset icon, color, priority or default option. Resource IDs are positive, so -1
     * cannot collide with a real ID.
     */
    public static final int INVALID_NUMERIC_VALUE = -1;

    private String mContentTitle;
    private String mContentText;
    private int mPriority;
    private int mSmallIconIdRes;
    private int mLargeIconIdRes;
    private int mColorPrimary;
    private int mDefaultNotificationOption;

    /**
     * The content strings stay null and the default option stays 0 here; priority starts at -1.
     */
    public WeFiNotificationData(){
        mSmallIconIdRes = INVALID_NUMERIC_VALUE;
        mLargeIconIdRes = INVALID_NUMERIC_VALUE;
        mColorPrimary = INVALID_NUMERIC_VALUE;
        mPriority = INVALID_NUMERIC_VALUE;
    }

    public WeFiNotificationData(final String contentTitle,
                                final String contentText,
                                final int priority,
                                final String channelId,
                                final String channelName,
                                final String channelDescription,
                                final int channelImportance,
                                final boolean isChannelEnableVibrate,
                                final int channelLockScreenVisibility,
                                final int smallIconIdRes,
                                final int defaultNotificationOption) {

        // The large icon and the color are passed as -1, and the setters keep them at -1.
        this(contentTitle, contentText, priority, channelId, channelName, channelDescription, channelImportance,
                isChannelEnableVibrate, channelLockScreenVisibility, smallIconIdRes, defaultNotificationOption, INVALID_NUMERIC_VALUE, INVALID_NUMERIC_VALUE);
    }

    public WeFiNotificationData(final String contentTitle,
                                final String contentText,
                                final int priority,
                                final String channelId,
                                final String channelName,
                                final String channelDescription,
                                final int channelImportance,
                                final boolean isChannelEnableVibrate,
                                final int channelLockScreenVisibility,
                                final int smallIconIdRes,
                                final int defaultNotificationOption,
                                final int largeIconIdRes,
                                final int colorPrimary) {

            // These presets are overwritten by the setter calls below; each setter assigns its
            // field in every branch.
            mSmallIconIdRes = INVALID_NUMERIC_VALUE;
            mLargeIconIdRes = INVALID_NUMERIC_VALUE;
            mColorPrimary = INVALID_NUMERIC_VALUE;

            mContentTitle = contentTitle;
            mContentText = contentText;
            // Priority gets no range check, unlike the icons and the color.
            mPriority = priority;

            setChannelId(channelId);
            setChannelName(channelName);
            setChannelDescription(channelDescription);
            setChannelImportance(channelImportance);
            setIsChannelEnableVibrate(isChannelEnableVibrate);
            setChannelLockScreenVisibility(channelLockScreenVisibility);
            setSmallIcon(smallIconIdRes);
            setLargeIconIdRes(largeIconIdRes);
            setDefaultNotificationOption(defaultNotificationOption);
            setColorPrimary(colorPrimary);
    }

    private boolean validateDefaultNotificationOption(int defaultNotificationOption){
        // Accepts only -1 or exactly one of the three flags. DEFAULT_SOUND is 1, DEFAULT_VIBRATE 2
        // and DEFAULT_LIGHTS 4, so 0 or a combination such as 1|4 = 5 fails and is stored as -1.
        return (INVALID_NUMERIC_VALUE == defaultNotificationOption) ||
                (Notification.DEFAULT_LIGHTS == defaultNotificationOption) ||
                (Notification.DEFAULT_SOUND  == defaultNotificationOption) ||
                (Notification.DEFAULT_VIBRATE  == defaultNotificationOption);
    }

    public int getColorPrimary() {
        return mColorPrimary;
    }

    public String getContentText() {
        return mContentText;
    }

    public String getContentTitle() {
        return mContentTitle;
    }

    public int getDefaultNotificationOption() {
        return mDefaultNotificationOption;
    }

    public int getLargeIconIdRes() {
        return mLargeIconIdRes;
    }

    public int getPriority() {
        return mPriority;
    }

    public int getSmallIconIdRes() {
        return mSmallIconIdRes;
    }

    public void setColorPrimary(int colorPrimary) {
        // Zero and negative values (for example 0) are stored as -1, so the builder skips
        // setColor.
        if(0 >= colorPrimary) {
            mColorPrimary = INVALID_NUMERIC_VALUE;
        } else{
            mColorPrimary = colorPrimary;
        }
    }

    public void setContentTitle(String contentTitle) {
        mContentTitle = contentTitle;
    }

    public void setDefaultNotificationOption(int defaultNotificationOption) {
        // A failed check stores -1 rather than keeping the previous value.
        if(!validateDefaultNotificationOption(defaultNotificationOption)){
            mDefaultNotificationOption =  INVALID_NUMERIC_VALUE;
        } else {
            mDefaultNotificationOption =  defaultNotificationOption;
        }
    }

    public void setLargeIconIdRes(int largeIconIdRes) {
        if(0 >= largeIconIdRes) {
            mLargeIconIdRes = INVALID_NUMERIC_VALUE;
        } else{
            mLargeIconIdRes = largeIconIdRes;
        }
    }

    public void setSmallIcon(int smallIconIdRes) {
        // A non-positive small icon ID is stored as -1 and is passed to setSmallIcon by the
        // builder as it stands.
        if(0 >= smallIconIdRes) {
            mSmallIconIdRes = INVALID_NUMERIC_VALUE;
        } else{
            mSmallIconIdRes = smallIconIdRes;
        }
    }

}
