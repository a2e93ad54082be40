/*
 * Reports cumulative Wi-Fi and mobile byte counts by parsing the kernel's per-interface counter
 * table (/proc/net/dev by default) and subtracting a per-interface baseline that is kept in memory
 * and persisted as JSON under the app home directory. getInstance loads the saved baselines once.
 * readJavaInterfaceTableWifi and readJavaInterfaceTableMobile then run under the class lock: they
 * refresh the parsed table through getInterfaceTable, pick interfaces either through
 * java.net.NetworkInterface or, as a fallback, directly from the table by name, and sum the
 * per-interface deltas from saveLocallyItfTraffic. When the table yields no interfaces at all,
 * that direction switches to Android TrafficStats for the rest of the process. The nested
 * InterfaceTableWifiStatistic keeps debug-level counters of these fallbacks and failures and files
 * developer crash reports from them.
 */
package com.bratenor.engine.statistics;

import android.net.TrafficStats;
import android.os.SystemClock;
import android.util.Log;

import com.bratenor.base.RecycledByteBuffer;
import com.bratenor.engine.logic.EnginePrefs;
import com.bratenor.ext.util.base.BaseUtilExt;
import com.bratenor.infra.SingleWeFiApp;
import com.bratenor.logger.TCrashReportType;
import com.bratenor.logger.WfLog;
import com.bratenor.sdk.common.TrafficMeasurement;
import com.bratenor.util.base.WeFiTimeType;
import com.bratenor.util.infra.log.LogSection;
import com.bratenor.util.infra.log.LoggerWrapper;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The instance has no fields of its own and all counter state is static, so the singleton only
 * triggers the one-time baseline load and exposes the instance read methods.
 */
public class TrafficCounterData
{
    private static final LoggerWrapper LOG = LoggerWrapper.getLogger(LogSection.TRAFFIC_COUNTER);
    /**
     * Latest parsed counters per kernel interface name. getInterfaceTable updates entries in place
     * and only adds new ones, so an interface that disappears keeps its last values, and the same
     * map object is returned on every call.
     */
    private static final Map<String, TrafficMeasurement> sItfTableMap = BaseUtilExt.createMap();
    /**
     * Source of the counter table, replaceable through setTableFile. Its layout is the Linux
     * /proc/net/dev one: two header lines, then one line per interface with "name:" followed by
     * eight receive and eight transmit columns, with received bytes in the first column and
     * transmitted bytes in the ninth.
     */
    private static File                                  sTableFile   = new File("/proc/net/dev");
    /**
     * Baselines are stored in the file trafficCounterData inside the TrafficCounter directory
     * under the app home directory.
     */
    private static final String DIR_NAME  = "TrafficCounter";
    private static final String FILE_NAME = "trafficCounterData";

    /**
     * Name fragments are matched by substring, so wlan matches wlan0 and wlan1 alike. Wi-Fi sums
     * take names containing wlan, and mobile sums leave out names containing wlan, p2p or dummy.
     */
    private static final String                            P2P                  = "p2p";
    private static final String                            DUMMY                = "dummy";
    private static final String                            WLAN0                = "wlan0";
    private static final String                            WLAN                 = "wlan";
    /**
     * These flags are only ever set to true, so once set, the matching read method takes its
     * TrafficStats branch on every later call.
     */
    private static       boolean                           sUseTrafficStatsForWiFi  = false;
    private static       boolean                           sUseTrafficStatsForMobile  = false;
    /**
     * One diagnostics collector per direction, so Wi-Fi and cell failures are counted and reported
     * separately.
     */
    private static final InterfaceTableWifiStatistic       sTableWifiStatistic  = new InterfaceTableWifiStatistic(InterfaceTableWifiStatistic.StatisticType.WIFI_DATA);
    private static final InterfaceTableWifiStatistic       sTableCellStatistic  = new InterfaceTableWifiStatistic(InterfaceTableWifiStatistic.StatisticType.CELL_DATA);
    /**
     * 600000 ms; saveTrafficCounterData writes at most once per this span of uptime.
     */
    private static final long SAVE_INTERVAL = 10L * 60L * 1000L; // 10 minutes
    /**
     * Per-interface baselines: the rx/tx counter values that later readings are measured against.
     * readTrafficCounterData loads them from the file, getTrafficMeasurement replaces one when a
     * counter goes backwards, and saveTrafficCounterData writes them back.
     */
    private static       Map<String, TrafficMeasurement>   sArrInterNames       = BaseUtilExt.createMap();
    /**
     * 32-byte scratch space holding the bytes of the interface name currently being parsed.
     * nameMatches compares against it, so its contents are only meaningful until the next line is
     * parsed.
     */
    private static       byte[]                            sTmpArr              = new byte[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
    /**
     * Caches interface-name Strings by a hash of the name bytes, so repeated parses of the same
     * table reuse one String instead of allocating a new one. A hash collision is caught by
     * nameMatches, and the entry is then replaced.
     */
    private static       Map<Integer, String>              sByteToStringMap     = BaseUtilExt.createMap();
    /**
     * Reused buffer that receives the whole table file on each parse.
     */
    private static       RecycledByteBuffer                sFixedBuff           = new RecycledByteBuffer();
    private static       TrafficCounterData                sInstance            = null;
    /**
     * Uptime (elapsedRealtime) of the last save attempt; 0 means no attempt yet in this process.
     */
    private static       long                              sLastSaveTime        = 0;

    /**
     * Creates the instance with double-checked locking on the class lock and loads the saved
     * baselines right after creation, ignoring the boolean result of the load.
     */
    public static TrafficCounterData getInstance()
    {
        if (sInstance == null)
        {
            synchronized (TrafficCounterData.class)
            {
                if (sInstance == null)
                {
                    sInstance = new TrafficCounterData();
                    readTrafficCounterData();
                }
            }
        }
        return sInstance;
    }

    /**
     * Parses the table file into sItfTableMap, one entry per line, storing only received bytes,
     * transmitted bytes and the wall-clock read time. For example, the line "  wlan0: 1500 10 0 0
     * 0 0 0 0 900 8 ..." gives key wlan0 with rx 1500 and tx 900. If the file is missing, the
     * previous contents are returned unchanged.
     */
    public static Map<String, TrafficMeasurement> getInterfaceTable()
    {
        if (!sTableFile.exists())
        {
            return sItfTableMap;
        }
        try
        {
            // The whole file is loaded into the shared buffer first. The helpers below all advance
            // the same read position through it, so each skip or read depends on where the
            // previous one stopped.
            sFixedBuff.readEntireFile(sTableFile);

            // skip 2 lines of describing header
            int idx, i;
            for (idx = 1; idx <= 2; idx++)
            {
                skipUntilAsciiChar((byte) '\n', sFixedBuff);
            }

            // Each pass handles one interface line and must begin at the start of a line.
            for (; sFixedBuff.hasMore(); )
            {
                // Leading spaces before the name are consumed. A 0 result means the buffer ran
                // out, which ends the parse.
                sTmpArr[0] = skipAsciiChar((byte) ' ', sFixedBuff);
                if (sTmpArr[0] == 0)
                {
                    break;
                }
                // The hash covers the name bytes including the trailing ":" but not the space.
                // Shifting an int left by 8 keeps only the low 32 bits, so only the last four
                // bytes shape it; for "eth0:" that is "th0:". Distinct names can therefore
                // collide, which is why the cached name is checked with nameMatches.
                int hash = (sTmpArr[0]);
                // Copies bytes into sTmpArr up to the space after the colon. On exit idx points at
                // that space, so the name itself is the first idx-1 bytes without the ":". For
                // "wlan0: " idx ends at 6 and the name is the five bytes "wlan0".
                for (idx = 1; sFixedBuff.hasMore(); idx++)
                {
                    sTmpArr[idx] = sFixedBuff.get();
                    // the space after the ':' ends the devName
                    if (sTmpArr[idx] == (byte) ' ')
                    {
                        break;
                    }
                    hash = (hash << 8) + (sTmpArr[idx]);
                }
                String devName;
                // The cached String is reused only if it equals the current bytes. Otherwise a new
                // String is built and takes over that hash slot.
                String names = sByteToStringMap.get(hash);
                devName = (names != null && nameMatches(names, idx - 1)) ? names : null;
                if (devName == null)
                {
                    String tempName;
                    // ASCII decoding gives one char per byte, which matches the per-byte
                    // comparison in nameMatches.
                    tempName = new String(sTmpArr, 0, idx - 1, "ASCII");
                    sByteToStringMap.put(hash, tempName);
                    devName = tempName;
                }

                // Entries are reused across parses, so a TrafficMeasurement taken from this map
                // changes on the next call.
                TrafficMeasurement devNbrs = sItfTableMap.get(devName);
                if (devNbrs == null)
                {
                    devNbrs = new TrafficMeasurement();
                    sItfTableMap.put(devName, devNbrs);
                }

                devNbrs.setMeasureTimeMillis(System.currentTimeMillis());
                // The first non-space byte after the name is the first digit of received bytes;
                // readLong consumes the rest of the number and its terminating space.
                byte c = skipAsciiChar((byte) ' ', sFixedBuff);
                devNbrs.setRxBytes(readLong(c, sFixedBuff));

                // Skips the seven remaining receive columns (packets, errs, drop, fifo, frame,
                // compressed, multicast). Each pass drops the leading spaces plus the first byte
                // of the column, then everything through the next space.
                for (i = 1; i <= 7; i++)
                {
                    skipAsciiChar((byte) ' ', sFixedBuff);
                    skipUntilAsciiChar((byte) ' ', sFixedBuff);
                }

                // The ninth column is transmitted bytes.
                c = skipAsciiChar((byte) ' ', sFixedBuff);
                devNbrs.setTxBytes(readLong(c, sFixedBuff));
                // Discards the remaining transmit columns so that the next pass starts on a new
                // line.
                skipUntilAsciiChar((byte) '\n', sFixedBuff);
            }
        }
        catch (IllegalAccessException e)
        {
            // Eat it - nothing to do here
        }
        catch (Throwable t)
        {
            // Any other failure is printed, and the entries parsed before it stay in the returned
            // map.
            t.printStackTrace();
        }
        return sItfTableMap;
    }

    /**
     * Records the given counters as the new baseline for ifaceName and returns a zero delta. A
     * first reading, or a counter that went backwards, therefore adds nothing to the current sum.
     */
    private static TrafficMeasurement getTrafficMeasurement(String ifaceName, long rxBytes, long txBytes)
    {
        TrafficMeasurement trafficResult = new TrafficMeasurement();
        trafficResult.setRxBytes(rxBytes);
        trafficResult.setTxBytes(txBytes);
        sArrInterNames.put(ifaceName, trafficResult);
        return newZeroDataTraffic();
    }

    /**
     * Treats a table entry as loopback when its received and transmitted bytes are equal, since
     * traffic sent over loopback is also received by it. An entry with both counters at 0 also
     * counts, so rx 0 and tx 0 returns true. The key must be present in the map.
     */
    private boolean isLoopback(Map<String, TrafficMeasurement> itfTableMap, String ifaceName)
    {
        long rxData = itfTableMap.get(ifaceName).getRxBytes();
        long txData = itfTableMap.get(ifaceName).getTxBytes();
        return rxData == txData;
    }

    /**
     * True when the cached name has exactly the first len bytes of sTmpArr.
     */
    private static boolean nameMatches(String name, int len)
    {
        // The length check rejects names that only share a hash, and the byte loop then catches
        // collisions of equal length.
        if (name.length() != len)
        {
            return false;
        }
        for (int k = 0; k < len; k++)
        {
            if (name.charAt(k) != (char) sTmpArr[k])
            {
                return false;
            }
        }
        return true;
    }

    private static TrafficMeasurement newZeroDataTraffic()
    {
        TrafficMeasurement trafficResult = new TrafficMeasurement();
        trafficResult.setRxBytes(0);
        trafficResult.setTxBytes(0);
        return trafficResult;
    }

    /**
     * Parses a decimal number whose first digit the caller has already consumed, reading until a
     * space (which is consumed) or the end of the buffer. For example, firstDigit "4" followed by
     * "096 " gives 4, 40, 409, 4096. Only a space ends the number, and any other byte is folded in
     * as if it were a digit.
     */
    private static long readLong(byte firstDigit, RecycledByteBuffer in) throws IllegalAccessException
    {
        long lng = firstDigit - '0';
        int digit;
        for (; in.hasMore(); )
        {
            digit = in.get();
            if (digit == ' ')
            {
                break;
            }
            lng *= 10;
            lng += (digit - '0');
        }
        return lng;
    }

    /**
     * Rebuilds sArrInterNames from the saved file, which holds one JSON array of single-key
     * objects such as {"eth0":"1200:800"} with rx before tx. All lines are joined before parsing.
     * Returns true only when the array parses. A missing directory returns false with an empty
     * map, and a missing file in an existing directory makes the parse of the empty text fail,
     * which is logged.
     */
    private static boolean readTrafficCounterData()
    {
        // Starts from an empty map so that nothing from an earlier load survives.
        sArrInterNames = BaseUtilExt.createMap();
        SingleWeFiApp app = SingleWeFiApp.getInstance();
        File trafficDir = new File(app.getHomeDir(), DIR_NAME);
        boolean started = false;

        if (trafficDir.exists())
        {
            StringBuilder fileData = new StringBuilder();

            File trafficDataFile = new File(trafficDir, FILE_NAME);
            if (trafficDataFile.exists())
            {
                try
                {
                    BufferedReader br = new BufferedReader(new FileReader(trafficDataFile));
                    String line;

                    while ((line = br.readLine()) != null)
                    {
                        fileData.append(line);
                    }
                    br.close();
                }
                catch (IOException e)
                {
                    LOG.e(e);
                }
            }
            try
            {
                JSONArray jsonArray = new JSONArray(fileData.toString());
                if (LoggerWrapper.getMinLogLevel() <= Log.INFO)
                {
                    LOG.i("TrafficCounterData read: ", jsonArray.toString(), "\n", "file size: ", trafficDataFile.length());
                }
                // Each entry is parsed separately, so a malformed entry is logged and skipped
                // without losing the rest.
                for (int index = 0; index < jsonArray.length(); index++)
                {
                    JSONObject jsonObjectFromJsonArray;

                    try
                    {
                        jsonObjectFromJsonArray = jsonArray.getJSONObject(index);
                        JSONObject jsonObject = new JSONObject(jsonObjectFromJsonArray.toString());
                        // Only the first key of each object is read, and its value is split on ":"
                        // into rx and tx.
                        Object interName = jsonObject.names().get(0);
                        String arrName = interName.toString();
                        TrafficMeasurement trafficResult = new TrafficMeasurement();
                        String rxTxDataStr = jsonObject.get(interName.toString()).toString();
                        String[] split = rxTxDataStr.split(":");
                        // setData refuses negative numbers; in that case the measurement keeps its
                        // initial values and is stored anyway.
                        setData(trafficResult, Long.parseLong(split[0]), Long.parseLong(split[1]));
                        sArrInterNames.put(arrName, trafficResult);
                    }
                    catch (Exception e)
                    {
                        LOG.e(e);
                    }
                }
                started = true;
            }
            catch (Exception e)
            {
                LOG.e(e);
            }
        }
        return started;
    }

    /**
     * Turns a raw counter reading into bytes since the stored baseline without moving the
     * baseline, so repeated calls report a growing total. For example, with baseline rx 1000, a
     * reading of 1500 returns 500 and a later reading of 1800 returns 800. If either counter is
     * below its baseline, as after a counter reset, the reading becomes the new baseline and a
     * zero delta is returned.
     */
    private static TrafficMeasurement saveLocallyItfTraffic(String ifaceName, TrafficMeasurement trafficResult)
    {
        TrafficMeasurement trafficResultResult = new TrafficMeasurement();
        long rxData = trafficResult.getRxBytes();
        long txData = trafficResult.getTxBytes();

        // A negative reading returns an untouched new measurement and leaves the baseline alone.
        if (rxData < 0 || txData < 0)
        {
            return trafficResultResult;
        }

        if (sArrInterNames.containsKey(ifaceName))
        {
            // If either counter goes backwards, both are reset together, which keeps rx and tx on
            // the same baseline.
            if (rxData < sArrInterNames.get(ifaceName).getRxBytes()
                    || txData < sArrInterNames.get(ifaceName).getTxBytes())
            {
                trafficResultResult = getTrafficMeasurement(ifaceName, rxData, txData);
            }
            else
            {
                trafficResultResult.setRxBytes(rxData - sArrInterNames.get(ifaceName).getRxBytes());
                trafficResultResult.setTxBytes(txData - sArrInterNames.get(ifaceName).getTxBytes());
            }
        }
        else
        {
            // For an unknown interface, the reading becomes its first baseline.
            trafficResultResult = getTrafficMeasurement(ifaceName, rxData, txData);
        }
        return trafficResultResult;
    }

    /**
     * Writes all baselines as a JSON array in the format readTrafficCounterData expects,
     * overwriting the file. Writes are throttled by uptime: sLastSaveTime starts at 0, so at an
     * uptime of 300000 ms (5 minutes) the check 300000 - 0 < 600000 skips the save, and the first
     * write happens once uptime reaches 10 minutes. Returns true only when the text was written
     * and flushed.
     */
    private boolean saveTrafficCounterData()
    {
        final long curTime = SystemClock.elapsedRealtime();
        if (curTime - sLastSaveTime < SAVE_INTERVAL)
        {
            return false;
        }
        // The timestamp moves before the write, so a failed write is not retried until the next
        // interval.
        sLastSaveTime = curTime;
        JSONArray jsonArray = new JSONArray();
        Iterator var = sArrInterNames.entrySet().iterator();
        while (var.hasNext())
        {
            JSONObject arr = new JSONObject();
            Map.Entry<String, TrafficMeasurement> entry = (Map.Entry<String, TrafficMeasurement>) var.next();
            try
            {
                TrafficMeasurement arrData = entry.getValue();
                // rx and tx are joined with ":" so that the reader can split them back apart.
                String arrStrData = arrData.getRxBytes() + ":" + arrData.getTxBytes();
                arr.put(entry.getKey().toString(), arrStrData);
            }
            catch (JSONException e)
            {
                e.printStackTrace();
                LOG.ex(e);
            }
            jsonArray.put(arr);
        }

        boolean saved = false;
        try
        {
            SingleWeFiApp app = SingleWeFiApp.getInstance();
            File trafficDir = new File(app.getHomeDir(), DIR_NAME);
            if (!trafficDir.exists())
            {
                // The result of mkdirs is not checked; if the directory is still missing, the
                // FileWriter below throws and the exception is logged.
                trafficDir.mkdirs();
            }
            File trafficDataFile = new File(trafficDir, FILE_NAME);

            FileWriter out = null;
            try
            {
                // false selects overwrite mode, so the file holds only the latest snapshot.
                out = new FileWriter(trafficDataFile, false);
                out.append(jsonArray.toString());
                out.flush();
                saved = true;
            }
            catch (Exception e)
            {
                LOG.ex(e);
            }
            finally
            {
                if (out != null)
                {
                    try
                    {
                        out.close();
                    }
                    catch (Exception e)
                    {
                        LOG.ex(e);
                    }
                }
            }
            if (LoggerWrapper.getMinLogLevel() <= Log.INFO)
            {
                LOG.i("TrafficCounterData saved: ", jsonArray.toString(), "\n", "file size: ", trafficDataFile.length());
            }
        }
        catch (Exception e)
        {
            LOG.ex(e);
        }
        return saved;
    }

    /**
     * Copies both values only when neither is negative; otherwise the target is left as it was and
     * false is returned. Android TrafficStats returns -1 for an unsupported counter, and this
     * check keeps that value out of the result.
     */
    private static boolean setData(TrafficMeasurement dataTrafficResult, long rxData, long txData)
    {
        if (rxData < 0 || txData < 0)
        {
            return false;
        }
        dataTrafficResult.setRxBytes(rxData);
        dataTrafficResult.setTxBytes(txData);
        return true;
    }

    /**
     * Takes effect on the next getInterfaceTable call. The file must follow the same layout, with
     * two header lines first.
     */
    public static void setTableFile(File file)
    {
        sTableFile = file;
    }

    /**
     * Consumes a run of asciiCh and returns the first other byte, which is consumed too. Returns 0
     * when the buffer is empty or nothing follows the returned byte, so a byte in the very last
     * position is reported as 0. getInterfaceTable relies on that 0 to stop at the end of the
     * data.
     */
    private static byte skipAsciiChar(byte asciiCh, RecycledByteBuffer in) throws IllegalAccessException
    {
        byte ch = '\n';
        for (; in.hasMore(); )
        {
            ch = in.get();
            if (ch != asciiCh)
            {
                break;
            }
        }
        return in.hasMore() ? ch : 0;
    }

    /**
     * Consumes bytes through the first asciiCh, or through a newline if one comes first, so it
     * does not cross into the next line. Returns true when it stopped at an earlier newline or
     * nothing is left; the callers here ignore the result.
     */
    private static boolean skipUntilAsciiChar(byte asciiCh, RecycledByteBuffer in) throws IllegalAccessException
    {
        for (; in.hasMore(); )
        {
            byte ch = in.get();
            if (ch == asciiCh)
            {
                break;
            }
            if (ch == '\n')
            {
                return true;
            }
        }
        return !in.hasMore();
    }

    /**
     * Returns an empty string, since the instance has no state of its own to show.
     */
    @Override
    public String toString()
    {
        return "";
    }

    /**
     * Fills a fresh measurement through readJavaInterfaceTableMobile and drops the returned API
     * kind, which is also stored in the measurement's usedApi field.
     */
    public TrafficMeasurement getTrafficMobile()
    {
        TrafficMeasurement trafficResult = new TrafficMeasurement();
        readJavaInterfaceTableMobile(trafficResult);
        if (LoggerWrapper.getMinLogLevel() <= Log.DEBUG)
        {
            LOG.d("getTrafficMobile()", " ", trafficResult.toString());
        }
        return trafficResult;
    }

    /**
     * Wi-Fi counterpart of getTrafficMobile, using readJavaInterfaceTableWifi.
     */
    public TrafficMeasurement getTrafficWifi()
    {
        TrafficMeasurement trafficResult = new TrafficMeasurement();
        readJavaInterfaceTableWifi(trafficResult);
        if (LoggerWrapper.getMinLogLevel() <= Log.DEBUG)
        {
            LOG.d("getTrafficWifi()", " ", trafficResult.toString());
        }
        return trafficResult;
    }

    /**
     * Fills dataTrafficResult with mobile bytes and returns which source produced them. In the
     * first pass, each NetworkInterface that has an address, is neither loopback nor
     * point-to-point, has a display name matching a table key and contains none of wlan, p2p or
     * dummy adds its baseline delta. If that pass fails or both sums are 0, the table is scanned
     * directly by key with the same name filter plus the rx==tx loopback test. An empty table
     * switches this direction to TrafficStats mobile totals for good.
     */
    public ETrafficUsedApi readJavaInterfaceTableMobile(TrafficMeasurement dataTrafficResult)
    {
        // The class lock serializes use of the shared parse buffer, name cache and baseline map,
        // and it is the same lock getInstance uses.
        synchronized (TrafficCounterData.class)
        {
            if (!sUseTrafficStatsForMobile)
            {
                long nbrTxData = 0;
                long nbrRxData = 0;

                // Refreshes the shared table once; both passes below read from this same snapshot.
                Map<String, TrafficMeasurement> interfaceNameMap = getInterfaceTable();
                ETrafficUsedApi usedApi = ETrafficUsedApi.NetTable_Java;
                boolean isTableNull = false;

                try
                {
                    // Display names are looked up directly among the kernel names in the table, so
                    // an interface whose display name differs from its table key is skipped in
                    // this pass.
                    Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
                    if (interfaces == null)
                    {
                        // NetworkInterface.getNetworkInterfaces returns null when no interfaces
                        // are found. This is treated like a failure so that the table fallback
                        // runs.
                        InterfaceTableWifiStatistic.reportEventWithException(sTableCellStatistic, InterfaceTableWifiStatistic.EventOccurReason.NET_INTERFACE_NULL, interfaceNameMap.toString(), new NullPointerException());
                        {
                            isTableNull = true;
                            nbrRxData = 0;
                            nbrTxData = 0;
                        }
                    }
                    else
                    {
                        while (interfaces.hasMoreElements())
                        {
                            NetworkInterface ni = interfaces.nextElement();
                            String interName = ni.getDisplayName();

                            boolean isPointToPoint = ni.isPointToPoint();
                            boolean isLoopbackItf = ni.isLoopback();
                            Enumeration<InetAddress> temp = ni.getInetAddresses();
                            boolean hasInetAddresses = temp.hasMoreElements();

                            // interfaces without any address are ignored
                            if (hasInetAddresses)
                            {
                                // Loopback and point-to-point interfaces do not add to the sum. A
                                // loopback interface that is also in the table only feeds the
                                // rx==tx diagnostic.
                                if (isPointToPoint || isLoopbackItf)
                                {
                                    if (isLoopbackItf)
                                        if (interfaceNameMap.containsKey(interName))
                                        {
                                            InterfaceTableWifiStatistic.reportLoopbackTest(sTableCellStatistic, interfaceNameMap.get(interName).getRxBytes() == interfaceNameMap.get(interName).getTxBytes());
                                        }
                                }
                                else if (!interName.contains(P2P) && !interName.contains(DUMMY) && !interName.contains(WLAN) && interfaceNameMap.containsKey(interName))
                                {
                                    TrafficMeasurement trafficResultResult = saveLocallyItfTraffic(interName, interfaceNameMap.get(interName));
                                    nbrRxData += trafficResultResult.getRxBytes();
                                    nbrTxData += trafficResultResult.getTxBytes();
                                }
                            }
                        }
                    }
                    // Counts a first pass that found nothing; the same condition triggers the
                    // fallback below.
                    if (nbrRxData == nbrTxData && nbrTxData == 0)
                    {
                        InterfaceTableWifiStatistic.reportEvent(sTableCellStatistic, InterfaceTableWifiStatistic.EventOccurReason.ZERO_XR_TX_NET_INTERFACE);
                    }
                }
                catch (SocketException e)
                {
                    InterfaceTableWifiStatistic.reportEventWithException(sTableCellStatistic, InterfaceTableWifiStatistic.EventOccurReason.SOCKET_EXCEPTION, interfaceNameMap.toString(), e);
                    LOG.i("ifaceName: ", "SocketException");
                    isTableNull = true;
                }
                catch (Exception e)
                {
                    LOG.i("ifaceName: ", "Exception");
                    InterfaceTableWifiStatistic.reportEventWithException(sTableCellStatistic, InterfaceTableWifiStatistic.EventOccurReason.UNKNOWN_EXCEPTION, interfaceNameMap.toString(), e);
                    isTableNull = true;
                }

                // Runs on failure or when the first pass found nothing. Partial sums from a pass
                // interrupted by an exception are cleared first, because the table pass adds to
                // the existing totals.
                if (isTableNull || nbrRxData == nbrTxData && nbrTxData == 0)
                {
                    usedApi = ETrafficUsedApi.IfcTable_Java;
                    if (isTableNull)
                    {
                        nbrRxData = 0;
                        nbrTxData = 0;
                    }

                    Set<String> keys = interfaceNameMap.keySet();
                    // A non-empty table with nothing matching still stays on the table path; only
                    // an empty table hands over to TrafficStats.
                    if (keys.size() > 0)
                    {
                        for (String key : keys)
                        {
                            //if IFNAME may not contain any wifi keyword
                            boolean isLoopback = isLoopback(interfaceNameMap, key);
                            // Here the rx==tx test stands in for the loopback flag, so it also
                            // drops any interface whose counters are both 0 or happen to be equal.
                            if (!key.contains(WLAN) && !key.contains(P2P) && !key.contains(DUMMY) && interfaceNameMap.containsKey(key) && !isLoopback)
                            {
                                TrafficMeasurement trafficResultResult = saveLocallyItfTraffic(key, interfaceNameMap.get(key));
                                nbrRxData += trafficResultResult.getRxBytes();
                                nbrTxData += trafficResultResult.getTxBytes();
                            }
                        }
                        if (nbrRxData == nbrTxData && nbrTxData == 0)
                        {
                            InterfaceTableWifiStatistic.reportEvent(sTableCellStatistic, InterfaceTableWifiStatistic.EventOccurReason.ZERO_XR_TX_TABLE);
                        }
                        // Counts this fallback toward the periodic diagnostic summary.
                        InterfaceTableWifiStatistic.processTable(sTableCellStatistic, interfaceNameMap.toString());
                    }
                    else
                    {
                        // From now on, calls skip the table entirely and take the else branch
                        // below.
                        sUseTrafficStatsForMobile = true;
                        nbrRxData = TrafficStats.getMobileRxBytes();
                        nbrTxData = TrafficStats.getMobileTxBytes();
                        usedApi = ETrafficUsedApi.TrafficStatsApi;
                    }
                }

                // setData drops negative TrafficStats values and leaves the caller's rx and tx
                // untouched, while usedApi and the time are set regardless. The save below writes
                // only when 10 minutes of uptime have passed since the last attempt.
                setData(dataTrafficResult, nbrRxData, nbrTxData);
                dataTrafficResult.setUsedApi(usedApi.getValue());
                dataTrafficResult.setMeasureTimeMillis(WeFiTimeType.localTimeInMillis());
                saveTrafficCounterData();
                return usedApi;
            }
            else
            {
                // On this path the values are written as returned, without setData's negative
                // check, and neither the measurement time nor the baseline file is updated.
                dataTrafficResult.setUsedApi(ETrafficUsedApi.TrafficStatsApi.getValue());
                dataTrafficResult.setRxBytes(TrafficStats.getMobileRxBytes());
                dataTrafficResult.setTxBytes(TrafficStats.getMobileTxBytes());
                return ETrafficUsedApi.TrafficStatsApi;
            }
        }
    }

    /**
     * Wi-Fi counterpart of the mobile read. The first pass sums the table deltas of
     * NetworkInterface entries whose display name contains wlan, with no address check. The
     * fallback takes wlan0 alone when the table has it, and otherwise sums every table key
     * containing wlan that fails the rx==tx loopback test. An empty table switches this direction
     * to TrafficStats total minus mobile for good.
     */
    public ETrafficUsedApi readJavaInterfaceTableWifi(TrafficMeasurement dataTrafficResult)
    {
        synchronized (TrafficCounterData.class)
        {
            if (!sUseTrafficStatsForWiFi)
            {
                long nbrTxData = 0;
                long nbrRxData = 0;

                Map<String, TrafficMeasurement> interfaceNameMap = getInterfaceTable();
                ETrafficUsedApi usedApi = ETrafficUsedApi.NetTable_Java;
                boolean isTableNull = false;

                try
                {
                    Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
                    if (interfaces == null)
                    {
                        InterfaceTableWifiStatistic.reportEventWithException(sTableWifiStatistic, InterfaceTableWifiStatistic.EventOccurReason.NET_INTERFACE_NULL, interfaceNameMap.toString(), new NullPointerException());
                        {
                            isTableNull = true;
                            nbrRxData = 0;
                            nbrTxData = 0;
                        }
                    }
                    else
                    {
                        while (interfaces.hasMoreElements())
                        {
                            NetworkInterface ni = interfaces.nextElement();
                            String interName = ni.getDisplayName();

                            boolean isPointToPoint = ni.isPointToPoint();
                            boolean isLoopbackItf = ni.isLoopback();
                            // Loopback and point-to-point interfaces are left out of the Wi-Fi
                            // sum; loopback interfaces in the table only feed the rx==tx
                            // diagnostic.
                            if (isPointToPoint || isLoopbackItf)
                            {
                                if (isLoopbackItf)
                                if (interfaceNameMap.containsKey(interName))
                                {
                                    InterfaceTableWifiStatistic.reportLoopbackTest(sTableWifiStatistic, interfaceNameMap.get(interName).getRxBytes() == interfaceNameMap.get(interName).getTxBytes());
                                }
                            }
                            else if (interName.contains(WLAN) && interfaceNameMap.containsKey(interName))
                            {
                                TrafficMeasurement trafficResultResult = saveLocallyItfTraffic(interName, interfaceNameMap.get(interName));
                                nbrRxData += trafficResultResult.getRxBytes();
                                nbrTxData += trafficResultResult.getTxBytes();
                            }
                        }
                    }
                    if (nbrRxData == nbrTxData && nbrTxData == 0)
                    {
                        InterfaceTableWifiStatistic.reportEvent(sTableWifiStatistic, InterfaceTableWifiStatistic.EventOccurReason.ZERO_XR_TX_NET_INTERFACE);
                    }
                }
                catch (SocketException e)
                {
                    InterfaceTableWifiStatistic.reportEventWithException(sTableWifiStatistic, InterfaceTableWifiStatistic.EventOccurReason.SOCKET_EXCEPTION, interfaceNameMap.toString(), e);
                    LOG.i("ifaceName: ", "SocketException");
                    isTableNull = true;
                }
                catch (Exception e)
                {
                    LOG.i("ifaceName: ", "Exception");
                    InterfaceTableWifiStatistic.reportEventWithException(sTableWifiStatistic, InterfaceTableWifiStatistic.EventOccurReason.UNKNOWN_EXCEPTION, interfaceNameMap.toString(), e);
                    isTableNull = true;
                }

                if (isTableNull || nbrRxData == nbrTxData && nbrTxData == 0)
                {
                    usedApi = ETrafficUsedApi.IfcTable_Java;
                    // wlan0 replaces the sums outright instead of adding to them, so partial
                    // first-pass sums need no clearing on this path.
                    if (interfaceNameMap.containsKey(WLAN0))
                    {
                        TrafficMeasurement trafficResultResult = saveLocallyItfTraffic(WLAN0, interfaceNameMap.get(WLAN0));
                        nbrRxData = trafficResultResult.getRxBytes();
                        nbrTxData = trafficResultResult.getTxBytes();
                    }
                    else
                    {
                        // The partial sums are cleared only on this branch, because it adds to
                        // them.
                        if (isTableNull)
                        {
                            nbrRxData = 0;
                            nbrTxData = 0;
                        }

                        Set<String> keys = interfaceNameMap.keySet();
                        if (keys.size() > 0)
                        {
                            for (String key : keys)
                            {
                                //if IFNAME not contain any wifi keyword could cause problem
                                boolean isLoopback = isLoopback(interfaceNameMap, key);
                                if (key.contains(WLAN) && !isLoopback)
                                {
                                    TrafficMeasurement trafficResultResult = saveLocallyItfTraffic(key, interfaceNameMap.get(key));
                                    nbrRxData += trafficResultResult.getRxBytes();
                                    nbrTxData += trafficResultResult.getTxBytes();
                                }
                            }
                        }
                        else
                        {
                            sUseTrafficStatsForWiFi = true;
                            // Wi-Fi bytes are estimated as all traffic minus mobile traffic; for
                            // example, total rx 5000 and mobile rx 2000 give 3000.
                            nbrRxData = TrafficStats.getTotalRxBytes() - TrafficStats.getMobileRxBytes();
                            nbrTxData = TrafficStats.getTotalTxBytes() - TrafficStats.getMobileTxBytes();
                            usedApi = ETrafficUsedApi.TrafficStatsApi;
                        }
                    }
                    // The zero check and processTable here also run after taking wlan0 or
                    // switching to TrafficStats.
                    if (nbrRxData == nbrTxData && nbrTxData == 0)
                    {
                        InterfaceTableWifiStatistic.reportEvent(sTableWifiStatistic, InterfaceTableWifiStatistic.EventOccurReason.ZERO_XR_TX_TABLE);
                    }
                    InterfaceTableWifiStatistic.processTable(sTableWifiStatistic, interfaceNameMap.toString());
                }

                setData(dataTrafficResult, nbrRxData, nbrTxData);
                dataTrafficResult.setUsedApi(usedApi.getValue());
                dataTrafficResult.setMeasureTimeMillis(WeFiTimeType.localTimeInMillis());
                saveTrafficCounterData();
                return usedApi;
            }
            else
            {
                dataTrafficResult.setUsedApi(ETrafficUsedApi.TrafficStatsApi.getValue());

                // Same total-minus-mobile estimate as in the fallback above, written without
                // setData's negative check.
                long nbrRxData = TrafficStats.getTotalRxBytes() - TrafficStats.getMobileRxBytes();
                long nbrTxData = TrafficStats.getTotalTxBytes() - TrafficStats.getMobileTxBytes();

                dataTrafficResult.setRxBytes(nbrRxData);
                dataTrafficResult.setTxBytes(nbrTxData);
                return ETrafficUsedApi.TrafficStatsApi;
            }
        }
    }

    /**
     * Debug-only diagnostics for one traffic direction. It counts failed or empty reads, files a
     * crash report the first time each exception kind is seen since the last reset, and sends a
     * summary report after enough fallbacks. Each counting method does nothing unless the
     * EnginePrefs minimum log level is DEBUG or lower. The fields are not synchronized; the
     * callers shown reach them only while holding the TrafficCounterData class lock.
     */
    public static class InterfaceTableWifiStatistic
    {
        /**
         * process sends the summary once mZeroXrTxCounter exceeds this value, which happens on the
         * 10002nd call after a reset. Calls 1 to 10001 raise the counter to 10001, and the next
         * call sees 10001 > 10000.
         */
        private static final int MAX_COUNTER = 10000;
        public enum EventOccurReason { ZERO_XR_TX_NET_INTERFACE, ZERO_XR_TX_TABLE, NET_INTERFACE_NULL, SOCKET_EXCEPTION, UNKNOWN_EXCEPTION, LOOPBACK_RX_TX_DIFFERENT }
        public enum StatisticType
        {
            WIFI_DATA("WiFi Statistic"),
            CELL_DATA("Cell Statistic");

            private String mStatisticTypeName;

            StatisticType(String statisticTypeName)
            {
                this.mStatisticTypeName = statisticTypeName;
            }

            public static String getTypeName(StatisticType statisticType)
            {
                return statisticType.mStatisticTypeName;
            }
        }

        /**
         * Counts calls to process since the last reset. The other counters track individual
         * events, and resetCounters clears them all together.
         */
        private long mZeroXrTxCounter       = 0;
        private long mGetNetworkInterfacesNull = 0;
        private long mZeroXrTxNetInterfacesZero = 0;
        private long mZeroXrTxNetTableZero  = 0;
        private long mSocketException       = 0;
        private long mUnknownException      = 0;
        private long mLoopbackTestCounter = 0;
        private long mLoopbackTestRxTxDifferent = 0;
        /**
         * A single Exception created with the collector and passed to every summary report, so its
         * stack trace shows where the collector was constructed.
         */
        private Exception mException        = new Exception();
        private final StatisticType mStatisticType;

        /**
         * Handles the exception-type events. The first occurrence of each kind since the last
         * reset files a developer crash report with the table text, and later occurrences only
         * increment the count. Other reasons are ignored here.
         */
        private void setEventOccurReason(EventOccurReason eventReason, String table, Exception e)
        {
            if (EnginePrefs.getInstance().getMinLogLevel() <= Log.DEBUG)
            {
                switch (eventReason)
                {
                    case NET_INTERFACE_NULL:
                        if (0 == mGetNetworkInterfacesNull)
                        {
                            String details = StatisticType.getTypeName(mStatisticType) + ": " + "NetworkInterface.getNetworkInterfaces is null";
                            WfLog.CreateCrashReport(TCrashReportType.CRT_DEVELOPER, details, e, table);
                        }
                        ++mGetNetworkInterfacesNull;
                        break;
                    case SOCKET_EXCEPTION:
                        if (0 == mSocketException)
                        {
                            String details = StatisticType.getTypeName(mStatisticType) + ": " + "NetworkInterface.getNetworkInterfaces SocketException";
                            WfLog.CreateCrashReport(TCrashReportType.CRT_DEVELOPER, details, e, table);
                        }
                        ++mSocketException;
                        break;
                    case UNKNOWN_EXCEPTION:
                        if (0 == mUnknownException)
                        {
                            String details = StatisticType.getTypeName(mStatisticType) + ": " + "NetworkInterface.getNetworkInterfaces unknown exception";
                            WfLog.CreateCrashReport(TCrashReportType.CRT_DEVELOPER, details, e, table);
                        }
                        ++mUnknownException;
                        break;
                    default:
                        break;
                }
            }
        }

        /**
         * Handles the two zero-sum events by counting them; the exception kinds are ignored on
         * this path.
         */
        private void setEventOccurReason(EventOccurReason eventReason)
        {
            if (EnginePrefs.getInstance().getMinLogLevel() <= Log.DEBUG)
            {
                switch (eventReason)
                {
                    case ZERO_XR_TX_NET_INTERFACE:
                        ++mZeroXrTxNetInterfacesZero;
                        break;
                    case ZERO_XR_TX_TABLE:
                        ++mZeroXrTxNetTableZero;
                        break;
                    default:
                        break;
                }
            }
        }

        public InterfaceTableWifiStatistic(StatisticType statisticType)
        {
            mStatisticType = statisticType;
        }

        /**
         * These static wrappers take the collector as an argument, and each forwards to the
         * matching instance method.
         */
        public static void processTable(InterfaceTableWifiStatistic iTable, String table)
        {
            iTable.process(table);
        }

        public static void reportLoopbackTest(InterfaceTableWifiStatistic iTable, boolean isLoopbackTestSucc)
        {
            iTable.setEventLoopback(isLoopbackTestSucc);
        }

        public static void reportEvent(InterfaceTableWifiStatistic iTable, EventOccurReason eventReason)
        {
            iTable.setEventOccurReason(eventReason);
        }

        public static void reportEventWithException(InterfaceTableWifiStatistic iTable, EventOccurReason eventReason, String table, Exception e)
        {
            iTable.setEventOccurReason(eventReason, table, e);
        }

        /**
         * Called once per fallback. Below the threshold it only counts. Past the threshold it
         * files one summary report carrying every counter and the table text, then zeroes all
         * counters, which also re-arms the first-occurrence reports in setEventOccurReason.
         */
        private void process(String table)
        {
            if (EnginePrefs.getInstance().getMinLogLevel() > Log.DEBUG)
            {
                return;
            }
            if (mZeroXrTxCounter > MAX_COUNTER)
            {
                String details = "InterfaceTable " + StatisticType.getTypeName(mStatisticType) + ": " +
                        " \n" + "mZeroXrTxCounter:" + mZeroXrTxCounter +
                        " \n" + "mGetNetworkInterfacesNull:" + mGetNetworkInterfacesNull +
                        " \n" + "mZeroXrTxNetInterfacesZero:" + mZeroXrTxNetInterfacesZero +
                        " \n" + "mZeroXrTxNetTableZero:" + mZeroXrTxNetTableZero +
                        " \n" + "mSocketException:" + mSocketException +
                        " \n" + "mUnknownException:" + mUnknownException +
                        " \n" + "mLoopbackTestCounter:" + mLoopbackTestCounter + "  " +
                                "mLoopbackTestRxTxDifferent:" + mLoopbackTestRxTxDifferent +
                        " \n" + "tableContent:\n" +
                        table;
                WfLog.CreateCrashReport(TCrashReportType.CRT_DEVELOPER, "Interface " + StatisticType.getTypeName(mStatisticType) + ": ", mException, details);
                resetCounters();
            }
            else
            {
                ++mZeroXrTxCounter;
            }
        }

        private void resetCounters()
        {
            mZeroXrTxCounter = 0;
            mGetNetworkInterfacesNull = 0;
            mZeroXrTxNetInterfacesZero = 0;
            mZeroXrTxNetTableZero = 0;
            mSocketException = 0;
            mUnknownException = 0;
            mLoopbackTestCounter = 0;
            mLoopbackTestRxTxDifferent = 0;
        }

        /**
         * Counts every loopback check and, separately, those with a true argument. Both callers
         * pass true when the loopback interface's received and transmitted bytes are equal.
         */
        private void setEventLoopback(boolean isLoopbackTestRxTxDifferent)
        {
            if (EnginePrefs.getInstance().getMinLogLevel() <= Log.DEBUG)
            {
                ++mLoopbackTestCounter;
                if (isLoopbackTestRxTxDifferent)
                {
                    ++mLoopbackTestRxTxDifferent;
                }
            }
        }
    }
}
