/*
 * Produces byte-count measurements for interfaces and for this process. readInterfaceTraffic
 * stamps a measurement with local time. It then either consumes the next Rx/Tx pair from a test
 * CSV loaded at class initialization, or delegates by connection type to TrafficCounterData for
 * mobile or Wi-Fi and logs which API filled it. readHostAppTraffic and setTrafficMeasurementByUID
 * fill a measurement from per-UID TrafficStats counters. logAllInterfaceTable dumps /proc/net/dev
 * and TrafficStats totals, but only when the verbose log level is enabled.
 */
package com.bratenor.engine.statistics;

import android.net.TrafficStats;
import android.util.Log;

import com.bratenor.ext.util.infra.WeFiUtilExt;
import com.bratenor.infra.ers.ErrorReportsMngr;
import com.bratenor.sdk.common.TrafficMeasurement;
import com.bratenor.sdk.common.WeFiDataConnectionType;
import com.bratenor.util.base.WeFiTimeType;
import com.bratenor.util.infra.log.LogSection;
import com.bratenor.util.infra.log.Logger;
import com.bratenor.util.infra.log.LoggerWrapper;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

public class TrafficCounter
{
    private final static LoggerWrapper LOG = LoggerWrapper.getLogger(LogSection.TRAFFIC_COUNTER);

    /**
     * Cleared before each live read and printed afterwards as the list of codes also tried; within
     * this class it is only cleared and read.
     */
    private final static StringBuilder READ_INTERFACE_TRAFFIC_TRIED_CODE_LOG = new StringBuilder();
    private static final String[] INTERFACE_TABLE_LINES_FOR_LOG = new String[30];
    /**
     * Stays -1 if myUid throws; that value is then passed to TrafficStats by readHostAppTraffic.
     */
    private static int s_wefiUid = -1;
    static {
        try{
            s_wefiUid = android.os.Process.myUid();
        }catch (Throwable tr) {
            ErrorReportsMngr.errorReport(tr);
        }
    }
    static private int s_fileJniFailuresCounter = 0;
    static private int s_fileJavaFailuresCounter = 0;

    /**** Test traffic from csv file ****/
    private static List<long[]> s_trafficTestVals; // Of Rx/Tx long[2] in each entry
    static {
        FileInputStream fis = null;
        DataInputStream in = null;
        BufferedReader br = null;
        try {
            // Test values are loaded once per process from trafficTestVals.csv in external
            // storage; when the file or storage is absent the list stays null and live counters
            // are used.
            final String extStorage = WeFiUtilExt.getExternalStorage();
            if (extStorage != null) {
                final File trafficTestFile = new File(extStorage, "trafficTestVals.csv");
                if (trafficTestFile.exists()) {
                    LOG.d("TrafficCounter: Test Traffic!!! Found trafficTestFile - ", trafficTestFile.getAbsolutePath());
                    fis = new FileInputStream(trafficTestFile);
                    in = new DataInputStream(fis);
                    br = new BufferedReader(new InputStreamReader(in));
                    String strLine;
                    s_trafficTestVals = new ArrayList<long[]>();
                    while ((strLine = br.readLine()) != null) {
                        final StringTokenizer st = new StringTokenizer(strLine, ",");
                        // Lines with no tokens are skipped. A line with any other count than two
                        // discards the whole list, including pairs already read; e.g. "100,200"
                        // adds {100,200}, while "100" turns test mode off.
                        final int itemSize = st.countTokens();
                        if (itemSize == 0)
                            continue;
                        if (itemSize != 2) {
                            LOG.e("TrafficCounter: Test Traffic!!! Line should include 2 long values. tokensSize=", itemSize);
                            s_trafficTestVals = null;
                            break;
                        }
                        LOG.d("TrafficCounter: Test Traffic!!! Copy traffic from line (", strLine, ")");
                        // A non-numeric token makes Long.valueOf throw, and the catch below then
                        // clears the list.
                        final long[] values = new long[]{Long.valueOf(st.nextToken()), Long.valueOf(st.nextToken())};
                        s_trafficTestVals.add(values);
                    }
                    // The file is deleted once at least one pair was loaded, so its values are
                    // replayed only in this process.
                    if (s_trafficTestVals.size() > 0)
                        trafficTestFile.delete();
                }
            }
        } catch (final Throwable tr) {
            s_trafficTestVals = null;
            LOG.e("TrafficCounter: Test Traffic!!! Got Exception: " + Log.getStackTraceString(tr));
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (final IOException e) {
                    e.printStackTrace();
                }
            }
            if (in != null) {
                try {
                    in.close();
                } catch (final IOException e) {
                    e.printStackTrace();
                }
            }
            if (fis != null) {
                try {
                    fis.close();
                } catch (final IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private static List<TrafficFilesPath> m_ifaceFilesPath = null;

    public TrafficCounter()
    {

    }

    /**
     * Always returns a measurement stamped with the current local time. For types other than
     * mobile and Wi-Fi, its byte counts are left as the TrafficMeasurement constructor set them.
     */
    public static TrafficMeasurement readInterfaceTraffic(WeFiDataConnectionType connectionType)
    {
        final TrafficMeasurement resTrafficMeasurement = new TrafficMeasurement();
        resTrafficMeasurement.setMeasureTimeMillis(WeFiTimeType.localTimeInMillis());

        // In test mode each call consumes the first remaining pair. For example, with two lines
        // the first call returns line one, the second returns line two and logs "last", and the
        // third reads live counters.
        if(null != s_trafficTestVals && !s_trafficTestVals.isEmpty()) {
            final long[] vals = s_trafficTestVals.remove(0);
            if (s_trafficTestVals.size() == 0) {
                s_trafficTestVals = null;
                LOG.d("TrafficCounter: Test Traffic!!! Last test traffic vals");
            }
            long rxBytes = (vals == null) ? 0 : vals[0];
            long txBytes = (vals == null) ? 0 : vals[1];
            resTrafficMeasurement.setRxBytes(rxBytes);
            resTrafficMeasurement.setTxBytes(txBytes);
            LOG.d("TrafficCounter: Test Traffic!!! on ", connectionType, ", data=[", resTrafficMeasurement, "]");
            return resTrafficMeasurement;
        }

        // Cleared before the read so the log line below shows only the codes tried during this
        // call.
        READ_INTERFACE_TRAFFIC_TRIED_CODE_LOG.delete(0, READ_INTERFACE_TRAFFIC_TRIED_CODE_LOG.length());
        ETrafficUsedApi usdApi = readInterfaceTraffic(connectionType, resTrafficMeasurement);

        LOG.d("TrafficCounter Measured traffic on ", connectionType, " data=", resTrafficMeasurement,
                ", usedCode=", usdApi == null ? null : usdApi.name(), ", AlsoTriedCode=(",
                READ_INTERFACE_TRAFFIC_TRIED_CODE_LOG, ")");

        return resTrafficMeasurement;
    }

    /**
     * Returns which API filled tm, or null when the type is neither mobile nor Wi-Fi.
     */
    private static ETrafficUsedApi readInterfaceTraffic(WeFiDataConnectionType connectionType, final TrafficMeasurement tm)
    {
        ETrafficUsedApi usdApi = null;

        switch (connectionType) {
            case MOBILE:
                usdApi = TrafficCounterData.getInstance().readJavaInterfaceTableMobile(tm);
                break;
            case WIFI:
                usdApi = TrafficCounterData.getInstance().readJavaInterfaceTableWifi(tm);
                break;
            default:
                LOG.i("readInterfaceTraffic() ", "interface is different than mobile and wifi, interface received: ", connectionType.name());
        }

        return usdApi;
    }

    /** For logs */
    public static void logAllInterfaceTable() {
        // Runs only when the minimum log level is 2 or lower.
        if (LoggerWrapper.getMinLogLevel() > 2)
            return;

        FileInputStream fis = null;
        DataInputStream in = null;
        BufferedReader br = null;
        try {

            final String netDevPosition = "/proc/net/dev";
            final File netDevFile = new File(netDevPosition);

            // Without /proc/net/dev the method returns here, so the TrafficStats summary below is
            // skipped as well.
            if (!netDevFile.exists())
                return;

            fis = new FileInputStream(netDevFile);
            in = new DataInputStream(fis);
            br = new BufferedReader(new InputStreamReader(in));
            String strLine;

            LOG.v("InterfaceTable DebugInfo: ", "=========================================================== ");
            LOG.v("InterfaceTable DebugInfo: ", "All table info:");


            // Go line-by-line in /proc/net/dev file
            while ((strLine = br.readLine()) != null) {
                strLine = strLine.trim();
                LOG.v("InterfaceTable DebugInfo: ", strLine);
            }

        } catch (final Throwable exc) {

        } finally {
            // Read errors are ignored; after closing, the TrafficStats summary is still logged.
            if (br != null) {
                try {
                    br.close();
                } catch (final IOException e) {

                }
            }
            if (in != null) {
                try {
                    in.close();
                } catch (final IOException e) {

                }
            }
            if (fis != null) {
                try {
                    fis.close();
                } catch (final IOException e) {

                }
            }
        }

        // Mobile-only and all-interface totals from TrafficStats, logged after the raw table for
        // comparison.
        final long tsMobileRx = TrafficStats.getMobileRxBytes();
        final long tsMobileTx = TrafficStats.getMobileTxBytes();
        LOG.v("InterfaceTable DebugInfo: ", "TrafficStats mobile traffic --> rx=", tsMobileRx, ", tx=", tsMobileTx);
        final long tsTotalRx = TrafficStats.getTotalRxBytes();
        final long tsTotalTx = TrafficStats.getTotalTxBytes();
        LOG.v("InterfaceTable DebugInfo: ", "TrafficStats total traffic --> rx=", tsTotalRx, ", tx=", tsTotalTx);
        LOG.v("InterfaceTable DebugInfo: ", "=========================================================== ");
    }

    /**
     * Uses the uid captured at class initialization, so the figures cover this process.
     */
    public static TrafficMeasurement readHostAppTraffic()
    {
        TrafficMeasurement wefiCurrTxRx = new TrafficMeasurement();
        setTrafficMeasurementByUID(s_wefiUid, wefiCurrTxRx);
        return wefiCurrTxRx;
    }

    /**
     * Overwrites the rx, tx and time fields of the given measurement with TrafficStats per-UID
     * totals, which TrafficStats reports as -1 when the device does not support them.
     */
    public static void setTrafficMeasurementByUID(int uid, TrafficMeasurement trafficMeasurement)
    {
        long uidRxBytes = TrafficStats.getUidRxBytes(uid);
        long uidTxBytes = TrafficStats.getUidTxBytes(uid);

        trafficMeasurement.setRxBytes(uidRxBytes);
        trafficMeasurement.setTxBytes(uidTxBytes);
        trafficMeasurement.setMeasureTimeMillis(WeFiTimeType.localTimeInMillis());

        if(Logger.isLevelAllowed(LogSection.TRAFFIC_COUNTER, 2))
        {
            LOG.v("TrafficCounter Measured traffic uid ", String.valueOf(uid),
                    " rx=" , trafficMeasurement.getRxBytes(),
                    ", tx=", trafficMeasurement.getTxBytes());
        }
    }
}
