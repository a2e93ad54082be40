package com.bratenor.core.net.trfc;

import com.bratenor.logger.WfLog;

import g6.Hashing;

import oc.ConfigObserver;
import oc.ConfigTypedValue;
import oc.ConfigValue;

/**
 * Base observer that turns each created or changed config value into an int and passes it to
 * SetConfigValue(String, int). Removals are only logged.
 */
public abstract class WfTrafficReductionConfigObserver implements ConfigObserver {
    public WfTrafficReduction mTrafficReduction;
    public final static String module = "TrfcRdct";

    public void Init(WfTrafficReduction trafficReduction) {
        mTrafficReduction = trafficReduction;
    }

    /**
     * A value that is not a ConfigTypedValue, or that yields no int32, is logged and dropped, so
     * the subclass never receives it.
     */
    private void SetConfigValue(String path, ConfigValue value) {
        int intVal;
        try {
            Integer i = ((ConfigTypedValue) value).GetInt32();
            if (null == i) {
                WfLog.Warn(module, new StringBuilder("SetConfigValue: WfConfigValueItf.GetInt32() returns null for ").append(path));
                return;
            }
            intVal = i;
        } catch (Exception e) {
            WfLog.Warn(module, Hashing.builderOf("SetConfigValue: Could not get int32 value of ", path, ". Error was: ").append(e.toString()).toString());
            return;
        }
        SetConfigValue(path, intVal);
    }

    /**
     * Subclasses override this. The base version only writes a debug line.
     */
    public void SetConfigValue(String path, int cfgValue) {
        WfLog.Debug(module, " ======= !! =======>> SetConfigValue must be overridden by derived class (should be declared abstract, but wefilang.pl can't handle)");
    }

    @Override
    public void WfConfig_OnValueChanged(String path, ConfigValue oldVal, ConfigValue newVal) {
        SetConfigValue(path, newVal);
    }

    @Override
    public void WfConfig_OnValueCreated(String path, ConfigValue newVal) {
        SetConfigValue(path, newVal);
    }

    @Override
    public void WfConfig_OnValueRemoved(String path, ConfigValue val) {
        WfLog.Debug(module, "WfConfig_OnValueRemoved ignored");
    }
}
