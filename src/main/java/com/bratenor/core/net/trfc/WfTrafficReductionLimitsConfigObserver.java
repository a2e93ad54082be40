/*
 * Turns a named configuration value into a limit update. The name is mapped to a limit type;
 * TRL_NUMBER_OF_VALUES means no match, and such keys are logged and dropped. Any other type goes
 * to the traffic-reduction object's SetLimit, which validates it and may send a limit notice.
 */
package com.bratenor.core.net.trfc;

import com.bratenor.logger.WfLog;

public class WfTrafficReductionLimitsConfigObserver extends WfTrafficReductionConfigObserver
{
    //////////////////////////////////////////////////////////////////////////////////////
    // Ctor
    //////////////////////////////////////////////////////////////////////////////////////

    private WfTrafficReductionLimitsConfigObserver()
    {
    }

    /**
     * The constructor is private, so instances come only from here, with Init run before the
     * observer is returned.
     */
    public static WfTrafficReductionLimitsConfigObserver Create(WfTrafficReduction trafficReduction)
    {
        WfTrafficReductionLimitsConfigObserver that = new WfTrafficReductionLimitsConfigObserver();
        that.Init(trafficReduction);
        return that;
    }

    //////////////////////////////////////////////////////////////////////////////////////
    // WfTrafficReductionConfigObserver methods
    //////////////////////////////////////////////////////////////////////////////////////

    @Override
    public void SetConfigValue(String name, int val)
    {
        TTrafficReductionLimits type = WfTrafficReductionConfigStr.StringToLimitType(name);

        if (type != TTrafficReductionLimits.TRL_NUMBER_OF_VALUES)
        {
            mTrafficReduction.SetLimit(type, val);
        }
        else
        {
            WfLog.Warn("TrfcRdct", new StringBuilder("SetConfigValue: invalid key ").append(name));
        }
    }

}
