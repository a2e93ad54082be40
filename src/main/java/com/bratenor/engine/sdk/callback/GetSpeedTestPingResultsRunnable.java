/*
 * Measures a device's network speed for an SDK client and reports the result. activate registers a
 * connectivity receiver, starts a socket-connect latency probe, schedules a transmit sampling
 * phase and starts a data sender whose completion launches parallel downloads. Every 300 ms a
 * sampler reads the interface byte counters and appends the delta, with signal readings, to one
 * shared SpeedTestData. When the transmit phase reaches its sample limit, its stop callback starts
 * the receive phase; that phase's stop callback measures latency, saves the data as JSON and calls
 * calcNetworkScore, which adds device, location and radio fields and posts everything to a score
 * endpoint. A connectivity change after registration runs shutDownAll, which stops the pools and
 * reports a canceled result once.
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
import com.bratenor.engine.sdk.action.SdkDirectRunnable;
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
import java.io.Writer;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * One instance runs one test and keeps all its state on the instance. The sample counter
 * threadNumber and the byte baseline prevRxTxBytes are shared by both phases and are zeroed
 * between them. m_shutDownReported is never cleared, so one instance reports cancellation at most
 * once.
 */
public class GetSpeedTestPingResultsRunnable extends SdkDirectRunnable {

    /**
     * Carries the cancellation callback that activate installs. checkLatency, MeasureRxTX and
     * calcNetworkScore also take it from here and pass it to shutDownAll when no network is
     * connected.
     */
    private StatefulBroadcastReceiver networkChangeReceiver;
    /**
     * Set by shutDownAll and read by the sender's done callback in generateData, so downloads
     * don't start after a cancellation. It is volatile because the write and the read happen on
     * different threads.
     */
    private volatile boolean m_canceled;
    /**
     * True from just before registerReceiver in activate until the first
     * unregisterNetworkReceiver. The receive stop callback and shutDownAll can both try to
     * unregister, and getAndSet(false) lets only the first one do it.
     */
    private final AtomicBoolean receiverRegistered = new AtomicBoolean(false);
    /**
     * Once set, later shutDownAll calls skip the stop callback, so the client gets at most one
     * canceled report from this instance.
     */
    private final AtomicBoolean m_shutDownReported = new AtomicBoolean(false);

    private TelephonyManager telephonyManager;
    private WifiManager wifiManager;

    /**
     * Run when a sampling phase reaches its limit or when the test is canceled. It declares
     * RemoteException because the cancellation variant calls the client callback.
     */
    public interface StopPoolIntf {
        void stop() throws RemoteException;
    }

    private static final String module = "SpeedTest";
    private static final int NOISE_MIN_VALUE = -100;
    /**
     * Period of each sampling tick. The transmit phase stores 10 samples and the receive phase 30,
     * so they last about 3 s and 9 s.
     */
    public static final int TX_RX_SAMPLE_RATE_MILI_SEC = 300;
    /**
     * Upper bound, in ms, that checkLatency waits for its probe thread when the caller asks to
     * wait.
     */
    private static final int MAX_LATENCY_TIMEOUT = 5000;
    /**
     * Two Wi-Fi scan results whose frequencies differ by at most this many MHz count as
     * interfering in getWifiRssnr.
     */
    private static final int WIFI_INTERFERENCE_RANGE = 10;
    public static final int RX_TX_SPLIT = 4;
    private static final int THREAD_NUMBER = RX_TX_SPLIT * 10;
    /**
     * THREAD_NUMBER is 4 * 10 = 40, so this is min(40, 10) = 10 transmit samples.
     */
    private static final int RUN_LIMIT_TX = Math.min(THREAD_NUMBER, 10);
    private static final int RUN_LIMIT_RX = 30;
    /**
     * 30 * 300 = 9000 ms. This is how long the download pool lives and about how long each
     * download runs, which matches 30 receive samples at 300 ms.
     */
    private static final int POOL_SHUT_DOWN_DELAY_RX = RUN_LIMIT_RX * 300;

    /**
     * Single-thread schedulers that tick the transmit and receive samplers. Each is replaced for
     * its phase and shut down by its stop callback or by shotDownMeasure.
     */
    private ScheduledExecutorService poolMeasureRx, poolMeasureTx;

    private SpeedTestData m_speedTestData;
    private final Context m_context;
    private final ConnectivityManager m_connectivityManager;
    private final WeFiExtendedState m_state;
    /**
     * Number of samples stored in the current phase, not a thread count. It feeds the 1-based
     * sample index, the stop check and the midpoint latency check, and it is zeroed when the
     * transmit phase ends.
     */
    private int threadNumber;

    /**
     * Scheduler for the 30 staggered download tasks started by generateRXData.
     */
    private ScheduledExecutorService genRXdataPool;

    private static final int MAX_THREADS = 10;
    /**
     * mLock serializes sampler ticks, so counters and sample lists change under one lock; this
     * includes the phase handover, which runs inside a stop callback. mLatencyLock stops
     * concurrent latency probes from overlapping.
     */
    private final Object mLock = new Object(), mLatencyLock = new Object();

    /**
     * The phase start times give the total phase durations. lastTimeRx and lastTimeTx hold the
     * time of the previous sample, so each sample records its own elapsed ms.
     */
    private long StartTimeRx, StartTimeTx, lastTimeRx, lastTimeTx;
    private long lastRxTxBytes = 0;
    /**
     * Byte counter value at the previous sample. 0 means there is no baseline yet, so the next
     * sampler tick only records the counter and stores no sample.
     */
    private volatile long prevRxTxBytes = 0;

    /**
     * Signal readings for the latest sample. updateSignalStrengthData overwrites them each tick,
     * and they are copied into every sample record.
     */
    private int rssi, ber, rssnr, rsrq, cellType;

    /**
     * Default score endpoint for calcNetworkScore; a system property can override it.
     */
    private static final String HTTPS_MOBILE_REPORTS_DOT_WEFI_QA_APPSPOT_COM_PROVIDE_SCORE_BY_QOS_REALEASE =
            "https://score-reports" +
                    ".example/ProvideScoreByQOS";
    private static final String HTTPS_MOBILE_REPORTS_DOT_WEFI_QA_APPSPOT_COM_PROVIDE_SCORE_BY_QOS_DEBUG =
            "https://score-reports-qa" +
                    ".example/ProvideScoreByQOS";

    /**
     * Starts a latency probe and does not wait for it.
     */
    private void checkLatency(final SdkClient clnt) {
        checkLatency(clnt, false);
    }

    /**
     * Needs a connected active network; without one, the whole test is shut down and cancellation
     * is reported. With waitForLatency, the caller blocks until the probe ends or
     * MAX_LATENCY_TIMEOUT passes, whichever comes first. A probe still running after that keeps
     * going in the background.
     */
    private void checkLatency(final SdkClient clnt, boolean waitForLatency) {
        NetworkInfo activeNetwork;
        if (!(isNetworkAvailable(activeNetwork = m_connectivityManager.getActiveNetworkInfo()))) {
            shutDownAll(networkChangeReceiver.getStopPoolIntfBroadcastReceiver());
            return;
        }
        Thread latencyThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    synchronized (mLatencyLock) {
                        long startTime = System.currentTimeMillis();
                        // The Socket constructor connects, so the time around it is one TCP
                        // connect to the host and port read from system properties (port 80 by
                        // default). Connect failures go to the IOException handler and leave the
                        // latency unchanged.
                        Socket socket = new Socket(System.getProperty("wefi.speedtest.latency.host", "cdn-test.example"), Integer.getInteger("wefi.speedtest.latency.port", 80));
                        long end = System.currentTimeMillis();

                        socket.close();
                        long milliSec = end - startTime;
                        m_speedTestData.setLatency(milliSec);

                        try {
                            // Every successful probe reports the current data to the client with
                            // the done flag set. A client can therefore get this callback up to
                            // four times in one test: from activate, at each phase midpoint and at
                            // the end.
                            m_speedTestData.setIsDone(true);
                            clnt.callback().OnSpeedTestPingDone(m_speedTestData);
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                        WfLog.Debug(module, "latency milisec :" + milliSec);
                    }
                } catch (IOException e) {
                    WfLog.Err(module, e.getMessage());
                }
            }
        });
        latencyThread.start();
        if (waitForLatency) {
            try {
                latencyThread.join(MAX_LATENCY_TIMEOUT);
            } catch (InterruptedException e) {
                WfLog.Err(module, e.getMessage());
            }
        }
    }


    /**
     * Stamps the UTC event time and the local time when the object is built, not when activate
     * runs. It also binds the connectivity, context, telephony and Wi-Fi services the samplers
     * use.
     */
    public GetSpeedTestPingResultsRunnable(WeFiSdkClientIdentity clientId, SdkEventsHandler eventsHandler) {
        super(clientId, eventsHandler);
        this.m_state = eventsHandler.state();
        m_speedTestData = new SpeedTestData();
        m_speedTestData.setEventTimeUtc0(WeFiTimeType.currentTimeMillis());
        m_speedTestData.setLocTimeMillis((new GregorianCalendar().getTime().getTime()));
        m_connectivityManager = SingleWeFiApp.getInstance().ConnMgr();
        m_context = SingleWeFiApp.getInstance().App();
        networkChangeReceiver = new StatefulBroadcastReceiver();
        Context appContext = SingleWeFiApp.getInstance().App().getApplicationContext();
        telephonyManager = (TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE);
        wifiManager = (WifiManager) appContext.getSystemService(Context.WIFI_SERVICE);
    }

    /**
     * Sets up the transmit phase. Its stop callback chains into the receive phase, and that
     * phase's stop callback finishes the test.
     */
    private void MeasureRxTX(final SdkClient clnt) {
        NetworkInfo activeNetwork;
        if (!(isNetworkAvailable(activeNetwork = m_connectivityManager.getActiveNetworkInfo()))) {
            shutDownAll(networkChangeReceiver.getStopPoolIntfBroadcastReceiver());
            return;
        }
        Thread networkThread = new Thread(new Runnable() {
            @Override
            public void run() {

                WfLog.Debug(module, "MeasureRxTX - run");
                // Shuts down any pools left from an earlier run before their references are
                // replaced.
                shotDownMeasure();
                poolMeasureTx = Executors.newSingleThreadScheduledExecutor();
                // The Thread from createRxTxMeasureThread is used only as a Runnable. The executor
                // calls its run method on the scheduler's own thread every 300 ms, starting with
                // no delay.
                poolMeasureTx.scheduleAtFixedRate(createRxTxMeasureThread(clnt, false, RUN_LIMIT_TX, new StopPoolIntf() {
                    @Override
                    public void stop() {
                        // Runs on the transmit scheduler's thread while the sampler holds mLock.
                        // Shutting the scheduler down cancels its periodic task, so no further
                        // transmit samples are taken.
                        if (poolMeasureTx != null && !poolMeasureTx.isShutdown()) {
                            poolMeasureTx.shutdown();
                        }
                        // Zeroing these makes the first receive tick a fresh baseline and restarts
                        // sample numbering at 1.
                        threadNumber = 0;
                        prevRxTxBytes = 0;
                        // Until now the total field held the start-time marker; here it is
                        // replaced with the elapsed ms of the transmit phase.
                        m_speedTestData.setTotalTxTestMillisec(System.currentTimeMillis() - StartTimeTx);
                        if (poolMeasureRx != null) {
                            poolMeasureRx.shutdown();
                        }
                        poolMeasureRx = Executors.newSingleThreadScheduledExecutor();
                        // The receive sampler blocks on mLock until the current transmit tick
                        // returns, then runs its own 30-sample phase.
                        poolMeasureRx.scheduleAtFixedRate(createRxTxMeasureThread(clnt, true, RUN_LIMIT_RX, new StopPoolIntf() {
                            @Override
                            public void stop() {
                                if (poolMeasureRx != null && !poolMeasureRx.isShutdown()) {
                                    poolMeasureRx.shutdown();
                                }
                                m_speedTestData.setTotalRxTestMillisec(System.currentTimeMillis() - StartTimeRx);
                                // From here on, connectivity changes no longer cancel the test or
                                // report a canceled result.
                                unregisterNetworkReceiver();
                                // Waits up to 5 s so that a fresh latency value can be in place
                                // before the data is saved and scored.
                                checkLatency(clnt, true);
                                Gson gson = new GsonBuilder().create();
                                // The file is written before calcNetworkScore adds device,
                                // location, radio and score fields, so it holds only the samples,
                                // timings and latency gathered so far. The file name is "json"
                                // followed by the current epoch ms.
                                writeFileOnInternalStorage(m_context, "json" + System.currentTimeMillis(), gson.toJson(m_speedTestData));
                                calcNetworkScore(m_state);
                            }
                        }), 0, TX_RX_SAMPLE_RATE_MILI_SEC, TimeUnit.MILLISECONDS);
                    }
                }), 0, TX_RX_SAMPLE_RATE_MILI_SEC, TimeUnit.MILLISECONDS);
            }
        });
        // run only creates and schedules the transmit pool, so join returns once scheduling is
        // done, not when measurement ends. activate then continues to generateData.
        networkThread.start();
        try {
            networkThread.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Called only at the end of the receive phase. It fills the shared data with summary speeds,
     * build and device details, the last passive location, the visible AP list and radio readings,
     * then posts it. The reply is stored back into the same object.
     */
    private void calcNetworkScore(WeFiExtendedState state) {
        NetworkInfo activeNetwork;
        TelephonyMngrItf telephony;
        try {
            // Everything up to the carrier lookup shares one try. Any exception logs and returns
            // before the score request, so nothing is uploaded.
            if (!(isNetworkAvailable(activeNetwork = m_connectivityManager.getActiveNetworkInfo()))) {
                shutDownAll(networkChangeReceiver.getStopPoolIntfBroadcastReceiver());
                return;
            }
            WfLog.Debug(module, "calcNetworkScore");
            // Example: receive samples [100, 400, 300, 50] bytes give an optimal value of 266,
            // which toKbPs then scales. An empty receive list throws here, and the catch below
            // ends the method without sending a request.
            m_speedTestData.setOptimalSpeed(toKbPs(calcOptimalSpeed(getBytesList(m_speedTestData.getRxList()))));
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
            // The final averages and totals are recomputed over all samples. The totals are plain
            // sums of the per-sample byte deltas.
            m_speedTestData.setDownloadSpeedKbps(toKbPs(findAverage(getBytesList(m_speedTestData.getRxList()))));
            m_speedTestData.setUploadSpeedKbps(toKbPs(findAverage(getBytesList(m_speedTestData.getTxList()))));
            m_speedTestData.setTotalRxBytes(findSum(getBytesList(m_speedTestData.getRxList())));
            m_speedTestData.setTotalTxBytes(findSum(getBytesList(m_speedTestData.getTxList())));
            // If there is no last known location, the location fields stay unset.
            Location locPass = OsObjects.factory().locationManager().getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);
            if (locPass != null) {
                m_speedTestData.setLat(locPass.getLatitude());
                m_speedTestData.setHorzAcc((double) locPass.getAccuracy());
                m_speedTestData.setVertAcc((double) locPass.getVerticalAccuracyMeters());
                m_speedTestData.getSpeedMetersSec(locPass.getSpeed());
                m_speedTestData.setLng(locPass.getLongitude());
                m_speedTestData.setAltitude(locPass.getAltitude());
            }
            List<WeFiAPInfo> scanList = m_state.getVisibleAPList();
            for (WeFiAPInfo info : scanList) {
                m_speedTestData.addScanlistItem(info);
            }
            WfCellSupportItf cellSupport = OsObjects.factory().getSupportCellIdentity();
            telephony = OsObjects.factory().telephonyMgr();
            List<CellInfo> cellInfoList = telephony.getAllCellInfo();
            WifiManager wifiMngr = (WifiManager) m_context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            m_speedTestData.setRsrq(cellSupport.getRsrq(cellInfoList));
            m_speedTestData.setRssnrCalc(cellSupport.getRssnr(cellInfoList));
            // When both the cellular and the Wi-Fi conditions hold, the Wi-Fi block runs second,
            // so its network label and quality win.
            if (state.isCellOn() && state.isCellConnected()) {
                m_speedTestData.setMeasuredNetwork("Cellular");
                m_speedTestData.setQuality(state.getActiveCell().getQuality());
                m_speedTestData.setBer(state.getActiveCell().getBer());
            }
            if (state.isWiFiConnected() && state.isWiFiOn()) {
                m_speedTestData.setMeasuredNetwork("Wi-Fi");
                m_speedTestData.setQuality(state.getActiveAP().getWiFiQuality());
                m_speedTestData.setCNC(state.getWeFiDeviceId());
                m_speedTestData.setSsid(state.getActiveAP().getSSID());
                m_speedTestData.setBssid(getMac(state.getActiveAP().getBSSID()));
            }
            cellSupport.getEarfcn(cellInfoList);
            cellSupport.getRssnr(cellInfoList);
            cellSupport.getRsrq(cellInfoList);
            m_speedTestData.setDataTechCalc(String.valueOf(telephony.getNetworkType()));
            m_speedTestData.setDataTechDtl(String.valueOf(telephonyManager.getDataNetworkType()));
            // writeCellInfo overwrites the same fields for each cell. The last GSM, LTE or WCDMA
            // cell in the list with a known MCC sets them.
            if (cellInfoList != null && !cellInfoList.isEmpty()) {
                for (CellInfo info : cellInfoList) {
                    writeCellInfo(info);
                }
            }
            WifiInfo wifiInfo = wifiMngr.getConnectionInfo();
            m_speedTestData.setFrequency(wifiInfo.getFrequency());
        } catch (Exception e) {
            WfLog.Err(module, e.getMessage());
            return;
        }

        // Carrier names are best effort. Any exception here, such as no active subscription in
        // slot 0, is dropped, and the upload still goes ahead with whatever was already set.
        try {
            SubscriptionManager manager = (SubscriptionManager) m_context.getApplicationContext().getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
            SubscriptionInfo subscriptionId = manager.getActiveSubscriptionInfoForSimSlotIndex(0); //hard coded getting info about subscription from slot index 0, instead of iterating through complete list
            SubscriptionInfo info = manager.getActiveSubscriptionInfo(subscriptionId.getSubscriptionId());
            String subscriptionHome = info.getCarrierName().toString();
            m_speedTestData.setActiveHomeCarrierCalc(subscriptionHome);
            m_speedTestData.setActiveSimCarrierCalc(telephony.getSimOperatorName());
            m_speedTestData.setActiveSimDisplayNameCalc(telephony.getNetworkOperatorName());
        } catch (Exception e) {
        }
        WfLog.Debug(module, "httpsSpeedTestScoreRequest");
        // The request goes over the Wi-Fi Network when one is returned; with null it uses the
        // default connection.
        Network networkWifi = SingleServiceContext.getInstance().getWiFiNetwork();
        httpsSpeedTestScoreRequest(networkWifi, System.getProperty("wefi.speedtest.score.url", HTTPS_MOBILE_REPORTS_DOT_WEFI_QA_APPSPOT_COM_PROVIDE_SCORE_BY_QOS_REALEASE));
    }

    /**
     * Formats each byte as two upper-case hex digits, joined by dashes. Formatter treats a
     * negative byte as unsigned, so {0x0A, (byte) 0xBC} gives "0A-BC". An empty array gives an
     * empty string.
     */
    private String getMac(byte[] address) {
        StringBuilder buf = new StringBuilder();
        for (int idx = 0; idx < address.length; idx++)
            buf.append(String.format("%02X%s", address[idx], (idx < address.length - 1) ? "-" : ""));
        return buf.toString();
    }

    /**
     * Finds the first largest sample; on ties the strict comparison keeps the earliest index. A
     * peak at either end of the list is returned unchanged. An empty list throws
     * IndexOutOfBoundsException.
     */
    private long calcOptimalSpeed(List<Long> rxBytes) {
        WfLog.Debug(module, "calcOptimalSpeed called");
        int maxInd = 0;
        for (int i = 0; i < rxBytes.size(); i++) {
            if (rxBytes.get(i) > rxBytes.get(maxInd)) {
                maxInd = i;
            }
        }

        // average the max value with its neighbours
        if (!(maxInd == 0 || maxInd == (rxBytes.size() - 1))) {
            // A copy is needed because the anonymous initializer can only read effectively final
            // locals, and maxInd changes in the loop. Example: [100, 400, 300, 50] gives (100 +
            // 400 + 300) / 3 = 266.
            final int maxCopy = maxInd;
            return findAverage(new ArrayList<Long>() {
                {
                    add(rxBytes.get(maxCopy - 1));
                    add(rxBytes.get(maxCopy));
                    add(rxBytes.get(maxCopy + 1));
                }
            });
        }
        return rxBytes.get(maxInd);
    }

    /**
     * Builds one sampler tick for a phase. isRx chooses the receive or transmit counters and
     * lists, and stopPool runs once runLimit samples are stored.
     */
    private Thread createRxTxMeasureThread(final SdkClient clnt, final boolean isRx, final int runLimit, final StopPoolIntf stopPool) {
        return new Thread(new Runnable() {
            @Override
            public void run() {
                synchronized (mLock) {
                    // On the first tick of a phase the total field is 0. The start timestamp is
                    // stored there as a marker so later ticks skip this block; the stop callback
                    // later replaces it with the duration.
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

                    TrafficMeasurement thisMeasurement = null;
                    boolean isWifiInterFace = true;
                    // The interface is chosen again on every tick: the Wi-Fi counters when the
                    // active network is Wi-Fi, the mobile counters otherwise.
                    if (m_connectivityManager.getActiveNetworkInfo().getType() == ConnectivityManager.TYPE_WIFI) {
                        thisMeasurement = TrafficCounter.readInterfaceTraffic(WeFiDataConnectionType.WIFI);
                    } else {
                        thisMeasurement = TrafficCounter.readInterfaceTraffic(WeFiDataConnectionType.MOBILE);
                        isWifiInterFace = false;
                    }

                    updateSignalStrengthData(isWifiInterFace);

                    // The first tick of a phase only stores the baseline and records no sample. A
                    // phase of runLimit samples therefore takes runLimit + 1 ticks: 11 for
                    // transmit and 31 for receive.
                    if (prevRxTxBytes == 0) {
                        if (isRx) {
                            prevRxTxBytes = thisMeasurement.getRxBytes();
                        } else {
                            prevRxTxBytes = thisMeasurement.getTxBytes();
                        }
                    } else {
                        if (isRx) {
                            lastRxTxBytes = thisMeasurement.getRxBytes();
                        } else {
                            lastRxTxBytes = thisMeasurement.getTxBytes();
                        }

                        if (isRx) {
                            WfLog.Debug(module, "lastRxBytes:" + lastRxTxBytes + " prevRxBytes:" + prevRxTxBytes + " diff:" + (lastRxTxBytes - prevRxTxBytes) + " threadNumber:" + threadNumber);
                            // Example: a previous reading of 1,000,000 and a current one of
                            // 1,045,000 bytes give a 45,000-byte sample with index threadNumber +
                            // 1. If it is the only sample, the running download speed is 45,000 *
                            // 8 / 1000 * 3.3333333 ≈ 1200 kbps.
                            m_speedTestData.setLastRx(new SpeedTestData.DataListPojo(threadNumber + 1, findDiff(prevRxTxBytes, lastRxTxBytes), System.currentTimeMillis() - lastTimeRx, rssi, rssnr, rsrq, ber, String.valueOf(cellType)));
                            m_speedTestData.setDownloadSpeedKbps(toKbPs(findAverage(getBytesList(m_speedTestData.getRxList()))));
                        } else {
                            WfLog.Debug(module, "lastTxBytes:" + lastRxTxBytes + " prevTxBytes:" + prevRxTxBytes + " diff:" + (lastRxTxBytes - prevRxTxBytes) + " threadNumber:" + threadNumber);
                            m_speedTestData.setLastTx(new SpeedTestData.DataListPojo(threadNumber + 1, findDiff(prevRxTxBytes, lastRxTxBytes), System.currentTimeMillis() - lastTimeTx, rssi, rssnr, rsrq, ber, String.valueOf(cellType)));
                            m_speedTestData.setUploadSpeedKbps(toKbPs(findAverage(getBytesList(m_speedTestData.getTxList()))));
                        }
                        prevRxTxBytes = lastRxTxBytes;

                        // Both times move forward, so the next sample's elapsed ms counts from
                        // this tick in either phase.
                        lastTimeRx = System.currentTimeMillis();
                        lastTimeTx = lastTimeRx;
                        threadNumber++;

                        // The check comes after the increment. With runLimit 10, the stop callback
                        // runs on the tick that stores the 10th sample.
                        if (runLimit <= threadNumber) {
                            try {
                                stopPool.stop();
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }

                // Outside mLock and without waiting, a midpoint latency probe starts when the
                // count equals runLimit / 2: after sample 5 of transmit and after sample 15 of
                // receive.
                if (runLimit / 2 == threadNumber) {
                    checkLatency(clnt);
                }
            }
        });
    }

    /**
     * Counter delta between two readings, e.g. findDiff(5000, 8000) = 3000.
     */
    public long findDiff(long num1, long num2) {
        return num2 - num1;
    }

    /**
     * Each long is narrowed to int before it is added, and the total is an int.
     */
    public int findSum(List<Long> rxList) {
        int num = 0;
        Iterator<Long> iterator = rxList.iterator();
        while (iterator.hasNext()) {
            int next;
            long longVal = iterator.next();
            next = (int) longVal;
            num += next;
        }
        return num;
    }

    /**
     * Uses integer division: [100, 400, 300] sums to 800 and gives 266. An empty list throws
     * ArithmeticException for division by zero.
     */
    private long findAverage(List<Long> rxList) {
        return findSum(rxList) / rxList.size();
    }

    /**
     * A null NetworkInfo, meaning no active network, counts as unavailable.
     */
    private boolean isNetworkAvailable(NetworkInfo activeNetworkInfo) {
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Cancels the test when connectivity changes. It holds the cancellation callback so
     * shutDownAll can report it.
     */
    public class StatefulBroadcastReceiver extends BroadcastReceiver {

        private StopPoolIntf stopPoolIntfBroadcastReceiver;

        public StopPoolIntf getStopPoolIntfBroadcastReceiver() {
            return stopPoolIntfBroadcastReceiver;
        }

        public void setStopPoolIntfBroadcastReceiver(StopPoolIntf stopPoolIntfBroadcastReceiver) {
            this.stopPoolIntfBroadcastReceiver = stopPoolIntfBroadcastReceiver;
        }


        /**
         * registerReceiver delivers the current sticky connectivity broadcast straight away.
         * Skipping that broadcast keeps registration alone from canceling the test.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            // If connection state changed stop measuring and remove receiver
            if (!isInitialStickyBroadcast()) {
                WfLog.Debug(module, "Network connectivity change");

                shutDownAll(stopPoolIntfBroadcastReceiver);
            }
        }
    }

    /**
     * May run more than once and from several threads. The pool helpers skip pools already shut
     * down, unregistering happens at most once, and m_shutDownReported lets only the first call
     * with a non-null callback run it. Setting m_canceled stops a pending download launch.
     */
    private void shutDownAll(StopPoolIntf stopPoolIntfBroadcastReceiver) {
        m_canceled = true;
        shotDownRXpool();
        shotDownMeasure();
        unregisterNetworkReceiver();
        try {
            if (stopPoolIntfBroadcastReceiver != null && !m_shutDownReported.getAndSet(true))
                stopPoolIntfBroadcastReceiver.stop();
        } catch (
                RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Android throws when a receiver that is not registered is unregistered. The flag makes only
     * the first call do the unregistering.
     */
    private void unregisterNetworkReceiver() {
        if (receiverRegistered.getAndSet(false)) {
            m_context.unregisterReceiver(networkChangeReceiver);
        }
    }

    /**
     * Pulls the per-sample byte counts out in sample order, as the plain list that the averaging
     * helpers take.
     */
    private List<Long> getBytesList(List<SpeedTestData.DataListPojo> list) {
        List<Long> bytesList = new ArrayList<Long>();
        for (SpeedTestData.DataListPojo dataListPojo : list) {
            bytesList.add(dataListPojo.getBytes());
        }
        return bytesList;
    }

    /**
     * 3.3333333 is 1000 / 300: the input is bytes per 300 ms sample, which is turned into bits,
     * then kbit, then scaled to a per-second rate. Example: 3000 bytes → 24,000 bits → 24 kbit →
     * 80 kbps.
     */
    private float toKbPs(long bPerSec) {
        long bitsPer = bPerSec * 8;
        float kbPs = bitsPer / 1000.0F;
        kbPs *= 3.3333333F;
        return kbPs;
    }

    /**
     * Same scaling, in Mbps: 3000 bytes → 0.024 Mbit → 0.08 Mbps.
     */
    private float toMbPs(long bPerSec) {
        long bitsPer = bPerSec * 8;
        float mbPs = bitsPer / 1E06F;
        mbPs *= 3.3333333F;
        return mbPs;
    }

    @Override
    public boolean nullCallbackAllowed() {
        return false;
    }

    /**
     * Builds a sender with a size value of 2 * 1024 * 1024 = 2,097,152 and runs doMemTask with the
     * sampler period and transmit limit (300 ms, 10 runs). When the sender reports done, downloads
     * start unless shutDownAll has already run. Any Throwable from this setup is printed.
     */
    private void generateData() {
        try {
            GcsPathGenerator pathGen = new GcsPathGenerator("TA/TxConsumers");
            GcsFileSender sender = new GcsFileSender(pathGen.getPath(), 2 * 1024 * 1024, pathGen);
            sender.doMemTask(TX_RX_SAMPLE_RATE_MILI_SEC, RUN_LIMIT_TX, new GcsFileSender.DoneCallback() {
                @Override
                public void onDone() {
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

    /**
     * Schedules 30 download tasks 30 ms apart (0, 30, ..., 870 ms) on a 30-thread pool, so all of
     * them can run in parallel.
     */
    private void generateRXData() {
        long start = 0;
        genRXdataPool = Executors.newScheduledThreadPool(RUN_LIMIT_RX);
        for (int i = 0; i < RUN_LIMIT_RX; i++) {
            final int index = i;
            // Each task's disconnect timer fires 9000 - index * 30 ms after its response stream
            // opens, so every download is cut near 9000 ms after the batch began. For example,
            // index 29 starts at 870 ms and gets 8130 ms.
            start = index * 30;
            genRXdataPool.schedule(new Runnable() {
                @Override
                public void run() {
                    try {
                        String randomNum = String.valueOf(new Random().nextInt());
                        // A random query parameter makes each request URL distinct. The base URL
                        // comes from a system property, with a built-in default.
                        String url = System.getProperty("wefi.speedtest.download.url", "https://storage.googleapis.com/example-bucket/Public/SpdTst.bin") + "?stsm=rand" + randomNum;
                        HttpURLConnection connection = (HttpURLConnection) (new URL(url).openConnection());
                        BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                        Timer timer = new Timer();
                        timer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                WfLog.Debug(module, "shotDownRXThread:" + index);
                                connection.disconnect();
                            }
                        }, POOL_SHUT_DOWN_DELAY_RX - index * 30);
                        // Lines are read and thrown away only to pull the body through. Any
                        // failure, including one after the timer disconnects, is logged with the
                        // task index.
                        String str = reader.readLine();
                        while (str != null) {
                            str = reader.readLine();
                        }
                    } catch (Exception e) {
                        WfLog.Debug(module, "shotDownRXThread:" + index + " " + e.getMessage());
                    }
                }
            }, start, TimeUnit.MILLISECONDS);
        }
        // Shuts the pool down 9000 ms after scheduling, in line with the download cut-off.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                shotDownRXpool();
            }
        }, POOL_SHUT_DOWN_DELAY_RX);
    }

    /**
     * The null and state checks let this run before the pool exists or after it is already shut
     * down; shotDownMeasure below works the same way.
     */
    private void shotDownRXpool() {
        if (genRXdataPool != null && !genRXdataPool.isShutdown())
            genRXdataPool.shutdown();
    }

    private void shotDownMeasure() {
        if (poolMeasureTx != null && !poolMeasureTx.isShutdown())
            poolMeasureTx.shutdown();
        if (poolMeasureRx != null && !poolMeasureRx.isShutdown())
            poolMeasureRx.shutdown();
    }

    /**
     * Order of steps: register the receiver and install the cancellation callback, then run a
     * non-blocking latency probe, then start the transmit phase, then start the data sender that
     * leads to the downloads. The cancellation callback marks the data canceled and passes it to
     * the client callback.
     */
    @Override
    public void activate(final SdkClient clnt, WeFiSdkClientIdentity clientId) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        receiverRegistered.set(true);
        m_context.registerReceiver(networkChangeReceiver, filter);
        networkChangeReceiver.setStopPoolIntfBroadcastReceiver(new StopPoolIntf() {
            @Override
            public void stop() throws RemoteException {
                m_speedTestData.setIsCanceled(true);
                clnt.callback().OnSpeedTestPingDone(m_speedTestData);
            }
        });
        checkLatency(clnt);
        MeasureRxTX(clnt);
        generateData();

    }

    /**
     * All readings are zeroed first, so values from an earlier tick or another network type never
     * carry into this sample.
     */
    private void updateSignalStrengthData(boolean isWifiInterFace) {
        rssi = 0;
        ber = 0;
        rssnr = 0;
        rsrq = 0;
        cellType = 0;

        if (isWifiInterFace) {
            rssi = wifiManager.getConnectionInfo().getRssi();
            // cellType -1 marks a Wi-Fi sample; on mobile it holds the data network type code.
            cellType = -1;
            rssnr = getWifiRssnr();
            return;
        }

        cellType = telephonyManager.getDataNetworkType();
        List<CellInfo> cellInfoList = telephonyManager.getAllCellInfo();
        if (cellInfoList != null) {
            for (int i = 0; i < cellInfoList.size(); ++i) {
                CellInfo cellInfo = cellInfoList.get(i);
                // Only the first registered cell is read, because the break ends the loop there.
                // If no cell is registered, the readings stay zero.
                if (cellInfo.isRegistered()) {
                    if (cellInfo instanceof CellInfoGsm) {
                        CellSignalStrengthGsm cellSignalStrength = ((CellInfoGsm) cellInfo).getCellSignalStrength();
                        rssi = cellSignalStrength.getDbm();
                        // BER comes from the overall signal strength and only on API 28 and later;
                        // on older versions it stays 0.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                            ber = telephonyManager.getSignalStrength().getGsmBitErrorRate();
                        }
                    } else if (cellInfo instanceof CellInfoLte) {
                        CellSignalStrengthLte cellSignalStrength = ((CellInfoLte) cellInfo).getCellSignalStrength();
                        rssi = cellSignalStrength.getDbm();

                        rssnr = cellSignalStrength.getRssnr();
                        // Integer.MAX_VALUE is the platform's "unavailable" value; when RSSNR has
                        // it, RSRP is stored in rssnr instead.
                        if (rssnr == Integer.MAX_VALUE) {
                            rssnr = cellSignalStrength.getRsrp();
                        }
                        rsrq = cellSignalStrength.getRsrq();
                    } else if (cellInfo instanceof CellInfoCdma) {
                        CellSignalStrengthCdma cellSignalStrength = ((CellInfoCdma) cellInfo).getCellSignalStrength();
                        rssi = cellSignalStrength.getDbm();

                    }
                    if (cellInfo instanceof CellInfoWcdma) {
                        CellSignalStrengthWcdma cellSignalStrength = ((CellInfoWcdma) cellInfo).getCellSignalStrength();
                        rssi = cellSignalStrength.getDbm();
                    }

                    break;
                }

            }
        }


    }

    /**
     * Estimates Wi-Fi signal against interference in dB: the connected AP's level minus the
     * strongest other AP within 10 MHz, with -100 as the floor. Example: own -50 dBm, with
     * neighbours at -70 on the same frequency and -60 at 25 MHz away, gives -50 - (-70) = 20. With
     * no interferer it gives -50 - (-100) = 50. Returns 0 if the connected BSSID is not in the
     * scan results.
     */
    private int getWifiRssnr() {
        List<ScanResult> allScanResults = wifiManager.getScanResults();
        int cellStrength;
        String bssid = wifiManager.getConnectionInfo().getBSSID();
        ScanResult networkFound = findNetwork(bssid);
        if (networkFound == null)
            return 0;
        // strongest other network on an interfering frequency
        int strongestInside = NOISE_MIN_VALUE;
        for (ScanResult result : allScanResults) {
            // The connected AP itself is skipped by a case-insensitive BSSID match.
            if (bssid.equalsIgnoreCase(result.BSSID))
                continue;
            if (isInterfering(networkFound, result)) {
                if (result.level > strongestInside)
                    strongestInside = result.level;
            }
        }
        cellStrength = networkFound.level - strongestInside;
        return cellStrength;
    }

    /**
     * Example: 2437 and 2447 MHz interfere (difference 10), while 2437 and 2452 do not.
     */
    private boolean isInterfering(ScanResult networkfound, ScanResult other) {
        return Math.abs(networkfound.frequency - other.frequency) <= WIFI_INTERFERENCE_RANGE;
    }


    /**
     * Matches the BSSID case-insensitively against a fresh scan-results list, returning null when
     * it is not found.
     */
    private ScanResult findNetwork(String bssid) {
        List<ScanResult> allScanResults = wifiManager.getScanResults();
        for (ScanResult result : allScanResults) {
            if (bssid.equalsIgnoreCase(result.BSSID))
                return result;
        }
        return null;
    }

    /**
     * CDMA cells are ignored, and an MCC of Integer.MAX_VALUE means unknown, so that cell is
     * skipped. The CID keeps its low 16 bits: LTE CI 0x01A2B3C4 & 0xFFFF = 0xB3C4 = 46020. The
     * PLMN joins the MCC and MNC digits and parses the result, so 310 and 260 give 310260.
     */
    private void writeCellInfo(CellInfo cellInfo) {
        if (cellInfo instanceof CellInfoGsm) {
            CellIdentityGsm cellIdentityGsm = ((CellInfoGsm) cellInfo).getCellIdentity();
            if (cellIdentityGsm != null && cellIdentityGsm.getMcc() != Integer.MAX_VALUE) {
                m_speedTestData.setCidCalc(cellIdentityGsm.getCid() & 0xFFFF);
                m_speedTestData.setPlmnCalc(Integer.parseInt(String.valueOf(cellIdentityGsm.getMcc()) + cellIdentityGsm.getMnc()));
            }
        } else if (cellInfo instanceof CellInfoLte) {
            CellIdentityLte cellIdentityLte = ((CellInfoLte) cellInfo).getCellIdentity();
            if (cellIdentityLte != null && cellIdentityLte.getMcc() != Integer.MAX_VALUE) {
                m_speedTestData.setCidCalc(cellIdentityLte.getCi() & 0xFFFF);
                m_speedTestData.setPlmnCalc(Integer.parseInt(String.valueOf(cellIdentityLte.getMcc()) + cellIdentityLte.getMnc()));
                // LAC/TAC is recorded for LTE and WCDMA only; for GSM it is left as it was.
                m_speedTestData.setLacTacCalc(cellIdentityLte.getTac());
            }


        } else if (cellInfo instanceof CellInfoWcdma) {
            CellIdentityWcdma cellIdentityWcdma = ((CellInfoWcdma) cellInfo).getCellIdentity();
            if (cellIdentityWcdma != null && cellIdentityWcdma.getMcc() != Integer.MAX_VALUE) {
                m_speedTestData.setCidCalc(cellIdentityWcdma.getCid() & 0xFFFF);
                m_speedTestData.setPlmnCalc(Integer.parseInt(String.valueOf(cellIdentityWcdma.getMcc()) + cellIdentityWcdma.getMnc()));
                m_speedTestData.setLacTacCalc(cellIdentityWcdma.getLac());
            }

        }
    }

    /**
     * Creates the speedTstJson directory under the app's files directory if it is missing, then
     * writes body as a single file. Write errors are printed and not rethrown.
     */
    private void writeFileOnInternalStorage(Context context, String fileName, String body) {
        File dir = new File(context.getFilesDir(), "speedTstJson");
        if (!dir.exists()) {
            dir.mkdir();
        }
        try {
            File file = new File(dir, fileName);
            Writer writer = new FileWriter(file);
            writer.append(body);
            writer.flush();
            writer.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * POSTs the data as JSON with 5 s connect and read timeouts, over network when it is non-null.
     * On 200 or 204 the body is parsed with Gson into a MeasurementReply. When a connection object
     * exists, the finally stores that reply in the shared data, or null when nothing was parsed.
     */
    private void httpsSpeedTestScoreRequest(Network network, final String urlStr) {
        URL url = null;
        HttpURLConnection urlConnection = null;
        Gson gson = new GsonBuilder().create();
        MeasurementReply speedTestScoresReply = null;
        try {
            url = new URL(urlStr);
            System.out.println("doHttpsGetOverNet Original str=" + urlStr + " url=" + url);
            // Network.openConnection sends the request over that specific network rather than the
            // default route.
            urlConnection = network != null ? ((HttpURLConnection) network.openConnection(url)) : ((HttpURLConnection) url.openConnection());
            System.out.println("doHttpsGetOverNet openConnection url=" + urlConnection.getURL());
            urlConnection.setUseCaches(true);

            urlConnection.setDoInput(true);
            urlConnection.setDoOutput(true);

            int timeout = 5 * 1000; // Timeout in milliseconds
            urlConnection.setConnectTimeout(timeout);
            urlConnection.setReadTimeout(timeout);

            urlConnection.setInstanceFollowRedirects(true);
            urlConnection.setRequestProperty("Content-Type",
                    "application/json; utf-8");
            urlConnection.setRequestMethod("POST");
            // Getting the output stream opens the connection, so the later connect call has no
            // further effect.
            try (OutputStream os = urlConnection.getOutputStream()) {
                byte[] input = gson.toJson(m_speedTestData).toString().getBytes("utf-8");
                os.write(input, 0, input.length);
            }
            System.out.println("doHttpsGetOverNet calling connect");
            urlConnection.connect();
            System.out.println("doHttpsGetOverNet After connect url=" + urlConnection.getURL());
            int responseCode = urlConnection.getResponseCode();
            System.out.println("doHttpsGetOverNet After get response code url=" + urlConnection.getURL());
            String responseMessage = urlConnection.getResponseMessage();
            System.out.println("doHttpsGetOverNet After get response msg url=" + urlConnection.getURL());
            if ((responseCode != HttpURLConnection.HTTP_OK) && (responseCode != HttpURLConnection.HTTP_NO_CONTENT)) {
                System.out.println("doHttpsGetOverNet: Code= " + responseCode + ", Msg= " + responseMessage);
            }
            StringBuilder responseTxt = new StringBuilder();

            // getInputStream throws for error statuses such as 4xx and 5xx; those end in the catch
            // below, where only the message is logged. The else branch is reached only for other
            // non-error codes.
            InputStream inputStream = urlConnection.getInputStream();
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
            String line;
            while ((line = reader.readLine()) != null) {
                responseTxt.append(line);
            }
            if ((responseCode == HttpURLConnection.HTTP_OK) || (responseCode == HttpURLConnection.HTTP_NO_CONTENT)) {
                speedTestScoresReply = gson.fromJson(responseTxt.toString(), MeasurementReply.class);
                WfLog.Debug(module, "Json Speed test=" + gson.toJson(m_speedTestData));
                System.out.println("doHttpsGetOverNet: Code= " + responseCode + ", Msg= " + responseMessage);
            } else {
                WfLog.Debug(module, "doHttpsGetOverNet: " + responseTxt.toString());
            }
            System.out.println("doHttpsGetOverNet: Code= " + responseCode + ", Msg= " + responseMessage);

        } catch (Throwable e) {
            WfLog.Err(module, e.getMessage());
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
                m_speedTestData.setSpeedScores(speedTestScoresReply);
            }
        }
    }
}
