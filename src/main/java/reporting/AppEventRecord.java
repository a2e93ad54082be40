package reporting;

import app.config.ConfigChangeListener;
import app.config.ConfigValue;
import app.config.ConfigValueBase;
import app.config.WfConfig;

import com.bratenor.core.WfCellMgrItf;
import com.bratenor.core.net.trfc.WfDravaNoLimitsAndCountersItf;
import com.bratenor.core.net.trfc.WfDravaNoLimitsItf;
import com.bratenor.logger.WfLog;
import com.bratenor.time.TimeFactoryItf;
import com.bratenor.types.loc.WfCoordinates;
import com.bratenor.types.sys.WfSystemStateMgrItf;

import java.util.ArrayList;

/**
 * The server talker's schedule (srvr.DravaNo decides from it whether to talk now): when the server
 * last answered and for how long it asked to wait, when the last talk failed, the last talk on
 * cell and on Wi-Fi and where it was, a forced talk and its minimum interval, the talk intervals and
 * distance that the traffic reduction sets, and the cells (PLMNs) on which talking is permitted.
 * The values the server sets are kept under /wefi/runtime/server_talk, and changes there reach the
 * schedule as config changes.
 */
public class AppEventRecord implements WfDravaNoLimitsAndCountersItf, ConfigChangeListener {
    private static final String TAG = "DravaNo";
    private static final String PATH = "/wefi/runtime/server_talk";

    public WfConfig config;
    public TimeFactoryItf timeFactory;
    public WfSystemStateMgrItf connectivity;
    public WfCellMgrItf cellMgr;
    public WfDravaNoLimitsItf trafficReduction;

    /** Server info is known and the community cache has loaded, so talking may start. */
    public boolean infoInitialized;
    public boolean talkAlways;
    public boolean cellConnection;
    public boolean forceTalk;
    public long lastForceTalkTime;
    public int forceTalkIntervalSec = 120;
    /** The server's last answer and the time it asked to wait from then (ms). */
    public long lastServerTime;
    public long serverDelay;
    public long lastFailureTime;
    public long lastCellTalkTime;
    public long lastWifiTalkTime;
    public WfCoordinates lastCoordinates;
    public int minDistanceMeters;
    public int minMinutes;
    public int cellTalkIntervalMin;
    public int wifiTalkIntervalMin;
    /** PLMNs on which a talk on cell is permitted; null when any cell is. */
    public ArrayList<Integer> permittedPlmns;

    /** The minimum time since the last talk (on either connection) has passed. */
    public boolean isMinTimePassed(long now) {
        return now - Math.max(lastCellTalkTime, lastWifiTalkTime) >= minMinutes * 60000L;
    }

    /** The permitted cells as the server sends them: PLMNs separated by commas; empty for any. */
    public void setPermittedCells(String cells) {
        if (cells == null || cells.trim().length() == 0) {
            permittedPlmns = null;
            return;
        }
        ArrayList<Integer> plmns = new ArrayList<Integer>();
        for (String cell : cells.split(",")) {
            try {
                plmns.add(Integer.parseInt(cell.trim()));
            } catch (NumberFormatException e) {
                WfLog.Warn(TAG, "Ignoring bad permitted cell " + cell);
            }
        }
        permittedPlmns = plmns;
    }

    /** Where the last talk was (srvr_lat, srvr_lng), if it was recorded. */
    public void loadLastLocation() {
        String lat = config.getString(PATH, "srvr_lat", "");
        String lng = config.getString(PATH, "srvr_lng", "");
        if (lat.length() == 0 || lng.length() == 0) {
            return;
        }
        try {
            lastCoordinates = WfCoordinates.Create(Double.parseDouble(lat), Double.parseDouble(lng));
        } catch (Exception e) {
            WfLog.Warn(TAG, "Ignoring bad last talk location " + lat + "," + lng + ": " + e);
        }
    }

    public static void logLongValue(long value, String name) {
        WfLog.Debug(TAG, name + " = " + value);
    }

    public static void logIntValue(int value, String name) {
        WfLog.Debug(TAG, name + " = " + value);
    }

    /** Keeps a time of the talker under /wefi/runtime/server_talk. */
    public static void saveLong(long value, String name) {
        try {
            WfConfig.getInstance().setInt64(value, PATH, name);
        } catch (Exception e) {
            WfLog.Warn(TAG, "Cannot save " + name + ": " + e);
        }
    }

    /** Logs the talk decision: the reason, the pending items, the trigger and whether to talk. */
    public static void logReason(String reason, int itemCount, String trigger, boolean talk) {
        WfLog.Debug(TAG, "Talk decision: " + (talk ? "talk" : "no talk") + ", reason=" + reason
                + ", items=" + itemCount + ", trigger=" + trigger);
    }

    @Override
    public void SetDravaNoLimitsItf(WfDravaNoLimitsItf limits) {
        trafficReduction = limits;
    }

    @Override
    public void SetMaxDstSinceLastTalkMeters(int meters) {
        minDistanceMeters = meters;
    }

    @Override
    public void SetMaxTimeSinceLastTalkCellMins(int minutes) {
        cellTalkIntervalMin = minutes;
    }

    @Override
    public void SetMaxTimeSinceLastTalkWifiMins(int minutes) {
        wifiTalkIntervalMin = minutes;
    }

    @Override
    public void SetMinTimeSinceLastTalkMins(int minutes) {
        minMinutes = minutes;
    }

    @Override
    public void WfConfig_OnValueCreated(String path, ConfigValueBase value) {
        apply(path, value);
    }

    @Override
    public void WfConfig_OnValueChanged(String path, ConfigValueBase oldValue, ConfigValueBase newValue) {
        apply(path, newValue);
    }

    @Override
    public void WfConfig_OnValueRemoved(String path, ConfigValueBase value) {
    }

    private void apply(String path, ConfigValueBase base) {
        if (!(base instanceof ConfigValue)) {
            return;
        }
        ConfigValue value = (ConfigValue) base;
        String name = path.substring(path.lastIndexOf('/') + 1);
        try {
            if (name.equals("delay")) {
                serverDelay = value.getLongValue();
            } else if (name.equals("delay_timestamp")) {
                lastServerTime = value.getLongValue();
            } else if (name.equals("failure_delay_timestamp")) {
                lastFailureTime = value.getLongValue();
            } else if (name.equals("srvr_cell_time")) {
                lastCellTalkTime = value.getLongValue();
            } else if (name.equals("srvr_wifi_time")) {
                lastWifiTalkTime = value.getLongValue();
            } else if (name.equals("srvr_lat") || name.equals("srvr_lng")) {
                loadLastLocation();
            } else if (name.equals("server_talk_force_talk_min_time_secs")) {
                forceTalkIntervalSec = value.getIntValue();
            } else if (name.equals("server_talk_permitted_cells")) {
                setPermittedCells(value.getString());
            }
        } catch (Exception e) {
            WfLog.Warn(TAG, "Cannot apply " + path + ": " + e);
        }
    }
}
