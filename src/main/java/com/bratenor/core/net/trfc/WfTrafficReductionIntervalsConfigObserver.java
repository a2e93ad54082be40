/*
 * Handles interval settings: each int the base class extracts is matched by its path's leaf name
 * to an interval type and passed to SetInterval on the traffic-reduction object. Create is the
 * only way to build one, since the constructor is private, and it calls Init so the target is set
 * before use.
 */
package com.bratenor.core.net.trfc;

import app.dotsindicator.StringFormatter;

import com.bratenor.util.lang.xcpt.WfException;

public class WfTrafficReductionIntervalsConfigObserver extends WfTrafficReductionConfigObserver {
    public static WfTrafficReductionIntervalsConfigObserver Create(WfTrafficReduction trafficReduction) {
        WfTrafficReductionIntervalsConfigObserver obs = new WfTrafficReductionIntervalsConfigObserver();
        obs.Init(trafficReduction);
        return (obs);
    }
    private WfTrafficReductionIntervalsConfigObserver() {

    }
    @Override
    public void SetConfigValue(String path, int cfgValue) {
        try {
            // A leaf name with no interval type throws here and is only logged, so SetInterval is
            // not called.
            TTrafficReductionIntervals type = WfTrafficReductionConfigStr.StringToItervalType(path);
            switch (type) {
                case TRI_BW_INTERVAL_CELL:
                case TRI_BW_INTERVAL_WIFI:
                case TRI_BW_INTERVAL_AP:
                case TRI_SRVR_INTERVAL_MAX_LOCATION:
                case TRI_SRVR_INTERVAL_MAX_TIME_CELL:
                case TRI_SRVR_INTERVAL_MAX_TIME_WIFI:
                case TRI_SRVR_INTERVAL_MIN_TIME:
                    mTrafficReduction.SetInterval(type, cfgValue);
                    break;
            }
        } catch (WfException e) {
            StringBuilder builder = new StringBuilder("SetConfigValue exception: ");
            StringFormatter.appendAndLog(e, builder, "TrfcRdct", builder);
        }
    }
}
