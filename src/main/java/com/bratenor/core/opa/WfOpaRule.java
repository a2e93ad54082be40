/*
 * Wraps one OPA record and, once at creation, derives the app id and the notification settings
 * from it. A record whose notification type is not OPT_NO_NOTIFICATION is marked for display and
 * gets a title, a notification type mapped through the shared integer value, and text built from
 * its template. Create must be used, because the private constructor only stores the record and
 * Construct does the derivation. After that, callers set the remaining state: the active flag, the
 * notification id (-1 when none) and whether the notification was shown.
 */
package com.bratenor.core.opa;

import opadata.OpaRecord;

import cache.opa.TOpaNotifType;

import com.bratenor.logger.WfLog;
import com.bratenor.util.lang.xcpt.WfException;

import notif.TNotifType;

public class WfOpaRule
{
    private static final String module = "OpaRule";
    private static final String DEFAULT_OPA_NOTIFICATION = "";

    private OpaRecord mRecord;
    private String mAppId;
    private boolean mActive = false;
    private int mNotifId = -1;
    private boolean mDisplayNotif = false;
    private String mNotifText;
    private String mNotifTitle;
    private TNotifType mNotifType = TNotifType.NTP_CLEARABLE;
    private boolean mNotifDisplayed = false;

    private void BuildNotificationText()
    {
        String notifyText = mRecord.template;
        String argA = mRecord.argA;
        String argN = mRecord.argN;

        // A placeholder is replaced only when its argument is non-empty; otherwise the literal %A
        // or %N stays in the text. Example: template "Join %N" with argN "Cafe" gives "Join Cafe".
        if (argA != null && argA.length() != 0) {
            notifyText = notifyText.replace("%A", argA);
        }
        if (argN != null && argN.length() != 0) {
            notifyText = notifyText.replace("%N", argN);
        }

        mNotifText = notifyText;
    }

    private void Construct()
    {
        mAppId = mRecord.appId;

        if (mRecord.notifType != TOpaNotifType.OPT_NO_NOTIFICATION)
        {
            mDisplayNotif = true;
            try
            {
                mNotifType = TNotifType.FromIntToEnum(mRecord.notifType.FromEnumToInt());
            }
            catch (WfException e)
            {
                // If the mapping fails, the notification is still displayed, with the default
                // clearable type.
                WfLog.Debug(module, new StringBuilder("Falid to determine notification type from Opa Notification type: ").append(e.getMessage()));
            }
        }
        if (mDisplayNotif)
        {
            mNotifTitle = mRecord.title;

            if (mRecord.template != null) {
                BuildNotificationText();
            } else {
                // A null template gives empty text rather than null.
                mNotifText = DEFAULT_OPA_NOTIFICATION;
            }
        }

    }

    private WfOpaRule(OpaRecord rcrd) { mRecord = rcrd; };

    public void SetActive(boolean active) {mActive = active;}
    public boolean IsActive() {return mActive;}
    public String GetAppId() {return mAppId;}
    public boolean DisplayNotif() { return mDisplayNotif; }
    public String GetNotifText() { return mNotifText; }
    public String GetNotifTitle() { return mNotifTitle; }
    public TNotifType GetNotifType() { return mNotifType; }
    public boolean NotifWasDisplyed() { return mNotifDisplayed; }

    public void SetNotifDisplyed(boolean val) { mNotifDisplayed = val; }

    public void SetNotifId(int id) {mNotifId = id;}
    public int GetNotifId() {return mNotifId;}

    public void ResetNotifId() {mNotifId = -1;}

    public OpaRecord GetRecord() {return mRecord;}

    public static WfOpaRule Create(OpaRecord rcrd)
    {
        WfOpaRule instance = new WfOpaRule(rcrd);
        instance.Construct();
        return instance;
    }



}
