/*
 * Runs a network speed test for an SDK client and reports the results through the client's
 * OnSpeedTestDone callback. activate registers a connectivity receiver, starts a latency probe,
 * schedules the upload sampler, and starts upload traffic; when the upload traffic completes, it
 * launches parallel downloads. Every 300 ms a sampler reads the interface byte counters and a
 * signal-strength snapshot, then appends a sample. When the upload phase reaches its sample limit,
 * the download sampler replaces it. When downloads finish, the result is saved as JSON, filled
 * with device, location, cell and Wi-Fi details, posted for a score, and delivered with the done
 * flag set. A connectivity change or a missing network cancels the test and reports a canceled
 * result.
 */
package com.bratenor.engine.sdk.callback;


import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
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
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Its fields are touched from the activating thread, the two sampling executors, the download
 * pool, Timer threads and latency threads. mLock guards the sampling counters and mLatencyLock
 * orders latency writes against final delivery.
 */
public class GetSpeedTestResults extends BroadcastRunnable {

    private static final String module = "SpeedTest";
    private static final String HTTPS_MOBILE_REPORTS_DOT_WEFI_QA_APPSPOT_COM_PROVIDE_SCORE_BY_QOS_DEBUG = "https://mobile-reports-qa.example/ProvideScoreByQOS";
    private static final String HTTPS_MOBILE_REPORTS_DOT_WEFI_QA_APPSPOT_COM_PROVIDE_SCORE_BY_QOS_REALEASE = "https://mobile-reports.example/ProvideScoreByQOS";
    /**
     * Neighbouring access points whose frequency is within 10 MHz of the connected one count as
     * noise in getWifiRssnr.
     */
    private static final int WIFI_INTERFERENCE_RANGE = 10;
    /**
     * Starting noise floor in dBm, so with no louder interfering AP the SNR is measured against
     * -100.
     */
    private static final int NOISE_MIN_VALUE = -100;
    /**
     * Sampling period for both phases; the 3.3333333 factor in toKbPs and toMbPs converts a 300 ms
     * sample into a per-second rate.
     */
    public static final int TX_RX_SAMPLE_RATE_MILI_SEC = 300;
    public static final int RX_TX_SPLIT = 4;
    private static final int MAX_THREADS = 10;
    private static final int THREAD_NUMBER = 40;
    /**
     * The download pool is shut down 9000 ms after generateRXData starts, and each download's own
     * disconnect timer is derived from the same value.
     */
    private static final int POOL_SHUT_DOWN_DELAY_RX = 9000;
    /**
     * min(40 / 4, 10) = 10 upload samples.
     */
    private static final int RUN_LIMIT_TX = Math.min(THREAD_NUMBER / RX_TX_SPLIT, MAX_THREADS);
    /**
     * 40 - 10 = 30 download samples; it is also the number of parallel download requests.
     */
    private static final int RUN_LIMIT_RX = THREAD_NUMBER - RUN_LIMIT_TX;
    /**
     * Upper bound, in milliseconds, on how long the final latency probe is waited for before
     * results are delivered.
     */
    private static final int MAX_LATENCY_TIMEOUT = 5000;

    private ScheduledExecutorService poolMeasureRx;
    private ScheduledExecutorService poolMeasureTx;
    private ScheduledExecutorService genRXdataPool;
    private final WeFiExtendedState m_state;

    private final ConnectivityManager m_connectivityManager;
    private StatefulBroadcastReceiver networkChangeReceiver;
    private SpeedTestData m_speedTestData;
    private TelephonyManager telephonyManager;
    private WifiManager wifiManager;
    private final Object mLock = new Object();
    private final Object mLatencyLock = new Object();
    /**
     * Set by shutDownAll, possibly on the receiver's thread, and read by the upload completion
     * callback so downloads are not started after a cancel.
     */
    private volatile boolean m_canceled = false;
    private long StartTimeRx;
    private long StartTimeTx;
    private long lastTimeRx;
    private long lastTimeTx;
    /**
     * Current counter reading for the phase being sampled; the sample's byte count is this minus
     * prevRxTxBytes.
     */
    private long lastRxTxBytes = 0;
    /**
     * Zero means no baseline yet, so the next tick only records the counter; it is reset to 0 when
     * switching from upload to download.
     */
    private volatile long prevRxTxBytes = 0;
    /**
     * Number of samples recorded in the current phase; it is compared with the phase's run limit
     * and reset to 0 at the phase switch.
     */
    private int theadNumber;
    /**
     * Latest signal snapshot, overwritten each tick by updateSignalStrengthData and copied into
     * every sample.
     */
    private int rssi;
    private int ber;
    private int rssnr;
    private int rsrq;
    private int cellType;
    private final Context m_context;

    /**
     * Callback run when a phase or the whole test ends; it may throw RemoteException because
     * implementations call the client callback.
     */
    public interface StopPoolIntf {
        void stop() throws RemoteException;
    }

    /**
     * Connectivity receiver that cancels the test using the stop callback installed in activate.
     */
    public class StatefulBroadcastReceiver extends BroadcastReceiver {

        private StopPoolIntf stopPoolIntfBroadcastReceiver;

        private StatefulBroadcastReceiver() {

        }

        public StopPoolIntf getStopPoolIntfBroadcastReceiver() {
            return stopPoolIntfBroadcastReceiver;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Registering for CONNECTIVITY_ACTION replays the last sticky broadcast at once;
            // without this check every test would cancel itself on start.
            if (!isInitialStickyBroadcast()) {
                WfLog.Debug(module, "Network connectivity change");
                shutDownAll(stopPoolIntfBroadcastReceiver);
            }
        }

        public void setStopPoolIntfBroadcastReceiver(StopPoolIntf stopPool) {
            stopPoolIntfBroadcastReceiver = stopPool;
        }
    }

    /**
     * shutdown stops further fixed-rate ticks but lets a tick already running finish.
     */
    private void shotDownMeasure() {
        if (poolMeasureTx != null && !poolMeasureTx.isShutdown()) {
            poolMeasureTx.shutdown();
        }

        if (poolMeasureRx != null && !poolMeasureRx.isShutdown()) {
            poolMeasureRx.shutdown();
        }
    }

    private void shotDownRXpool() {
        if (genRXdataPool != null && !genRXdataPool.isShutdown()) {
            genRXdataPool.shutdown();
        }
    }

    /**
     * Marks the test canceled first so a pending upload completion does not start downloads, then
     * stops all pools, unregisters the receiver, and finally reports through the given callback if
     * there is one.
     */
    private void shutDownAll(StopPoolIntf stopPoolIntfBroadcastReceiver) {
        m_canceled = true;
        shotDownRXpool();
        shotDownMeasure();
        // The receiver may already be unregistered; that case is ignored.
        try {
            m_context.unregisterReceiver(networkChangeReceiver);
        } catch (IllegalArgumentException e) {
            WfLog.Debug(module, "receiver already unregistered");
        }

        try {
            if (stopPoolIntfBroadcastReceiver != null) {
                stopPoolIntfBroadcastReceiver.stop();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    private void checkLatency() {
        checkLatency(false);
    }

    /**
     * Times a TCP connect on a new thread and stores the elapsed milliseconds; with wait the
     * caller blocks for at most MAX_LATENCY_TIMEOUT. On IOException the previously stored latency
     * is kept.
     */
    private void checkLatency(boolean wait) {
        if (!isNetworkAvailable(m_connectivityManager.getActiveNetworkInfo())) {
            shutDownAll(networkChangeReceiver.getStopPoolIntfBroadcastReceiver());
        } else {
            Thread t = new Thread(new Runnable() {
                @Override
                public void run() {

                    try {
                        // Final delivery also synchronizes on mLatencyLock, so a probe still
                        // connecting after the join times out delays delivery until it ends.
                        synchronized (mLatencyLock) {
                            long time1 = System.currentTimeMillis();
                            // The Socket constructor connects immediately, so the measured time
                            // covers name lookup plus the TCP handshake; host and port can be
                            // overridden through system properties.
                            Socket s = new Socket(System.getProperty("wefi.speedtest.latency.host", "cdn-test.example"), Integer.getInteger("wefi.speedtest.latency.port", 80));
                            long latency = System.currentTimeMillis() - time1;
                            s.close();
                            m_speedTestData.setLatency(latency);
                            WfLog.Debug(module, "latency milisec :" + latency);
                        }
                    } catch (IOException e) {
                        WfLog.Err(module, e.getMessage());
                    }
                }
            });
            t.start();

            if (wait) {
                try {
                    // join with a timeout returns after 5000 ms even if the probe has not
                    // finished.
                    t.join(MAX_LATENCY_TIMEOUT);
                } catch (InterruptedException e) {
                    WfLog.Err(module, e.getMessage());
                }
            }
        }
    }

    /**
     * Stamps the event in UTC and local time at creation. The telephony and Wi-Fi managers used
     * for per-tick signal sampling come from the application context.
     */
    public GetSpeedTestResults(SdkEventsHandler handler) {
        super(handler.sdkClnts());
        m_state = handler.state();
        m_speedTestData = new SpeedTestData();
        m_speedTestData.setEventTimeUtc0(WeFiTimeType.currentTimeMillis());
        m_speedTestData.setLocTimeMillis(new GregorianCalendar().getTime().getTime());
        this.m_connectivityManager = SingleWeFiApp.getInstance().ConnMgr();
        this.m_context = SingleWeFiApp.getInstance().App();
        networkChangeReceiver = new StatefulBroadcastReceiver();
        final Context context = SingleWeFiApp.getInstance().App().getApplicationContext();
        telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
    }

    @Override
    public void activate(SdkClient clnt, WeFiSdkClientIdentity clntIdent) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        m_context.registerReceiver(networkChangeReceiver, filter);
        networkChangeReceiver.setStopPoolIntfBroadcastReceiver(new StopPoolIntf() {
            @Override
            public void stop() throws RemoteException {
                m_speedTestData.setIsCanceled(true);
                clnt.callback().OnSpeedTestDone(m_speedTestData);
            }
        }
        );
        // The first latency probe runs without waiting; mid-phase and final probes follow from the
        // samplers.
        checkLatency();
        // Returns only after the upload sampler has been scheduled, so sampling is already running
        // when upload traffic starts.
        MeasureRxTX(clnt);
        generateData();
    }

    @Override
    public WeFiCallbackBitFlags matchingCallback() {
        // Ties this runnable to the onSpeedtestDone callback flag.
        return WeFiCallbackBitFlags.onSpeedtestDone;
    }

    @Override
    public boolean nullCallbackAllowed() {
        return false;
    }

    /**
     * Builds the two-phase sampler chain on a helper thread and joins it. The upload task's stop
     * callback starts the download task, and the download task's stop callback finishes the test.
     */
    private void MeasureRxTX(final SdkClient clnt) {
        if (!isNetworkAvailable(m_connectivityManager.getActiveNetworkInfo())) {
            shutDownAll(networkChangeReceiver.getStopPoolIntfBroadcastReceiver());
        } else {
            Thread t = new Thread(new Runnable() {
                @Override
                public void run() {

                    WfLog.Debug(module, "MeasureRxTX - run");
                    // Clears any sampling pools left from an earlier run before creating new ones.
                    shotDownMeasure();
                    poolMeasureTx = Executors.newSingleThreadScheduledExecutor();
                    // Upload sampling starts immediately and repeats every 300 ms until
                    // RUN_LIMIT_TX samples are recorded.
                    poolMeasureTx.scheduleAtFixedRate(createRxTxMeasureThread(false, clnt, RUN_LIMIT_TX, new StopPoolIntf() {
                        @Override
                        public void stop() {

                            if (poolMeasureTx != null && !poolMeasureTx.isShutdown()) {
                                poolMeasureTx.shutdown();
                            }

                            // Resetting the count and the baseline makes the download phase start
                            // fresh; otherwise its first sample would subtract a TX counter
                            // reading from an RX one.
                            theadNumber = 0;
                            prevRxTxBytes = 0;
                            // The field held StartTimeTx as a started marker; it now becomes the
                            // phase duration.
                            m_speedTestData.setTotalTxTestMillisec(System.currentTimeMillis() - StartTimeTx);

                            if (poolMeasureRx != null) {
                                poolMeasureRx.shutdown();
                            }

                            poolMeasureRx = Executors.newSingleThreadScheduledExecutor();
                            // Download sampling uses the same period and stops after RUN_LIMIT_RX
                            // samples; this runs inside the last upload tick on the upload
                            // executor's thread.
                            poolMeasureRx.scheduleAtFixedRate(createRxTxMeasureThread(true, clnt, RUN_LIMIT_RX, new StopPoolIntf() {
                                @Override
                                public void stop() {
                                    // Finishing steps run on the download executor's thread in a
                                    // fixed order: duration, unregister, blocking latency probe,
                                    // JSON dump, score request, and then the done callback.
                                    if (poolMeasureRx != null && !poolMeasureRx.isShutdown()) {
                                        poolMeasureRx.shutdown();
                                    }

                                    m_speedTestData.setTotalRxTestMillisec(System.currentTimeMillis() - StartTimeRx);
                                    // After this point connectivity changes no longer cancel the
                                    // test.
                                    m_context.unregisterReceiver(networkChangeReceiver);
                                    checkLatency(true);
                                    // Each run writes a new file named "json" plus the current
                                    // millisecond time, holding the data before the score fields
                                    // are filled.
                                    writeFileOnInternalStorage(m_context, "json" + System.currentTimeMillis(), new GsonBuilder().create().toJson(m_speedTestData));
                                    // Blocks on the score POST, so the client receives the result
                                    // only after the reply, or its failure, has been applied.
                                    calcNetworkScore(m_state);
                                    synchronized (mLatencyLock) {
                                        try {
                                            m_speedTestData.setIsDone(true);
                                            clnt.callback().OnSpeedTestDone(m_speedTestData);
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

            t.start();

            try {
                t.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Generates upload traffic through GcsFileSender under the "TA/TxConsumers" path, passing the
     * sampling period and upload run limit. Its done callback starts the downloads unless the test
     * was canceled; any Throwable is printed and downloads are then never started.
     */
    private void generateData() {
        try {
            final GcsPathGenerator fileGen = new GcsPathGenerator("TA/TxConsumers");
            GcsFileSender fileSender = new GcsFileSender(fileGen.getPath(), 2 * 1024 * 1024, fileGen);
            fileSender.doMemTask(TX_RX_SAMPLE_RATE_MILI_SEC, RUN_LIMIT_TX, new GcsFileSender.DoneCallback() {
                @Override
                public void onDone() {
                    if (m_canceled) {
                        return;
                    }
                    WfLog.Debug(module, "generateRXData");
                    generateRXData();
                }
            });
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * Builds the per-tick sampling task. The returned Thread is only used as a Runnable by the
     * scheduler, so run executes on the executor thread and the Thread itself is never started.
     */
    private Thread createRxTxMeasureThread(final boolean isRx, final SdkClient clnt, final int runLimit, final StopPoolIntf stopPool) {
        return new Thread(new java.lang.Runnable() {

            @Override
            public void run() {
                synchronized (mLock) {
                    // A zero total marks the phase as not yet started; the start time is stored
                    // there as a marker and replaced by the duration in the stop callback.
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
                    TrafficMeasurement measure;
                    boolean isWiFi;
                    // Chooses which interface's counters to read from the active network type, and
                    // tells the signal sampler whether to read Wi-Fi or cellular values.
                    if (m_connectivityManager.getActiveNetworkInfo().getType() == ConnectivityManager.TYPE_WIFI) {
                        measure = TrafficCounter.readInterfaceTraffic(WeFiDataConnectionType.WIFI);
                        isWiFi = true;
                    } else {
                        measure = TrafficCounter.readInterfaceTraffic(WeFiDataConnectionType.MOBILE);
                        isWiFi = false;
                    }

                    updateSignalStrengthData(isWiFi);
                    // The first tick of a phase only records a baseline. For example, an RX
                    // counter of 1,000,000 becomes the baseline; a next reading of 1,150,000 gives
                    // a 150,000-byte sample, which toKbPs turns into 4000 kbps.
                    if (prevRxTxBytes == 0) {
                        if (isRx) {
                            prevRxTxBytes = measure.getRxBytes();
                        } else {
                            prevRxTxBytes = measure.getTxBytes();
                        }
                    } else {
                        if (isRx) {
                            lastRxTxBytes = measure.getRxBytes();
                        } else {
                            lastRxTxBytes = measure.getTxBytes();
                        }
                        if (isRx) {
                            WfLog.Debug(module, "lastRxBytes:" + lastRxTxBytes + " prevRxBytes:" + prevRxTxBytes + " diff:" + (lastRxTxBytes - prevRxTxBytes) +
                                    " threadNumber:" + theadNumber);
                            // Sample index is 1-based; elapsed time is measured since the previous
                            // sample, so it reflects actual tick spacing rather than the nominal
                            // 300 ms.
                            m_speedTestData.setLastRx(new SpeedTestData.DataListPojo(theadNumber + 1,
                                    lastRxTxBytes - prevRxTxBytes,
                                    System.currentTimeMillis() - lastTimeRx,
                                    rssi,
                                    rssnr,
                                    rsrq,
                                    ber,
                                    String.valueOf(cellType)));

                            // Download speed is the running average over all download samples so
                            // far.
                            m_speedTestData.setDownloadSpeedKbps(toKbPs(findAverage(getBytesList(m_speedTestData.getRxList()))));
                        } else {
                            WfLog.Debug(module, "lastTxBytes:" + lastRxTxBytes + " prevTxBytes:" + prevRxTxBytes + " diff:" + (lastRxTxBytes - prevRxTxBytes) +
                                    " threadNumber:" + theadNumber);
                            m_speedTestData.setLastTx(new SpeedTestData.DataListPojo(theadNumber + 1,
                                    lastRxTxBytes - prevRxTxBytes,
                                    System.currentTimeMillis() - lastTimeTx,
                                    rssi,
                                    rssnr,
                                    rsrq,
                                    ber,
                                    String.valueOf(cellType)));

                            m_speedTestData.setUploadSpeedKbps(toKbPs(findAverage(getBytesList(m_speedTestData.getTxList()))));
                        }

                        prevRxTxBytes = lastRxTxBytes;
                        // Both phase timestamps are moved together, because only one phase samples
                        // at a time.
                        lastTimeRx = System.currentTimeMillis();
                        lastTimeTx = lastTimeRx;

                        try {
                            // Every recorded sample also produces a progress callback, with the
                            // done flag still unset.
                            clnt.callback().OnSpeedTestDone(m_speedTestData);
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                        theadNumber++;

                        // The stop callback runs inside this tick while mLock is held, so the
                        // phase switch cannot interleave with another sample.
                        if (runLimit <= theadNumber) {
                            try {
                                stopPool.stop();
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }

                // Runs outside the lock when the count is half the limit: 5 for upload and 15 for
                // download, giving one mid-phase latency probe each.
                if ((runLimit / 2) == theadNumber) {
                    checkLatency();
                }
            }
        });
    }

    /**
     * Starts 30 download requests at 30 ms intervals (0 to 870 ms). Each request reads and
     * discards its body until its own timer disconnects it, and the pool is shut down at 9000 ms.
     */
    private void generateRXData() {
        genRXdataPool = Executors.newScheduledThreadPool(RUN_LIMIT_RX);

        for (int i = 0; i < RUN_LIMIT_RX; i++) {
            final int finalI = i;
            genRXdataPool.schedule(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Random query value keeps caches from serving the download
                        final String media = String.valueOf(new Random().nextInt());
                        // The random query parameter makes each URL differ; the base URL can be
                        // overridden by a system property.
                        URL url = new URL(System.getProperty("wefi.speedtest.download.url", "https://files.example/Public/SpdTst.bin") + "?stsm=rand" + media);
                        final HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                        BufferedReader rd = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                        Timer t = new java.util.Timer();

                        // The timer starts after the response stream is open, with a delay of 9000
                        // - i * 30 ms. For example, task 10 starts at about 300 ms and is cut off
                        // 8700 ms after its response begins.
                        t.schedule(
                                new java.util.TimerTask() {
                                    @Override
                                    public void run() {
                                        WfLog.Debug(module, "shotDownRXThread:" + finalI);
                                        conn.disconnect();
                                    }
                                },
                                POOL_SHUT_DOWN_DELAY_RX - finalI * 30
                        );

                        // Lines are only read to pull bytes through the interface counters; the
                        // disconnect makes readLine throw, which ends the loop through the catch.
                        while (rd.readLine() != null) {
                        }
                    } catch (Exception e) {
                        WfLog.Debug(module, "shotDownRXThread:" + finalI + " " + e.getMessage());
                    }
                }
            }, i * 30, TimeUnit.MILLISECONDS);
        }

        // shutdown stops queued tasks from being scheduled but does not interrupt downloads
        // already reading; those end through their own timers.
        new Timer().schedule(
                new TimerTask() {
                    @Override
                    public void run() {
                        shotDownRXpool();
                    }
                },
                POOL_SHUT_DOWN_DELAY_RX
        );
    }

    /**
     * Fills the result with speed summaries, device and app versions, location, scan list, cell
     * and Wi-Fi details, and carrier names, then posts it for a score. A missing network cancels
     * instead of posting.
     */
    private void calcNetworkScore(WeFiExtendedState state) {
        TelephonyMngrItf teleMngr = null;
        SubscriptionManager subscriptionManager = null;
        try {
            // Any exception in this block logs and returns, so no score request is sent. With no
            // last known location the location fields stay unset.
            if (!isNetworkAvailable(m_connectivityManager.getActiveNetworkInfo())) {
                shutDownAll(networkChangeReceiver.getStopPoolIntfBroadcastReceiver());
                return;
            } else {
                WfLog.Debug(module, "calcNetworkScore");
                // Optimal speed is derived from the peak download sample and its neighbours; see
                // calcOptimalSpeed.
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
                // Averages and totals are recomputed here from the complete sample lists.
                m_speedTestData.setDownloadSpeedKbps(toKbPs(findAverage(getBytesList(m_speedTestData.getRxList()))));
                m_speedTestData.setUploadSpeedKbps(toKbPs(findAverage(getBytesList(m_speedTestData.getTxList()))));
                m_speedTestData.setTotalRxBytes(findSum(getBytesList(m_speedTestData.getRxList())));
                m_speedTestData.setTotalTxBytes(findSum(getBytesList(m_speedTestData.getTxList())));
                // Uses the passive provider's last fix, so no new location request is made.
                Location l = OsObjects.factory().locationManager().getLastKnownLocation("passive");
                if (l != null) {
                    m_speedTestData.setLat(l.getLatitude());
                    m_speedTestData.setHorzAcc((double) l.getAccuracy());
                    m_speedTestData.setVertAcc((double) l.getVerticalAccuracyMeters());
                    m_speedTestData.getSpeedMetersSec(l.getSpeed());
                    m_speedTestData.setLng(l.getLongitude());
                    m_speedTestData.setAltitude(l.getAltitude());
                }

                for (WeFiAPInfo info : m_state.getVisibleAPList()) {
                    m_speedTestData.addScanlistItem(info);
                }

                final WfCellSupportItf cellSupport = OsObjects.factory().getSupportCellIdentity();
                teleMngr = OsObjects.factory().telephonyMgr();
                final List<CellInfo> cInfo = teleMngr.getAllCellInfo();
                final WifiManager wifiManager = (WifiManager) m_context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                m_speedTestData.setRsrq(cellSupport.getRsrq(cInfo));
                m_speedTestData.setRssnrCalc(cellSupport.getRssnr(cInfo));

                // When both Wi-Fi and cellular are connected, the Wi-Fi block runs second and
                // overwrites the measured network and quality.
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

                cellSupport.getEarfcn(cInfo);
                cellSupport.getRssnr(cInfo);
                cellSupport.getRsrq(cInfo);
                // Network type codes are stored as their numeric strings.
                m_speedTestData.setDataTechCalc(String.valueOf(teleMngr.getNetworkType()));
                m_speedTestData.setDataTechDtl(String.valueOf(telephonyManager.getDataNetworkType()));

                if (cInfo != null && !cInfo.isEmpty()) {
                    // Every cell writes the same fields, so the last GSM, LTE or WCDMA cell with a
                    // known MCC wins.
                    for (final CellInfo cellInfo : cInfo) {
                        writeCellInfo(cellInfo);
                    }
                }

                final WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                // The Wi-Fi frequency is recorded even when the measured network is cellular.
                m_speedTestData.setFrequency(wifiInfo.getFrequency());
            }
        } catch (Exception e) {
            WfLog.Err(module, e.getMessage());
            return;
        }

        try {
            // Carrier names come from SIM slot 0. Any failure, such as a null subscription when no
            // SIM is present, leaves these fields unset and still proceeds to the score request.
            subscriptionManager = (SubscriptionManager) m_context.getApplicationContext().getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
            SubscriptionInfo subscriptionInfo = subscriptionManager.getActiveSubscriptionInfoForSimSlotIndex(0);
            int subscriptionId = subscriptionInfo.getSubscriptionId();
            subscriptionInfo = subscriptionManager.getActiveSubscriptionInfo(subscriptionId);
            CharSequence activeHomeCarrierCalcStr = subscriptionInfo.getCarrierName();
            m_speedTestData.setActiveHomeCarrierCalc(activeHomeCarrierCalcStr.toString());
            m_speedTestData.setActiveSimCarrierCalc(teleMngr.getSimOperatorName());
            m_speedTestData.setActiveSimDisplayNameCalc(teleMngr.getNetworkOperatorName());

        } catch (Exception e) {
        }

        WfLog.Debug(module, "httpsSpeedTestScoreRequest");
        // The request goes over the Wi-Fi Network object when one is available, otherwise over
        // default routing; the score URL can be overridden by a system property.
        httpsSpeedTestScoreRequest(SingleServiceContext.getInstance().getWiFiNetwork(), System.getProperty("wefi.speedtest.score.url", HTTPS_MOBILE_REPORTS_DOT_WEFI_QA_APPSPOT_COM_PROVIDE_SCORE_BY_QOS_REALEASE));
    }

    /**
     * The raw list is expected to hold DataListPojo items; the result is each sample's byte count,
     * in order.
     */
    private List<Long> getBytesList(List list) {
        List<Long> bList = new ArrayList<>();
        Iterator<SpeedTestData.DataListPojo> pojoIterator = list.iterator();

        while (pojoIterator.hasNext()) {
            bList.add(pojoIterator.next().getBytes());
        }

        return bList;
    }

    /**
     * Formats each byte as two uppercase hex digits joined by dashes; for example {0x0A, 0x1B,
     * 0xFF} gives "0A-1B-FF", because Formatter prints negative bytes as unsigned.
     */
    private String getMac(byte[] bssid) {
        StringBuilder builder = new StringBuilder();

        for (int i = 0; i < bssid.length; i++) {
            builder.append(String.format("%02X%s", bssid[i], (i < bssid.length - 1) ? "-" : ""));
        }

        return builder.toString();
    }

    /**
     * POSTs the result as JSON with 5-second connect and read timeouts. On 200 or 204 the reply is
     * parsed into a MeasurementReply. Whenever a connection was opened, the finally block stores
     * that reply as the speed scores, or null if nothing was parsed.
     */
    private void httpsSpeedTestScoreRequest(Network wiFiNet, String urlStr) {
        final Gson gson = new GsonBuilder().create();
        HttpURLConnection con = null;
        MeasurementReply skClientReply = null;

        try {
            URL url = new URL(urlStr);
            URL originalUrl = url;
            System.out.println("doHttpsGetOverNet Original str=" + urlStr + " url=" + originalUrl);
            if (wiFiNet != null)
                con = (HttpURLConnection) wiFiNet.openConnection(url);
            else
                con = (HttpURLConnection) url.openConnection();

            System.out.println("doHttpsGetOverNet openConnection url=" + con.getURL());
            con.setUseCaches(true);
            con.setDoInput(true);
            con.setDoOutput(true);
            con.setConnectTimeout(5000);
            con.setReadTimeout(5000);
            con.setInstanceFollowRedirects(true);
            con.setRequestProperty("Content-Type", "application/json; utf-8");
            con.setRequestMethod("POST");

            // Writing the body opens the connection, so the later connect() call has no further
            // effect.
            try (OutputStream os = con.getOutputStream()) {
                byte[] input = gson.toJson(m_speedTestData).toString().getBytes("utf-8");
                os.write(input, 0, input.length);
            }

            System.out.println("doHttpsGetOverNet calling connect");
            con.connect();
            System.out.println("doHttpsGetOverNet After connect url=" + con.getURL());
            int retCode = con.getResponseCode();
            System.out.println("doHttpsGetOverNet After get response code url=" + con.getURL());
            String msg = con.getResponseMessage();
            System.out.println("doHttpsGetOverNet After get response msg url=" + con.getURL());

            if (retCode != HttpURLConnection.HTTP_OK && retCode != HttpURLConnection.HTTP_NO_CONTENT) {
                System.out.println("doHttpsGetOverNet: Code= " + retCode + ", Msg= " + msg);
            }

            // For 4xx and 5xx codes getInputStream throws, so control goes to the catch block and
            // the scores are set to null.
            InputStream in = con.getInputStream();
            BufferedReader reader = new BufferedReader(new InputStreamReader(in));
            StringBuilder responseTxt = new StringBuilder();
            String str;

            while ((str = reader.readLine()) != null) {
                responseTxt.append(str);
            }

            if (retCode == HttpURLConnection.HTTP_OK || retCode == HttpURLConnection.HTTP_NO_CONTENT) {
                skClientReply = gson.fromJson(responseTxt.toString(), MeasurementReply.class);
                WfLog.Debug(module, "Json Speed test=" + gson.toJson(m_speedTestData));
                System.out.println("doHttpsGetOverNet: Code= " + retCode + ", Msg= " + msg);
            } else {
                WfLog.Debug(module, "doHttpsGetOverNet: " + responseTxt.toString());
            }

            System.out.println("doHttpsGetOverNet: Code= " + retCode + ", Msg= " + msg);

        } catch (Throwable e) {
            WfLog.Err(module, e.getMessage());
        } finally {
            if (con != null) {
                con.disconnect();
                m_speedTestData.setSpeedScores(skClientReply);
            }
        }
    }

    /**
     * Writes the body to a file under a "speedTstJson" directory in app-private storage, creating
     * the directory if needed; write errors are only printed.
     */
    private void writeFileOnInternalStorage(Context mcoContext, String sFileName, String sBody) {
        File file = new File(mcoContext.getFilesDir(), "speedTstJson");

        if (!file.exists()) {
            file.mkdir();
        }

        try {
            File gpxfile = new File(file, sFileName);
            FileWriter writer = new FileWriter(gpxfile);
            writer.append(sBody);
            writer.flush();
            writer.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Integer division truncates, for example [100, 200, 250] gives 550 / 3 = 183; callers must
     * pass a non-empty list or division by zero throws.
     */
    private long findAverage(List<Long> speedsTestList) {
        return findSum(speedsTestList) / speedsTestList.size();
    }

    /**
     * The running total is an int, so sums past Integer.MAX_VALUE (about 2.1 GB) wrap around
     * before being widened by callers.
     */
    public int findSum(List<Long> list) {
        int sum = 0;
        Iterator<Long> iterator = list.iterator();

        while (iterator.hasNext()) {
            sum += iterator.next();
        }

        return sum;
    }

    /**
     * Returns the second argument minus the first, for example findDiff(5, 8) is 3.
     */
    public long findDiff(long x, long y) {
        return (y - x);
    }

    /**
     * Clears all snapshot values first so a field the current network cannot supply reads 0 rather
     * than a stale value. Wi-Fi sets cellType to -1 and estimates rssnr from the scan list;
     * cellular reads the first registered cell.
     */
    private void updateSignalStrengthData(boolean isWifi) {
        rssi = 0;
        ber = 0;
        rssnr = 0;
        rsrq = 0;
        cellType = 0;

        if (isWifi) {
            final WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            rssi = wifiInfo.getRssi();
            cellType = -1;
            rssnr = getWifiRssnr();
        } else {
            cellType = telephonyManager.getDataNetworkType();
            final List<CellInfo> cellInfos = telephonyManager.getAllCellInfo();

            if (cellInfos != null) {
                for (int i = 0; i < cellInfos.size(); ++i) {
                    final CellInfo cellInfo = cellInfos.get(i);

                    if (cellInfo.isRegistered()) {
                        if (cellInfo instanceof CellInfoGsm) {
                            CellSignalStrengthGsm ssGsm = ((CellInfoGsm) cellInfo).getCellSignalStrength();
                            rssi = ssGsm.getDbm();

                            // The bit error rate is read only on API 28 and above, and only for
                            // GSM cells.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                                ber = telephonyManager.getSignalStrength().getGsmBitErrorRate();
                            }
                        } else if (cellInfo instanceof CellInfoWcdma) {
                            CellSignalStrengthWcdma ssWcdma = ((CellInfoWcdma) cellInfo).getCellSignalStrength();
                            rssi = ssWcdma.getDbm();
                        } else if (cellInfo instanceof CellInfoLte) {
                            CellSignalStrengthLte ssLte = ((CellInfoLte) cellInfo).getCellSignalStrength();
                            rssi = ssLte.getDbm();
                            rssnr = ssLte.getRssnr();

                            // Integer.MAX_VALUE means RSRSNR is unavailable, so RSRP is stored in
                            // its place.
                            if (rssnr == Integer.MAX_VALUE) {
                                rssnr = ssLte.getRsrp();
                            }

                            rsrq = ssLte.getRsrq();
                        } else if (cellInfo instanceof CellInfoCdma) {
                            CellSignalStrengthCdma ssCdma = ((CellInfoCdma) cellInfo).getCellSignalStrength();
                            rssi = ssCdma.getDbm();
                        }
                        // Only the first registered cell is taken
                        break;
                    }
                }
            }
        }
    }

    /**
     * Records cell id, PLMN and, for LTE and WCDMA, TAC or LAC; CDMA cells and cells reporting MCC
     * as Integer.MAX_VALUE (unknown) are skipped.
     */
    private void writeCellInfo(final CellInfo cellInfo) {
        if (cellInfo instanceof CellInfoGsm) {
            final CellIdentityGsm ciGsm = ((CellInfoGsm) cellInfo).getCellIdentity();

            if (ciGsm != null && ciGsm.getMcc() != Integer.MAX_VALUE) {
                // Only the low 16 bits of the cell id are kept; for example LTE CI 0x01A2B3C
                // becomes 0x2B3C.
                m_speedTestData.setCidCalc(ciGsm.getCid() & 0xffff);
                // PLMN is the decimal concatenation of MCC and MNC; MCC 310 with MNC 26 gives
                // 31026, and an MNC of 5 gives 3105.
                m_speedTestData.setPlmnCalc(Integer.parseInt(String.valueOf(ciGsm.getMcc()) + ciGsm.getMnc()));
            }
        } else if (cellInfo instanceof CellInfoLte) {
            final CellIdentityLte ciLte = ((CellInfoLte) cellInfo).getCellIdentity();

            if (ciLte != null && ciLte.getMcc() != Integer.MAX_VALUE) {
                m_speedTestData.setCidCalc(ciLte.getCi() & 0xffff);
                m_speedTestData.setPlmnCalc(Integer.parseInt(String.valueOf(ciLte.getMcc()) + ciLte.getMnc()));
                m_speedTestData.setLacTacCalc(ciLte.getTac());
            }
        } else if (cellInfo instanceof CellInfoWcdma) {
            final CellIdentityWcdma ciWcdma = ((CellInfoWcdma) cellInfo).getCellIdentity();

            if (ciWcdma != null && ciWcdma.getMcc() != Integer.MAX_VALUE) {
                m_speedTestData.setCidCalc(ciWcdma.getCid() & 0xffff);
                m_speedTestData.setPlmnCalc(Integer.parseInt(String.valueOf(ciWcdma.getMcc()) + ciWcdma.getMnc()));
                m_speedTestData.setLacTacCalc(ciWcdma.getLac());
            }
        }
    }

    /**
     * A null NetworkInfo means there is no active network.
     */
    private boolean isNetworkAvailable(final NetworkInfo n) {
        return (n != null && n.isConnected());
    }

    /**
     * Estimates Wi-Fi SNR as the connected AP's level minus the loudest other AP within 10 MHz,
     * with a -100 dBm floor. For example, connected -55 with a same-channel neighbour at -70 gives
     * 15; with no neighbour it gives 45. Returns 0 when the connected BSSID is not in the scan
     * results.
     */
    private int getWifiRssnr() {
        final List<ScanResult> scanResults = wifiManager.getScanResults();
        final WifiInfo info = wifiManager.getConnectionInfo();
        final String bssid = info.getBSSID();
        final ScanResult connectedResult = findNetwork(bssid);

        if (connectedResult == null) {
            return 0;
        }

        int noise = NOISE_MIN_VALUE;

        for (ScanResult result : scanResults) {
            if (!bssid.equalsIgnoreCase(result.BSSID) && isInterfering(connectedResult, result) && result.level > noise) {
                noise = result.level;
            }
        }

        return (connectedResult.level - noise);
    }

    /**
     * Returns the first scan result whose BSSID matches ignoring case, or null if none does.
     */
    private ScanResult findNetwork(final String bssid) {
        final List<ScanResult> results = wifiManager.getScanResults();
        ScanResult result = null;

        for (int i = 0; i < results.size(); ++i) {
            result = results.get(i);

            if (bssid.equalsIgnoreCase(result.BSSID)) {
                return result;
            }
        }

        return null;
    }

    private boolean isInterfering(final ScanResult connectedNetwork, final ScanResult result) {
        // The comparison is inclusive: 2412 and 2417 MHz (difference 5) interfere, while 2412 and
        // 2437 MHz do not.
        int freqDiff = Math.abs(connectedNetwork.frequency - result.frequency);
        return (freqDiff <= WIFI_INTERFERENCE_RANGE);
    }

    // Bytes per 300 ms sample, scaled to a per-second rate
    private float toKbPs(long bytes) {
        // For example, 150,000 bytes gives 1200 kilobits, times 3.3333333, about 4000 kbps.
        return (((bytes * 8) / 1000.0f) * 3.3333333f);
    }

    private float toMbPs(long bytes) {
        // Same scaling in megabits; 150,000 bytes gives about 4.0 Mbps.
        return (((bytes * 8) / 1000000.0f) * 3.3333333f);
    }

    /**
     * Finds the first sample with the highest byte count. If it is at either end of the list, it
     * is returned alone; otherwise it is averaged with its two neighbours. For example, [100, 300,
     * 200, 50] gives (100 + 300 + 200) / 3 = 200. An empty list makes list.get(0) throw, which
     * calcNetworkScore catches.
     */
    private long calcOptimalSpeed(List<Long> list) {
        WfLog.Debug(module, "calcOptimalSpeed called");
        int indexOfMax = 0;

        for (int i = 0; i < list.size(); i++) {
            if (list.get(i) > list.get(indexOfMax)) {
                indexOfMax = i;
            }
        }

        // The anonymous list initializer below can only capture an effectively final variable,
        // hence the copy.
        final int indexOfMaxCopy = indexOfMax;

        if (indexOfMax == 0 || indexOfMax == (list.size() - 1)) {
            return (list.get(indexOfMax));
        }

        final List<Long> optimalList = new ArrayList<Long>() {
            {
                add(list.get(indexOfMaxCopy - 1));
                add(list.get(indexOfMaxCopy));
                add(list.get(indexOfMaxCopy + 1));
            }
        };
        long avg = findAverage(optimalList);
        return avg;
    }
}
