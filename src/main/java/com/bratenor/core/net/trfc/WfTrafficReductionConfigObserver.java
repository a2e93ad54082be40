/*
 * Turns config-store notifications into int values for a traffic-reduction object. Created and
 * changed events both go through the private SetConfigValue, which pulls an int32 from the new
 * value and hands it to the public int overload that subclasses replace. Removals are only logged.
 * Init must store the target before any event arrives, since subclasses call into
 * mTrafficReduction.
 */
package com.bratenor.core.net.trfc;

import com.bratenor.logger.WfLog;


import app.config.ConfigChangeListener;
import app.config.ConfigValue;
import app.config.ConfigValueBase;

public abstract class WfTrafficReductionConfigObserver implements ConfigChangeListener {
    /**
     * Set by Init; subclasses forward each parsed value to this object.
     */
    public WfTrafficReduction mTrafficReduction;
    public final static String module = "TrfcRdct";

    public void Init(WfTrafficReduction trafficReduction) {
        mTrafficReduction = trafficReduction;
    }

    /**
     * A value that is not a ConfigValue, or that yields no int32, is logged and dropped, so
     * the subclass never receives it.
     */
    private void SetConfigValue(String path, ConfigValueBase value) {
        int intVal;
        try {
            Integer i = ((ConfigValue) value).getInteger();
            if (null == i) {
                WfLog.Warn(module, new StringBuilder("SetConfigValue: WfConfigValueItf.GetInt32() returns null for ").append(path));
                return;
            }
            intVal = i;
        } catch (Exception e) {
            WfLog.Warn(module, new StringBuilder("SetConfigValue: Could not get int32 value of ").append(path).append(". Error was: ").append(e.toString()).toString());
            return;
        }
        SetConfigValue(path, intVal);
    }

    /**
     * The default only writes a debug line, so a subclass that does not override it drops every
     * value it receives.
     */
    public void SetConfigValue(String path, int cfgValue) {
        WfLog.Debug(module, " ======= !! =======>> SetConfigValue must be overridden by derived class (should be declared abstract, but wefilang.pl can't handle)");
    }

    @Override
    public void WfConfig_OnValueChanged(String path, ConfigValueBase oldVal, ConfigValueBase newVal) {
        SetConfigValue(path, newVal);
    }

    @Override
    public void WfConfig_OnValueCreated(String path, ConfigValueBase newVal) {
        SetConfigValue(path, newVal);
    }

    @Override
    public void WfConfig_OnValueRemoved(String path, ConfigValueBase val) {
        WfLog.Debug(module, "WfConfig_OnValueRemoved ignored");
    }
}
