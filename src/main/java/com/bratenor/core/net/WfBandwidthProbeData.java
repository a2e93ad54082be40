/*
 * Holds the settings a bandwidth probe needs: download URLs for cellular and Wi-Fi, an optional
 * static URL that overrides both, and skip and duration times in milliseconds. Create builds the
 * object and runs Construct, which reads the URLs from the runtime config branch and the timing
 * values from the general branch. Construct also registers this object as listener on the three
 * URL paths. Later config events pass through OnNewBandwidthPath, which updates the matching URL
 * field, so GetUrl follows URL changes. Skip and duration are read only once, at construction.
 */
package com.bratenor.core.net;

import app.dotsindicator.StringFormatter;

import com.bratenor.behave.BehaviorMgrItf;
import com.bratenor.core.CoreFactory;
import com.bratenor.logger.TCrashReportType;
import com.bratenor.logger.WfLog;
import com.bratenor.net.util.WfCurrentConnectionsStatusItf;
import com.bratenor.types.hes.TConnType;
import com.bratenor.util.lang.lang.WfStringUtils;
import com.bratenor.util.lang.xcpt.WfException;

import app.config.ConfigBranch;
import app.config.ConfigChangeListener;
import app.config.ConfigNode;
import app.config.ConfigValue;
import app.config.ConfigValueBase;
import app.config.WfConfig;

import prefs.ConfigAccessor;

public class WfBandwidthProbeData implements ConfigChangeListener {
    private BehaviorMgrItf mBehaveMgr;
    private WfCurrentConnectionsStatusItf mCurrentConnectionsStatus;
    private String mCellBwUrl;
    private String mWifiBwUrl;
    private String mStaticUrl;
    private long mSkip;
    private long mDuration;

    /**
     * A missing value stays null, while an empty string is replaced by WfStringUtils.NullString();
     * other strings pass through unchanged.
     */
    private static String SafeString(ConfigBranch from, String name) throws WfException {
        String res = from.GetString(name);
        if (res == null)
            return res;
        return res.length() == 0 ? WfStringUtils.NullString() : res;
    }

    /**
     * Used for change events: a null value, as sent on removal, yields NullString(), and a
     * non-null value must be a ConfigValue or the cast throws.
     */
    private static String SafeString(ConfigValueBase value) throws WfException {
        if (value == null)
            return WfStringUtils.NullString();
        String res = ((ConfigValue) value).getString();
        return res.length() == 0 ? WfStringUtils.NullString() : res;
    }

    private static void Close(ConfigBranch branch) {
        if (branch != null)
            branch.Close();
    }

    private void Construct() throws WfException {
        ConfigNode root = CoreFactory.GetConfig();
        ConfigBranch runtime = null;
        try {
            runtime = ((WfConfig) root).getNodeByPath("/wefi/runtime", false);
            if (runtime == null)
                throw new WfException("Cannot get bandwidth params: Runtime key not found");

            runtime.Open();

            mCellBwUrl = SafeString(runtime, "bandwidth_url_cell");
            mWifiBwUrl = SafeString(runtime, "bandwidth_url_wifi");
            mStaticUrl = SafeString(runtime, "bandwidth_url_static");

            String path;
            // Listeners are registered on full paths such as "/wefi/runtime/bandwidth_url_cell";
            // ValueName later strips them back to the last segment.
            path = RuntimeValue("bandwidth_url_cell");
            ((WfConfig) root).addListener(path, this);
            path = RuntimeValue("bandwidth_url_wifi");
            ((WfConfig) root).addListener(path, this);
            path = RuntimeValue("bandwidth_url_static");
            ((WfConfig) root).addListener(path, this);
        } finally {
            Close(runtime);
        }

        // Skip and duration come from the general branch of the store reached through
        // ConfigAccessor, not from the runtime branch, and unlike the URLs they get no change
        // listener.
        WfConfig config = (WfConfig) ConfigAccessor.forStore((WfConfig) root).store;
        ConfigBranch cross = config.getNodeByPath("/wefi/general", false);
        if (cross == null)
            throw new WfException("Cannot find cross platform key");

        try {
            cross.Open();
            Long skip = cross.GetInt64("bandwidth_skip");
            // Defaults when the values are absent: skip is 0 ms and duration is 15 * 1000 = 15000
            // ms.
            mSkip = skip != null ? skip : 0;
            Long dur = cross.GetInt64("bandwidth_duration");
            mDuration = dur != null ? dur : 15 * 1000;
        } finally {
            cross.Close();
        }

    }

    private WfBandwidthProbeData(BehaviorMgrItf behaveMgr, WfCurrentConnectionsStatusItf currentConnectionsStatusClient) {
        super();
        mBehaveMgr = behaveMgr;
        mCurrentConnectionsStatus = currentConnectionsStatusClient;
    }

    public static WfBandwidthProbeData Create(BehaviorMgrItf behaveMgr, WfCurrentConnectionsStatusItf currentConnectionsStatusClient)
            throws WfException {
        WfBandwidthProbeData ret = new WfBandwidthProbeData(behaveMgr, currentConnectionsStatusClient);
        ret.Construct();
        return ret;
    }

    /**
     * Returns the text after the last '/', so "/wefi/runtime/bandwidth_url_wifi" gives
     * "bandwidth_url_wifi"; a name with no slash is returned whole.
     */
    private static String ValueName(String leaf) {
        int index = leaf.lastIndexOf('/');
        if (index < 0)
            return leaf;

        return leaf.substring(index + 1);
    }

    /**
     * Names other than the three URL keys are ignored. SafeString runs before the assignment, so
     * if it throws, the field keeps its old value and the failure is only filed as a crash report.
     */
    private void OnNewBandwidthPath(String leaf, ConfigValueBase value) {
        String name = ValueName(leaf);
        try {
            if (name.equals("bandwidth_url_cell")) {
                mCellBwUrl = SafeString(value);
            } else if (name.equals("bandwidth_url_wifi")) {
                mWifiBwUrl = SafeString(value);
            } else if (name.equals("bandwidth_url_static")) {
                mStaticUrl = SafeString(value);
            }
        } catch (Throwable t) {
            WfLog.CreateCrashReport(TCrashReportType.CRT_EXCEPTION, "Failed to get bandwidth value", t, leaf);
        }

    }

    private static String RuntimeValue(String leaf) {
        return StringFormatter.concat("/wefi/runtime/", leaf);
    }

    /**
     * A non-empty static URL wins for every connection type; otherwise CNT_CELL gets the cellular
     * URL and any other type gets the Wi-Fi URL, which may be null if that key was missing at
     * construction.
     */
    private String Url(TConnType type) {
        String ret = WfStringUtils.NullString();
        if (mStaticUrl != null && mStaticUrl.length() > 0)
            return mStaticUrl;

        if (type == TConnType.CNT_CELL)
            ret = mCellBwUrl;
        else
            ret = mWifiBwUrl;

        return ret;
    }

    public BehaviorMgrItf GetBehaviorMgr() {
        return mBehaveMgr;
    }

    public WfCurrentConnectionsStatusItf GetCurrentConnectionsStatus() {
        return mCurrentConnectionsStatus;
    }

    public long GetMeasurementDurationInMilli() {
        return mDuration;
    }

    public long GetMeasurementSkipInMilli() {
        return mSkip;
    }

    public String GetUrl(TConnType type) {
        return Url(type);
    }

    // region ConfigChangeListener overrides

    @Override
    public void WfConfig_OnValueRemoved(String leaf, ConfigValueBase v) {
        // A removed URL is set to NullString() through the null branch of SafeString rather than
        // left at its old value.
        OnNewBandwidthPath(leaf, null);
    }

    @Override
    public void WfConfig_OnValueCreated(String leaf, ConfigValueBase v) {
        OnNewBandwidthPath(leaf, v);
    }

    @Override
    public void WfConfig_OnValueChanged(String leaf, ConfigValueBase oldValue, ConfigValueBase newValue) {
        // Only the new value matters.
        OnNewBandwidthPath(leaf, newValue);
    }

    // endregion
}
