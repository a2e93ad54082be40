/*
 * Decides which rule applies to the app in the foreground, and whether to post that rule's
 * notification. Rules come from the data supplier, are indexed by app id, and are reloaded on each
 * cache change. A connection change sets whether Wi-Fi or cellular is current. A foreground change
 * clears the active rule and arms a timer, and the rule is evaluated when that timer fires for the
 * same app, after a cache change, or after a connection change. State is shared through fields
 * guarded by this object's monitor, while notification bookkeeping is guarded by the
 * NotifManager's own monitor.
 */
package com.bratenor.core.opa;

import notif.NotifManagerItf;
import notif.OpaNotification;

import app.wifi.cache.CommCacheObserver;
import app.wifi.cache.DownloadRecordItf;

import cache.CommCacheManager;
import opadata.OpaRecord;
import notif.NotifManager;

import cache.opa.TDelaySwitch;
import cache.opa.TForeground;
import cache.type.TCommCacheDownloadResult;

import com.bratenor.behave.BehaviorMgrInternalItf;
import com.bratenor.behave.BehaviorMgrObserverItf;
import com.bratenor.core.WfConnectionChangeNotifierItf;
import com.bratenor.core.impl.WfOpaDataSupplierItf;
import com.bratenor.ext.util.base.BaseUtilExt;
import com.bratenor.logger.WfLog;
import com.bratenor.net.TWfHttpResult;
import com.bratenor.net.canon.TCanonicalType;
import com.bratenor.net.canon.WfCanonicalNameItf;
import com.bratenor.time.TimeGlobals;
import com.bratenor.time.WfTimerItf;
import com.bratenor.time.WfTimerObserverItf;
import com.bratenor.types.Bssid;
import com.bratenor.types.WfCellItf;
import com.bratenor.types.core.AccessPointItf;
import com.bratenor.types.hes.TCellTech;
import com.bratenor.types.hes.TConnType;
import com.bratenor.util.lang.lang.WfStringUtils;
import com.bratenor.util.lang.xcpt.WfException;
import com.bratenor.util.types.Ssid;

import java.util.ArrayList;
import java.util.Map;

import notif.TNotifType;

public class WfOpaMgr implements CommCacheObserver, WfConnectionChangeNotifierItf, BehaviorMgrObserverItf, WfTimerObserverItf, WfOpaMgrItf
{
    private BehaviorMgrInternalItf mBehave;
    private NotifManagerItf mNotifMgr;
    private WfOpaDataSupplierItf mOpaDataSupplier;
    /**
     * Rules in supplier order; the first matching entry wins in GetMatchRecord. It may be null
     * after a reload, but it is never iterated then, because mRulesByApp is cleared in the same
     * locked step.
     */
    private ArrayList<OpaRecord> mRuleRecords;
    /**
     * Starts as LAN and only becomes WIFI or CELL in SetConnectionType, so until the first
     * single-connection change NetworkMatch finds nothing and CheckForegroundOnCacheChange returns
     * early.
     */
    private TConnType mConnType = TConnType.CNT_LAN;
    /**
     * Last non-null foreground app id reported by the behavior manager; timer callbacks compare
     * their context against it to drop stale timers.
     */
    private String mForeground;
    /**
     * Rule currently active for the foreground app, or null; its notification id is what gets
     * removed when the foreground changes or no rule matches any more.
     */
    private WfOpaRule mForegroundRule;
    /**
     * Used as a set of app ids that have at least one rule (key and value are the same id).
     */
    private Map<String, String> mRulesByApp;
    private static final String module = "OpaMgr"; //$NON-NLS-1$
    private boolean mDelayReselectionFrg = false;
    private WfTimerItf mTimer;
    /**
     * Milliseconds an app must stay in the foreground before its rules are evaluated.
     */
    private int mMinFrgTime = 4000;
    /**
     * Reusable lookup key that ShouldDisplayNotif re-targets with SetId on each call, so it must
     * only be touched while holding this object's monitor.
     */
    private WfOpaNotifControl mNotifControlKey;
    private Map<WfOpaNotifControl,WfOpaNotifControl> mNotifControler;
    /**
     * 120 * 60 * 1000 = 7,200,000 ms, i.e. two hours, passed to each notification control entry.
     */
    private static final int NOTIFICATION_CONTROL_INTERVAL = 120 * 60 * 1000;

    /**
     * Private; instances come from Create, which also runs Construct, since the collections are
     * still null after this constructor alone.
     */
    private WfOpaMgr(BehaviorMgrInternalItf bhvMgr, WfOpaDataSupplierItf dataSupplier, NotifManagerItf notifMgr)
    {
        mBehave = bhvMgr;
        mOpaDataSupplier = dataSupplier;
        mNotifMgr = notifMgr;
        mTimer = null;
    }

    /**
     * Adding an id that is already present leaves the map unchanged, so a second rule for the same
     * app does not add a second entry.
     */
    private void AddRecordByApp(String appId)
    {
        if (!mRulesByApp.containsKey(appId))
            mRulesByApp.put(appId, appId);
    }

    private void AddToAppList(String appId, ArrayList<String> opaApps)
    {
        opaApps.add(appId);
    }

    private void CancelTimer()
    {
        if (null != mTimer)
        {
            mTimer.Cancel();
            mTimer = null;
        }
    }

    /**
     * Cellular applies only when the connection is CELL and the rule names a CDMA or GSM network;
     * NetworkMatch later also requires the cell's technology to agree with the rule type.
     */
    private boolean CellMatch(TCanonicalType canonType, TConnType connType)
    {
        WfLog.Debug(module,
            "Cell match: " + "connType=" + connType + " ,canonType=" + canonType); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        return (connType == TConnType.CNT_CELL)
            && ((canonType == TCanonicalType.CANON_3GPP2_CDMA) || (canonType == TCanonicalType.CANON_3GPP_GSM));
    }

    /**
     * Re-evaluates the active rule against freshly reloaded rules. It does nothing while no rule
     * is active, or while no single connection has been seen yet. If the active rule no longer
     * matches, CheckForegroundRule clears it and removes its notification.
     */
    private void CheckForegroundOnCacheChange()
    {
        String frgAppId = WfStringUtils.NullString();

        synchronized (this)
        {
            // LAN is the initial state, so nothing can match before a connection change.
            if (mConnType == TConnType.CNT_LAN)
                return;
            if (mForegroundRule == null)
                return;

            // The app id is copied under the lock, and the supplier and behavior manager are then
            // queried without holding it.
            frgAppId = mForegroundRule.GetAppId();
        }
        WfCellItf cellInfo = mOpaDataSupplier.OPA_GetConnectedCell();
        AccessPointItf connectedAp = mOpaDataSupplier.OPA_GetConnectedAccessPoint();
        Long frgTp = mBehave.GetOpaAppThrpt(frgAppId);

        CheckForegroundRule(frgAppId, connectedAp, cellInfo, frgTp);
    }

    /**
     * Runs in three phases: under this object's lock it picks the matching rule and prepares a
     * notification; outside that lock it posts the notification through NotifManager or removes
     * the old one; and finally it stores the new notification id on the active rule.
     */
    private void CheckForegroundRule(String frgAppId, AccessPointItf accessPt, WfCellItf cellInfo, Long appTp)
    {
        WfLog.Debug( module, "Checking foreground rule: " + "AppId=" + frgAppId);
        if (null == frgAppId)
            return;

        OpaNotification opaNotif = null;
        int prevNotifId = -1;
        int notifId = -1;
        boolean noMatch = false;

        synchronized (this)
        {
            // Returns null when the app has no rules, or when none of its rules fits the current
            // network and the foreground condition.
            OpaRecord matchRule = this.GetMatchRecord(accessPt, cellInfo, appTp, frgAppId);

            // Captured before the active rule may be replaced, so the old notification can still
            // be found or removed afterwards.
            if (mForegroundRule != null)
                prevNotifId = mForegroundRule.GetNotifId();

            if (null == matchRule)
            {
                WfLog.Debug( module, "No rule match current foreground application: " + frgAppId);

                // Clearing the rule also clears the delayed-reselection flag that DelayReselection
                // reports.
                mDelayReselectionFrg = false;
                mForegroundRule = null;
                noMatch = true;
            }
            else
            {
                // A match for the app that already holds the active rule changes nothing, so no
                // new notification is built for it.
                if (null == mForegroundRule || !CompareAppId(mForegroundRule.GetAppId(), matchRule.appId))
                {
                    WfLog.Debug( module, "Added foregroound rule: " + matchRule.toString());

                    mForegroundRule = WfOpaRule.Create(matchRule);
                    mForegroundRule.SetActive(true);
                    // Both the rule's own display setting and the rate control must allow it; when
                    // a notification is prepared, SetNotifControl records the time, so a repeat
                    // for the same app and key is held back until the control time passes.
                    if (mForegroundRule.DisplayNotif() && ShouldDisplayNotif(matchRule))
                    {
                        String notifText = mForegroundRule.GetNotifText();
                        String notifTitle = mForegroundRule.GetNotifTitle();
                        TNotifType notifType = mForegroundRule.GetNotifType();
                        opaNotif = new OpaNotification();
                        TNotifType clearable = TNotifType.NTP_CLEARABLE;
                        opaNotif.text = notifText;
                        opaNotif.title=notifTitle;
                        opaNotif.type=notifType;
                        SetNotifControl(matchRule);
                    }
                    // Set only when a new rule becomes active; it stays set until a foreground
                    // change or a failed match resets it.
                    if (DelaySwitch(matchRule))
                    {
                        WfLog.Debug( module, "Foreground rule delay switching: true");                        
                        mDelayReselectionFrg = true;
                    }
                }
            }
        }//synch
        // The notification is posted after leaving this object's monitor, and NotifManager's
        // fields are used through a cast, so mNotifMgr must actually be a NotifManager.
        if (opaNotif != null)
        {
            NotifManager nmgr = (NotifManager) mNotifMgr;
            boolean prevShown;
            // a new notification is shown only when the previous one is no longer registered
            synchronized (nmgr)
            {
                prevShown = nmgr.notifications.containsKey(prevNotifId);
            }
            if (!prevShown)
            {
                synchronized (nmgr)
                {
                    // The id is taken from the manager's counter and the counter is advanced
                    // inside the same lock, so two notifications registered here get different
                    // ids; for example, counter 7 gives id 7 and leaves the counter at 8.
                    notifId = nmgr.counter;
                    opaNotif.manager = nmgr;
                    opaNotif.notification = opaNotif;
                    opaNotif.id = notifId;
                    nmgr.notifications.put(notifId, opaNotif);
                    nmgr.counter++;
                }
                nmgr.displayer.NotifDisplayer_ShowNotification(opaNotif);
            }
        }

        // Only a failed match removes the previous notification here; when another app's rule
        // replaces the active one, the earlier notification is left in place.
        if (noMatch && prevNotifId != -1 )
            ((NotifManager)mNotifMgr).removeNotification(prevNotifId);
        // notifId stays -1 unless a notification was just registered, so a rule that did not post
        // one keeps its default id.
        synchronized (this)
        {
            if (null != mForegroundRule && notifId != -1)
                mForegroundRule.SetNotifId(notifId);
        }
    }

    /**
     * The rule threshold is effectively zero: a non-foreground rule passes only when throughput is
     * zero or less. In FrgShouldBeActive this runs only after IsForegroundRule has returned true,
     * so there the first branch decides.
     */
    private boolean CheckThrpt(Long appThrpt, OpaRecord rule)
    {
        WfLog.Debug(module, "Throughput match: " + "RuleThrpt= 0 appThrpt=" + appThrpt.longValue()); //$NON-NLS-1$
        if (IsForegroundRule(rule))
            return true;
        else
            return 0L >= appThrpt;
    }

    private boolean CompareAppId(String frgAppId, String appId)
    {
        return frgAppId.equals(appId);
    }

    /**
     * Like the other field comparisons, a null rule field with no error on the canonical name acts
     * as a wildcard, while a null field with an error present fails the comparison.
     */
    private boolean CompareBsid(WfCellItf cellInfo, WfCanonicalNameItf canonName)
    {
        int conectedBsid = cellInfo.GetCdmaBsid();
        Integer bsid = canonName.GetCdmaBsid();
        String error = canonName.GetError();

        if (error == null && bsid == null)
        {
            WfLog.Debug( module, "Rule network BSID is null and no error is reported, treated as a wildcard --> *"); //$NON-NLS-1$
            return true;
        }

        if (bsid != null)
        {
            WfLog.Debug( module, "Bsid compare: "
                    + "ruleBsid=" + bsid + " ,ConnectionBsid=" + conectedBsid); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
            // The rule's Integer is unboxed here, so this is a numeric comparison; for example, a
            // rule value of 12 matches a cell reporting 12.
            if (bsid == conectedBsid)
            {
                WfLog.Debug( module, "Got Bsid match");
                return true;
            }
        }

        return false;
    }

    /**
     * A missing connected BSSID fails the match unless the rule field is a wildcard; each failure
     * is logged with both sides.
     */
    private boolean CompareBssid(AccessPointItf accessPoint, WfCanonicalNameItf canonName)
    {
        Bssid rulebssid = canonName.GetBssid();
        Bssid connectedBssid = accessPoint.GetBssid();
        String error = canonName.GetError();

        if (error == null && rulebssid == null)
        {
            WfLog.Debug( module, "Rule network BSSID is null and no error is reported, treated as a wildcard --> *"); //$NON-NLS-1$
            return true;
        }

        if (rulebssid != null && connectedBssid != null)
        {
            WfLog.Debug(module, "BSSID compare: " + "RuleBssid=" + rulebssid.toString() + " ,connectedBssid=" //$NON-NLS-1$ //$NON-NLS-2$
                    + connectedBssid.toString());
            if (rulebssid.Compare(connectedBssid) == 0)
            {
                WfLog.Debug( module, "Got BSSID match"); //$NON-NLS-1$
                return true;
            }
        }

        LogBssidNoMatch(rulebssid, connectedBssid);

        return false;
    }

    /**
     * All three checks are evaluated before combining them, so each logs its own outcome; the cell
     * matches only if SID, NID and BSID all pass.
     */
    private boolean CompareCdma(WfCellItf cellInfo, WfCanonicalNameItf canonName)
    {
        boolean sidCompare = CompareSid(cellInfo, canonName);
        boolean nidCompare = CompareNid(cellInfo, canonName);
        boolean bsidCompare = CompareBsid(cellInfo, canonName);
        WfLog.Debug( module, "Cdma compare: "
                + "sid=" + sidCompare + " ,nid=" + nidCompare + " ,bsid=" + bsidCompare); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
        return sidCompare && nidCompare && bsidCompare;
    }

    private boolean CompareCid(WfCellItf cellInfo, WfCanonicalNameItf canonName)
    {
        int conectedCid = cellInfo.GetGsmCid();
        Integer cid = canonName.GetGsmCid();
        String error = canonName.GetError();

        if (error == null && cid == null)
        {
            WfLog.Debug( module, "Rule network Cid is null and no error is reported, treated as a wildcard --> *"); //$NON-NLS-1$
            return true;
        }

        if (cid != null)
        {
            WfLog.Debug( module, "Cid compare: "
                    + "ruleCid=" + cid.toString() + " ,connectionCid=" + conectedCid); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ 

            if (cid.intValue() == conectedCid)
            {
                WfLog.Debug( module, "Got Cid match"); //$NON-NLS-1$
                return true;
            }
        }

        return false;
    }

    /**
     * GSM match requires PLMN, LAC and CID to all pass, each allowing a wildcard.
     */
    private boolean CompareGsm(WfCellItf cellInfo, WfCanonicalNameItf canonName)
    {
        boolean plmnCompare = ComparePlmn(cellInfo, canonName);
        boolean lacCompare = CompareLac(cellInfo, canonName);
        boolean cidCompare = CompareCid(cellInfo, canonName);
        WfLog.Debug( module, "Gsm compare: "
                + "plmn=" + plmnCompare + " ,lac=" + lacCompare + " ,cid=" + cidCompare); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
        return plmnCompare && lacCompare && cidCompare;
    }

    private boolean CompareLac(WfCellItf cellInfo, WfCanonicalNameItf canonName)
    {
        int connectedLac = cellInfo.GetGsmLac();
        Integer ruleLac = canonName.GetGsmLac();
        String error = canonName.GetError();

        if (error == null && ruleLac == null)
        {
            WfLog.Debug( module, "Rule network Lac is null and no error is reported, treated as a wildcard --> *"); //$NON-NLS-1$
            return true;
        }

        if (ruleLac != null)
        {
            WfLog.Debug( module, "Lac compare: "
                    + "ruleLac=" + ruleLac.toString() + " ,connectionLac=" + connectedLac); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ 
            if (ruleLac.intValue() == connectedLac)
            {
                WfLog.Debug( module, "Got Lac match"); //$NON-NLS-1$
                return true;
            }
        }

        return false;
    }

    private boolean CompareNid(WfCellItf cellInfo, WfCanonicalNameItf canonName)
    {
        int connectedNid = cellInfo.GetCdmaNid();
        Integer nid = canonName.GetCdmaNid();
        String error = canonName.GetError();

        if (error == null && nid == null)
        {
            WfLog.Debug( module, "Rule network Nid is null and no error is reported, treated as a wildcard --> *"); //$NON-NLS-1$
            return true;
        }

        if (nid != null)
        {
            WfLog.Debug( module, "Nid network compare: "
                    + "ruleNid=" + nid + " ,connectionNid=" + connectedNid); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ 
            if (nid == connectedNid)
            {
                WfLog.Debug( module, "Got Nid match");
                return true;
            }
        }

        return false;
    }

    private boolean ComparePlmn(WfCellItf cellInfo, WfCanonicalNameItf canonName)
    {
        int connectedPlmn = cellInfo.GetGsmPlmn();
        Integer plmn = canonName.GetGsmPlmn();
        String error = canonName.GetError();

        if (error == null && plmn == null)
        {
            WfLog.Debug( module, "Rule network Plmn is null and no error is reported, treated as a wildcard --> *"); //$NON-NLS-1$
            return true;
        }

        if (plmn != null)
        {
            WfLog.Debug( module, "Plmn compare: "
                    + "rulePlmn=" + plmn.toString() + " ,connectionPlmn=" + connectedPlmn); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ 
            if (plmn.intValue() == connectedPlmn)
            {
                WfLog.Debug( module, "Got Plmn match"); //$NON-NLS-1$
                return true;
            }
        }

        return false;
    }

    private boolean CompareSid(WfCellItf cellInfo, WfCanonicalNameItf canonName)
    {
        int connectedSid = cellInfo.GetCdmaSid();
        Integer sid = canonName.GetCdmaSid();
        String error = canonName.GetError();

        if (error == null && sid == null)
        {
            WfLog.Debug( module, "Rule network Sid is null and no error is reported, treated as a wildcard --> *"); //$NON-NLS-1$
            return true;
        }

        if (sid != null)
        {
            WfLog.Debug( module, "Sid compare: "
                    + "ruleSid=" + sid.toString() + " ,connectionSid=" + connectedSid); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ 

            if (sid.intValue() == connectedSid)
            {
                WfLog.Debug( module, "Got Sid match"); //$NON-NLS-1$
                return true;
            }
        }

        return false;
    }

    private boolean CompareSsid(AccessPointItf accessPt, WfCanonicalNameItf canonName)
    {
        Ssid ssid = canonName.GetSsid();
        Ssid connectedSsid = accessPt.GetSsid();
        String error = canonName.GetError();

        if (error == null && ssid == null)
        {
            WfLog.Debug( module, "Rule SSID is null and no error is reported, treated as a wildcard --> *"); //$NON-NLS-1$
            return true;
        }

        if (ssid != null && connectedSsid != null)
        {
            WfLog.Debug( module, "SSID compare: "
                    + "RuleSsid=" + ssid.toString() + " ,connectedSsid=" + connectedSsid.toString());
            // Lowercased forms are compared, so the SSIDs match regardless of case.
            if (ssid.LowercaseValue().equals(connectedSsid.LowercaseValue()))
            {
                WfLog.Debug( module, "Got SSID match"); //$NON-NLS-1$
                return true;
            }
        }

        LogSsidNoMatch(ssid, connectedSsid);

        return false;
    }

    /**
     * Allocates the rule index, rule list and notification control map, and builds the shared
     * lookup key with empty ids and time 0.
     */
    private void Construct()
    {
        mRulesByApp = BaseUtilExt.createMap(0);
        mRuleRecords = new ArrayList<OpaRecord>(0);
        mNotifControler = BaseUtilExt.createMap(0);
        mNotifControlKey = WfOpaNotifControl.Create( WfStringUtils.NullString(), WfStringUtils.NullString(), 0L);
    }

    /**
     * Instances must be obtained here so that Construct runs before any observer callback can
     * arrive.
     */
    public static WfOpaMgr Create(BehaviorMgrInternalItf bhvMgr, WfOpaDataSupplierItf dataSupplier, NotifManagerItf notifMgr)
    {
        WfOpaMgr ret = new WfOpaMgr(bhvMgr, dataSupplier, notifMgr);
        ret.Construct();
        return ret;
    }

    private boolean DelaySwitch(OpaRecord rule)
    {
        WfLog.Debug( module, "Should delay switch: " + " AppName= " + rule.appName + " ,DelaySwitch= " + rule.delaySwitch);
        return (rule.delaySwitch == TDelaySwitch.NTS_DELAY_SWITCH);
    }

    /**
     * The checks short-circuit in order: app id, then network, then foreground flag, then
     * throughput. A rule for another app never reaches the network comparisons.
     */
    private boolean FrgShouldBeActive(OpaRecord rule, AccessPointItf accessPt, WfCellItf cellInfo, Long appTp,
        String frgAppId)
    {
        return (CompareAppId(rule.appId, frgAppId) && NetworkMatch(rule, accessPt, cellInfo) && IsForegroundRule(rule) && CheckThrpt(
            appTp, rule));
    }

    private OpaRecord GetMatchRecord(AccessPointItf accessPt, WfCellItf cellInfo, Long appTp, String frgAppId)
    {
        // Checking the index first skips the linear scan for apps without rules, and it also
        // avoids touching a null rule list.
        if (this.mRulesByApp.containsKey(frgAppId))
        {
            for (int i=0, size = mRuleRecords.size(); i<size; ++i)
            {
                OpaRecord rule = mRuleRecords.get(i);
                if (FrgShouldBeActive(rule, accessPt, cellInfo, appTp, frgAppId))
                    return rule;
            }
        }

        return null;
    }

    private boolean IsForegroundRule(OpaRecord rule)
    {
        WfLog.Debug( module, "Is foreground rule: " + " AppName= " + rule.appName + " ,Foreground= " + rule.foreground);
        return (rule.foreground == TForeground.FGD_FOREGROUND);
    }

    private static long LocalTime() {return TimeGlobals.GetFactory().LocalTime();}

    private void LogBssidNoMatch(Bssid rulebssid, Bssid connectedBssid)
    {
        StringBuilder message = new StringBuilder();
        message.append("ConnectedBssid="); //$NON-NLS-1$
        if (connectedBssid != null)
            message.append(connectedBssid.toString());
        else
            message.append(WfStringUtils.NullString());
        message.append(" ,"); //$NON-NLS-1$
        message.append("CanonBssid="); //$NON-NLS-1$

        if (rulebssid != null)
            message.append(rulebssid.toString());
        else
            message.append(WfStringUtils.NullString());

        WfLog.Debug( module, "No Bssid match: " + message.toString());
    }

    private void LogSsidNoMatch(Ssid ssid, Ssid connectedSsid)
    {
        StringBuilder message = new StringBuilder();
        message.append("ConnectedSsid="); //$NON-NLS-1$
        if (connectedSsid != null)
            message.append(connectedSsid.toString());
        else
            message.append(WfStringUtils.NullString());
        message.append(" ,"); //$NON-NLS-1$
        message.append("CanonSsid="); //$NON-NLS-1$

        if (ssid != null)
            message.append(ssid.toString());
        else
            message.append(WfStringUtils.NullString());

        WfLog.Debug( module, "No Ssid match: " + message.toString());
    }

    /**
     * Chooses the comparison from the rule's canonical type and the current connection type, and
     * returns false when neither Wi-Fi nor cellular applies.
     */
    private boolean NetworkMatch(OpaRecord rule, AccessPointItf accessPt, WfCellItf cellInfo)
    {
        WfCanonicalNameItf canonName = rule.canonName;
        TCanonicalType canonType = canonName.GetType();
        boolean retval = false;

        WfLog.Debug( module, "Checking Network match: " + "ConnectionType=" + mConnType);
        // A Wi-Fi rule needs a connected access point; the BSSID must pass before the SSID is
        // checked.
        if (WiFiMatch(canonType, mConnType))
            retval = (accessPt != null && CompareBssid(accessPt, canonName) && CompareSsid(accessPt, canonName));
        else if (CellMatch(canonType, mConnType) && cellInfo != null)
        {
            // The cell's technology must agree with the rule type; for example, a GSM rule on a
            // CDMA cell leaves the result false.
            TCellTech cellTech = cellInfo.GetTech();
            if (cellTech == TCellTech.CTC_CDMA && canonName.GetType() == TCanonicalType.CANON_3GPP2_CDMA)
                retval = CompareCdma(cellInfo, canonName);
            else if (cellTech == TCellTech.CTC_GSM && canonName.GetType() == TCanonicalType.CANON_3GPP_GSM)
                retval = CompareGsm(cellInfo, canonName);
        }

        WfLog.Debug( module, "Network match result: " + retval);

        return retval;
    }

    /**
     * Replaces the rule list and rebuilds the app index in one locked step, so readers never see a
     * new list paired with an old index. It then passes the app ids to the behavior manager.
     */
    private void ReloadOpaRules()
    {
        ArrayList<String> opaApps = new ArrayList<String>();
        // Fetched before taking the lock, so the supplier call does not run while holding this
        // object's monitor.
        ArrayList<OpaRecord> rules = mOpaDataSupplier.OPA_GetOpaRecordsList();
        synchronized (this)
        {
            mRuleRecords = rules;
            mRulesByApp.clear();

            if (mRuleRecords != null)
                for (int i = 0, size = mRuleRecords.size(); i < size; ++i)
                {
                    String appId = mRuleRecords.get(i).appId;
                    AddRecordByApp(appId);
                    // Unlike mRulesByApp, this list gets one entry per record, so an app with two
                    // rules appears twice.
                    AddToAppList(appId, opaApps);
                }
        }//synch

        // The behavior manager is told only when at least one rule exists; a reload that yields no
        // rules sends nothing.
        if (opaApps.size() > 0) 
            mBehave.InformsOpaAppList(opaApps);
    }

    private void SetConnectionType(boolean ipConnection)
    {
        synchronized (this)
        {
            // A Wi-Fi IP connection means WIFI; otherwise this is called only when the cell alone
            // is connected, giving CELL.
            TConnType connType = ipConnection ? TConnType.CNT_WIFI : TConnType.CNT_CELL;
            WfLog.Debug( module, "Connection chnaged: " + this.mConnType + "-->" + connType);
            mConnType = connType;
        }//synch
    }

    /**
     * Records the app and notification key with the current local time and the two-hour interval.
     * Because the control is used as both key and value, an entry that compares equal to it is
     * replaced.
     */
    private void SetNotifControl(OpaRecord matchRule)
    {
        WfOpaNotifControl ctrl = WfOpaNotifControl.Create( matchRule.appId, matchRule.notifKey, LocalTime());
        ctrl.SetInterval(NOTIFICATION_CONTROL_INTERVAL);
        mNotifControler.put( ctrl, ctrl);
    }

    /**
     * Returns true when no control exists for the app and key, or when the stored control time has
     * been reached.
     */
    private boolean ShouldDisplayNotif(OpaRecord  matchRule)
    {
       boolean shouldDisplay = true;
       
       // The lookup reuses one shared key object, so the result depends on how WfOpaNotifControl
       // defines equality over the ids set here.
       mNotifControlKey.SetId( matchRule.appId, matchRule.notifKey);
       boolean containsKey = mNotifControler.containsKey( mNotifControlKey);
       if (!containsKey)
           shouldDisplay = true;
       else
       {
           long now = LocalTime();
           WfOpaNotifControl notifControl = mNotifControler.get( mNotifControlKey);
           // Display is allowed once now is at or past the control time; for example, with a
           // control time of 1,000,000, now = 999,999 gives false and now = 1,000,000 gives true.
           shouldDisplay = !(now < notifControl.mControlTime);
           WfLog.Noise(module, "Should Display OPA Notif: now=" + now + ", controlTime=" + notifControl.mControlTime + ", res=" + shouldDisplay);
       }
        
       return shouldDisplay;
    }

    /**
     * Cancelling first leaves at most one pending foreground timer, the one for the latest app
     * that has rules.
     */
    private void StartTimer(long timeout, WfOpaContext context) throws WfException
    {
        CancelTimer();
        {
            mTimer = TimeGlobals.GetFactory().CreateTimer();
            // The timeout is narrowed to int, and the context carries the app id that timer_OnTime
            // checks against the current foreground.
            mTimer.Start((int) timeout, this, context);
        }
    }

    private boolean WiFiMatch(TCanonicalType canonType, TConnType connType)
    {
        WfLog.Debug( module, "Wifi match: " + "connType=" + connType + " ,canonType=" + canonType);
        return (canonType == TCanonicalType.CANON_WIFI && connType == TConnType.CNT_WIFI);
    }

    /**
     * Each non-null foreground change drops the active rule, together with its notification and
     * delay flag. Re-evaluation then waits until the new app has stayed in the foreground for
     * mMinFrgTime.
     */
    @Override
    public void BehaviorMgr_OnForegroundChange(long time, String newFrgAppId)
    {
        StringBuilder log = new StringBuilder();
        log.append("Foreground change: " );
        log.append(newFrgAppId);
        log.append(", Time=");
        log.append(time);

        // A null app id is ignored, so the previous foreground app, rule and notification stay as
        // they were.
        if (newFrgAppId == null)
        {
            log.append(" - ignore null application");
            WfLog.Debug( module, log.toString());
            return;
        }
        
        WfLog.Debug( module, log.toString());
        
        int notifId = -1;

        synchronized (this)
        {
            if (mForegroundRule != null)
                notifId = mForegroundRule.GetNotifId();
            this.mForegroundRule = null;
            this.mForeground = newFrgAppId;
            this.mDelayReselectionFrg = false;

            // Apps without rules start no timer, and an earlier app's timer is not cancelled,
            // which is why timer_OnTime re-checks the app id.
            if (mRulesByApp.containsKey(newFrgAppId))
            {
                WfOpaContext context = WfOpaContext.Create( newFrgAppId, time);
                try
                {
                    StartTimer(mMinFrgTime, context);
                }
                catch (WfException e)
                {
                    WfLog.Debug( module, "Failed to start foreground timer: " + e.getMessage());
                }
            }
        }//synch
        // The old notification is removed after leaving this object's monitor, using the id
        // captured before the rule was cleared.
        if (notifId != -1)
            ((NotifManager)mNotifMgr).removeNotification(notifId);
    }

    @Override
    public void BehaviorMgr_OnItemAdded(boolean isFallback)
    {
    }

    @Override
    public void CommCache_OnAllDownloadsComplete(TCommCacheDownloadResult result)
    {
    }

    @Override
    public void CommCache_OnChange(ArrayList<DownloadRecordItf> records)
    {
        ReloadOpaRules();
        CheckForegroundOnCacheChange();
    }

    @Override
    public void CommCache_OnDowloadComplete(String localPath, String remoteUrl, TWfHttpResult downloadStatus)
    {
    }

    @Override
    public void CommCache_OnDownloadStart()
    {
    }

    public void CommCache_OnLoadComplete()
    {
    }

    public void CommCache_OnLoadStart()
    {
    }

    /**
     * Acts only when exactly one of Wi-Fi IP or cellular is connected. In that case it updates the
     * connection type and re-evaluates the current foreground app's rules; with both or neither
     * connected, nothing changes.
     */
    @Override
    public void ConnectionChange_OnConnectionChange()
    {
        boolean ipConnection = mOpaDataSupplier.OPA_HasWiFiIpConnection();
        // Inequality of the two booleans means exactly one is true; for example, Wi-Fi true and
        // cell true gives false, so no update happens.
        boolean singleConnection = (ipConnection != mOpaDataSupplier.OPA_IsCellConnected());

        WfLog.Debug( module, "Got connection change: " + "singleConnection=" + singleConnection);
        if (singleConnection)
        {
            WfCellItf cellInfo = mOpaDataSupplier.OPA_GetConnectedCell();
            AccessPointItf accessPt = mOpaDataSupplier.OPA_GetConnectedAccessPoint();

            SetConnectionType(ipConnection);

            String frgApp = WfStringUtils.NullString();
            synchronized (this)
            {
                frgApp = this.mForeground;
            }//synch
            // mForeground is null until the first non-null foreground change, and then there is
            // nothing to evaluate.
            if (null != frgApp)
            {
                Long frgTp = mBehave.GetOpaAppThrpt(frgApp);
                CheckForegroundRule(frgApp, accessPt, cellInfo, frgTp);
            }
        }
    }

    @Override
    public void ConnectionChange_OnCredentialsChanged()
    {
    }

    public void Debug_SetMinForegroundTime(int millisecs)
    {
        mMinFrgTime = millisecs;
    }

    /**
     * Reports whether the active rule requested a delayed switch; the flag is reset by foreground
     * changes and failed matches.
     */
    @Override
    public boolean DelayReselection()
    {
        synchronized (this)
        {
            return mDelayReselectionFrg;
        }//synch
    }

    /**
     * Registers for cache callbacks and loads the rules at once, so rules are available before the
     * first cache change arrives.
     */
    public void RegisterToCommCache(CommCacheManager commCahce)
    {
        commCahce.addObserver(this);
        ReloadOpaRules();
    }

    /**
     * Fires mMinFrgTime after a foreground change. It evaluates rules only if the app in the
     * timer's context is still in the foreground.
     */
    @Override
    public void timer_OnTime(Object cntxt)
    {
        WfOpaContext ctxt = WfOpaContext.UpCast(cntxt);
        String frgApp = WfStringUtils.NullString();
        boolean matched = false;
        synchronized (this)
        {
            // A timer armed for an app that has since left the foreground is dropped here; for
            // example, if A starts a timer and the user switches to B, A's timer no longer
            // matches.
            if (mForeground != null && mForeground.equals( ctxt.mFrgAppId))
            {
                WfLog.Debug( module, "Minimum foreground time passed");
                matched = true;
                frgApp = this.mForeground;
            }
        }//synch
        if (matched)
        {
            WfCellItf cellInfo = mOpaDataSupplier.OPA_GetConnectedCell();
            AccessPointItf accessPt = mOpaDataSupplier.OPA_GetConnectedAccessPoint();
            Long frgTp = mBehave.GetOpaAppThrpt(frgApp);
            CheckForegroundRule(frgApp, accessPt, cellInfo, frgTp);
        }
    }
}
