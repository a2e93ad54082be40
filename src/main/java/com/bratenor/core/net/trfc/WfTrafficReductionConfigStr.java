/*
 * Translates between traffic-reduction config paths and the limit and interval enum types, and
 * builds the paths for limits, counters and timestamps. Limit lookups use two tables that Init
 * fills: an array from enum index to value name, and a map from name back to index. Init must run
 * before TypeIndexToValueName, LimitPath, CounterPath or StringToLimitType, because those read the
 * tables and find them null until then. Both directions key on the last segment of a path, so any
 * parent node with a matching leaf name resolves the same way. Interval names are matched by a
 * fixed chain of string comparisons rather than a table.
 */
package com.bratenor.core.net.trfc;

import app.dotsindicator.StringFormatter;

import com.bratenor.ext.util.base.BaseUtilExt;
import com.bratenor.logger.WfLog;
import com.bratenor.types.hes.TConnType;
import com.bratenor.util.lang.lang.WfStringUtils;
import com.bratenor.util.lang.xcpt.WfException;

import java.util.Map;

public class WfTrafficReductionConfigStr {
    public static final String NODE_PATH_TRAFFIC_REDUCTION_TPLGY_FRESH = "/wefi/runtime/traffic_reduction/tplgyFresh";
    public final static String NODE_PATH_TRAFFIC_REDUCTION_LIMITS = "/wefi/runtime/traffic_reduction/limits";
    public final static String NODE_PATH_TRAFFIC_REDUCTION_COUNTERS = "/wefi/runtime/traffic_reduction/counters";
    public final static String NODE_PATH_TRAFFIC_REDUCTION_INTERVALS = "/wefi/runtime/traffic_reduction/intervals";

    // TRI_BW_INTERVAL_CELL, TRI_BW_INTERVAL_WIFI,	TRI_BW_INTERVAL_AP,	TRI_SRVR_INTERVAL_MAX_LOCATION,	TRI_SRVR_INTERVAL_MAX_TIME_CELL,	TRI_SRVR_INTERVAL_MAX_TIME_WIFI,	TRI_SRVR_INTERVAL_MIN_TIME
    public final static String VAL_NAME_BW_INTERVAL_CELL = "bw_interval_cell";
    public final static String VAL_NAME_BW_INTERVAL_WIFI = "bw_interval_wifi";
    public final static String VAL_NAME_BW_INTERVAL_AP = "bw_interval_ap";
    public final static String VAL_NAME_SRVR_INTERVAL_MAX_LOCATION = "srvr_interval_max_location";
    public final static String VAL_NAME_SRVR_INTERVAL_MAX_TIME_CELL = "srvr_interval_max_time_cell";
    public final static String VAL_NAME_SRVR_INTERVAL_MAX_TIME_WIFI = "srvr_interval_max_time_wifi";
    public final static String VAL_NAME_SRVR_INTERVAL_MIN_TIME = "srvr_interval_min_time";
    public final static String VAL_NAME_RESET_DAY = "reset_day";

    public final static String VAL_NAME_PACKET_LIMIT_CELL = "packet_limit_cell";
    public final static String VAL_NAME_CACHE_FILE_LIMIT_CELL = "cache_limit_cell";
    public final static String VAL_NAME_BEHAVIOR_LIMIT_CELL = "behavior_limit_cell";
    public final static String VAL_NAME_PACKET_LIMIT_WIFI = "packet_limit_wifi";
    public final static String VAL_NAME_CACHE_FILE_LIMIT_WIFI = "cache_limit_wifi";
    public final static String VAL_NAME_TPLGY_FRESH_PERIOD = "tplgy_fresh_period";
    /**
     * Indexed by TTrafficReductionLimits.FromEnumToInt(). Init names five limit types, and any
     * other slot stays null.
     */
    private static String[] mTypeToNameString; //(int index) --> string
    private static Map<String, Integer> mNameStringToType; //(string) --> int (index)
    private final static String module = "TrfcRdct";

    public static void Init() {
        // NUMBER_OF_TRL_VALUES is declared further down, but it is set during class
        // initialization, which finishes before any static method such as Init can run.
        mTypeToNameString = new String[NUMBER_OF_TRL_VALUES];
        mTypeToNameString[TTrafficReductionLimits.TRL_PACKET_LIMIT_CELL.FromEnumToInt()] = VAL_NAME_PACKET_LIMIT_CELL;
        mTypeToNameString[TTrafficReductionLimits.TRL_CACHE_FILE_LIMIT_CELL.FromEnumToInt()] = VAL_NAME_CACHE_FILE_LIMIT_CELL;
        mTypeToNameString[TTrafficReductionLimits.TRL_BEHAVIOR_LIMIT_CELL.FromEnumToInt()] = VAL_NAME_BEHAVIOR_LIMIT_CELL;

        mTypeToNameString[TTrafficReductionLimits.TRL_PACKET_LIMIT_WIFI.FromEnumToInt()] = VAL_NAME_PACKET_LIMIT_WIFI;
        mTypeToNameString[TTrafficReductionLimits.TRL_CACHE_FILE_LIMIT_WIFI.FromEnumToInt()] = VAL_NAME_CACHE_FILE_LIMIT_WIFI;
        mNameStringToType = BaseUtilExt.createMap();
        // Every array index, named or null, is put into the reverse map, so a name read back from
        // a path returns the index it was stored at.
        for (int i = 0; i < TTrafficReductionLimits.TRL_NUMBER_OF_VALUES.FromEnumToInt(); i++)
            mNameStringToType.put(mTypeToNameString[i], i);
    }

    /**
     * Types other than cell and wifi yield WfStringUtils.NullString() rather than throwing.
     */
    public static String ConnType(TConnType type) {
        switch (type) {
            case CNT_CELL:
                return "cell";
            case CNT_WIFI:
                return "wifi";
            default:
                return WfStringUtils.NullString();
        }
    }

    public static String ApListByConnType(TConnType type) {
        switch (type) {
            case CNT_CELL:
                return "cell_ap_list";
            case CNT_WIFI:
                return "wifi_ap_list";
            default:
                return WfStringUtils.NullString();
        }
    }

    public static String CounterPath(TTrafficReductionLimits type) {
        return Path(type, NODE_PATH_TRAFFIC_REDUCTION_COUNTERS);
    }

    public static String LimitPath(TTrafficReductionLimits type) {
        return Path(type, NODE_PATH_TRAFFIC_REDUCTION_LIMITS);
    }

    /**
     * Example: LimitPath(TRL_PACKET_LIMIT_CELL) gives
     * "/wefi/runtime/traffic_reduction/limits/packet_limit_cell".
     */
    private static String Path(TTrafficReductionLimits type, String base_path) {
        return StringFormatter.concat(base_path, "/", TypeToValueName(type));
    }

    /**
     * Unlike LimitPath and CounterPath, this takes a ready value name and needs no Init.
     */
    public static String TimestampPath(String limitName) {
        return "/wefi/runtime/traffic_reduction/timestamp/" + limitName;
    }

    /**
     * There is no bounds check, so an index outside the array throws
     * ArrayIndexOutOfBoundsException.
     */
    public static String TypeIndexToValueName(int i) {
        return mTypeToNameString[i];
    }

    public static String TypeToValueName(TTrafficReductionLimits type) {
        return TypeIndexToValueName(type.FromEnumToInt());
    }

    private static final int NUMBER_OF_TRL_VALUES = TTrafficReductionLimits.TRL_NUMBER_OF_VALUES.FromEnumToInt();

    /**
     * TRL_NUMBER_OF_VALUES doubles as the not-found result. It is returned when the leaf name is
     * unknown or FromIntToEnum throws. Example:
     * "/wefi/runtime/traffic_reduction/limits/cache_limit_wifi" has leaf "cache_limit_wifi", whose
     * stored index converts to TRL_CACHE_FILE_LIMIT_WIFI.
     */
    public static TTrafficReductionLimits StringToLimitType(String path) {
        String valueName = ConfigNameFromPath(path);
        TTrafficReductionLimits ret = TTrafficReductionLimits.TRL_NUMBER_OF_VALUES;
        Integer i = mNameStringToType.get(valueName);
        if (null != i) {
            try {
                ret = TTrafficReductionLimits.FromIntToEnum(i);
            } catch (Exception e) {
                WfLog.Debug(module, new StringBuilder("bad Integer: ").append(e.getMessage()));
            }
        }
        return (ret);
    }

    /**
     * Keeps the text after the last '/': "a/b/reset_day" gives "reset_day", and a path with no '/'
     * is returned whole.
     */
    private static String ConfigNameFromPath(String path) {
        String ret = WfStringUtils.NullString();
        int index = path.lastIndexOf('/');
        if (0 <= index) {
            ret = path.substring(index + 1);
        } else {
            ret = path;
        }
        return (ret);
    }

    /**
     * Unknown leaf names, including the limit names and reset_day, throw WfException, so callers
     * never see the null the local starts with.
     */
    public static TTrafficReductionIntervals StringToItervalType(String path) throws WfException {
        TTrafficReductionIntervals ret = null;

        String valueName = ConfigNameFromPath(path);

        if (valueName.equals(VAL_NAME_BW_INTERVAL_CELL)) {
            ret = TTrafficReductionIntervals.TRI_BW_INTERVAL_CELL;
        } else if (valueName.equals(VAL_NAME_BW_INTERVAL_WIFI)) {
            ret = TTrafficReductionIntervals.TRI_BW_INTERVAL_WIFI;
        } else if (valueName.equals(VAL_NAME_BW_INTERVAL_AP)) {
            ret = TTrafficReductionIntervals.TRI_BW_INTERVAL_AP;
        } else if (valueName.equals(VAL_NAME_SRVR_INTERVAL_MAX_LOCATION)) {
            ret = TTrafficReductionIntervals.TRI_SRVR_INTERVAL_MAX_LOCATION;
        } else if (valueName.equals(VAL_NAME_SRVR_INTERVAL_MAX_TIME_CELL)) {
            ret = TTrafficReductionIntervals.TRI_SRVR_INTERVAL_MAX_TIME_CELL;
        } else if (valueName.equals(VAL_NAME_SRVR_INTERVAL_MAX_TIME_WIFI)) {
            ret = TTrafficReductionIntervals.TRI_SRVR_INTERVAL_MAX_TIME_WIFI;
        } else if (valueName.equals(VAL_NAME_SRVR_INTERVAL_MIN_TIME)) {
            ret = TTrafficReductionIntervals.TRI_SRVR_INTERVAL_MIN_TIME;
        } else {
            throw new WfException(StringFormatter.builderOf("No interval type for config path ", path).toString());
        }
        return (ret);
    }

    /**
     * A plain prefix test on the node string, so the node itself and every path below it match.
     */
    public static boolean IsLimitPath(String path) {
        return (path.startsWith(NODE_PATH_TRAFFIC_REDUCTION_LIMITS));
    }

    /**
     * Uses the same prefix rule as IsLimitPath, checked against the intervals node.
     */
    public static boolean IsIntervalPath(String path) {
        return (path.startsWith(NODE_PATH_TRAFFIC_REDUCTION_INTERVALS));
    }
}
