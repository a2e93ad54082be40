/*
 * Runs a network speed test for one SDK client. It measures connection latency, then transmit
 * (upload) throughput, then receive (download) throughput, and reports progress and the final
 * result through the client's OnSpeedTestPingDone callback. activate registers a connectivity
 * receiver, and any later network change cancels the whole test. It then starts a latency probe,
 * the sampling chain and a traffic generator; when the generator finishes, it opens parallel
 * download streams. Samples come from interface byte counters read every 300 ms: the upload pool
 * hands off to the download pool once it reaches its sample limit. The final step adds device,
 * location, Wi-Fi and cell details, saves JSON locally and posts the data to a scoring service
 * before sending the done result.
 */
package com.bratenor.engine.sdk.callback;


import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.RemoteException;
import android.telephony.CellIdentityGsm;
import android.telephony.CellIdentityLte;
import android.telephony.CellIdentityWcdma;
import android.telephony.CellInfo;
import android.telephony.CellInfoCdma;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.CellInfoWcdma;
import android.telephony.CellSignalStrengthCdma;
import android.telephony.CellSignalStrengthGsm;
import android.telephony.CellSignalStrengthLte;
import android.telephony.CellSignalStrengthWcdma;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.bratenor.engine.logic.SingleServiceContext;
import com.bratenor.engine.sdk.SdkClient;
import com.bratenor.engine.sdk.SdkEventsHandler;
import com.bratenor.engine.statistics.TrafficCounter;
import com.bratenor.ftp.GcsFileSender;
import com.bratenor.ftp.GcsPathGenerator;
import com.bratenor.infra.SingleWeFiApp;
import com.bratenor.infra.WeFiVersionManager;
import com.bratenor.infra.os.factories.OsObjects;
import com.bratenor.infra.os.factories.TelephonyMngrItf;
import com.bratenor.infra.prefs.WeFiPrefsDefaults;
import com.bratenor.logger.WfLog;
import com.bratenor.sdk.common.SpeedTestData;
import com.bratenor.sdk.common.TrafficMeasurement;
import com.bratenor.sdk.common.WeFiAPInfo;
import com.bratenor.sdk.common.WeFiCallbackBitFlags;
import com.bratenor.sdk.common.WeFiDataConnectionType;
import com.bratenor.sdk.common.WeFiExtendedState;
import com.bratenor.sdk.common.WeFiSdkClientIdentity;
import com.bratenor.support.cell_identity.WfCellSupportItf;
import com.bratenor.types.netscore.MeasurementReply;
import com.bratenor.util.base.WeFiTimeType;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class GetSpeedTestPingResults extends BroadcastRunnable {
    /**
     * Sampling period shared by both measurement pools and the traffic generator; toKbPs and
     * toMbPs hard-code the matching factor 1000/300.
     */
    public static final int TX_RX_SAMPLE_RATE_MILI_SEC = 300;
    private static final String module = "SpeedTest";
    private static final int MAX_THREADS = 10;
    private static final int THREAD_NUMBER = 40;
    /**
     * Evaluates to min(10, 40) = 10 recorded upload samples, about 3 s at 300 ms each;
     * generateData passes the same count to the traffic generator.
     */
    private static final int RUN_LIMIT_TX = Math.min(MAX_THREADS, THREAD_NUMBER);
    /**
     * 9000 ms equals 30 download samples × 300 ms, so the download streams and their pool are
     * closed at about the time the receive phase records its last sample.
     */
    private static final int POOL_SHUT_DOWN_DELAY_RX = 9000;
    /**
     * Noise floor in dBm that getWifiRssnr uses when no other access point overlaps the connected
     * one.
     */
    private static final int NOISE_MIN_VALUE = -100;
    /**
     * Largest centre-frequency gap, in MHz, at which another access point still counts as
     * interfering.
     */
    private static final int WIFI_INTERFERENCE_RANGE = 10;
    /**
     * Upper bound on how long the final latency probe may hold up the done report.
     */
    private static final int MAX_LATENCY_TIMEOUT = 5000;
    private static final int RUN_LIMIT_RX = 30;
    /**
     * Signal readings for the current sample, reset and refilled by updateSignalStrengthData on
     * every tick before the sample is stored.
     */
    private int rssi;
    private int ber;
    private int rsrq;
    private int rssnr;
    private int cellType;
    public static final int RX_TX_SPLIT = 4;
    private final WeFiExtendedState m_state;
    private final ConnectivityManager m_connectivityManager;
    private final Context m_context;
    /**
     * Time of the previous sample; each stored sample records the milliseconds elapsed since it,
     * and both fields are refreshed together so the next phase starts from a current value.
     */
    private long lastTimeTx;
    private long lastTimeRx;
    /**
     * Phase start times, used at phase end to turn the start marker stored in SpeedTestData into a
     * duration.
     */
    private long StartTimeRx;
    private long StartTimeTx;
    /**
     * Count of samples recorded in the current phase; it is compared with the run limit to end the
     * phase and reset to 0 when upload hands off to download.
     */
    private int threadNumber;
    private ScheduledExecutorService poolMeasureTx;
    private ScheduledExecutorService poolMeasureRx;
    private ScheduledExecutorService genRXdataPool;
    /**
     * Serializes measurement ticks so a sample is read, stored and counted as one step.
     */
    private final Object mLock = new Object();
    /**
     * Held while a latency probe writes its value and while the final result is sent, so the done
     * callback never overlaps a probe in progress.
     */
    private final Object mLatencyLock = new Object();
    private SpeedTestData m_speedTestData;
    private long lastRxTxBytes = 0;
    /**
     * Previous counter reading; 0 means the next tick only stores a baseline and records no
     * sample.
     */
    private volatile long prevRxTxBytes = 0;
    private WifiManager wifiManager;
    private StatefulBroadcastReceiver networkChangeReceiver;
    /**
     * Set by shutDownAll and read from the generator's callback thread, which is why it is
     * volatile.
     */
    private volatile boolean m_canceled;
    private TelephonyManager telephonyManager;

    /**
     * Stamps the event time at construction and looks up the system services that the sampling and
     * reporting steps use later.
     */
    public GetSpeedTestPingResults(final SdkEventsHandler handler) {
        super(handler.sdkClnts());
        m_state = handler.state();
        m_speedTestData = new SpeedTestData();
        m_speedTestData.setEventTimeUtc0(WeFiTimeType.currentTimeMillis());
        m_speedTestData.setLocTimeMillis(new GregorianCalendar().getTime().getTime());
        m_connectivityManager = SingleWeFiApp.getInstance().ConnMgr();
        m_context = SingleWeFiApp.getInstance().App();
        networkChangeReceiver = new StatefulBroadcastReceiver();
        Context context = SingleWeFiApp.getInstance().App().getApplicationContext();
        telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
    }

    /**
     * Stops the download generator and both sampling pools, unregisters the connectivity receiver
     * and, when a stop callback is given, sends the canceled result. A receiver that is no longer
     * registered means the test was already shut down or finished, so nothing is sent again.
     */
    private void shutDownAll(StopPoolIntf stopPoolIntfBroadcastReceiver) {
        // Setting the flag first stops a pending generator callback from starting the download
        // streams after cancellation.
        m_canceled = true;
        shotDownRXpool();
        shotDownMeasure();
        try {
            m_context.unregisterReceiver(networkChangeReceiver);
        } catch (IllegalArgumentException e) {
            WfLog.Debug(module, "receiver already unregistered");
            // Returning here also skips the stop callback, so the canceled result is sent at most
            // once per registration.
            return;
        }
        if (stopPoolIntfBroadcastReceiver != null) {
            try {
                stopPoolIntfBroadcastReceiver.stop();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The receiver is registered and given its cancel callback before any measurement starts, so a
     * network change at any point stops the test. Latency, sampling and traffic generation then
     * start in that order.
     */
    @Override
    public void activate(final SdkClient clnt, final WeFiSdkClientIdentity registrator) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        m_context.registerReceiver(networkChangeReceiver, intentFilter);
        // Reports the partial data with the canceled flag set; shutDownAll and the receiver both
        // invoke it.
        networkChangeReceiver.setStopPoolIntfBroadcastReceiver(new StopPoolIntf() {
            @Override
            public void stop() throws RemoteException {
                m_speedTestData.setIsCanceled(true);
                clnt.callback().OnSpeedTestPingDone(m_speedTestData);
            }
        });
        checkLatency();
        MeasureRxTX(clnt);
        generateData();

    }

    public long findDiff(long start, long end) {
        return end - start;
    }

    /**
     * A null active network means the device has no default network, which counts as unavailable.
     */
    private boolean isNetworkAvailable(NetworkInfo activeNetwork) {
        return activeNetwork != null && activeNetwork.isConnected();
    }

    @Override
    public boolean nullCallbackAllowed() {
        return false;
    }

    @Override
    public WeFiCallbackBitFlags matchingCallback() {
        return WeFiCallbackBitFlags.onSpeedtestDone;
    }

    /**
     * With no network the test is canceled at once; otherwise a helper thread builds the upload
     * pool, and that pool's stop callback creates the download pool.
     */
    private void MeasureRxTX(final SdkClient clnt) {
        if (!isNetworkAvailable(m_connectivityManager.getActiveNetworkInfo())) {
            shutDownAll(networkChangeReceiver.getStopPoolIntfBroadcastReceiver());
        } else {
            Thread t = new Thread(new Runnable() {
                @Override
                public void run() {
                    WfLog.Debug(module, "MeasureRxTX - run");
                    // Clears any pools left from an earlier run before new ones replace the
                    // fields.
                    shotDownMeasure();
                    poolMeasureTx = Executors.newSingleThreadScheduledExecutor();

                    // Upload is measured first; when it finishes, the download measurement starts
                    poolMeasureTx.scheduleAtFixedRate(createRxTxMeasureThread(clnt, false, RUN_LIMIT_TX, new StopPoolIntf() {
                        @Override
                        public void stop() {
                            if (poolMeasureTx != null && !poolMeasureTx.isShutdown())
                                poolMeasureTx.shutdown();
                            // Resetting the counter and baseline makes the download phase start
                            // with a fresh baseline tick and its own sample numbering from 1.
                            threadNumber = 0;
                            prevRxTxBytes = 0;
                            // Converts the start marker into the upload phase's duration in
                            // milliseconds.
                            m_speedTestData.setTotalTxTestMillisec(System.currentTimeMillis() - StartTimeTx);
                            if (poolMeasureRx != null)
                                poolMeasureRx.shutdown();
                            poolMeasureRx = Executors.newSingleThreadScheduledExecutor();
                            poolMeasureRx.scheduleAtFixedRate(createRxTxMeasureThread(clnt, true, RUN_LIMIT_RX, new StopPoolIntf() {
                                @Override
                                public void stop() {
                                    if (poolMeasureRx != null && !poolMeasureRx.isShutdown())
                                        poolMeasureRx.shutdown();
                                    m_speedTestData.setTotalRxTestMillisec(System.currentTimeMillis() - StartTimeRx);

                                    // Unregistering here means a network change during reporting
                                    // no longer cancels, and a later shutDownAll returns before
                                    // sending a canceled result.
                                    m_context.unregisterReceiver(networkChangeReceiver);
                                    // Takes a last latency reading, waiting up to
                                    // MAX_LATENCY_TIMEOUT so the value can be included in the
                                    // report.
                                    checkLatency(true);
                                    final Gson gson = new GsonBuilder().create();
                                    // Saves a snapshot taken before calcNetworkScore runs, so it
                                    // lacks the fields that method fills in.
                                    writeFileOnInternalStorage(m_context, "json" + System.currentTimeMillis(), gson.toJson(m_speedTestData));
                                    calcNetworkScore(m_state);

                                    // Waits for any latency probe still holding the lock before
                                    // marking the data done and sending it.
                                    synchronized (mLatencyLock) {
                                        try {
                                            m_speedTestData.setIsDone(true);
                                            clnt.callback().OnSpeedTestPingDone(m_speedTestData);
                                        } catch (RemoteException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }), 0, TX_RX_SAMPLE_RATE_MILI_SEC, TimeUnit.MILLISECONDS);
                        }
                    }), 0, TX_RX_SAMPLE_RATE_MILI_SEC, TimeUnit.MILLISECONDS);
                }
            });
            // The helper thread only creates and schedules the pool, so join returns quickly while
            // sampling continues on the executor thread.
            t.start();
            try {
                t.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    // Bytes per 300 ms sample converted to kilobits per second
    private float toKbPs(long bytes) {
        // Scales one 300 ms sample to kilobits per second, e.g. 30000 bytes → 240 kb × 3.333 ≈ 800
        // kbps.
        return bytes * 8L / 1000.0F * 3.3333333F;
    }

    // Bytes per 300 ms sample converted to megabits per second
    private float toMbPs(long bytes) {
        return bytes * 8L / 1E06F * 3.3333333F;
    }

    /**
     * Runs on the download pool's thread after sampling ends. It fills in the speed summary,
     * device, location, scan-list and cell details. Then it posts everything for scoring, so the
     * done callback carries the scores.
     */
    private void calcNetworkScore(WeFiExtendedState state) {

        TelephonyMngrItf telephonyManager;
        try {
            if (!isNetworkAvailable(m_connectivityManager.getActiveNetworkInfo())) {
                shutDownAll(networkChangeReceiver.getStopPoolIntfBroadcastReceiver());
                return;
            }
            long optimalRx;
            WfLog.Debug(module, "calcNetworkScore");
            // The optimal speed smooths around the strongest download sample instead of averaging
            // the whole phase.
            optimalRx = calcOptimalSpeed(getBytesList(m_speedTestData.getRxList()));
            m_speedTestData.setOptimalSpeed(toKbPs(optimalRx));
            m_speedTestData.setPkg(WeFiVersionManager.getPackageName());
            m_speedTestData.setSdkVer(Integer.toString(WeFiVersionManager.versionCode()));
            m_speedTestData.setAppVer(WeFiPrefsDefaults.getInstance().engine_getProductName());
            m_speedTestData.setAndroid_OS_SDK_INT(Build.VERSION.SDK_INT);
            m_speedTestData.setOSMajor(WeFiVersionManager.getMajor());
            m_speedTestData.setOSMinor(WeFiVersionManager.getMinor());
            m_speedTestData.setSdkVer(Integer.toString(WeFiVersionManager.versionCode()));
            m_speedTestData.setOSStr(WeFiVersionManager.getAppVersionName());

            m_speedTestData.setDeviceManufacturer(Build.MANUFACTURER);
            m_speedTestData.setDeviceModel(Build.MODEL);

            m_speedTestData.setDownloadSpeedKbps(toKbPs(findAverage(getBytesList(m_speedTestData.getRxList()))));
            m_speedTestData.setUploadSpeedKbps(toKbPs(findAverage(getBytesList(m_speedTestData.getTxList()))));
            m_speedTestData.setTotalRxBytes(findSum(getBytesList(m_speedTestData.getRxList())));
            m_speedTestData.setTotalTxBytes(findSum(getBytesList(m_speedTestData.getTxList())));
            // The passive provider returns the last known fix without requesting a new one; with
            // no fix, the location fields stay unset.
            Location location = OsObjects.factory().locationManager().getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);
            if (location != null) {
                m_speedTestData.setLat(location.getLatitude());
                m_speedTestData.setHorzAcc((double) location.getAccuracy());
                m_speedTestData.setVertAcc((double) location.getVerticalAccuracyMeters());
                m_speedTestData.getSpeedMetersSec(location.getSpeed());
                m_speedTestData.setLng(location.getLongitude());
                m_speedTestData.setAltitude(location.getAltitude());
            }

            for (WeFiAPInfo wai : m_state.getVisibleAPList()) {
                m_speedTestData.addScanlistItem(wai);
            }
            final WfCellSupportItf cis = OsObjects.factory().getSupportCellIdentity();
            telephonyManager = OsObjects.factory().telephonyMgr();
            List<CellInfo> list = telephonyManager.getAllCellInfo();
            WifiManager wifiManager = (WifiManager) m_context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);

            m_speedTestData.setRsrq(cis.getRsrq(list));
            m_speedTestData.setRssnrCalc(cis.getRssnr(list));
            if (state.isCellOn() && state.isCellConnected()) {
                m_speedTestData.setMeasuredNetwork("Cellular");
                m_speedTestData.setQuality(state.getActiveCell().getQuality());
                m_speedTestData.setBer(state.getActiveCell().getBer());
            }
            // When both cellular and Wi-Fi report connected, this block runs last, so the network
            // name and quality come from Wi-Fi.
            if (state.isWiFiConnected() && state.isWiFiOn()) {
                m_speedTestData.setMeasuredNetwork("Wi-Fi");
                m_speedTestData.setQuality(state.getActiveAP().getWiFiQuality());
                m_speedTestData.setCNC(state.getWeFiDeviceId());
                m_speedTestData.setSsid(state.getActiveAP().getSSID());
                m_speedTestData.setBssid(getMac(state.getActiveAP().getBSSID()));
            }
            cis.getEarfcn(list);
            cis.getRssnr(list);
            cis.getRsrq(list);
            // The local telephonyManager wrapper shadows the field; the next line reaches the
            // platform TelephonyManager field through this.
            m_speedTestData.setDataTechCalc(String.valueOf(telephonyManager.getNetworkType()));
            m_speedTestData.setDataTechDtl(String.valueOf(this.telephonyManager.getDataNetworkType()));
            // Every cell in the list is written in turn, so when several match, the last one's
            // identity remains.
            if (list != null && !list.isEmpty()) {
                for (CellInfo item : list)
                    writeCellInfo(item);
            }
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            m_speedTestData.setFrequency(wifiInfo.getFrequency());
        } catch (Exception e) {
            WfLog.Err(module, e.getMessage());
            return;
        }
        // Carrier names are optional: a failure, such as no active subscription in slot 0, is
        // ignored so the score request still runs.
        try {
            SubscriptionManager subscriptionManager = (SubscriptionManager) m_context.getApplicationContext().getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
            SubscriptionInfo subscriptionInfo = subscriptionManager.getActiveSubscriptionInfoForSimSlotIndex(0);
            int subscriptionId = subscriptionInfo.getSubscriptionId();
            SubscriptionInfo activeSubscriptionInfo = subscriptionManager.getActiveSubscriptionInfo(subscriptionId);
            m_speedTestData.setActiveHomeCarrierCalc(activeSubscriptionInfo.getCarrierName().toString());
            m_speedTestData.setActiveSimCarrierCalc(telephonyManager.getSimOperatorName());
            m_speedTestData.setActiveSimDisplayNameCalc(telephonyManager.getNetworkOperatorName());
        } catch (Exception ignore) {
        }

        WfLog.Debug(module, "httpsSpeedTestScoreRequest");
        // The scoring endpoint can be overridden with a system property and is reached over the
        // Wi-Fi network when one is available.
        httpsSpeedTestScoreRequest(SingleServiceContext.getInstance().getWiFiNetwork(), System.getProperty("wefi.speedtest.score.url", HTTPS_MOBILE_REPORTS_DOT_WEFI_QA_APPSPOT_COM_PROVIDE_SCORE_BY_QOS_REALEASE));
    }

    /**
     * Finds the first index of the largest sample; ties keep the earlier index. An interior peak
     * is averaged with its two neighbours, e.g. [100, 400, 250, 50] → (100+400+250)/3 = 250. A
     * peak at either end is returned alone. An empty list makes get(0) throw.
     */
    private long calcOptimalSpeed(List<Long> averageBySecondRx) {
        WfLog.Debug(module, "calcOptimalSpeed called");
        int indexOfTopRx = 0;
        for (int i = 0; i < averageBySecondRx.size(); i++) {
            if (averageBySecondRx.get(i) > averageBySecondRx.get(indexOfTopRx)) {
                indexOfTopRx = i;
            }
        }
        if (indexOfTopRx != 0 && indexOfTopRx != (averageBySecondRx.size() - 1)) {
            // Average of the peak sample and its two neighbours
            final int topCopy = indexOfTopRx;
            return findAverage(new ArrayList<Long>() {{
                add(averageBySecondRx.get(topCopy - 1));
                add(averageBySecondRx.get(topCopy));
                add(averageBySecondRx.get(topCopy + 1));
            }});
        } else {
            return averageBySecondRx.get(indexOfTopRx);
        }
    }

    /**
     * The Thread returned here is never started: the scheduler only calls its run method every 300
     * ms on the pool's thread. Each call either stores a baseline or records one sample and sends
     * progress. It calls stopPool once runLimit samples exist.
     */
    private Thread createRxTxMeasureThread(final SdkClient clnt, final boolean isRx, final int runLimit, final StopPoolIntf stopPool) {
        return new Thread(new Runnable() {
            @Override
            public void run() {
                synchronized (mLock) {
                    // A recorded duration of 0 marks the phase as not yet started; the start
                    // timestamp is stored there until stopPool replaces it with the elapsed time.
                    if (isRx && m_speedTestData.getTotalRxTestMillisec() == 0) {
                        StartTimeRx = System.currentTimeMillis();
                        lastTimeRx = StartTimeRx;
                        m_speedTestData.setTotalRxTestMillisec(StartTimeRx);
                    }
                    if (!isRx && m_speedTestData.getTotalTxTestMillisec() == 0) {
                        StartTimeTx = System.currentTimeMillis();
                        lastTimeTx = StartTimeTx;
                        m_speedTestData.setTotalTxTestMillisec(StartTimeTx);
                    }

                    TrafficMeasurement networkMeasurement;
                    boolean isWifi = false;
                    // Reads the counters of the interface matching the current default network, so
                    // the same interface is used for the baseline and the samples.
                    if (m_connectivityManager.getActiveNetworkInfo().getType() == ConnectivityManager.TYPE_WIFI) {
                        isWifi = true;
                        networkMeasurement = TrafficCounter.readInterfaceTraffic(WeFiDataConnectionType.WIFI);
                    } else
                        networkMeasurement = TrafficCounter.readInterfaceTraffic(WeFiDataConnectionType.MOBILE);
                    // Signal values are refreshed before the sample is built, so each sample
                    // carries the conditions at its own tick.
                    updateSignalStrengthData(isWifi);
                    // The first tick of a phase only stores a baseline, so an upload phase with
                    // limit 10 takes 11 ticks.
                    if (prevRxTxBytes == 0)
                        if (isRx) prevRxTxBytes = networkMeasurement.getRxBytes();
                        else prevRxTxBytes = networkMeasurement.getTxBytes();
                    else {
                        if (isRx) lastRxTxBytes = networkMeasurement.getRxBytes();
                        else lastRxTxBytes = networkMeasurement.getTxBytes();

                        if (isRx) {
                            WfLog.Debug(module, "lastRxBytes:" + lastRxTxBytes + " prevRxBytes:" + prevRxTxBytes + " diff:" + (lastRxTxBytes - prevRxTxBytes) + " threadNumber:" + threadNumber);
                            // Stores the byte delta since the previous tick with its 1-based
                            // index, elapsed time and signal values, then recomputes the running
                            // average speed.
                            m_speedTestData.setLastRx(new SpeedTestData.DataListPojo(threadNumber + 1, lastRxTxBytes - prevRxTxBytes, System.currentTimeMillis() - lastTimeRx, rssi, rssnr, rsrq, ber, String.valueOf(cellType)));
                            m_speedTestData.setDownloadSpeedKbps(toKbPs(findAverage(getBytesList(m_speedTestData.getRxList()))));

                        } else {
                            WfLog.Debug(module, "lastTxBytes:" + lastRxTxBytes + " prevTxBytes:" + prevRxTxBytes + " diff:" + (lastRxTxBytes - prevRxTxBytes) + " threadNumber:" + threadNumber);
                            m_speedTestData.setLastTx(new SpeedTestData.DataListPojo(threadNumber + 1, lastRxTxBytes - prevRxTxBytes, System.currentTimeMillis() - lastTimeTx, rssi, rssnr, rsrq, ber, String.valueOf(cellType)));
                            m_speedTestData.setUploadSpeedKbps(toKbPs(findAverage(getBytesList(m_speedTestData.getTxList()))));
                        }
                        // This reading becomes the baseline for the next delta, and both
                        // timestamps move forward together.
                        prevRxTxBytes = lastRxTxBytes;
                        lastTimeRx = System.currentTimeMillis();
                        lastTimeTx = lastTimeRx;
                        try {
                            // Every recorded sample is pushed to the client as progress before the
                            // phase limit is checked.
                            clnt.callback().OnSpeedTestPingDone(m_speedTestData);
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                        threadNumber++;
                        // Once threadNumber reaches runLimit, e.g. 10 for upload, the stop
                        // callback shuts this pool and either starts download or finishes the
                        // test.
                        if (runLimit <= threadNumber) {
                            try {
                                stopPool.stop();
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                }
                // Runs outside mLock, once per phase when the counter reaches half the limit (5
                // for upload, 15 for download), adding a mid-phase latency reading.
                if ((runLimit / 2) == threadNumber) {
                    checkLatency();
                }
            }
        });
    }

    /**
     * Starts a GcsFileSender task sized by the sample rate and upload sample count; its done
     * callback starts the download streams unless the test was canceled.
     */
    private void generateData() {
        try {
            GcsPathGenerator gcsPathGenerator = new GcsPathGenerator("TA/TxConsumers");
            final GcsFileSender gcsFileSender = new GcsFileSender(gcsPathGenerator.getPath(), 2048 * 1024, gcsPathGenerator);
            gcsFileSender.doMemTask(TX_RX_SAMPLE_RATE_MILI_SEC, RUN_LIMIT_TX, new GcsFileSender.DoneCallback() {
                @Override
                public void onDone() {
                    // A cancel that arrives during the generator task stops the download streams
                    // from starting.
                    if (m_canceled) {
                        return;
                    }
                    WfLog.Debug(module, "generateRXData");
                    generateRXData();
                }
            });
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private void shotDownMeasure() {
        if (poolMeasureTx != null && !poolMeasureTx.isShutdown())
            poolMeasureTx.shutdown();
        if (poolMeasureRx != null && !poolMeasureRx.isShutdown())
            poolMeasureRx.shutdown();
    }

    /**
     * Schedules 30 download tasks 30 ms apart, from 0 to 870 ms. Each one reads a file until a
     * timer disconnects it, and the reads create the receive traffic the download phase measures.
     */
    private void generateRXData() {
        genRXdataPool = Executors.newScheduledThreadPool(RUN_LIMIT_RX);
        for (int i = 0; i < RUN_LIMIT_RX; i++) {
            final int finalI = i;
            genRXdataPool.schedule(new Runnable() {
                @Override
                public void run() {
                    try {
                        String random = String.valueOf(new Random().nextInt());
                        // A random query value makes each request URL different; the base URL can
                        // be overridden with a system property.
                        final URL url = new URL(System.getProperty("wefi.speedtest.download.url", "https://storage.example/site_us/Public/SpdTst.bin") + "?stsm=rand" + random);
                        final HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                        final BufferedReader rd = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                        Timer timer = new Timer();
                        // The disconnect delay shrinks by 30 ms per task, so every stream closes
                        // about 9000 ms after the first was scheduled; e.g. task 10 opens near 300
                        // ms and is cut at 8700 ms after that.
                        timer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                WfLog.Debug(module, "shotDownRXThread:" + finalI);
                                conn.disconnect();
                            }
                        }, POOL_SHUT_DOWN_DELAY_RX - finalI * 30);
                        // Drain the download until the connection is closed
                        String line = rd.readLine();
                        while (line != null)
                            line = rd.readLine();
                    } catch (Exception e) {
                        WfLog.Debug(module, "shotDownRXThread:" + finalI + " " + e.getMessage());
                    }
                }
            }, i * 30, TimeUnit.MILLISECONDS);

        }
        // Shuts down the download pool at the same 9000 ms mark the individual stream timers aim
        // for.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                shotDownRXpool();
            }
        }, POOL_SHUT_DOWN_DELAY_RX);
    }

    /**
     * Safe to call repeatedly; it does nothing if the pool was never created or is already shut
     * down.
     */
    private void shotDownRXpool() {
        if (genRXdataPool != null && !genRXdataPool.isShutdown())
            genRXdataPool.shutdown();
    }

    private void checkLatency() {
        checkLatency(false);
    }

    /**
     * Measures how long it takes to open a TCP connection, on a separate thread. With close true
     * the caller waits up to 5 s for it; otherwise it returns at once. Without a network it
     * cancels the test instead.
     */
    private void checkLatency(boolean close) {
        if (!isNetworkAvailable(m_connectivityManager.getActiveNetworkInfo())) {
            shutDownAll(networkChangeReceiver.getStopPoolIntfBroadcastReceiver());
        } else {
            Thread t = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        synchronized (mLatencyLock) {
                            long startTime = System.currentTimeMillis();
                            // Latency is the time needed to open the socket; host and port default
                            // to built-in values unless system properties override them.
                            Socket socket = new Socket(System.getProperty("wefi.speedtest.latency.host", "cdn-test.example"), Integer.getInteger("wefi.speedtest.latency.port", 80));
                            long milisec = System.currentTimeMillis() - startTime;
                            socket.close();
                            m_speedTestData.setLatency(milisec);
                            WfLog.Debug(module, "latency milisec :" + milisec);
                        }
                    } catch (IOException e) {
                        WfLog.Err(module, e.getMessage());
                    }
                }
            });
            t.start();
            if (close) {
                try {
                    t.join(MAX_LATENCY_TIMEOUT);
                } catch (InterruptedException e) {
                    WfLog.Err(module, e.getMessage());
                }
            }
        }
    }

    /**
     * Fills the shared signal fields for the next sample. On cellular it reads the first
     * registered cell; on Wi-Fi it reads RSSI and an estimated signal-to-noise margin.
     */
    private void updateSignalStrengthData(boolean isWifi) {
        // Resets the fields so a value from an earlier sample or other network type never carries
        // into this one.
        rssi = 0;
        ber = 0;
        rssnr = 0;
        rsrq = 0;
        cellType = 0;
        if (!isWifi) {
            cellType = telephonyManager.getDataNetworkType();
            List<CellInfo> cellInfoList = telephonyManager.getAllCellInfo();
            if (cellInfoList != null) {
                for (int i = 0; i < cellInfoList.size(); i++) {
                    CellInfo cellInfo = cellInfoList.get(i);
                    // Only the first registered cell is used; the break ends the search whatever
                    // its type.
                    if (cellInfo.isRegistered()) {
                        if (cellInfo instanceof CellInfoGsm) {
                            CellSignalStrengthGsm gsm = ((CellInfoGsm) cellInfo).getCellSignalStrength();
                            rssi = gsm.getDbm();
                            // TelephonyManager.getSignalStrength exists only from API 28, so GSM
                            // bit error rate stays 0 on older releases.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                                ber = telephonyManager.getSignalStrength().getGsmBitErrorRate();
                            }
                        } else if (cellInfo instanceof CellInfoLte) {
                            CellSignalStrengthLte lte = ((CellInfoLte) cellInfo).getCellSignalStrength();
                            rssi = lte.getDbm();
                            rssnr = lte.getRssnr();
                            // When LTE RSSNR is unavailable, RSRP is stored in the same field.
                            if( rssnr == CellInfo.UNAVAILABLE)rssnr = lte.getRsrp();
                            rsrq = lte.getRsrq();
                        } else if (cellInfo instanceof CellInfoCdma) {
                            CellSignalStrengthCdma cdma = ((CellInfoCdma) cellInfo).getCellSignalStrength();
                            rssi = cdma.getDbm();
                        }

                        // WCDMA is checked in a separate if after the chain, since the chain does
                        // not cover it.
                        if (cellInfo instanceof CellInfoWcdma) {
                            CellSignalStrengthWcdma wcdma = (((CellInfoWcdma) cellInfo).getCellSignalStrength());
                            rssi = wcdma.getDbm();
                        }
                        break;
                    }

                }
            }
        } else {
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            rssi = wifiInfo.getRssi();
            // A cellType of -1 marks a sample as taken over Wi-Fi.
            cellType = -1;
            rssnr = getWifiRssnr();
        }
    }

    /**
     * Subtracts the strongest overlapping access point's level from the connected one's. For
     * example, an AP at -55 dBm with a -70 dBm neighbour 5 MHz away gives 15. With no overlap the
     * floor applies: -55 - (-100) = 45.
     */
    private int getWifiRssnr() {
        List<ScanResult> scanResults = wifiManager.getScanResults();
        String macBSSID = wifiManager.getConnectionInfo().getBSSID();// current AP BSSID
        ScanResult currAP = findNetwork(macBSSID);
        // Returns 0 when the connected BSSID is not in the latest scan results.
        if (currAP == null) {
            return 0;
        }

        int maxInterferingNoisePower = NOISE_MIN_VALUE;

        for (ScanResult scanResult : scanResults) {
            // The connected access point itself is skipped, so it never counts as its own
            // interference.
            if (!macBSSID.equalsIgnoreCase(scanResult.BSSID)) {
                if (isInterfering(currAP, scanResult)) {
                    if (scanResult.level > maxInterferingNoisePower) {
                        maxInterferingNoisePower = scanResult.level;
                    }
                }
            }
        }

        return currAP.level - maxInterferingNoisePower;
    }

    /**
     * Compares centre frequencies only: 2412 and 2422 MHz differ by 10 and interfere, while 2412
     * and 2427 differ by 15 and do not.
     */
    private boolean isInterfering(ScanResult scanResult1, ScanResult scanResult2) {
        int frequencyDifference = Math.abs(scanResult1.frequency - scanResult2.frequency);

        return (frequencyDifference <= WIFI_INTERFERENCE_RANGE);
    }

    /**
     * Returns the first scan result whose BSSID matches, ignoring case, or null.
     */
    private ScanResult findNetwork(String macAddress) {
        List<ScanResult> scanResults = wifiManager.getScanResults();
        for (ScanResult scanResult : scanResults)
            if (macAddress.equalsIgnoreCase(scanResult.BSSID)) return scanResult;
        return null;
    }

    /**
     * Default scoring endpoint, used unless the score URL system property is set.
     */
    private static final String HTTPS_MOBILE_REPORTS_DOT_WEFI_QA_APPSPOT_COM_PROVIDE_SCORE_BY_QOS_REALEASE = "https://mobile-reports.example/ProvideScoreByQOS";
    private static final String HTTPS_MOBILE_REPORTS_DOT_WEFI_QA_APPSPOT_COM_PROVIDE_SCORE_BY_QOS_DEBUG = "https://mobile-reports-qa.example/ProvideScoreByQOS";

    /**
     * Extracts the byte count of each stored sample, in list order, for the averaging helpers.
     */
    private List<Long> getBytesList(List<SpeedTestData.DataListPojo> list) {
        ArrayList<Long> bytesList = new ArrayList<>();
        for (SpeedTestData.DataListPojo pojo : list) {
            bytesList.add(pojo.getBytes());
        }
        return bytesList;
    }

    /**
     * Integer average, truncated: [5, 6] gives 11 / 2 = 5. An empty list divides by zero and
     * throws ArithmeticException.
     */
    private long findAverage(List<Long> arr) {
        int sum = findSum(arr);
        return ((long) sum) / arr.size();
    }

    /**
     * Adds all values into an int accumulator.
     */
    public int findSum(List<Long> arr) {
        int sum = 0;
        for (long i : arr) sum += i;
        return sum;
    }


    /**
     * Inner class so onReceive can reach the outer shutDownAll; it carries the cancel callback
     * that activate installs.
     */
    public class StatefulBroadcastReceiver extends BroadcastReceiver {
        private StopPoolIntf stopPoolIntfBroadcastReceiver;

        public StopPoolIntf getStopPoolIntfBroadcastReceiver() {
            return stopPoolIntfBroadcastReceiver;
        }

        public void setStopPoolIntfBroadcastReceiver(StopPoolIntf stopPoolIntfBroadcastReceiver) {
            this.stopPoolIntfBroadcastReceiver = stopPoolIntfBroadcastReceiver;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Connectivity broadcasts are sticky, so registration replays the current state at
            // once; skipping that replay means only a real change cancels the test.
            if (!isInitialStickyBroadcast()) {
                WfLog.Debug(module, "Network connectivity change");
                shutDownAll(stopPoolIntfBroadcastReceiver);
            }
        }
    }

    /**
     * Posts the speed test data as JSON with 5 s connect and read timeouts. On a 200 or 204 reply
     * it parses the body into a MeasurementReply and stores it as the speed scores.
     */
    private void httpsSpeedTestScoreRequest(Network wifiNetwork, String server) {
        final Gson gson = new GsonBuilder().create();
        HttpURLConnection urlConnection = null;
        MeasurementReply qScore = null;
        try {
            URL url = new URL(server);
            System.out.println("doHttpsGetOverNet Original str=" + server + " url=" + url);

            // Binding to the given Wi-Fi network routes the request over Wi-Fi; with null, it
            // takes the default route.
            if (wifiNetwork != null) {
                urlConnection = (HttpURLConnection) wifiNetwork.openConnection(url);
            } else {
                urlConnection = (HttpURLConnection) url.openConnection();
            }
            System.out.println("doHttpsGetOverNet openConnection url=" + urlConnection.getURL());

            urlConnection.setUseCaches(true);
            urlConnection.setDoInput(true);
            urlConnection.setDoOutput(true);
            urlConnection.setConnectTimeout(5000/* ms */);
            urlConnection.setReadTimeout(5000/* ms */);
            urlConnection.setInstanceFollowRedirects(true);
            urlConnection.setRequestProperty("Content-Type", "application/json; utf-8");

            urlConnection.setRequestMethod("POST");

            // Opening the output stream already connects and writes the body, so the connect call
            // after it changes nothing.
            try (final OutputStream os = urlConnection.getOutputStream()) {
                final byte[] input = gson.toJson(m_speedTestData).toString().getBytes("utf-8");
                os.write(input, 0, input.length);
            }
            System.out.println("doHttpsGetOverNet calling connect");
            urlConnection.connect();
            System.out.println("doHttpsGetOverNet After connect url=" + urlConnection.getURL());

            int responseCode = urlConnection.getResponseCode();
            System.out.println("doHttpsGetOverNet After get response code url=" + urlConnection.getURL());

            String msg = urlConnection.getResponseMessage();
            System.out.println("doHttpsGetOverNet After get response msg url=" + urlConnection.getURL());

            if (responseCode != 200 && responseCode != 204) {
                System.out.println("doHttpsGetOverNet: Code= " + responseCode + ", Msg= " + msg);
            }
            // Read data from the stream
            InputStream inputStream = urlConnection.getInputStream();
            BufferedReader in = new BufferedReader(new InputStreamReader(inputStream));
            StringBuilder responseTxt = new StringBuilder();
            String inputLine = in.readLine();
            while (inputLine != null) {
                responseTxt.append(inputLine);
                inputLine = in.readLine();
            }

            // For error codes of 400 and above, getInputStream throws before this point and the
            // catch logs it, so a reply is parsed only on 200 or 204.
            if (responseCode == 200 || responseCode == 204) {
                qScore = gson.fromJson(responseTxt.toString(), MeasurementReply.class);
                WfLog.Debug(module, "Json Speed test=" + gson.toJson(m_speedTestData));
                System.out.println("doHttpsGetOverNet: Code= " + responseCode + ", Msg= " + msg);
            } else
                WfLog.Debug(module, "doHttpsGetOverNet:  + responseTxt.toString()");
            System.out.println("doHttpsGetOverNet: Code= " + responseCode + ", Msg= " + msg);
        } catch (Throwable e) {
            WfLog.Err(module, e.getMessage());
        } finally {
            // Scores are written only once a connection object exists; a failure before that
            // leaves any earlier scores in place, while a failed request stores null.
            if (urlConnection != null) {
                urlConnection.disconnect();
                m_speedTestData.setSpeedScores(qScore);
            }
        }
    }

    /**
     * Writes the body to a file under the app's private speedTstJson directory, creating the
     * directory first; write errors are printed and ignored.
     */
    private void writeFileOnInternalStorage(Context mcoContext, String sFileName, String sBody) {
        File dir = new File(mcoContext.getFilesDir(), "speedTstJson");
        if (!dir.exists()) {
            dir.mkdir();
        }

        try {
            File gpxFile = new File(dir, sFileName);
            FileWriter writer = new FileWriter(gpxFile);
            writer.append(sBody);
            writer.flush();
            writer.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Formats each byte as two uppercase hex digits joined by hyphens, e.g. {0x0A, 0xA0, 0x1B} →
     * "0A-A0-1B".
     */
    private String getMac(byte[] bssid) {
        StringBuilder mcString = new StringBuilder();
        for (int i = 0; i < bssid.length; i++) {
            mcString.append(String.format("%02X%s", bssid[i], (i < bssid.length - 1) ? "-" : ""));
        }
        return mcString.toString();
    }

    /**
     * Stores the cell ID, PLMN and area code of a GSM, LTE or WCDMA cell; other cell types are
     * ignored.
     */
    private void writeCellInfo(CellInfo cell) {
        if (cell instanceof CellInfoGsm) {
            CellIdentityGsm cellIdentityGsm = ((CellInfoGsm) cell).getCellIdentity();
            // Integer.MAX_VALUE is the platform's marker for an unknown MCC, so cells without a
            // known network code are skipped.
            if (cellIdentityGsm != null && cellIdentityGsm.getMcc() != Integer.MAX_VALUE) {
                final int mask = 0x0000FFFF;
                // Keeps only the low 16 bits of the cell ID, e.g. 0x01A2B3C4 becomes 0xB3C4 =
                // 46020.
                m_speedTestData.setCidCalc(cellIdentityGsm.getCid() & mask);
                // PLMN is MCC and MNC concatenated as decimal text and then parsed, e.g. 310 and
                // 260 give 310260.
                m_speedTestData.setPlmnCalc(Integer.parseInt(String.valueOf(cellIdentityGsm.getMcc()) + cellIdentityGsm.getMnc()));
            }
        } else if (cell instanceof CellInfoLte) {
            CellIdentityLte lteCellIdentity = ((CellInfoLte) cell).getCellIdentity();
            if (lteCellIdentity != null && lteCellIdentity.getMcc() != Integer.MAX_VALUE) {
                final int mask = 0x0000FFFF;
                m_speedTestData.setCidCalc(lteCellIdentity.getCi() & mask);
                m_speedTestData.setPlmnCalc(Integer.parseInt(String.valueOf(lteCellIdentity.getMcc()) + lteCellIdentity.getMnc()));
                m_speedTestData.setLacTacCalc(lteCellIdentity.getTac());
            }
        }
        else if (cell instanceof CellInfoWcdma) {
            CellIdentityWcdma wcdmaCellIdentity = ((CellInfoWcdma) cell).getCellIdentity();
            if (wcdmaCellIdentity != null && wcdmaCellIdentity.getMcc() != Integer.MAX_VALUE) {
                final int mask = 0x0000FFFF;
                m_speedTestData.setCidCalc(wcdmaCellIdentity.getCid() & mask);
                m_speedTestData.setPlmnCalc(Integer.parseInt(String.valueOf(wcdmaCellIdentity.getMcc()) + wcdmaCellIdentity.getMnc()));
                m_speedTestData.setLacTacCalc(wcdmaCellIdentity.getLac());
            }
        }
    }

    /**
     * Single callback used for both the upload-to-download handoff and the cancel report; it may
     * throw RemoteException because it can call the client callback.
     */
    public interface StopPoolIntf {
        void stop() throws RemoteException;
    }
}
