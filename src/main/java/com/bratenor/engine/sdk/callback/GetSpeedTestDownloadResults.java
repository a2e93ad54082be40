/*
 * Runs one network speed test for an SDK client and streams each result to the client's
 * OnSpeedTestDone callback. activate registers a connectivity receiver, starts a latency probe,
 * schedules an upload sampler that reads interface byte counters every 300 ms, and then starts
 * traffic generation. When the upload sampler reaches its limit, its stop hook resets the shared
 * counters and starts a download sampler. That sampler's stop hook finishes the test: it runs a
 * blocking latency check, writes a JSON snapshot, adds device, location and radio fields, posts
 * the data for a score and sends the final callback. The samplers share m_speedTestData,
 * threadNumber, prevRxTxBytes and the timestamps under mLock, and mLatencyLock keeps latency
 * writes apart from the final callback. A connectivity broadcast, or a missing network at a
 * checkpoint, calls shutDownAll, which stops every pool and reports the test as canceled.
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
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class GetSpeedTestDownloadResults extends BroadcastRunnable {
    /**
     * Divides THREAD_NUMBER to derive RUN_LIMIT_TX: min(40 / 4, 10) gives 10 upload samples.
     */
    public static final int RX_TX_SPLIT = 4;
    /**
     * Time in ms after which the download traffic pool is shut down; it is also the base for each
     * download connection's cutoff in generateRXData.
     */
    private static final int POOL_SHUT_DOWN_DELAY_RX = 9000;
    /**
     * Sampling period in ms for both samplers; toKbPs and toMbPs use it to scale bytes per sample
     * to a per-second rate.
     */
    public static final int TX_RX_SAMPLE_RATE_MILI_SEC = 300;
    /**
     * Largest gap in MHz between two scan results for getWifiRssnr to count a neighbour as
     * interfering.
     */
    private static final int WIFI_INTERFERENCE_RANGE = 10;
    /**
     * Noise floor in dBm used by getWifiRssnr when no interfering network is louder.
     */
    private static final int NOISE_MIN_VALUE = -100;
    private final static String HTTPS_MOBILE_REPORTS_DOT_WEFI_QA_APPSPOT_COM_PROVIDE_SCORE_BY_QOS_DEBUG = "https://score-debug.example/ProvideScoreByQOS";
    private final static String HTTPS_MOBILE_REPORTS_DOT_WEFI_QA_APPSPOT_COM_PROVIDE_SCORE_BY_QOS_REALEASE = "https://score-release.example/ProvideScoreByQOS";
    /**
     * Serves both as the number of download samples recorded before the download sampler stops and
     * as the number of parallel download connections opened by generateRXData.
     */
    private final static int RUN_LIMIT_RX = 30;
    private static final int THREAD_NUMBER = 40;
    private static final int MAX_THREADS = 10;
    private static final int RUN_LIMIT_TX = Math.min(THREAD_NUMBER / RX_TX_SPLIT, MAX_THREADS);
    /**
     * Longest time in ms that the blocking latency check waits for its probe thread before moving
     * on.
     */
    private static final int MAX_LATENCY_TIMEOUT = 5000;
    private final static String module = "SpeedTest";
    private SpeedTestData m_speedTestData;
    private final WeFiExtendedState m_state;
    private final android.net.ConnectivityManager m_connectivityManager;
    private final Context m_context;
    /**
     * Each sampler pool is a single-thread scheduled executor, so the runs of one phase never
     * overlap; shotDownMeasure and the stop hooks replace or end these pools.
     */
    private ScheduledExecutorService poolMeasureRx;
    private ScheduledExecutorService poolMeasureTx;
    /**
     * Created only when download generation starts and shut down by shotDownRXpool, either from
     * its own timer or from shutDownAll.
     */
    private ScheduledExecutorService genRXdataPool;
    /**
     * Counts the samples recorded in the current phase; the upload stop hook resets it to 0, it is
     * stored as index threadNumber + 1, and it is compared with runLimit and runLimit / 2.
     */
    private int threadNumber;
    private long lastRxTxBytes = 0L;
    /**
     * Zero means the current phase has no baseline yet, so the next sampler run only stores the
     * counter value instead of recording a sample.
     */
    private volatile long prevRxTxBytes = 0L;
    /**
     * The start times are set on the first run of each phase and subtracted by the stop hooks to
     * get each phase's duration.
     */
    private long StartTimeRx;
    private long StartTimeTx;
    private long lastTimeRx;
    private long lastTimeTx;
    /**
     * These five signal fields are overwritten by updateSignalStrengthData before every sample and
     * copied into that sample.
     */
    private int rssi;
    private int ber;
    private int rssnr;
    private int rsrq;
    private int cellType;
    private TelephonyManager telephonyManager;
    private WifiManager wifiManager;
    /**
     * Held for a whole sampler run so that the counters, baseline and sample list change as one
     * step.
     */
    private final Object mLock = new Object();
    /**
     * Held by the latency probe while it writes the latency and by the final callback, so the last
     * report is not sent while a probe is still storing its value.
     */
    private final Object mLatencyLock = new Object();
    /**
     * Starts the latency probe without waiting for it.
     */
    private void checkLatency() {
        checkLatency(false);
    }

    /**
     * Holds the cancel hook set in activate; every shutdown path reads that hook from here.
     */
    private StatefulBroadcastReceiver networkChangeReceiver;
    /**
     * Set by shutDownAll and read in generateData's done callback, so download traffic is not
     * started after a cancel.
     */
    private volatile boolean m_canceled;

    /**
     * When no connected network exists, this cancels the whole test instead of probing. Otherwise
     * a new thread times a TCP connect to the host and port taken from system properties, from
     * just before the Socket constructor to just after it. When blocking, the caller waits at most
     * 5000 ms and then continues whether or not the probe has finished.
     */
    private void checkLatency(boolean isBlocking){
        if (!isNetworkAvailable(m_connectivityManager.getActiveNetworkInfo())){
            //Stop all threads and return
            shutDownAll(networkChangeReceiver.getStopPoolIntfBroadcastReceiver());
            return;
        }

        Thread thread=new Thread(new Runnable() {
            @Override
            public void run() {
                // millisecond latency
                long startTimeMillis;
                Socket socket;
                try {
                    synchronized (mLatencyLock) {
                        startTimeMillis = System.currentTimeMillis();
                        String hostname = System.getProperty("wefi.speedtest.latency.host", "latency-test.example");
                        // The Socket constructor resolves the host and connects, so the measured
                        // time covers name lookup plus the TCP handshake; the default port is 80.
                        socket = new Socket(hostname, Integer.getInteger("wefi.speedtest.latency.port", 80));
                        long latency = System.currentTimeMillis() - startTimeMillis;
                        socket.close();
                        m_speedTestData.setLatency(latency);
                        WfLog.Debug(module,"latency milisec :" + latency);
                    }
                } catch (IOException e) {
                    // A failed connect is only logged, so any latency stored earlier is kept.
                    WfLog.Err(module,e.getMessage());
                }
            }
        });
        thread.start();
        if (isBlocking) {
            try {
                thread.join(MAX_LATENCY_TIMEOUT);
            } catch (InterruptedException e) {
                WfLog.Err(module,e.getMessage());
            }
        }
    }



    /**
     * Stamps the event with UTC and local time, takes the connectivity manager and context from
     * the app singleton, and gets the telephony and Wi-Fi managers used for signal readings. The
     * receiver is only created here; activate registers it.
     */
    public GetSpeedTestDownloadResults(SdkEventsHandler handler) {
        super(handler.sdkClnts());
        m_state = handler.state();
        m_speedTestData = new SpeedTestData();
        m_speedTestData.setEventTimeUtc0(WeFiTimeType.currentTimeMillis());
        Date locdate = new GregorianCalendar().getTime();
        m_speedTestData.setLocTimeMillis(locdate.getTime());
        m_connectivityManager = SingleWeFiApp.getInstance().ConnMgr();
        m_context = SingleWeFiApp.getInstance().App();
        networkChangeReceiver = new StatefulBroadcastReceiver();
        Context appcontext = SingleWeFiApp.getInstance().App().getApplicationContext() ;
        telephonyManager = (TelephonyManager) appcontext.getSystemService(Context.TELEPHONY_SERVICE);
        wifiManager = (WifiManager) appcontext.getSystemService(Context.WIFI_SERVICE);
    }

    /**
     * The returned Thread is passed to scheduleAtFixedRate only as a Runnable, so run executes on
     * the executor's thread and the Thread itself is never started. Each run reads the interface
     * counters, refreshes the signal fields, and records the byte difference since the previous
     * run as one sample. After runLimit recorded samples it calls stopPoolIntf.
     */
    private Thread createRxTxMeasureThread(SdkClient clnt, boolean isRx, int runLimit, StopPoolIntf stopPoolIntf) {
        return new Thread(new Runnable() {

            @Override
            public void run() {
                synchronized(mLock) {
                    // The phase's total field is still 0 only before its first run, so this
                    // detects the first run. It stores the start timestamp in that field, and the
                    // stop hook later replaces it with the elapsed duration.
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
                    long rxBytes;
                    long txBytes;

                    // The Wi-Fi counters are read only when the active network is Wi-Fi; every
                    // other network type is read from the mobile counters.
                    if (m_connectivityManager.getActiveNetworkInfo().getType() == ConnectivityManager.TYPE_WIFI) {
                        TrafficMeasurement trafficMeasurement = TrafficCounter.readInterfaceTraffic(WeFiDataConnectionType.WIFI);
                        rxBytes = trafficMeasurement.getRxBytes();
                        txBytes = trafficMeasurement.getTxBytes();
                        updateSignalStrengthData(true);
                    } else {
                        TrafficMeasurement trafficMeasurement = TrafficCounter.readInterfaceTraffic(WeFiDataConnectionType.MOBILE);
                        rxBytes = trafficMeasurement.getRxBytes();
                        txBytes = trafficMeasurement.getTxBytes();
                        updateSignalStrengthData(false);
                    }

                    // The first run of a phase only sets the baseline and does not advance
                    // threadNumber, so a phase takes runLimit + 1 runs. For example, a first read
                    // of 1,000,000 bytes becomes the baseline, and a next read of 1,090,000
                    // records a 90,000-byte sample.
                    if (prevRxTxBytes == 0L) {
                        if(isRx)prevRxTxBytes = rxBytes;
                        else prevRxTxBytes = txBytes;
                    } else {
                        if(isRx) {
                            lastRxTxBytes = rxBytes;
                        }
                        else {
                            lastRxTxBytes = txBytes;
                        }
                        if (isRx) {
                            WfLog.Debug(module, "lastRxBytes:" + lastRxTxBytes + " prevRxBytes:" + prevRxTxBytes + " diff:" + (lastRxTxBytes - prevRxTxBytes) + " threadNumber:" + threadNumber);
                            m_speedTestData.setLastRx(new SpeedTestData.DataListPojo(
                                    threadNumber + 1, lastRxTxBytes - prevRxTxBytes, System.currentTimeMillis() - lastTimeRx,
                                    rssi, rssnr, rsrq, ber,String.valueOf(cellType) ));
                            // Recomputes the running average over all download samples so far. For
                            // example, an average of 90,000 bytes per sample gives 90,000 × 8 /
                            // 1000 × (1000 / 300) = 2400 kbps.
                            m_speedTestData.setDownloadSpeedKbps(toKbPs(findAverage(getBytesList(m_speedTestData.getRxList()))));
                        } else {
                            WfLog.Debug(module, "lastTxBytes:" + lastRxTxBytes + " prevTxBytes:" + prevRxTxBytes + " diff:" + (lastRxTxBytes - prevRxTxBytes) + " threadNumber:" + threadNumber);
                            m_speedTestData.setLastTx(new SpeedTestData.DataListPojo(threadNumber + 1, lastRxTxBytes - prevRxTxBytes, System.currentTimeMillis() - lastTimeTx,
                                    rssi, rssnr, rsrq, ber, String.valueOf(cellType)));
                            m_speedTestData.setUploadSpeedKbps(toKbPs(findAverage(getBytesList(m_speedTestData.getTxList()))));
                        }
                        // The current reading becomes the baseline, and both last-sample times
                        // move together because only one phase's pool runs at a time in the normal
                        // chain.
                        prevRxTxBytes = lastRxTxBytes;
                        lastTimeRx = System.currentTimeMillis();
                        lastTimeTx = lastTimeRx;
                        try {
                            // Every recorded sample pushes the whole data object to the client,
                            // not only the final result.
                            clnt.callback().OnSpeedTestDone(m_speedTestData);
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                        threadNumber++;
                        // The stop hook runs inside mLock on the executor thread it shuts down;
                        // shutdown does not interrupt the task that is running.
                        if (runLimit <= threadNumber) {
                            try {
                                stopPoolIntf.stop();
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                // Runs outside the lock. When the count reaches half the limit (5 for upload, 15
                // for download), a non-blocking latency probe starts in the middle of the phase.
                if(runLimit/2==threadNumber){checkLatency();}
            }

        });
    }

    /**
     * Builds a sender for a path under "TA/TxConsumers" and runs its memory task with the sample
     * rate and upload limit. Its done callback starts download traffic unless the test was
     * canceled in the meantime. Any throwable during setup is printed, and download traffic is
     * then never started.
     */
    private void generateData() {
        try {
            GcsPathGenerator gcsPathGenerator = new GcsPathGenerator("TA/TxConsumers");
            final GcsFileSender gcsfsSmall = new GcsFileSender(gcsPathGenerator.getPath(),
                    2097152, gcsPathGenerator);
            gcsfsSmall.doMemTask(TX_RX_SAMPLE_RATE_MILI_SEC, RUN_LIMIT_TX, new GcsFileSender.DoneCallback() {
                @Override
                public void onDone() {
                    if (m_canceled) {
                        return;
                    }
                    WfLog.Debug(module,"generateRXData");
                    generateRXData();
                }
            });
       } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    /**
     * Schedules 30 downloads 30 ms apart, at 0 to 870 ms. Each adds a random query value to the
     * URL so that cached copies are not served, then reads and discards the body. Each
     * connection's timer is set to 9000 - i × 30 ms, so every connection is cut off about 9000 ms
     * after generation starts. For example, i = 10 starts at 300 ms and is disconnected 8700 ms
     * later.
     */
    private void generateRXData() {
         genRXdataPool
                 = Executors.newScheduledThreadPool(RUN_LIMIT_RX);
        for(int i = 0; i< RUN_LIMIT_RX; i++) {
            final int finalI = i;
            genRXdataPool.schedule( new Runnable() {
                @Override
                public void run() {
                    try {
                        String cacheBurster = String.valueOf(new Random().nextInt());
                        HttpURLConnection connection = (HttpURLConnection) new URL(System.getProperty("wefi.speedtest.download.url", "https://storage.googleapis.com/example_bucket/Public/SpdTst.bin") + "?stsm=rand"+cacheBurster).openConnection();
                        BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                        TimerTask shotDownRXThread = new TimerTask() {
                            @Override
                            public void run() {
                                WfLog.Debug(module,"shotDownRXThread:" + finalI);
                                // Disconnecting makes the blocked readLine throw, which ends the
                                // task through the catch below.
                                connection.disconnect();
                            }
                        };
                        new Timer().schedule(shotDownRXThread,  POOL_SHUT_DOWN_DELAY_RX - finalI * 30);
                        String str;
                        while ((str = in.readLine()) != null) {
                        }
                    } catch (Exception e) {
                        WfLog.Debug(module,"shotDownRXThread:" + finalI + " " + e.getMessage());
                    }
                }
            }, i*30, TimeUnit.MILLISECONDS);

        }
        TimerTask shotDownTheThreads = new TimerTask() {
            @Override
            public void run() {
                shotDownRXpool();
            }
        };
        // Shuts the pool down 9000 ms after scheduling; by then every download has started, and
        // shutdown does not stop downloads that are running.
        new Timer().schedule(shotDownTheThreads, POOL_SHUT_DOWN_DELAY_RX );
    }

    /**
     * Does nothing when the pool was never created or is already shut down, so shutDownAll and the
     * timer can both call it.
     */
    private void shotDownRXpool() {
        if(genRXdataPool != null){
            if(!genRXdataPool.isShutdown())genRXdataPool.shutdown();
        }
    }


    // Finds the average value of a list of Long
    private long findAverage(List<Long> numbers) {
        return (long) findSum(numbers) / numbers.size();
    }

    // Difference between last and first
    public long findDiff(long first, long last) {
        return last - first;
    }

    // Finds the sum of a list of Long
    public int findSum(List<Long> numbers) {
        int sum = 0;
        for (Long diff : numbers) {
            sum += diff;
        }
        return sum;
    }

    /**
     * Treats diff as the bytes of one 300 ms sample: times 8 gives bits, divided by 1000 gives
     * kilobits, and times 1000 / 300 gives a per-second rate. For example, 30,000 bytes gives 240
     * kbit, which is 800 kbps.
     */
    private float toKbPs(long diff) {
        return ((diff * 8L) / (float) (1000) * (1000f/TX_RX_SAMPLE_RATE_MILI_SEC));
    }

    /**
     * Same scaling with 1,000,000 as the divisor: 30,000 bytes gives 0.8 Mbps.
     */
    private float toMbPs(long diff) {
        return ((diff * 8L) / (float) (1000000) * (1000f/TX_RX_SAMPLE_RATE_MILI_SEC));
    }

    /**
     * Sets the cancel flag first so that a pending download start is skipped. It then shuts down
     * the traffic pool and both samplers, and unregisters the receiver, accepting that it may
     * already be unregistered. Last it calls the given hook; the hook from activate marks the data
     * canceled and reports it. With a null hook nothing is reported.
     */
    private void shutDownAll(StopPoolIntf broadcastStopPoolIntf) {
        m_canceled = true;
        shotDownRXpool();
        shotDownMeasure();
        try {
            m_context.unregisterReceiver(networkChangeReceiver);
        } catch (IllegalArgumentException e) {
            WfLog.Debug(module, "receiver already unregistered");
        }
        if (broadcastStopPoolIntf != null){
            try {
                broadcastStopPoolIntf.stop();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shuts down both samplers if they exist and are still running; MeasureRxTX calls it before
     * building new ones.
     */
    private void shotDownMeasure() {
        if(poolMeasureTx != null){
            if(!poolMeasureTx.isShutdown())poolMeasureTx.shutdown();
        }
        if(poolMeasureRx != null){
            if(!poolMeasureRx.isShutdown())poolMeasureRx.shutdown();
        }
    }

    /**
     * Cancels at once if no connected network exists. Otherwise a worker thread schedules the
     * upload sampler every 300 ms, starting immediately. The caller joins that worker, so activate
     * waits only until scheduling is done, not until the test ends. The chain continues through
     * the stop hooks: upload, then download, then the final report.
     */
    private void MeasureRxTX(SdkClient clnt) {
        if (!isNetworkAvailable(m_connectivityManager.getActiveNetworkInfo())){
            //Stop all threads and return
            shutDownAll(networkChangeReceiver.getStopPoolIntfBroadcastReceiver());
            return;
        }
        Thread thread=new Thread(new Runnable() {//continue to tx/rx thread pool from here
            @Override
            public void run() {
                WfLog.Debug(module,"MeasureRxTX - run");
                // Clears any earlier samplers so that a repeated call does not leave two upload
                // pools running.
                shotDownMeasure();
                poolMeasureTx = Executors.newSingleThreadScheduledExecutor();
                poolMeasureTx.scheduleAtFixedRate(createRxTxMeasureThread(clnt,false, RUN_LIMIT_TX, new StopPoolIntf() {
                    @Override
                    public void stop() {
                        if(poolMeasureTx != null && !poolMeasureTx.isShutdown())poolMeasureTx.shutdown();//shot down here
                        // Resets the count and the baseline so that the download phase starts at
                        // sample 1 with a new baseline taken from the download counter.
                        threadNumber = 0;
                        prevRxTxBytes = 0L;
                        // Replaces the stored upload start timestamp with the upload duration in
                        // ms.
                        m_speedTestData.setTotalTxTestMillisec(System.currentTimeMillis() - StartTimeTx);
                        //start Rx Pool
                        if(poolMeasureRx != null)poolMeasureRx.shutdown();
                        poolMeasureRx = Executors.newSingleThreadScheduledExecutor();
                        poolMeasureRx.scheduleAtFixedRate(createRxTxMeasureThread(clnt,true, RUN_LIMIT_RX, new StopPoolIntf() {
                            @Override
                            public void stop() {
                                // Final step of a full run. The receiver is unregistered first so
                                // that a connectivity change during the blocking steps that follow
                                // cannot cancel the test.
                                if(poolMeasureRx != null && !poolMeasureRx.isShutdown())poolMeasureRx.shutdown();//shot down here
                                m_speedTestData.setTotalRxTestMillisec(System.currentTimeMillis() - StartTimeRx);
                                m_context.unregisterReceiver(networkChangeReceiver);
                                checkLatency(true);
                                final String JsonSpeedTestData= new GsonBuilder().create().toJson(m_speedTestData);
                                // The JSON snapshot is written before calcNetworkScore, so the
                                // file holds the samples and latency but none of the device,
                                // location or score fields.
                                writeFileOnInternalStorage(m_context, "json" + System.currentTimeMillis(), JsonSpeedTestData);
                                calcNetworkScore(m_state);
                               synchronized (mLatencyLock) {
                                   try {
                                       // Sent under mLatencyLock so that a probe started earlier
                                       // cannot change the latency while the done result is
                                       // delivered.
                                       m_speedTestData.setIsDone(true);
                                       clnt.callback().OnSpeedTestDone(m_speedTestData);
                                   } catch (RemoteException e) {
                                       e.printStackTrace();
                                   }
                               }
                            }
                        }), 0L, TX_RX_SAMPLE_RATE_MILI_SEC, TimeUnit.MILLISECONDS);
                    }
                }), 0L, TX_RX_SAMPLE_RATE_MILI_SEC, TimeUnit.MILLISECONDS);
            }
        });
        thread.start();
        try {
            thread.join();////BLOCKING METHOD
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates a speedTstJson folder under the app's files directory if needed and writes the body
     * to the named file. Each call passes a name with the current millis, so every run gets a new
     * file. Write errors are printed and swallowed.
     */
    private void writeFileOnInternalStorage(Context mcoContext,String sFileName, String sBody){
        File dir = new File(mcoContext.getFilesDir(), "speedTstJson");
        if(!dir.exists()){
            dir.mkdir();
        }
        try {
            File gpxfile = new File(dir, sFileName);
            FileWriter writer = new FileWriter(gpxfile);
            writer.append(sBody);
            writer.flush();
            writer.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills in the device, location, radio and carrier fields, then posts the data for a score.
     * Any exception in the first block returns before the request is sent; with no last known
     * location the location fields stay unset. Failures in the carrier block are ignored, and the request still goes out.
     */
    private void calcNetworkScore(WeFiExtendedState state) {
        TelephonyMngrItf tf;
        try {
            if (!isNetworkAvailable(m_connectivityManager.getActiveNetworkInfo())) {
                //Stop all threads and return
                shutDownAll(networkChangeReceiver.getStopPoolIntfBroadcastReceiver());
                return;
            }
            WfLog.Debug(module, "calcNetworkScore");
            // Uses calcOptimalSpeed on the download samples; with no samples, get(0) throws and
            // the outer catch returns before the request is sent.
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

            //Rx calc
            m_speedTestData.setDownloadSpeedKbps(toKbPs(findAverage(getBytesList(m_speedTestData.getRxList()))));
            //Tx calc
            m_speedTestData.setUploadSpeedKbps(toKbPs(findAverage(getBytesList(m_speedTestData.getTxList()))));
            // The totals sum only the recorded per-sample differences, so the baseline run's bytes
            // are not counted.
            m_speedTestData.setTotalRxBytes(findSum(getBytesList(m_speedTestData.getRxList())));
            m_speedTestData.setTotalTxBytes(findSum(getBytesList(m_speedTestData.getTxList())));
            // Reads the last fix from the passive provider and requests no new fix.
            Location location = OsObjects.factory().locationManager().getLastKnownLocation("passive");
            if (location != null) {
                m_speedTestData.setLat(location.getLatitude());
                m_speedTestData.setHorzAcc((double) location.getAccuracy());
                m_speedTestData.setVertAcc((double) location.getVerticalAccuracyMeters());
                m_speedTestData.getSpeedMetersSec(location.getSpeed());
                m_speedTestData.setLng(location.getLongitude());
                m_speedTestData.setAltitude(location.getAltitude());
            }
            for (WeFiAPInfo networkItm : m_state.getVisibleAPList()) {
                m_speedTestData.addScanlistItem(networkItm);
            }
            WfCellSupportItf cellIdentitySupport = OsObjects.factory().getSupportCellIdentity();
            tf = OsObjects.factory().telephonyMgr();
            List<CellInfo> cellInfo = tf.getAllCellInfo();
            WifiManager wifiManager = (WifiManager) m_context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);

            m_speedTestData.setRsrq(cellIdentitySupport.getRsrq(cellInfo));
            m_speedTestData.setRssnrCalc(cellIdentitySupport.getRssnr(cellInfo));

            // When both Wi-Fi and cellular are connected, the Wi-Fi block below runs second, so
            // the measured network and quality end up as Wi-Fi's.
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

            cellIdentitySupport.getEarfcn(cellInfo);
            cellIdentitySupport.getRssnr(cellInfo);
            cellIdentitySupport.getRsrq(cellInfo);
            // Two network-type readings are stored as the string form of their integer constants:
            // one from the factory wrapper and one from the telephony manager's data network type.
            m_speedTestData.setDataTechCalc(String.valueOf(tf.getNetworkType()));
            m_speedTestData.setDataTechDtl(String.valueOf(telephonyManager.getDataNetworkType()));

            // writeCellInfo overwrites the same fields for each matching cell, so the last GSM,
            // LTE or WCDMA cell with a known MCC in the list wins.
            if (cellInfo != null && !cellInfo.isEmpty()) {
                for (CellInfo cellInfoVar : cellInfo) {
                    writeCellInfo(cellInfoVar);
                }
            }

            // Stores the frequency reported for the current Wi-Fi connection.
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            m_speedTestData.setFrequency(wifiInfo.getFrequency());

        }catch (Exception e) {
            WfLog.Err(module, e.getMessage());
            return;
        }
        try {
            // Reads the carrier name from the subscription in SIM slot 0; any exception in this
            // block, such as a null when no subscription is in that slot, is swallowed.
            SubscriptionManager mSubscriptionManager =
                    (SubscriptionManager) m_context.getApplicationContext().getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
            SubscriptionInfo mSubscriptionInfo =
                    mSubscriptionManager.getActiveSubscriptionInfo(mSubscriptionManager.getActiveSubscriptionInfoForSimSlotIndex(0).getSubscriptionId());
            m_speedTestData.setActiveHomeCarrierCalc(mSubscriptionInfo.getCarrierName().toString());
            m_speedTestData.setActiveSimCarrierCalc(tf.getSimOperatorName());
            m_speedTestData.setActiveSimDisplayNameCalc(tf.getNetworkOperatorName());
        } catch (Exception e) {}

        WfLog.Debug(module, "httpsSpeedTestScoreRequest");



        // Posts over the Wi-Fi Network from the service context when it has one, or by default
        // routing otherwise; the URL comes from a system property that falls back to the release
        // constant.
        httpsSpeedTestScoreRequest(SingleServiceContext.getInstance().getWiFiNetwork(), System.getProperty("wefi.speedtest.score.url", HTTPS_MOBILE_REPORTS_DOT_WEFI_QA_APPSPOT_COM_PROVIDE_SCORE_BY_QOS_REALEASE));

    }

    /**
     * Formats each byte as two uppercase hex digits joined by hyphens; Formatter prints a negative
     * byte unsigned. For example, {0x0A, 0xAB} gives "0A-AB".
     */
    private String getMac(byte[] BSSID) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < BSSID.length; i++) {
            builder.append(String.format("%02X%s", BSSID[i], (i < BSSID.length - 1) ? "-" : ""));
        }
        return builder.toString();
    }

    // Average of the peak sample and its two neighbours, or the peak itself at the edges
    private long calcOptimalSpeed(List<Long> numbers) {
        int MaxLoc = 0;
        WfLog.Debug(module,"calcOptimalSpeed called");
        for (int i = 0; i < numbers.size(); i++) {
            if (numbers.get(i) > numbers.get(MaxLoc)) {
                MaxLoc = i;
            }
        }
        // Strict comparison keeps the first peak when values tie. For example, [10, 50, 40, 20]
        // peaks at index 1 and returns (10 + 50 + 40) / 3 = 33, while [50, 40] peaks at the edge
        // and returns 50.
        if (MaxLoc != 0 && MaxLoc != numbers.size() - 1) {
            int loc = MaxLoc;
            return findAverage(new ArrayList<Long>() {
                {
                    add(numbers.get(loc - 1));
                    add(numbers.get(loc));
                    add(numbers.get(loc + 1));
                }
            });
        } else {
            return numbers.get(MaxLoc);
        }
    }

    /**
     * Pulls out each sample's byte count in list order for the average, sum and peak calculations.
     */
    private List<Long> getBytesList(List<SpeedTestData.DataListPojo> list) {
        List<Long> simpleBytesList = new ArrayList<>();
        for (SpeedTestData.DataListPojo Var : list) {
            simpleBytesList.add(Var.getBytes());
        }
        return simpleBytesList;
    }

    @Override
    public void activate(SdkClient clnt, WeFiSdkClientIdentity clntIdent) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // From API 33 the overload that takes a flag is used, with RECEIVER_EXPORTED.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            m_context.registerReceiver(networkChangeReceiver, intentFilter, Context.RECEIVER_EXPORTED);
        }
        else {
            m_context.registerReceiver(networkChangeReceiver, intentFilter);
        }
        networkChangeReceiver.setStopPoolIntfBroadcastReceiver(new StopPoolIntf(){
            @Override
            public void stop() throws RemoteException {
                m_speedTestData.setIsCanceled(true);
                clnt.callback().OnSpeedTestDone(m_speedTestData);
            }
        });
        checkLatency();
        MeasureRxTX(clnt);
        generateData();//Tx & RX data
    }

    @Override
    public WeFiCallbackBitFlags matchingCallback() {
        return WeFiCallbackBitFlags.onSpeedtestDone;
    }

    @Override
    public boolean nullCallbackAllowed() {
        return false;
    }


    /**
     * Hook called when a phase reaches its limit or the test is canceled; it can throw
     * RemoteException from the client callback.
     */
    public interface StopPoolIntf {
        void stop() throws RemoteException;
    }

    /**
     * A null NetworkInfo counts as no network.
     */
    private boolean isNetworkAvailable(NetworkInfo activeNetworkInfo) {
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Receiver whose only job is cancellation: any connectivity broadcast other than the initial
     * sticky one calls shutDownAll with the stored hook, whatever the change was.
     */
    public class StatefulBroadcastReceiver extends BroadcastReceiver {
        private StopPoolIntf stopPoolIntfBroadcastReceiver;

        private StatefulBroadcastReceiver() {}

        public StopPoolIntf getStopPoolIntfBroadcastReceiver() {
            return stopPoolIntfBroadcastReceiver;
        }

        @Override
        public void onReceive(final Context context, final Intent intent) {
            // this is a "sticky" broadcast, ignore the initial broadcast
            if (isInitialStickyBroadcast()) {
                return;
            }
            WfLog.Debug(module,"Network connectivity change");
            shutDownAll(stopPoolIntfBroadcastReceiver);
        }

        public void setStopPoolIntfBroadcastReceiver(StopPoolIntf stopPoolIntfBroadcastReceiver) {
            this.stopPoolIntfBroadcastReceiver = stopPoolIntfBroadcastReceiver;
        }
    }

    /**
     * Posts m_speedTestData as JSON with 5-second connect and read timeouts, then reads the whole
     * response body. On 200 or 204 the body is parsed as a MeasurementReply. In finally, once a
     * connection was opened, the reply is stored as the score; it is null after a non-OK code or a
     * failure. calcNetworkScore runs this before the final callback, so that callback carries the
     * score.
     */
    private void httpsSpeedTestScoreRequest(Network network, String address) {
        InputStream in = null;

        Gson createGson = new GsonBuilder().create();
        HttpURLConnection connection = null;
        MeasurementReply measurementReply = null;
        try {
            URL url = new URL(address);
            System.out.println("doHttpsGetOverNet Original str=" + address + " url=" + url);
            if (network != null) {
                connection = (HttpURLConnection) network.openConnection(url);
            } else {
                connection = (HttpURLConnection) url.openConnection();
            }
            System.out.println("doHttpsGetOverNet openConnection url=" + connection.getURL());
            connection.setUseCaches(true);
            connection.setDoInput(true);
            connection.setDoOutput(true);

            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            connection.setInstanceFollowRedirects(true);
            connection.setRequestProperty("Content-Type", "application/json; utf-8");
            connection.setRequestMethod("POST");
            try (OutputStream os = connection.getOutputStream()) {
                // The body is serialized before the score is set, so the posted JSON holds no
                // score.
                byte[] input = createGson.toJson(m_speedTestData).toString().getBytes("utf-8");
                os.write(input, 0, input.length);
            }
            System.out.println("doHttpsGetOverNet calling connect");
            // The connection is already open once getOutputStream has returned, so
            // HttpURLConnection ignores this call.
            connection.connect();
            System.out.println("doHttpsGetOverNet After connect url=" + connection.getURL());

            // Process the response
            int responseCode = connection.getResponseCode();
            System.out.println("doHttpsGetOverNet After get response code url=" + connection.getURL());
            String msgResponse = connection.getResponseMessage();
            System.out.println("doHttpsGetOverNet After get response msg url=" + connection.getURL());

            // A non-OK code is only logged here; for 4xx and 5xx codes getInputStream then throws,
            // and the outer catch handles it.
            if (responseCode != HttpURLConnection.HTTP_OK && responseCode != HttpURLConnection.HTTP_NO_CONTENT) {
                System.out.println("doHttpsGetOverNet: Code= " + responseCode + ", Msg= " + msgResponse);
            }

            in = connection.getInputStream();
            BufferedReader br = new BufferedReader(new InputStreamReader((in)));
            StringBuilder responseTxt = new StringBuilder();
            String decodedString;
            while ((decodedString = br.readLine()) != null) {
                responseTxt.append(decodedString);
            }
            if (responseCode != HttpURLConnection.HTTP_OK && responseCode != HttpURLConnection.HTTP_NO_CONTENT) {
                WfLog.Debug(module,"doHttpsGetOverNet:  + responseTxt.toString()");
            } else {
                measurementReply = createGson.fromJson(responseTxt.toString(), MeasurementReply.class);
                WfLog.Debug(module,"Json Speed test=" + createGson.toJson(m_speedTestData));
                System.out.println("doHttpsGetOverNet: Code= " + responseCode + ", Msg= " + msgResponse);
            }
            System.out.println("doHttpsGetOverNet: Code= " + responseCode + ", Msg= " + msgResponse);
        } catch (Throwable th) {
            WfLog.Err(module, th.getMessage());
        } finally {
            if(connection != null){
                connection.disconnect();
                m_speedTestData.setSpeedScores(measurementReply);
            }
        }
    }
    /**
     * Fills the cell fields only for GSM, LTE and WCDMA cells whose MCC is known;
     * Integer.MAX_VALUE means the value is unavailable. The cell id is masked to its low 16 bits,
     * for example 0x12345 becomes 0x2345. The PLMN joins the MCC and MNC as text and parses the
     * result, for example 310 and 260 give 310260. LTE also stores the TAC and WCDMA the LAC; GSM
     * stores neither.
     */
    private void writeCellInfo(CellInfo cellInfo) {

        if (cellInfo instanceof CellInfoGsm) {
            CellIdentityGsm cellIdentityGsm = ((CellInfoGsm) cellInfo).getCellIdentity();
            if (cellIdentityGsm != null) {
                if (cellIdentityGsm.getMcc() != Integer.MAX_VALUE) {
                    m_speedTestData.setCidCalc(cellIdentityGsm.getCid() & 0xffff);
                    m_speedTestData.setPlmnCalc(Integer.parseInt(String.valueOf(cellIdentityGsm.getMcc()) + cellIdentityGsm.getMnc()));
                }
            }
        } else if (cellInfo instanceof CellInfoLte) {
            CellIdentityLte cellIdentityLte = ((CellInfoLte) cellInfo).getCellIdentity();
            if (cellIdentityLte != null) {
                if (cellIdentityLte.getMcc() != Integer.MAX_VALUE) {
                    m_speedTestData.setCidCalc(cellIdentityLte.getCi() & 0xffff);
                    m_speedTestData.setPlmnCalc(Integer.parseInt(String.valueOf(cellIdentityLte.getMcc()) + cellIdentityLte.getMnc()));
                    m_speedTestData.setLacTacCalc(cellIdentityLte.getTac());
                }
            }
        } else if (cellInfo instanceof CellInfoWcdma) {
            CellIdentityWcdma cellIdentityWcdma = ((CellInfoWcdma) cellInfo).getCellIdentity();
            if (cellIdentityWcdma != null) {
                if (cellIdentityWcdma.getMcc() != Integer.MAX_VALUE) {
                    m_speedTestData.setCidCalc(cellIdentityWcdma.getCid() & 0xffff);
                    m_speedTestData.setPlmnCalc(Integer.parseInt(String.valueOf(cellIdentityWcdma.getMcc()) + cellIdentityWcdma.getMnc()));
                    m_speedTestData.setLacTacCalc(cellIdentityWcdma.getLac());
                }
            }
        }
    }

    /**
     * Sets all five signal fields to 0 first, so no earlier reading carries over. On Wi-Fi it
     * stores the connection RSSI, a cellType of -1 and the scan-based estimate from getWifiRssnr.
     * On cellular, cellType is the data network type and the first registered cell supplies the
     * dBm value. GSM also supplies BER from API 28, and LTE supplies RSSNR and RSRQ.
     */
    private void updateSignalStrengthData(boolean isWifi) {
        rssi = 0;
        ber=0;
        rssnr=0;
        rsrq=0;
        cellType=0;

                if (isWifi) {
                    rssi = wifiManager.getConnectionInfo().getRssi();
                    cellType=-1;
                    rssnr = getWifiRssnr();
                } else {
                    cellType = telephonyManager.getDataNetworkType();
                    List<CellInfo> cellInfoList = telephonyManager.getAllCellInfo();
                    if (cellInfoList != null) {
                        for (int i = 0; i < cellInfoList.size(); i++) {
                            CellInfo cellInfo = cellInfoList.get(i);
                            if (cellInfo.isRegistered()) {
                                if (cellInfo instanceof CellInfoGsm) {
                                    rssi = ((CellInfoGsm) cellInfo).getCellSignalStrength().getDbm();
                                    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                                        ber = telephonyManager.getSignalStrength().getGsmBitErrorRate();
                                    }
                                }
                                if (cellInfo instanceof CellInfoLte) {
                                    rssi = ((CellInfoLte) cellInfo).getCellSignalStrength().getDbm();
                                    rssnr = ((CellInfoLte) cellInfo).getCellSignalStrength().getRssnr();
                                    // When RSSNR is reported unavailable as Integer.MAX_VALUE, the
                                    // LTE RSRP is stored in that field instead.
                                    if(rssnr==Integer.MAX_VALUE)rssnr=((CellInfoLte) cellInfo).getCellSignalStrength().getRsrp();
                                    rsrq = ((CellInfoLte) cellInfo).getCellSignalStrength().getRsrq();
                                }
                                if (cellInfo instanceof CellInfoCdma) {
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

    /**
     * Finds the connected BSSID in the scan results and returns 0 when it is absent. The noise is
     * the loudest other BSSID within 10 MHz, with a floor of -100 dBm, and the result is the
     * current level minus that noise. For example, -55 with a neighbour at -70 gives 15, and -55
     * with no neighbour gives 45.
     */
    private int getWifiRssnr() {
        List<ScanResult> results = wifiManager.getScanResults();
        int noise = NOISE_MIN_VALUE;
        String esid = wifiManager.getConnectionInfo().getBSSID();
        final ScanResult currentNet = findNetwork(esid);
        if (currentNet == null) {
            return 0;
        }
        for (ScanResult result : results) {
            if (!esid.equalsIgnoreCase(result.BSSID) && isInterfering(currentNet, result)) {
                if (result.level > noise) {
                    noise = result.level;
                }
            }
        }
        return currentNet.level - noise;
    }

    /**
     * Compares center frequencies: 2412 and 2422 MHz count as interfering, while 2412 and 2437 MHz
     * do not.
     */
    private boolean isInterfering(ScanResult currentNet, ScanResult result) {
        return Math.abs(currentNet.frequency - result.frequency) <= WIFI_INTERFERENCE_RANGE;
    }

    /**
     * Returns the first scan result whose BSSID matches, ignoring case, or null when none matches.
     */
    private ScanResult findNetwork(String esid) {
        List<ScanResult> scanResults = wifiManager.getScanResults();
        for (ScanResult sr: scanResults) {
            if (esid.equalsIgnoreCase(sr.BSSID)) {
                return sr;
            }
        }
        return null;
    }
}
