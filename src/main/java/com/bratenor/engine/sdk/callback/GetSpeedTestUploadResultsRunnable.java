/*
 * Runs a network speed test on Android and sends progress and final results to an SDK client
 * callback. activate registers a connectivity receiver, measures TCP connect latency, and
 * schedules a sampler that reads interface byte counters every 300 ms. It then starts traffic
 * through an external sender and, once that sender reports done, 30 parallel HTTP downloads. The
 * sampler records 10 upload deltas, resets the shared counters, then records 30 download deltas,
 * each tagged with current signal metrics. When download sampling ends it measures latency again,
 * saves the result as JSON in app storage, adds device, location, Wi-Fi and cell data, posts it to
 * a score service and delivers the final callback. A connectivity change after registration, or no
 * connected network at one of the checks, shuts down every pool and reports a cancelled result.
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
import android.os.RemoteException;
import android.telephony.CellIdentityGsm;
import android.telephony.CellIdentityLte;
import android.telephony.CellIdentityWcdma;
import android.telephony.CellInfo;
import android.telephony.CellInfoCdma;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.CellInfoWcdma;
import android.telephony.CellSignalStrengthLte;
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

/**
 * Shared mutable state below is written from the sampler, latency, receiver and download threads;
 * mLock guards only the sampler body and mLatencyLock only the latency store and the done flag.
 */
public class GetSpeedTestUploadResultsRunnable extends SdkDirectRunnable {

    private static final String module = "SpeedTest";
    private static final String HTTPS_MOBILE_REPORTS_DOT_WEFI_QA_APPSPOT_COM_PROVIDE_SCORE_BY_QOS_DEBUG = "https://reports-qa.example/ProvideScoreByQOS";
    /**
     * Default score endpoint, used when the system property for the score URL is unset.
     */
    private static final String HTTPS_MOBILE_REPORTS_DOT_WEFI_QA_APPSPOT_COM_PROVIDE_SCORE_BY_QOS_REALEASE =  "https://reports.example/ProvideScoreByQOS";
    /**
     * Only caps RUN_LIMIT_TX, which is therefore 10.
     */
    private static final int THREAD_NUMBER = 40;
    /**
     * Milliseconds after which the download pool is shut down; each download connection is also
     * cut relative to this value, see generateRXData.
     */
    private static final int POOL_SHUT_DOWN_DELAY_RX = 9000;
    /**
     * Has three roles: the number of download samples before the download phase stops, the number
     * of concurrent download tasks and pool threads, and the spacing in milliseconds between their
     * start times.
     */
    private static final int RUN_LIMIT_RX = 30;
    /**
     * Upload samples taken before switching to download: min(10, 40) = 10.
     */
    private static final int RUN_LIMIT_TX = Math.min(10, THREAD_NUMBER);

    /**
     * Longest wait, in ms, for the final blocking latency measurement.
     */
    private static final int MAX_LATENCY_TIMEOUT = 5000;
    public static final int RX_TX_SPLIT = 4;
    /**
     * Sampling period of both measurement phases; toKbPs and toMbPs assume every byte delta spans
     * exactly this interval.
     */
    public static final int TX_RX_SAMPLE_RATE_MILI_SEC = 300;
    private static final int MAX_THREADS = 10;

    /**
     * Two Wi-Fi frequencies, in MHz as ScanResult reports them, count as interfering when they are
     * at most this far apart.
     */
    private static final int WIFI_INTERFERENCE_RANGE = 10;
    /**
     * Floor used as the interferer level, in dBm, when no other AP overlaps.
     */
    private static final int NOISE_MIN_VALUE = -100;
    /**
     * Serializes sampler runs so that counters and start times change under a single lock.
     */
    private final Object mLock = new Object();
    /**
     * Held for the whole latency socket connect and also when the result is marked done, so done
     * is not set while a latency measurement is still writing.
     */
    private final Object mLatencyLock = new Object();


    /**
     * Counter reading of the latest sample in the current phase.
     */
    private long lastRxTxBytes = 0;
    /**
     * Counter reading of the previous sample; 0 means the phase has not taken its baseline yet,
     * and the upload stop resets it so the download phase begins with a baseline tick.
     */
    private volatile long prevRxTxBytes = 0;

    /**
     * Signal metrics of the current sample, refreshed by updateSignalStrengthData before each
     * delta is recorded.
     */
    private int rssi, ber, rssnr, rsrq;
    /**
     * Samples recorded in the current phase; reset to 0 when upload sampling stops.
     */
    private int threadNumber;
    /**
     * Data network type for cellular, or -1 when the default network is Wi-Fi.
     */
    private int cellType;

    /**
     * Wall-clock ms of the previous sample and of each phase start.
     */
    private long lastTimeRx, lastTimeTx, StartTimeRx, StartTimeTx;

    private final ConnectivityManager m_connectivityManager;
    private final WeFiExtendedState m_state;
    private final Context m_context;

    /**
     * The single result object; the sampler, the latency thread, the stop callbacks and the score
     * request all write into it, and every client callback sends it.
     */
    private SpeedTestData m_speedTestData;

    private ScheduledExecutorService genRXdataPool;
    private ScheduledExecutorService poolMeasureRx, poolMeasureTx;
    private StatefulBroadcastReceiver networkChangeReceiver;
    /**
     * Set by shutDownAll and read in the sender's done callback on another thread, so downloads do
     * not start after cancellation.
     */
    private volatile boolean m_canceled;


    private WifiManager wifiManager;
    private TelephonyManager telephonyManager;

    /**
     * Stamps the event with UTC and local times and looks up system services; no measurement
     * starts until activate.
     */
    public GetSpeedTestUploadResultsRunnable(WeFiSdkClientIdentity id, SdkEventsHandler hand) {
        super(id, hand);
        m_state = hand.state();
        m_speedTestData = new SpeedTestData();
        m_speedTestData.setEventTimeUtc0(WeFiTimeType.currentTimeMillis());
        m_speedTestData.setLocTimeMillis(new GregorianCalendar().getTime().getTime());
        m_connectivityManager =  SingleWeFiApp.getInstance().ConnMgr();
        m_context =  SingleWeFiApp.getInstance().App();
        networkChangeReceiver = new StatefulBroadcastReceiver();
        Context context = SingleWeFiApp.getInstance().App().getApplicationContext();
        telephonyManager = (TelephonyManager) context.
                getSystemService(Context.TELEPHONY_SERVICE);

        wifiManager = (WifiManager) context.
                getSystemService(Context.WIFI_SERVICE);

    }

    @Override
    public boolean nullCallbackAllowed() {
        return false;
    }

    /**
     * Order matters: the receiver is registered before any work so that a network change during
     * the test cancels it, and MeasureRxTX schedules the upload sampler before generateData starts
     * traffic.
     */
    @Override
    public void activate(SdkClient clnt, WeFiSdkClientIdentity identity) {

        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);

        m_context.registerReceiver(networkChangeReceiver, filter);

        // Used by the receiver and by shutDownAll; it marks the result cancelled and sends it to
        // the client.
        networkChangeReceiver.setStopPoolIntfBroadcastReceiver(new StopPoolIntf() {
            @Override
            public void stop() throws RemoteException {
                m_speedTestData.setIsCanceled(true);
                clnt.callback().OnSpeedTestUploadDone(m_speedTestData);
            }
        });
        checkLatency();
        MeasureRxTX(clnt);
        generateData();

    }

    /**
     * Non-blocking form, used at start and midway through each phase.
     */
    private void checkLatency() {
        checkLatency(false);
    }

    /**
     * Measures latency as the time to open a TCP socket to a host and port read from system
     * properties, with built-in defaults. With block true the caller waits at most
     * MAX_LATENCY_TIMEOUT ms, and the thread may still finish and store its value later. With no
     * connected network it cancels the whole test instead.
     */
    private void checkLatency(boolean block) {
        if (!isNetworkAvailable(m_connectivityManager.getActiveNetworkInfo())) {
            shutDownAll(networkChangeReceiver.getStopPoolIntfBroadcastReceiver());
            return;
        }
        Thread latencyThread= new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    synchronized (mLatencyLock) {
                        long start = System.currentTimeMillis();
                        Socket socket = new Socket(System.getProperty("wefi.speedtest.latency.host", "cdn-test.example"), Integer.getInteger("wefi.speedtest.latency.port", 80));
                        // Elapsed time covers name lookup and TCP connect, because the Socket
                        // constructor does both.
                        long diff = System.currentTimeMillis() - start;
                        socket.close();
                        m_speedTestData.setLatency(diff);
                        WfLog.Debug(module, "latency milisec :" + diff);
                    }
                } catch (IOException ex) {
                    // A failed connect leaves the previous latency value in place.
                    WfLog.Err(module,ex.getMessage());
                }
            }
        });
        latencyThread.start();
        if (block) {
            try {
                // join only bounds the wait; it does not stop the thread.
                latencyThread.join(MAX_LATENCY_TIMEOUT);
            } catch (InterruptedException e) {
                WfLog.Err(module, e.getMessage());
            }
        }

    }
    /**
     * Invoked when a phase or the whole test must end; the declared RemoteException lets
     * implementations call the client callback directly.
     */
    public interface StopPoolIntf {
        void stop() throws RemoteException;
    }
    /**
     * Cancels the test on any connectivity broadcast received after registration.
     */
    public class StatefulBroadcastReceiver extends BroadcastReceiver {
        private StopPoolIntf stopPoolIntfBroadcastReceiver;

        public StopPoolIntf getStopPoolIntfBroadcastReceiver() {
            return stopPoolIntfBroadcastReceiver;
        }

        @Override
        public void onReceive(final Context context, final Intent intent) {
            // Registering for CONNECTIVITY_ACTION delivers the current sticky broadcast at once;
            // skipping it keeps the registration itself from cancelling the test.
            if (!isInitialStickyBroadcast()) {
                WfLog.Debug(module,"Network connectivity change");
                shutDownAll(stopPoolIntfBroadcastReceiver);
            }
        }

        public void setStopPoolIntfBroadcastReceiver(StopPoolIntf stopPoolIntfBroadcastReceiver) {
            this.stopPoolIntfBroadcastReceiver = stopPoolIntfBroadcastReceiver;
        }


    }



    /**
     * Schedules the upload sampler on a fresh single-thread executor. Its stop callback chains the
     * download sampler, and the download stop callback finalises and delivers the result.
     */
    private void MeasureRxTX(final SdkClient clnt) {
        if (!isNetworkAvailable(m_connectivityManager.getActiveNetworkInfo())) {
            shutDownAll(networkChangeReceiver.getStopPoolIntfBroadcastReceiver());
            return;
        }
        Thread directRunnable = new Thread(new Runnable() {
            @Override
            public void run() {
                WfLog.Debug(module,"MeasureRxTX - run");
                // Shuts down pools left from an earlier run before they are replaced.
                shotDownMeasure();

                poolMeasureTx = Executors.newSingleThreadScheduledExecutor();

                // Upload is measured first; when it stops, the download measurement is started
                poolMeasureTx.scheduleAtFixedRate(createRxTxMeasureThread(false, clnt, RUN_LIMIT_TX,
                        new StopPoolIntf() {
                            @Override
                            public void stop() {
                                // shutdown is called from inside the current run; it lets that run
                                // finish but stops further ticks.
                                if (poolMeasureTx != null && !poolMeasureTx.isShutdown()) {
                                    poolMeasureTx.shutdown();
                                }
                                // Resetting the counter and the baseline makes the download phase
                                // count its own 30 samples and start from a fresh baseline.
                                threadNumber = 0;
                                prevRxTxBytes = 0;
                                // At this point the field holds the phase start time set on the
                                // first tick, so it is replaced by the elapsed duration.
                                m_speedTestData.setTotalTxTestMillisec(System.currentTimeMillis() - StartTimeTx);

                                if (poolMeasureRx != null) {
                                    poolMeasureRx.shutdown();
                                }
                                poolMeasureRx = Executors.newSingleThreadScheduledExecutor();

                                poolMeasureRx.scheduleAtFixedRate(createRxTxMeasureThread(true, clnt, RUN_LIMIT_RX,
                                        new StopPoolIntf() {
                                            @Override
                                            public void stop() {
                                                if (poolMeasureRx != null && !poolMeasureRx.isShutdown()) {
                                                    poolMeasureRx.shutdown();
                                                }
                                                // Same replacement of start time by elapsed
                                                // duration, for the download phase.
                                                m_speedTestData.setTotalRxTestMillisec(System.currentTimeMillis() - StartTimeRx);
                                                // From here on, a connectivity change no longer
                                                // cancels the test.
                                                m_context.unregisterReceiver(networkChangeReceiver);
                                                // Blocks up to 5 s for a final latency value before
                                                // the result is saved.
                                                checkLatency(true);
                                                Gson gson = new GsonBuilder().create();
                                                // The snapshot is written before calcNetworkScore
                                                // adds device, location and score fields.
                                                writeFileOnInternalStorage(m_context, "json" + System.currentTimeMillis(), gson.toJson(m_speedTestData));
                                                calcNetworkScore(m_state);
                                                synchronized (mLatencyLock) {
                                                    m_speedTestData.setIsDone(true);
                                                }
                                                try {
                                                    // Final delivery, with isDone now true.
                                                    clnt.callback().OnSpeedTestUploadDone(m_speedTestData);
                                                } catch (RemoteException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }), 0, TX_RX_SAMPLE_RATE_MILI_SEC, TimeUnit.MILLISECONDS);

                            }
                        }), 0, TX_RX_SAMPLE_RATE_MILI_SEC, TimeUnit.MILLISECONDS);
            }
        });

        try {

            directRunnable.start();

            // join waits only for the scheduling thread, not for sampling, so activate continues
            // as soon as the pool is scheduled.
            directRunnable.join();

        } catch (InterruptedException e1) {
            e1.printStackTrace();

        }
    }




    /**
     * Starts traffic through the sender with the sample rate and the upload run limit. When the
     * sender reports done and the test was not cancelled, the parallel downloads start. Any
     * throwable during setup is printed, and in that case downloads never start.
     */
    private void generateData() {
        try {
            GcsPathGenerator generator = new GcsPathGenerator("TA/TxConsumers");
            GcsFileSender sender = new GcsFileSender(generator.getPath(),
                    2097152, generator);
            sender.doMemTask(TX_RX_SAMPLE_RATE_MILI_SEC, RUN_LIMIT_TX,new  GcsFileSender.DoneCallback(){
                @Override
                public void onDone() {
                    // Checked because the sender's callback can arrive after shutDownAll.
                    if (m_canceled) {
                        return;
                    }
                    WfLog.Debug(module,"generateRXData");
                    generateRXData();
                }
            });
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts RUN_LIMIT_RX download tasks. Task i is delayed i*30 ms (0 to 870 ms) and reads the
     * file from a system-property URL or its default, discarding the data. Each task's timer
     * disconnects it 9000 - i*30 ms after its stream opens, so later tasks get shorter windows and
     * all end near 9 s after the pool starts, plus connect time. For example, task 10 starts at
     * 300 ms and is cut about 8700 ms later.
     */
    private void generateRXData() {
        genRXdataPool = Executors.newScheduledThreadPool(RUN_LIMIT_RX);

        for (int i = 0; i < RUN_LIMIT_RX; i++) {
            final int finalI = i;
            genRXdataPool.schedule(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The random query value makes each request URL distinct.
                        int cnr = new Random().nextInt();
                        String uri = System.getProperty("wefi.speedtest.download.url", "https://storage.googleapis.com/example_bucket/Public/" + "SpdTst.bin") + "?stsm=rand" + cnr;
                        URL url = new URL(uri);
                        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                        BufferedReader br = new BufferedReader(new InputStreamReader((conn.getInputStream())));
                        String output;
                        // Disconnecting ends the blocking read with an exception, which the catch
                        // below logs.
                        new Timer().schedule(new TimerTask() {
                            @Override
                            public void run() {
                                WfLog.Debug(module, "shotDownRXThread:" + finalI);
                                conn.disconnect();
                            }
                        }, POOL_SHUT_DOWN_DELAY_RX - finalI * RUN_LIMIT_RX);

                        // Download and discard the data; only the traffic counters matter
                        while ((output = br.readLine()) != null) {

                        }

                    } catch (Exception e) {
                        // Normal exit path when the timer cuts the connection.
                        WfLog.Debug(module, "shotDownRXThread:" + finalI + " " + e.getMessage());
                    }
                }
            }, i * RUN_LIMIT_RX, TimeUnit.MILLISECONDS);
        }

        // Shutting down the pool at 9000 ms stops it from accepting tasks; all tasks are scheduled
        // well before then, and running downloads end through their own timers.
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                shotDownRXpool();
            }
        }, POOL_SHUT_DOWN_DELAY_RX);

    }

    /**
     * Builds the per-tick sampler. The Thread is never started; the executor calls its run on the
     * pool thread, which delegates to the wrapped Runnable. The first tick of a phase stores its
     * start time and takes a baseline reading. Later ticks record the delta since the previous
     * reading, update the running average speed, send progress, and call stopPool once runLimit
     * samples exist. Upload therefore takes 1 baseline tick plus 10 samples, 11 ticks over about 3
     * s.
     */
    private Thread createRxTxMeasureThread(final boolean rx,
                                           final SdkClient clnt, final int runLimit, final StopPoolIntf stopPool) {
        return new Thread(new Runnable() {

            @Override
            public void run() {
                synchronized (mLock) {
                    // A zero total marks an unstarted phase; storing the start time there keeps
                    // the field non-zero until the stop callback overwrites it with the duration.
                    if (rx && m_speedTestData.getTotalRxTestMillisec() == 0) {
                        lastTimeRx = StartTimeRx = System.currentTimeMillis();
                        m_speedTestData.setTotalRxTestMillisec(StartTimeRx);
                    }
                    if (!rx && m_speedTestData.getTotalTxTestMillisec() == 0) {
                        lastTimeTx = StartTimeTx = System.currentTimeMillis();
                        m_speedTestData.setTotalTxTestMillisec(StartTimeTx);
                    }
                    TrafficMeasurement m = null;
                    boolean defaultNetWifi;
                    NetworkInfo activeNetwork = m_connectivityManager.getActiveNetworkInfo();
                    // Counters are read from the interface of the current default network, Wi-Fi
                    // or mobile.
                    if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI) {
                        defaultNetWifi = true;
                        m = TrafficCounter.readInterfaceTraffic(WeFiDataConnectionType.WIFI);
                    } else {
                        defaultNetWifi = false;
                        m = TrafficCounter.readInterfaceTraffic(WeFiDataConnectionType.MOBILE);
                    }
                    updateSignalStrengthData(defaultNetWifi);
                    if (prevRxTxBytes == 0) {
                        if (rx) {
                            prevRxTxBytes = m.getRxBytes();
                        } else {
                            prevRxTxBytes = m.getTxBytes();
                        }
                    } else {
                        if (rx) {
                            lastRxTxBytes = m.getRxBytes();
                        } else {
                            lastRxTxBytes = m.getTxBytes();
                        }

                        if (rx) {
                            WfLog.Debug(module, "lastRxBytes:" + lastRxTxBytes + " prevRxBytes:" + prevRxTxBytes +
                                    " diff:" + (lastRxTxBytes - prevRxTxBytes) + " threadNumber:" + threadNumber);
                            // The sample index is 1-based; the elapsed time is measured from the
                            // previous tick, although the speed conversion assumes 300 ms.
                            m_speedTestData.setLastRx(new SpeedTestData.DataListPojo(threadNumber + 1, (lastRxTxBytes - prevRxTxBytes),
                                    System.currentTimeMillis() - lastTimeRx, rssi, rssnr, rsrq, ber,String.valueOf(cellType)));

                            // Average over all download deltas so far. For example, deltas of
                            // 30000 and 45000 bytes average 37500, which toKbPs turns into 1000
                            // kbps.
                            m_speedTestData.setDownloadSpeedKbps(toKbPs(findAverage(getBytesList(m_speedTestData.getRxList()))));
                        } else {
                            WfLog.Debug(module, "lastTxBytes:" + lastRxTxBytes + " prevTxBytes:" + prevRxTxBytes +
                                    " diff:" + (lastRxTxBytes - prevRxTxBytes) + " threadNumber:" + threadNumber);
                            m_speedTestData.setLastTx(new SpeedTestData.DataListPojo(threadNumber + 1, (lastRxTxBytes - prevRxTxBytes),
                                    System.currentTimeMillis() - lastTimeTx, rssi, rssnr, rsrq, ber, String.valueOf(cellType)));

                            m_speedTestData.setUploadSpeedKbps(toKbPs(findAverage(getBytesList(m_speedTestData.getTxList()))));
                        }

                        prevRxTxBytes = lastRxTxBytes;
                        // Both timestamps are updated because the same fields serve whichever
                        // phase is running.
                        lastTimeRx = lastTimeTx = System.currentTimeMillis();
                        try {
                            // Progress report; isDone is still false.
                            clnt.callback().OnSpeedTestUploadDone(m_speedTestData);
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }

                        threadNumber++;
                        if (runLimit <= threadNumber) {
                            try {
                                stopPool.stop();
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        }

                    }
                }
                // Fires once per phase, when threadNumber reaches half the limit: 5 for upload and
                // 15 for download. The baseline tick has threadNumber 0 and never matches.
                if (runLimit / 2 == threadNumber) {
                    checkLatency();
                }
            }
        });
    }

    /**
     * Extracts the byte deltas in recorded order, which calcOptimalSpeed relies on for neighbour
     * positions.
     */
    private List<Long> getBytesList(List<SpeedTestData.DataListPojo> dataListPojoList) {
        List<Long> bytesList = new ArrayList<>();
        for (SpeedTestData.DataListPojo data : dataListPojoList) {
            bytesList.add(data.getBytes());
        }
        return bytesList;
    }

    /**
     * Resets all fields to 0 first, so values from another network type do not carry over. For
     * Wi-Fi it stores the connection RSSI and the interference margin from getWifiRssnr. For
     * cellular it stores the data network type and the metrics of the first registered cell only;
     * RSRQ and RSSNR come only from LTE, and BER only from GSM on Android P and later.
     */
    private void updateSignalStrengthData(final boolean defaultNetWifi) {
        rssi = rssnr = rsrq =  ber = cellType = 0;
        if (defaultNetWifi) {
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                rssi = wifiInfo.getRssi();
                cellType = -1;
                rssnr = getWifiRssnr();
        } else {
        {
            cellType = telephonyManager.getDataNetworkType();
            List<CellInfo> cellInfoList = telephonyManager.getAllCellInfo();
            if (null != cellInfoList) {

                // Only the first registered cell is used
                for (int i = 0; i < cellInfoList.size(); i++) {
                    CellInfo cellInfo = cellInfoList.get(i);
                    if (cellInfo.isRegistered()) {
                        if (cellInfo instanceof CellInfoGsm) {
                            rssi = ((CellInfoGsm) cellInfo).getCellSignalStrength().getDbm();
                            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P){
                                ber = telephonyManager.getSignalStrength().getGsmBitErrorRate();
                            }
                        } else if (cellInfo instanceof CellInfoLte) {
                            CellSignalStrengthLte cellSignalStrengthLte = ((CellInfoLte) cellInfo).getCellSignalStrength();
                            rssi = cellSignalStrengthLte.getDbm();
                            rssnr =  cellSignalStrengthLte.getRssnr();
                            // When RSSNR is unavailable, the rssnr field carries RSRP instead.
                            if (rssnr == CellInfo.UNAVAILABLE) {
                                    rssnr = cellSignalStrengthLte.getRsrp();
                            }
                            rsrq =  cellSignalStrengthLte.getRsrq();
                        } else if (cellInfo instanceof CellInfoCdma) {
                            rssi = ((CellInfoCdma) cellInfo).getCellSignalStrength().getDbm();
                        }
                        if (cellInfo instanceof CellInfoWcdma) {
                            rssi = ((CellInfoWcdma) cellInfo).getCellSignalStrength().getDbm();
                        }
                        break;
                    }
                }

            }
        }
        }
    }

    /**
     * Creates speedTstJson under the app's files directory if it is missing, then writes sBody to
     * the named file there, replacing any file of that name. Failures are printed, not thrown.
     */
    private void writeFileOnInternalStorage(Context mcoContext, String sFileName, String sBody){
        File file = new File(mcoContext.getFilesDir(),"speedTstJson");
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
     * Final enrichment before upload: computes optimal, average and total figures from the
     * samples, adds app, OS, device, location, scan list, Wi-Fi and cell details, then posts the
     * result. An exception in the first block is logged and returns without posting. A failure
     * reading the subscription is ignored and leaves the carrier fields unset.
     */
    private void calcNetworkScore(WeFiExtendedState state) {
        TelephonyMngrItf telephonyMngr;
        try {
            if (!isNetworkAvailable(m_connectivityManager.getActiveNetworkInfo())) {
                shutDownAll(networkChangeReceiver.getStopPoolIntfBroadcastReceiver());
                return;
            }
            WfLog.Debug(module,"calcNetworkScore");

            // Optimal speed uses the download samples only.
            long optimalRxSpeed = calcOptimalSpeed(getBytesList(m_speedTestData.getRxList()));
            m_speedTestData.setOptimalSpeed(toKbPs(optimalRxSpeed));

            m_speedTestData.setPkg(WeFiVersionManager.getPackageName());
            m_speedTestData.setSdkVer(Integer.toString(WeFiVersionManager.versionCode()));
            m_speedTestData.setAppVer(WeFiPrefsDefaults.getInstance().engine_getProductName());

            m_speedTestData.setAndroid_OS_SDK_INT(android.os.Build.VERSION.SDK_INT);
            m_speedTestData.setOSMajor(WeFiVersionManager.getMajor());
            m_speedTestData.setOSMinor(WeFiVersionManager.getMinor());

            m_speedTestData.setSdkVer(Integer.toString(WeFiVersionManager.versionCode()));
            m_speedTestData.setOSStr(WeFiVersionManager.getAppVersionName());
            m_speedTestData.setDeviceManufacturer(android.os.Build.MANUFACTURER);
            m_speedTestData.setDeviceModel(android.os.Build.MODEL);

            // Averages are recomputed here over the complete sample lists.
            m_speedTestData.setDownloadSpeedKbps(toKbPs(findAverage(
                    getBytesList(m_speedTestData.getRxList()))));

            m_speedTestData.setUploadSpeedKbps(toKbPs(findAverage(
                    getBytesList(m_speedTestData.getTxList()))));

            // Totals are sums of deltas, narrowed to int by findSum.
            m_speedTestData.setTotalRxBytes(findSum(getBytesList(m_speedTestData.getRxList())));
            m_speedTestData.setTotalTxBytes(findSum(getBytesList(m_speedTestData.getTxList())));

            Location location = OsObjects.factory().locationManager().getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);
            // With no last-known location the location fields stay unset.
            if (location != null) {
                m_speedTestData.setLat(location.getLatitude());
                m_speedTestData.setHorzAcc((double) location.getAccuracy());
                m_speedTestData.setVertAcc((double) location.getVerticalAccuracyMeters());
                m_speedTestData.getSpeedMetersSec(location.getSpeed());
                m_speedTestData.setLng(location.getLongitude());
                m_speedTestData.setAltitude(location.getAltitude());
            }

            for (WeFiAPInfo ap : m_state.getVisibleAPList()) {
                m_speedTestData.addScanlistItem(ap);
            }

            WfCellSupportItf supportCellIdentity = OsObjects.factory().getSupportCellIdentity();
            telephonyMngr = OsObjects.factory().telephonyMgr();
            List<CellInfo> cellInfoList = telephonyMngr.getAllCellInfo();
            WifiManager wifiMngr = (WifiManager) m_context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);

            int rsrq = supportCellIdentity.getRsrq(cellInfoList);
            m_speedTestData.setRsrq(rsrq);
            int rssnr = supportCellIdentity.getRssnr(cellInfoList);
            m_speedTestData.setRssnrCalc(rssnr);

            // Wi-Fi is checked second, so when both are connected it overwrites the measured
            // network and quality, while BER remains from the cell.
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
                m_speedTestData.setBssid(getMac( state.getActiveAP().getBSSID()));
            }

            int arfcn = supportCellIdentity.getEarfcn(cellInfoList);
            int rssnr1 = supportCellIdentity.getRssnr(cellInfoList);
            int rsrq1 = supportCellIdentity.getRsrq(cellInfoList);


            m_speedTestData.setDataTechCalc(String.valueOf(telephonyMngr.getNetworkType()));
            m_speedTestData.setDataTechDtl(String.valueOf(telephonyManager.getDataNetworkType()));

            if (cellInfoList != null && !cellInfoList.isEmpty()) {
                for (CellInfo cellInfo : cellInfoList) {
                    writeCellInfo(cellInfo);
                }
            }

            WifiInfo connectionInfo = wifiMngr.getConnectionInfo();

            // Frequency comes from the current Wi-Fi connection even when the measured network is
            // cellular.
            m_speedTestData.setFrequency(connectionInfo.getFrequency());
        } catch (Exception ex) {
            WfLog.Err(module,ex.getMessage());
            return;
        }
        try {
            SubscriptionManager subMngr = (SubscriptionManager) m_context.getApplicationContext().getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
            // Only SIM slot 0 is read; a missing subscription throws, and the exception is
            // swallowed below.
            SubscriptionInfo activeSIM = subMngr.getActiveSubscriptionInfo(subMngr.getActiveSubscriptionInfoForSimSlotIndex(0).getSubscriptionId());
            m_speedTestData.setActiveHomeCarrierCalc(activeSIM.getCarrierName().toString());

            m_speedTestData.setActiveSimCarrierCalc(telephonyMngr.getSimOperatorName());
            m_speedTestData.setActiveSimDisplayNameCalc(telephonyMngr.getNetworkOperatorName());
        } catch (Exception ex) {
        }


        WfLog.Debug(module,"httpsSpeedTestScoreRequest");
        // Posts over the Wi-Fi Network from the service context when that is non-null, otherwise
        // over the default route. The URL comes from a system property, or the release constant if
        // that is unset.
        httpsSpeedTestScoreRequest (SingleServiceContext.getInstance().getWiFiNetwork(),System.getProperty("wefi.speedtest.score.url", HTTPS_MOBILE_REPORTS_DOT_WEFI_QA_APPSPOT_COM_PROVIDE_SCORE_BY_QOS_REALEASE));

    }

    /**
     * Plain subtraction; for example, start 1000 and end 1300 give 300.
     */
    public long findDiff(long start, long end) {
        long diff = end - start;
        return diff;
    }

    /**
     * Integer mean of a non-empty list, truncated: [10, 11] sums to 21 and gives 10. An empty list
     * throws ArithmeticException from the division.
     */
    private long findAverage(List<Long> dataList) {
        int sum = findSum(dataList);
        return sum / dataList.size();
    }

    /**
     * Adds in a long and narrows to int on return, so totals above Integer.MAX_VALUE wrap around.
     */
    public int findSum(List<Long> dataList) {
        long sum = 0;
        for (long data : dataList) {
            sum += data;
        }
        return (int) sum;
    }

    // Averages the highest sample with its two neighbours, or returns it alone if it is at either end
    private long calcOptimalSpeed(List<Long> rxList) {
        WfLog.Debug(module,"calcOptimalSpeed called");
         // Strict > keeps the first of equal maxima. For example, [10, 50, 30, 20] gives maxIndex
         // 1 and averages 10, 50 and 30 to 30, while [10, 20, 50] returns 50 because the maximum
         // is last. An empty list throws from get(0).
         int maxIndex = 0;

         for (int i = 0; i < rxList.size(); i++) {
             if (rxList.get(i) > rxList.get(maxIndex)) {
                 maxIndex = i;
             }
         }
         if (maxIndex == 0 || maxIndex == rxList.size() - 1) {
             return rxList.get(maxIndex);
         }
         final int maxCopy = maxIndex;
         return findAverage(new ArrayList<Long>() {{
             add(rxList.get(maxCopy - 1));
             add(rxList.get(maxCopy));
             add(rxList.get(maxCopy + 1));
         }});
    }

    /**
     * Converts bytes per sample to kilobits per second: bytes*8/1000 per 300 ms sample, times
     * 1000/300. For example, 37500 bytes gives 300 kb per sample, or 1000 kbps.
     */
    private float toKbPs(final long speed) {
        return ((speed * 8) / 1000.0f) * (1000.0f / TX_RX_SAMPLE_RATE_MILI_SEC);
    }

    /**
     * Same conversion in megabits: 37500 bytes gives 0.3 Mb per sample, or 1.0 Mbps.
     */
    private float toMbPs(final long speed) {
        return ((speed * 8) / 1000000.0f) * (1000.0f / TX_RX_SAMPLE_RATE_MILI_SEC);
    }

    /**
     * A null NetworkInfo, meaning no default network, counts as unavailable.
     */
    private boolean isNetworkAvailable(NetworkInfo activeNetwork) {
        return activeNetwork != null && activeNetwork.isConnected();
    }
    /**
     * Linear scan of the last Wi-Fi scan results, matching BSSID case-insensitively; returns null
     * if the AP is not listed.
     */
    private ScanResult findNetwork(String bssid) {
        ScanResult res = null;
        List<ScanResult> scanList = wifiManager.getScanResults();
        for (ScanResult network : scanList) {
            if (bssid.equalsIgnoreCase(network.BSSID)) {
                return network;
            }
        }
        return res;
    }

    /**
     * Sends the result as a JSON POST with 5 s connect and read timeouts and stores the parsed
     * MeasurementReply as speed scores. Writing the body already opens the connection, so the
     * later connect call has no effect. Only 200 and 204 bodies are parsed; an error status such
     * as 4xx or 5xx makes getInputStream throw, and that exception is logged.
     */
    private void httpsSpeedTestScoreRequest (Network nw, String urlStr){
        HttpURLConnection conn = null;
        InputStream is = null;
        BufferedReader in = null;
        Gson gson = new GsonBuilder().create();
        MeasurementReply reply = null;
        try {
            URL url = null;

            url = new URL(urlStr);
            System.out.println("doHttpsGetOverNet Original str="+urlStr+" url="+url);
            if (null != nw) {
                conn = (HttpURLConnection)nw.openConnection(url);
            }
            else {
                conn = (HttpURLConnection)url.openConnection();
            }

            System.out.println("doHttpsGetOverNet openConnection url="+conn.getURL());
            conn.setUseCaches(true);
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setConnectTimeout(5*1000);
            conn.setReadTimeout(5*1000);
            conn.setInstanceFollowRedirects(true);
            conn.setRequestProperty("Content-Type", "application/json; utf-8");
            conn.setRequestMethod("POST");

            try(OutputStream outputStream = conn.getOutputStream()) {
                byte[] input = gson.toJson(m_speedTestData).toString().getBytes("utf-8");
                outputStream.write(input, 0, input.length);
            }

            System.out.println("doHttpsGetOverNet calling connect");
            conn.connect();
            System.out.println("doHttpsGetOverNet After connect url="+conn.getURL());
            int respCode = conn.getResponseCode();
            System.out.println("doHttpsGetOverNet After get response code url="+conn.getURL());
            String respMsg = conn.getResponseMessage();
            System.out.println("doHttpsGetOverNet After get response msg url="+conn.getURL());

            if ( respCode != HttpURLConnection.HTTP_OK && respCode != HttpURLConnection.HTTP_NO_CONTENT ){
                System.out.println("doHttpsGetOverNet: Code= " + respCode + ", Msg= " + respMsg);
            }

            is = conn.getInputStream();

            in = new BufferedReader(
                    new InputStreamReader(is));
            StringBuilder responseTxt = new StringBuilder();
            String inputLine;
            while ((inputLine = in.readLine()) != null) {
                responseTxt.append(inputLine);
            }
            if ( respCode == HttpURLConnection.HTTP_OK ||
                respCode == HttpURLConnection.HTTP_NO_CONTENT ) {
                reply = gson.fromJson(responseTxt.toString(), MeasurementReply.class);
                WfLog.Debug(module,"Json Speed test=" +gson.toJson(m_speedTestData));
                System.out.println("doHttpsGetOverNet: Code= " + respCode + ", Msg= " + respMsg);
            }
            else{
                WfLog.Debug(module,"doHttpsGetOverNet:  + responseTxt.toString()");
            }
            System.out.println("doHttpsGetOverNet: Code= " + respCode + ", Msg= " + respMsg);
            conn.disconnect();

            m_speedTestData.setSpeedScores(reply);
        }
        catch( Throwable err ){
            WfLog.Err(module,err.getMessage());
        }
        finally {
            // Runs on success and on failure whenever a connection was opened, storing reply,
            // which is still null if nothing was parsed.
            if (null != conn) {
                conn.disconnect();
                m_speedTestData.setSpeedScores(reply);
            }
        }
    }

    /**
     * Formats each byte as two uppercase hex digits joined by hyphens; for example, {0x0A, 0x1B}
     * gives 0A-1B.
     */
    private String getMac(byte[] mac) {

        StringBuilder sbMac = new StringBuilder();
        for (int i = 0; i < mac.length; i++) {
            sbMac.append(String.format("%02X%s", mac[i], (i < mac.length - 1) ? "-" : ""));
        }

        return sbMac.toString();
    }

    // Signal of the connected AP minus the strongest other AP on an overlapping frequency
    private int getWifiRssnr() {
        // Example: with the connected AP at -50 dBm and the strongest overlapping other AP at -70,
        // the result is 20; with no overlapping AP the -100 floor gives 50. The connected AP is
        // excluded by BSSID, and the method returns 0 if that AP is missing from the scan results.
        List<ScanResult> scanList = wifiManager.getScanResults();
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        ScanResult network = findNetwork(wifiInfo.getBSSID());
        if(network == null)
            return 0;

        int maxInterferingSignal = NOISE_MIN_VALUE;
        for (ScanResult interferer : scanList) {
            if (!wifiInfo.getBSSID().equalsIgnoreCase(interferer.BSSID) &&  isInterfering(network, interferer)) {
                if (interferer.level > maxInterferingSignal) {
                    maxInterferingSignal = interferer.level;
                }
            }
        }
        return network.level - maxInterferingSignal;
    }

    /**
     * Inclusive 10 MHz window: 2412 and 2417 MHz (5 apart) interfere, while 2412 and 2437 (25
     * apart) do not.
     */
    private boolean isInterfering(ScanResult network, ScanResult interferer) {
        return Math.abs(network.frequency - interferer.frequency) <= WIFI_INTERFERENCE_RANGE;
    }

    /**
     * Stores identity for GSM, LTE and WCDMA cells whose MCC is available. The cell ID keeps only
     * its low 16 bits, so 0x12345 becomes 0x2345. PLMN joins MCC and MNC as decimal text, so 310
     * and 260 give 310260. LTE also stores TAC and WCDMA stores LAC; GSM leaves that field
     * unchanged.
     */
    private void writeCellInfo(CellInfo cell) {
        // each call overwrites the CID fields, so only the last matching cell is kept
        if (cell instanceof CellInfoGsm) {
            CellIdentityGsm gsm = ((CellInfoGsm) cell).getCellIdentity();
            if (null != gsm && gsm.getMcc() != CellInfo.UNAVAILABLE) {
                m_speedTestData.setCidCalc(gsm.getCid() & 0xFFFF);
                m_speedTestData.setPlmnCalc(Integer.parseInt(String.valueOf(gsm.getMcc()) + gsm.getMnc()));
            }
        } else
        if (cell instanceof CellInfoLte) {
            CellIdentityLte lte = ((CellInfoLte) cell).getCellIdentity();
            if (null != lte && lte.getMcc() != CellInfo.UNAVAILABLE) {
                m_speedTestData.setCidCalc(lte.getCi() & 0xFFFF);
                m_speedTestData.setPlmnCalc(Integer.parseInt(String.valueOf(lte.getMcc()) + lte.getMnc()));
                m_speedTestData.setLacTacCalc(lte.getTac());
            }
        } else if (cell instanceof CellInfoWcdma) {
            CellIdentityWcdma wcdma = ((CellInfoWcdma) cell).getCellIdentity();
            if (null != wcdma && wcdma.getMcc() != CellInfo.UNAVAILABLE) {
                 m_speedTestData.setCidCalc(wcdma.getCid() & 0xFFFF);
                 m_speedTestData.setPlmnCalc(Integer.parseInt(String.valueOf(wcdma.getMcc()) + wcdma.getMnc()));
                 m_speedTestData.setLacTacCalc(wcdma.getLac());
            }
        }
    }

    /**
     * Cancels the test: sets the flag read by generateData's callback, stops the download and
     * sampler pools, unregisters the receiver, then runs the given stop callback, which is skipped
     * when null.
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
        if (stopPoolIntfBroadcastReceiver !=null ){
            try {
                stopPoolIntfBroadcastReceiver.stop();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * shutdown lets running downloads continue; their own timers end them.
     */
    private void shotDownRXpool() {
        if (null != genRXdataPool && !genRXdataPool.isShutdown()) {
            genRXdataPool.shutdown();
        }
    }

    /**
     * Shuts down either sampler pool that is still active; a tick already running is allowed to
     * finish.
     */
    private void shotDownMeasure() {
        if (poolMeasureTx != null && !poolMeasureTx.isShutdown()) {
            poolMeasureTx.shutdown();
        }
        if (poolMeasureRx != null && !poolMeasureRx.isShutdown()) {
            poolMeasureRx.shutdown();
        }
    }

}
