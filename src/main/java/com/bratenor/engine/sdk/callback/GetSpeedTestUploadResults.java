/*
 * Runs a network speed test for one SDK client and reports the results through the client's
 * onSpeedTestDone callback. activate registers a connectivity receiver, starts a latency probe,
 * and schedules a 300 ms sampling loop over interface byte counters: first 10 upload samples, then
 * 30 download samples. It also starts a sender task whose completion starts parallel downloads.
 * The end of the upload phase builds the download scheduler. The end of the download phase gathers
 * device, radio and location fields, saves a JSON copy, posts the data for speed scores and sends
 * the final report. A lost network or a connectivity broadcast goes through shutDownAll, which
 * stops every pool and reports a canceled result. m_speedTestData is shared by all threads, mLock
 * serializes the sampling ticks, and mLatencyLock keeps the final report behind any latency probe
 * still running.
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
import android.telephony.CellSignalStrengthLte;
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

/**
 * Measures speed.
 */
public class GetSpeedTestUploadResults extends BroadcastRunnable{
    /**
     * Number of 300 ms upload samples taken after the baseline reading; the expression evaluates
     * to 10. It is also passed as the run count to the sender task in generateData.
     */
    private static final int RUN_LIMIT_TX = Math.min(10, 10);
    /**
     * Number of download samples after the baseline. It is also the size of the download thread
     * pool and the number of parallel downloads in generateRXData; 30 samples of 300 ms span about
     * 9 s.
     */
    private static final int RUN_LIMIT_RX = 30;
    /**
     * Period of both measurement schedulers, and the sample length toKbPs and toMbPs assume when
     * turning a byte difference into a rate.
     */
    public static final int TX_RX_SAMPLE_RATE_MILI_SEC = 300;

    private static final String module = "SpeedTest";
    /**
     * Milliseconds after which generateRXData shuts its pool down; each download's own disconnect
     * delay is derived from it.
     */
    private static final int POOL_SHUT_DOWN_DELAY_RX = 9000;
    /**
     * Floor in dBm for the strongest interfering Wi-Fi level, so with no interferer getWifiRssnr
     * returns the active level minus -100, e.g. -55 gives 45.
     */
    private static final int NOISE_MIN_VALUE = -100;
    /**
     * Inclusive limit on the frequency gap for a scan result to count as interference in
     * isInterfering.
     */
    private static final int WIFI_INTERFERENCE_RANGE = 10; // MHz
    private static final int THREAD_NUMBER = 40;
    private static final int MAX_THREADS = 10;
    /**
     * Upper bound on how long a blocking checkLatency waits for its probe thread before the caller
     * goes on.
     */
    private static final int MAX_LATENCY_TIMEOUT = 5000;

    private static final String HTTPS_MOBILE_REPORTS_DOT_WEFI_QA_APPSPOT_COM_PROVIDE_SCORE_BY_QOS_DEBUG = "https://reports-qa.example/ProvideScoreByQOS";
    /**
     * Default score endpoint used by calcNetworkScore unless the wefi.speedtest.score.url system
     * property is set.
     */
    private static final String HTTPS_MOBILE_REPORTS_DOT_WEFI_QA_APPSPOT_COM_PROVIDE_SCORE_BY_QOS_REALEASE = "https://reports.example/ProvideScoreByQOS";

    public static final int RX_TX_SPLIT = 4;
    private final WeFiExtendedState m_state;
    private final ConnectivityManager m_connectivityManager;
    private final Context m_context;
    /**
     * Single-thread schedulers that tick the upload and then the download samples; shotDownMeasure
     * shuts both.
     */
    private ScheduledExecutorService poolMeasureTx,poolMeasureRx;
    /**
     * Holds the download threads of generateRXData; shut down by shotDownRXpool from its timer or
     * from shutDownAll.
     */
    private ScheduledExecutorService genRXdataPool;
    private WifiManager wifiManager;
    private TelephonyManager telephonyManager;
    /**
     * Signal snapshot rewritten by updateSignalStrengthData on every tick and copied into that
     * tick's sample. cellType is -1 on Wi-Fi, otherwise the telephony data network type.
     */
    private int rssnr,rssi,ber,rsrq,cellType;
    private long lastRxTxBytes = 0;

    /**
     * Interface counter from the previous tick of the current phase. A value of 0 means no
     * baseline yet, so the next tick stores one instead of a sample. The TX stop hook resets it so
     * the RX phase starts from a fresh baseline. A real counter reading of 0 also looks unset.
     */
    private volatile long prevRxTxBytes = 0;
    /**
     * Serializes the body of each measurement tick, covering the counter, timestamp and
     * sample-count updates.
     */
    private final Object mLock = new Object();
    /**
     * Samples recorded in the current phase; compared with the run limit to end the phase, and
     * reset to 0 when the TX phase hands over to RX.
     */
    private int threadNumber;
    private StatefulBroadcastReceiver networkChangeReceiver;
    /**
     * Set by shutDownAll and read from the sender's callback thread in generateData, so a canceled
     * test does not start the download load.
     */
    private volatile boolean m_canceled;
    /**
     * lastTime* mark the previous tick and give each sample its elapsed time. StartTime* mark the
     * first tick of each phase and give the total phase duration.
     */
    private long lastTimeRx, lastTimeTx, StartTimeRx,StartTimeTx;
    /**
     * Result object filled in from several threads and passed to the client on every interim,
     * canceled and final callback.
     */
    private SpeedTestData m_speedTestData;
    /**
     * Held while a latency probe connects and stores its result, and while the final report is
     * sent, so that report waits for any probe in progress.
     */
    private final Object mLatencyLock = new Object();

    /**
     * constructor
     * @param handler - contains client object and extended state
     */
    public GetSpeedTestUploadResults(SdkEventsHandler handler) {
        super(handler.sdkClnts());
        m_state = handler.state();
        m_speedTestData = new SpeedTestData();
        // Event time is stamped in UTC through WeFiTimeType and in local form from the calendar
        // when the object is built, before activate runs.
        m_speedTestData.setEventTimeUtc0(WeFiTimeType.currentTimeMillis());
        m_speedTestData.setLocTimeMillis(new GregorianCalendar().getTime().getTime());
        m_connectivityManager = SingleWeFiApp.getInstance().ConnMgr();
        m_context = SingleWeFiApp.getInstance().App();
        // Created here but registered only in activate, which also gives it its stop hook.
        networkChangeReceiver = new StatefulBroadcastReceiver();
        Context context = SingleWeFiApp.getInstance().App().getApplicationContext();
        telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
    }

    /**
     * The receiver is registered first so a connectivity change during any later step cancels the
     * test. Its stop hook is set before checkLatency and MeasureRxTX because both pass it to
     * shutDownAll when no network is active. That hook marks the data canceled and reports it to
     * this client. MeasureRxTX returns only after its schedulers exist, and generateData then
     * starts the traffic load.
     */
    @Override
    public void activate(final SdkClient clnt,final WeFiSdkClientIdentity identity) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        m_context.registerReceiver(networkChangeReceiver, intentFilter);
        networkChangeReceiver.setStopPoolIntfBroadcastReceiver(new StopPoolIntf() {
            @Override
            public void stop() throws RemoteException {
                m_speedTestData.setIsCanceled(true);
                clnt.callback().OnSpeedTestDone(m_speedTestData);
            }
        });
        //measuring latency
        checkLatency();
        //measure RX TX bytes
        MeasureRxTX(clnt);
        //generating the RX data
        generateData();
    }

    /**
     * Starts the sender task with the generator's path, a size of 2 MiB (1024 * 1024 * 2 =
     * 2,097,152), the 300 ms rate and 10 runs. Its done callback starts the download load unless
     * shutDownAll has run. Any throwable here is printed, and generateRXData is then never called.
     */
    private void generateData() {
        try {
            GcsPathGenerator pathMaker = new GcsPathGenerator("TA/TxConsumers");
            GcsFileSender sender = new GcsFileSender(pathMaker.getPath(), 1024 * 1024 * 2, pathMaker);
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
        } catch (Throwable tr) {
            tr.printStackTrace();
        }
    }

    // Generating the DATA to download.
    private void generateRXData() {
        // Starts RUN_LIMIT_RX downloads 30 ms apart: task i starts at i * 30 ms, so the last
        // starts at 870 ms. Each has its own pool thread, so none waits for another.
        genRXdataPool = Executors.newScheduledThreadPool(RUN_LIMIT_RX);
        for (int i = 0; i < RUN_LIMIT_RX; i++) {
            final int finalI = i;
            genRXdataPool.schedule(new Runnable() {
                @Override
                public void run() {
                    try {
                        // A random query value makes each request URL differ; the base URL can be
                        // replaced through the wefi.speedtest.download.url system property.
                        Random r = new Random();
                        String query = String.valueOf(r.nextInt());
                        URL oracle = new URL(System.getProperty("wefi.speedtest.download.url", "https://storage.example/Public/SpdTst.bin") + "?stsm=rand" + query);
                        HttpURLConnection conn = (HttpURLConnection) oracle.openConnection();
                        // getInputStream blocks until the response starts, so the disconnect timer
                        // scheduled next counts from then. Its delay is 9000 - i * 30 ms, e.g.
                        // 8700 ms for i = 10, which offsets the staggered starts so the downloads
                        // end close together. The disconnect makes the blocked read fail, and the
                        // catch below logs that.
                        BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                        // Timer to disconnect the download shortly before 9 sec
                        new Timer().schedule(new TimerTask() {
                            @Override
                            public void run() {
                                WfLog.Debug(module, "shotDownRXThread:" + finalI);
                                conn.disconnect();
                            }
                        }, POOL_SHUT_DOWN_DELAY_RX - finalI * 30);
                        // The content is discarded; the traffic itself is what the RX samples
                        // count on the interface.
                        String inputLine = in.readLine();
                        while (inputLine != null) {
                            inputLine = in.readLine();
                        }
                    } catch (Exception e) {
                        WfLog.Debug(module, "shotDownRXThread:" + finalI + " " + e.getMessage());
                    }
                }
            }, i * 30, TimeUnit.MILLISECONDS);
        }
        //shot down RX pool after POOL_SHUT_DOWN_DELAY_RX ms
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                // Fires 9000 ms after the downloads were scheduled, when every task's 0 to 870 ms
                // delay has passed. shutdown does not interrupt downloads still reading; they end
                // through their own timers.
                shotDownRXpool();
            }
        }, POOL_SHUT_DOWN_DELAY_RX);

    }

    // calculating the measurement in separate thread
    /**
     * this method runs the TX speed measurement and then the RX speed measurement.
     * when both are finished the speed test score request is done
     * and the result is returned to the client.
     */
    private void MeasureRxTX(final SdkClient clnt) {
        //calculate and send the score after RX TX measure is complete
        if (!isNetworkAvailable(m_connectivityManager.getActiveNetworkInfo())) {
            // With no connected active network the test ends at once through shutDownAll, which
            // reports a canceled result via the hook set in activate.
            shutDownAll(networkChangeReceiver.getStopPoolIntfBroadcastReceiver());
            return;
        }

        // The schedulers are built on a separate thread that MeasureRxTX joins; it first shuts
        // down any schedulers left from an earlier run.
        Thread calculator = new Thread(new Runnable() {
            @Override
            public void run() {
                WfLog.Debug(module, "MeasureRxTX - run");
                shotDownMeasure();
                // TX phase: one tick every 300 ms, the first at once. createRxTxMeasureThread
                // returns a Thread used only as a Runnable, so its run method executes on the
                // scheduler thread. The tick that records sample 10 calls this stop hook.
                poolMeasureTx= Executors.newSingleThreadScheduledExecutor();
                poolMeasureTx.scheduleAtFixedRate(createRxTxMeasureThread(clnt,false,RUN_LIMIT_TX, new StopPoolIntf() {
                    @Override
                    public void stop() {
                        if (poolMeasureTx != null && !poolMeasureTx.isShutdown()) {
                            poolMeasureTx.shutdown();
                        }
                        // Resets the shared counters so the RX phase's first tick takes a new
                        // baseline and its samples are numbered from 1. The TX total then replaces
                        // the start timestamp the first tick stored in the same field.
                        threadNumber = 0;
                        prevRxTxBytes = 0;
                        m_speedTestData.setTotalTxTestMillisec(System.currentTimeMillis() - StartTimeTx);
                        //initializing RX measure
                        if (poolMeasureRx != null) {
                            poolMeasureRx.shutdown();
                        }

                        // RX phase on a new scheduler at the same 300 ms rate; it stops after 30
                        // samples.
                        poolMeasureRx = Executors.newSingleThreadScheduledExecutor();
                        poolMeasureRx.scheduleAtFixedRate(createRxTxMeasureThread(clnt,true,RUN_LIMIT_RX, new StopPoolIntf() {
                            @Override
                            public void stop() {
                                if (poolMeasureRx != null && !poolMeasureRx.isShutdown()) {
                                    poolMeasureRx.shutdown();
                                }
                                // Replaces the start timestamp stored by the first RX tick with
                                // the phase's duration.
                                m_speedTestData.setTotalRxTestMillisec(System.currentTimeMillis() - StartTimeRx);

                                // From here on a connectivity change no longer cancels the test.
                                m_context.unregisterReceiver(networkChangeReceiver);

                                // Takes a second latency reading and waits up to
                                // MAX_LATENCY_TIMEOUT for it, so the final report can carry it.
                                checkLatency(true);

                                Gson gson = new GsonBuilder().create();
                                // Saves a JSON copy of the data collected so far, before the score
                                // request adds speed scores, under a new file name on each run.
                                writeFileOnInternalStorage(m_context, "json" + System.currentTimeMillis(), gson.toJson(m_speedTestData));

                                // Fills in the averages plus the device, location and radio
                                // fields, then posts the data for scores. On an exception it
                                // returns early, and the report below still goes out.
                                calcNetworkScore(m_state);

                                // return the DATA to client
                                synchronized (mLatencyLock) {
                                    // The lock makes this wait for any latency probe still
                                    // connecting, so its value is stored before the data is
                                    // reported as done.
                                    try {
                                        m_speedTestData.setIsDone(true);
                                        clnt.callback().OnSpeedTestDone(m_speedTestData);
                                    } catch (RemoteException e) {
                                        e.printStackTrace();

                                    }
                                }
                            }
                        }), 0, TX_RX_SAMPLE_RATE_MILI_SEC,TimeUnit.MILLISECONDS);
                    }
                }), 0, TX_RX_SAMPLE_RATE_MILI_SEC,TimeUnit.MILLISECONDS);

            }
        });
        calculator.start();

        try {
            calculator.join(); // suspend execution until the measurement pools are scheduled
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

    }

    /**
     * Runs on the RX scheduler thread after the last sample. Everything up to the Wi-Fi frequency
     * is in one try, so an exception there logs and returns before the carrier details and the
     * score request. Carrier lookups sit in a second try whose failures are ignored. The data is
     * then posted and the reply stored in m_speedTestData.
     */
    private void calcNetworkScore(WeFiExtendedState state) {
        TelephonyMngrItf mngrItf;
        try {
            // Same network check as at the start; shutDownAll reports a canceled result through
            // the stop hook.
            if (!isNetworkAvailable(m_connectivityManager.getActiveNetworkInfo())) {
                shutDownAll(networkChangeReceiver.getStopPoolIntfBroadcastReceiver());
                return;
            }
            WfLog.Debug(module, "calcNetworkScore");
            // Optimal speed comes from the download samples only, then is converted from bytes per
            // 300 ms sample to Kbps.
            m_speedTestData.setOptimalSpeed(toKbPs(calcOptimalSpeed(getBytesList(m_speedTestData.getRxList()))));
            m_speedTestData.setPkg(WeFiVersionManager.getPackageName());
            m_speedTestData.setSdkVer(Integer.toString(WeFiVersionManager.versionCode()));

            m_speedTestData.setAppVer(WeFiPrefsDefaults.getInstance().engine_getProductName());
            m_speedTestData.setAndroid_OS_SDK_INT(Build.VERSION.SDK_INT);
            m_speedTestData.setOSMajor(WeFiVersionManager.getMajor());
            m_speedTestData.setOSMinor(WeFiVersionManager.getMinor());
            m_speedTestData.setSdkVer(Integer.toString(WeFiVersionManager.versionCode()));
            m_speedTestData.setOSStr(WeFiVersionManager.getAppVersionName());
            m_speedTestData.setDeviceManufacturer(android.os.Build.MANUFACTURER);
            m_speedTestData.setDeviceModel(Build.MODEL);


            // Overwrites the running averages set on each tick with averages over all samples. The
            // totals are sums of the per-sample differences, not a fresh counter reading.
            m_speedTestData.setDownloadSpeedKbps(toKbPs(findAverage(getBytesList(m_speedTestData.getRxList())))); // send network speed in Kbps
            m_speedTestData.setUploadSpeedKbps(toKbPs(findAverage(getBytesList(m_speedTestData.getTxList())))); // send network speed in Kbps
            m_speedTestData.setTotalRxBytes(findSum(getBytesList(m_speedTestData.getRxList()))); // send amount of bytes downloaded in the measure
            m_speedTestData.setTotalTxBytes(findSum(getBytesList(m_speedTestData.getTxList()))); // send amount of bytes uploaded in the measure


            // Last known fix of the passive provider; with none, the location fields stay unset.
            Location loc = OsObjects.factory().locationManager().getLastKnownLocation("passive");
            if (loc != null) {
                m_speedTestData.setLat(loc.getLatitude());
                m_speedTestData.setHorzAcc((double) loc.getAccuracy());
                m_speedTestData.setVertAcc((double) loc.getVerticalAccuracyMeters());
                m_speedTestData.getSpeedMetersSec(loc.getSpeed());
                m_speedTestData.setLng(loc.getLongitude());
                m_speedTestData.setAltitude(loc.getAltitude());
            }

            // add the visible access points to the scan list
            List<WeFiAPInfo> newList = m_state.getVisibleAPList();
            for (WeFiAPInfo inf : newList) {
                m_speedTestData.addScanlistItem(inf);
            }
            WfCellSupportItf itf =OsObjects.factory().getSupportCellIdentity();

            mngrItf = OsObjects.factory().telephonyMgr();
            List<CellInfo> cellinfo = mngrItf.getAllCellInfo();

            WifiManager wifiMgr = (WifiManager) m_context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);

            // RSRQ and RSSNR here come from the cell support helper over all cell infos, separate
            // from the per-sample values of updateSignalStrengthData.
            m_speedTestData.setRsrq(itf.getRsrq(cellinfo));
            m_speedTestData.setRssnrCalc(itf.getRssnr(cellinfo));

            //check the cellular state
            if (state.isCellOn() && state.isCellConnected()) {
                m_speedTestData.setMeasuredNetwork("Cellular");
                m_speedTestData.setQuality(state.getActiveCell().getQuality());

                //TODO get LAC TAC
                //TODO get NetTechnologyType
                m_speedTestData.setBer(state.getActiveCell().getBer());
            }

            //check the wifi state
            if (state.isWiFiConnected() && state.isWiFiOn()) {
                // Wi-Fi is checked after cellular, so when both report connected the Wi-Fi values
                // overwrite the measured network and quality.
                m_speedTestData.setMeasuredNetwork("Wi-Fi");
                m_speedTestData.setQuality(state.getActiveAP().getWiFiQuality());
                m_speedTestData.setCNC(state.getWeFiDeviceId());
                m_speedTestData.setSsid(state.getActiveAP().getSSID());
                // BSSID bytes are formatted by getMac, e.g. {0x0A, 0x1B, ...} gives "0A-1B-...".
                m_speedTestData.setBssid(getMac(state.getActiveAP().getBSSID()));
            }

            //TODO check cell nets
            itf.getEarfcn(cellinfo);

            itf.getRssnr(cellinfo);
            itf.getRsrq(cellinfo);

            // The calc field comes from the telephony wrapper and the detailed field from the
            // platform TelephonyManager; both store the int network type as decimal text.
            m_speedTestData.setDataTechCalc(String.valueOf(mngrItf.getNetworkType()));
            m_speedTestData.setDataTechDtl(String.valueOf(telephonyManager.getDataNetworkType()));


            // Each cell writes its identity in list order, so the last cell with a usable MCC sets
            // the final CID, PLMN and LAC/TAC.
            if(cellinfo != null && !cellinfo.isEmpty()) {
                for ( CellInfo info : cellinfo) {
                    writeCellInfo(info);
                }
            }

            // Taken from the Wi-Fi connection info even on cellular runs.
            WifiInfo wifiInfo = wifiMgr.getConnectionInfo();                // get frequency
            m_speedTestData.setFrequency(wifiInfo.getFrequency());

        } catch (Exception e) {
            WfLog.Err(module, e.getMessage());
            return;
        }

        try {
            // The home carrier name comes from the subscription in SIM slot 0. With no such
            // subscription the lookup throws, and the remaining carrier fields stay unset.
            SubscriptionManager simMngr = (SubscriptionManager) m_context.getApplicationContext().getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
            SubscriptionInfo subscriptionInfo = simMngr.getActiveSubscriptionInfoForSimSlotIndex(0);
            m_speedTestData.setActiveHomeCarrierCalc(simMngr.getActiveSubscriptionInfo(subscriptionInfo.getSubscriptionId()).getCarrierName().toString());
            m_speedTestData.setActiveSimCarrierCalc(mngrItf.getSimOperatorName());
            m_speedTestData.setActiveSimDisplayNameCalc(mngrItf.getNetworkOperatorName());
        }catch (Exception e){
            // carrier details are optional
        }

        WfLog.Debug(module,"httpsSpeedTestScoreRequest");

        // Posted over the Wi-Fi network held by the service context when it has one, else over the
        // default route.
        httpsSpeedTestScoreRequest(SingleServiceContext.getInstance().getWiFiNetwork(),System.getProperty("wefi.speedtest.score.url", HTTPS_MOBILE_REPORTS_DOT_WEFI_QA_APPSPOT_COM_PROVIDE_SCORE_BY_QOS_REALEASE));
    }

    /**
     * Finds the first largest sample; the strict > keeps the earliest one on ties. At either end
     * of the list it is returned as is. Otherwise it is averaged with its two neighbours by
     * integer division, e.g. [100, 300, 500, 200] gives index 2 and (300 + 500 + 200) / 3 = 333.
     * An empty list makes list.get(0) throw IndexOutOfBoundsException.
     */
    private long calcOptimalSpeed(List<Long> list) {

        WfLog.Debug(module,"calcOptimalSpeed called");
        int maxInd = 0;
        for (int i=0; i<list.size(); i++){
            if (list.get(i)>list.get(maxInd)){
                maxInd=i;
            }
        }

        // if max is 1st or last no need to average
        if ( maxInd==0 || maxInd==list.size()-1){
            return list.get(maxInd);
        }

        int finalMaxInd=maxInd;
        return findAverage(new ArrayList<Long>() {{
            add(list.get(finalMaxInd -1));
            add(list.get(finalMaxInd));
            add(list.get(finalMaxInd +1));
        }});
    }

    /**
     * create seperate trhead for measure RX and TX speed based on the isRx flag.
     * messure Bytes interfaces recived from : TrafficCounter.readInterfaceTraffic(WeFiDataConnectionType)
     * the fiffrance between Bytes interfaces devided by the time need to take it
     * @return the measuring thread
     */
    private Thread createRxTxMeasureThread(final SdkClient clnt,final boolean isRx,final int runLimit,final StopPoolIntf stopPool) {
        // The first tick of a phase records only the baseline counter. The last of runLimit
        // samples therefore lands runLimit × 300 ms after the first tick: 3000 ms for TX and 9000
        // ms for RX.
        return new Thread(new Runnable() {
            @Override
            public void run() {
                synchronized (mLock){
                    // The first tick of a phase keeps its start time in the total-duration field.
                    // That makes the field non-zero, so later ticks skip this step. The stop hook
                    // later replaces the value with the duration.
                    if (isRx && m_speedTestData.getTotalRxTestMillisec() == 0){
                        StartTimeRx = System.currentTimeMillis();

                        lastTimeRx = StartTimeRx;
                        m_speedTestData.setTotalRxTestMillisec(StartTimeRx);
                    }
                    if (!isRx && m_speedTestData.getTotalTxTestMillisec() == 0){
                        StartTimeTx = System.currentTimeMillis();

                        lastTimeTx = StartTimeTx;
                        m_speedTestData.setTotalTxTestMillisec(StartTimeTx);
                    }
                    // Each tick reads the counters that match the currently active network: Wi-Fi
                    // counters for Wi-Fi, mobile counters for any other type.
                    TrafficMeasurement trafficMeasurement;
                    boolean isWifi = false;

                    // open the right connection type  TODO before open check if exist
                    if (m_connectivityManager.getActiveNetworkInfo().getType() == ConnectivityManager.TYPE_WIFI) {
                        trafficMeasurement = TrafficCounter.readInterfaceTraffic(WeFiDataConnectionType.WIFI);// mesurment of bytes on interface each call
                        isWifi = true;
                    }else {
                        isWifi = false;
                        trafficMeasurement = TrafficCounter.readInterfaceTraffic(WeFiDataConnectionType.MOBILE);
                    }

                    // Refreshes the signal snapshot so the sample below carries this tick's
                    // values.
                    updateSignalStrengthData(isWifi);

                    // save the first measure , else start calc the DATA to return
                    if (prevRxTxBytes == 0) {
                        if (isRx){
                            prevRxTxBytes = trafficMeasurement.getRxBytes();
                        }else{
                            prevRxTxBytes = trafficMeasurement.getTxBytes();
                        }
                    } else {
                        if (isRx){
                            lastRxTxBytes = trafficMeasurement.getRxBytes();
                        }else{
                            lastRxTxBytes = trafficMeasurement.getTxBytes();
                        }

                        // Each sample stores its 1-based index, the byte difference since the
                        // previous tick and the ms since then. For example, counters of 1,000,000
                        // then 1,037,500 give 37,500 bytes, which toKbPs turns into 1000 Kbps. The
                        // running average is then updated so interim reports carry a current
                        // speed.
                        if (isRx){
                            WfLog.Debug(module, "lastRxBytes:" + lastRxTxBytes + " prevRxBytes:" + prevRxTxBytes + " diff:" + (lastRxTxBytes - prevRxTxBytes) + " threadNumber:" + threadNumber);
                            // Save the result and measure time
                            m_speedTestData.setLastRx(new SpeedTestData.DataListPojo(threadNumber + 1, findDiff(prevRxTxBytes, lastRxTxBytes), System.currentTimeMillis() - lastTimeRx, rssi,rssnr, rsrq, ber, String.valueOf(cellType)));

                            m_speedTestData.setDownloadSpeedKbps(toKbPs(findAverage(getBytesList(m_speedTestData.getRxList())))); // send network speed in Kbps
                        }else{
                            WfLog.Debug(module, "lastTxBytes:" + lastRxTxBytes + " prevTxBytes:" + prevRxTxBytes + " diff:" + (lastRxTxBytes - prevRxTxBytes) + " threadNumber:" + threadNumber);
                            // Save the result and measure time
                            m_speedTestData.setLastTx(new SpeedTestData.DataListPojo(threadNumber + 1, findDiff(prevRxTxBytes, lastRxTxBytes), System.currentTimeMillis() - lastTimeTx, rssi,rssnr, rsrq, ber, String.valueOf(cellType)));

                            m_speedTestData.setUploadSpeedKbps(toKbPs(findAverage(getBytesList(m_speedTestData.getTxList())))); // send network speed in Kbps
                        }



                        prevRxTxBytes = lastRxTxBytes; // save the last result on prevRxBytes if there will measure

                        // Both phase timestamps move together; only the one for the running phase
                        // is read.
                        lastTimeRx = System.currentTimeMillis();
                        lastTimeTx = lastTimeRx;

                        //return the intermediate result to the client, "IsDone false" to not shutdown the measurment
                        try {
                            // Interim report with isDone still false; a RemoteException only skips
                            // this report.
                            clnt.callback().OnSpeedTestDone(m_speedTestData);
                        } catch (RemoteException e) {
                            e.printStackTrace();

                        }

                        threadNumber = threadNumber + 1;

                        // Once runLimit samples exist the stop hook ends the phase: for TX it also
                        // builds the RX scheduler, and for RX it finishes the test.
                        if (runLimit <= threadNumber) {
                            try {
                                stopPool.stop();
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }

                        }
                    }
                }
                // Outside the lock, a mid-phase latency probe starts when the count equals half
                // the limit: after sample 5 of TX and sample 15 of RX. The count rises by one per
                // sampling tick, so each phase triggers one probe.
                if (runLimit/2 == threadNumber){
                    checkLatency();
                }
            }
        });
    }

    /**
     * Clears every snapshot field first, so nothing from an earlier tick or another network type
     * carries over. On Wi-Fi it uses the connection RSSI, sets cellType to -1 and computes an
     * interference-based RSSNR. On cellular it reads the first registered cell and returns; a null
     * cell list leaves zeros apart from cellType. LTE falls back to RSRP when RSSNR is
     * Integer.MAX_VALUE, and the GSM bit error rate is read only on Android P and later.
     */
    private void updateSignalStrengthData(boolean isWifi) {
        rssi = 0;
        ber = 0;
        rssnr = 0;
        rsrq = 0;
        cellType = 0;
        if (isWifi){
            WifiInfo wifiInfo = wifiManager .getConnectionInfo();
            rssi = wifiInfo.getRssi();
            cellType = -1;
            rssnr = getWifiRssnr();

        }else {
            //switch network
            cellType = telephonyManager.getDataNetworkType();
            List<CellInfo> cellInfoList  = telephonyManager.getAllCellInfo();
            // no network
            if (cellInfoList == null){
                return;
            }
            for (int i = 0; i < cellInfoList.size(); i++) {
                CellInfo info = cellInfoList.get(i);
                if (info.isRegistered()) {
                    if (info instanceof CellInfoGsm) {
                        rssi = ((CellInfoGsm) info).getCellSignalStrength().getDbm();
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P){
                            ber = telephonyManager.getSignalStrength().getGsmBitErrorRate();
                        }
                    }else if (info instanceof CellInfoLte){
                        CellSignalStrengthLte cellSignalStrengthLte = ((CellInfoLte) info).getCellSignalStrength();
                        rssi = cellSignalStrengthLte.getDbm();
                        rssnr = cellSignalStrengthLte.getRssnr();
                        if (rssnr == Integer.MAX_VALUE){
                            rssnr = cellSignalStrengthLte.getRsrp();
                        }
                        rsrq = cellSignalStrengthLte.getRsrq();
                    }else if (info instanceof CellInfoCdma){
                        rssi = ((CellInfoCdma) info).getCellSignalStrength().getDbm();
                    }
                    if (info instanceof CellInfoWcdma){
                        rssi = ((CellInfoWcdma) info).getCellSignalStrength().getDbm();
                    }
                    return;
                }
            }
        }
        return;
    }


    /**
     * Handles GSM, LTE and WCDMA cells and ignores other types. A missing identity, or an MCC of
     * Integer.MAX_VALUE (the platform's unavailable value), skips the cell. The CID keeps only its
     * low 16 bits, e.g. 0x12345 (74565) gives 0x2345 (9029). LAC/TAC is set only for LTE and
     * WCDMA.
     */
    private void writeCellInfo(CellInfo info) {
        if (info instanceof CellInfoGsm){
            CellIdentityGsm x = ((CellInfoGsm) info).getCellIdentity();
            if (x == null || x.getMcc() == Integer.MAX_VALUE){
                return;
            }

            int cid = x.getCid() & 0xffff;
            m_speedTestData.setCidCalc(cid);
            // MCC and MNC digits are joined: 310 and 260 give 310260.
            m_speedTestData.setPlmnCalc(Integer.parseInt(String.valueOf(x.getMcc()) + x.getMnc()));
        }else if (info instanceof CellInfoLte){
            CellIdentityLte x = ((CellInfoLte) info).getCellIdentity();
            if (x == null || x.getMcc() == Integer.MAX_VALUE){
                return;
            }
            int cid = x.getCi() & 0xffff;
            m_speedTestData.setCidCalc(cid);
            m_speedTestData.setPlmnCalc(Integer.parseInt(String.valueOf(x.getMcc()) + x.getMnc()));
            m_speedTestData.setLacTacCalc(x.getTac());

        }else if (info instanceof CellInfoWcdma){
            CellIdentityWcdma x = ((CellInfoWcdma) info).getCellIdentity();
            if (x == null || x.getMcc() == Integer.MAX_VALUE){
                return;
            }
            int cid = x.getCid() & 0xffff;
            m_speedTestData.setCidCalc(cid);
            m_speedTestData.setPlmnCalc(Integer.parseInt(String.valueOf(x.getMcc()) + x.getMnc()));
            m_speedTestData.setLacTacCalc(x.getLac());
        }
    }

    /**
     * convert the bytes of one sample period to Mbps speed
     *
     * @param bytes      - mesurment of bytes on interface
     *
     * @return speed in Mbps
     */
    private float toMbPs(long bytes) {
        // Bits per sample are divided by 10^6 and scaled by 1000/300 to a per-second rate: 375,000
        // bytes give 3 Mbit and 10 Mbps.
        long bits = bytes * 8;
        float mbits = (float) bits / 1000000f;
        return mbits * (1000f / TX_RX_SAMPLE_RATE_MILI_SEC);
    }

    /**
     * Same as toMbPs but divided by 10^3: 37,500 bytes give 300 kbit per 300 ms sample, or 1000
     * Kbps. The fixed sample period is used, not the elapsed time stored in each sample.
     */
    private float toKbPs(long bytes) {
        long bits = bytes * 8;
        float mbits = (float) bits / 1000f;
        return mbits * (1000f / TX_RX_SAMPLE_RATE_MILI_SEC);
    }

    public long findDiff(long prevBytes, long lastBytes) {
        return lastBytes - prevBytes;
    }

    /**
     * Unboxes each element into an int sum; an empty list gives 0.
     */
    public int findSum(List<Long> list) {
        int sum = 0;
        for (Long item : list) {
            sum += item;
        }
        return sum;
    }

    /**
     * find average of the list values
     *
     * @param list - measured values
     * @return long number - average
     */
    private long findAverage(List<Long> list) {

        // Integer division truncates, e.g. [100, 150, 151] gives 401 / 3 = 133. An empty list
        // throws ArithmeticException.
        return findSum(list) / list.size();
    }

    /**
     * Extracts each sample's byte count in order, the form the average, sum and optimal-speed
     * helpers take.
     */
    private List<Long> getBytesList(List<SpeedTestData.DataListPojo> list) {
        ArrayList<Long> bytesList = new ArrayList<>();
        for (SpeedTestData.DataListPojo pojo : list) {
            bytesList.add(pojo.getBytes());
        }
        return bytesList;
    }

    /**
     * Each byte becomes two uppercase hex digits, joined by '-'. Formatter renders a negative byte
     * as its unsigned value, so (byte) -1 gives "FF", and an empty array gives "".
     */
    private String getMac(byte[] bytes) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            builder.append(String.format("%02X%s", bytes[i], i < bytes.length - 1 ? "-" : ""));
        }
        return builder.toString();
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
     * Stop hook used at the end of the TX phase and of the RX phase, and by shutDownAll, where the
     * hook set in activate reports a canceled result.
     */
    public interface StopPoolIntf {
        void stop()  throws RemoteException;
    }

    /**
     * A null info, meaning no active network, counts as unavailable, and so does a network that is
     * not connected.
     */
    private boolean isNetworkAvailable(NetworkInfo connectivityManager) {
        return connectivityManager != null && connectivityManager.isConnected();
    }

    /**
     *
     * Report the speed test data and read the speed scores
     *
     */
    private void httpsSpeedTestScoreRequest(Network net,String urlStr) {
        // Posts the whole data object as JSON and parses a success reply into MeasurementReply.
        Gson gson = new GsonBuilder().create();
        MeasurementReply reply = null;
        URL url = null;
        HttpURLConnection urlConnection = null;
        try {
            url = new URL(urlStr);
            System.out.println("doHttpsGetOverNet Original str=" + urlStr + " url=" + url);
            // Opening through the given Network binds the request to that network instead of the
            // default route.
            if (net !=null) {
                urlConnection = (HttpURLConnection) net.openConnection(url);
            }else{
                urlConnection = (HttpURLConnection) url.openConnection();
            }
            System.out.println("doHttpsGetOverNet openConnection url=" + urlConnection.getURL());

            urlConnection.setUseCaches(true);
            urlConnection.setDoInput(true);
            urlConnection.setDoOutput(true);
            // Connect and read each time out after 5 s; a timeout lands in the catch, and reply
            // stays null.
            urlConnection.setConnectTimeout(5000);
            urlConnection.setReadTimeout(5000);
            urlConnection.setInstanceFollowRedirects(true);
            urlConnection.setRequestProperty( "Content-Type", "application/json; utf-8");
            urlConnection.setRequestMethod("POST");

            // The body is written before connect(); getOutputStream already connects, so the later
            // connect call has no further effect.
            try(OutputStream os = urlConnection.getOutputStream()) {
                byte[] input = gson.toJson(m_speedTestData).toString().getBytes("utf-8");
                os.write(input, 0, input.length);
            }

            System.out.println("doHttpsGetOverNet calling connect");
            urlConnection.connect();
            System.out.println("doHttpsGetOverNet After connect url=" + urlConnection.getURL());
            // Grab some info...
            int responseCode = urlConnection.getResponseCode();
            System.out.println("doHttpsGetOverNet After get response code url=" + urlConnection.getURL());
            String responseMessage = urlConnection.getResponseMessage();
            System.out.println("doHttpsGetOverNet After get response msg url=" + urlConnection.getURL());


            if (responseCode != HttpURLConnection.HTTP_OK && responseCode != HttpURLConnection.HTTP_NO_CONTENT) {
                System.out.println("doHttpsGetOverNet: Code= " + responseCode + ", Msg= " + responseMessage);
            }

            // For error status codes HttpURLConnection throws from getInputStream, so the else
            // branch below is reached only for other codes, such as 201.
            InputStream inStm = urlConnection.getInputStream();

            BufferedReader responseReader = new BufferedReader(new InputStreamReader(inStm));
            StringBuilder responseTxt = new StringBuilder();
            String aux = "";
            while ((aux = responseReader.readLine()) != null) {
                responseTxt.append(aux);
            }
            if (responseCode == HttpURLConnection.HTTP_OK || responseCode == HttpURLConnection.HTTP_NO_CONTENT) {
                // A 204 reply has an empty body, for which Gson returns null, so reply stays null.
                reply = gson.fromJson(responseTxt.toString(), MeasurementReply.class);

                WfLog.Debug(module, "Json Speed test=" + gson.toJson(m_speedTestData));
                System.out.println("doHttpsGetOverNet: Code= " + responseCode + ", Msg= " + responseMessage);
            } else {
                WfLog.Debug(module, "doHttpsGetOverNet:  + responseTxt.toString()");
            }

            System.out.println("doHttpsGetOverNet: Code= " + responseCode + ", Msg= " + responseMessage);

        }catch (Throwable ex) {
            WfLog.Err(module, ex.getMessage());

        } finally {
            // scores are stored only once a connection was opened
            if (urlConnection != null) {
                // Runs on success and failure alike, so any failure after the connection was
                // opened stores null scores.
                urlConnection.disconnect();
                m_speedTestData.setSpeedScores(reply);
            }
        }
    }

    /**
     * calculate WIFI SNR as the level of the active network minus the strongest interfering level.
     *
     * interference caled only when frequency is max 10mghz from networt frequency
     */
    private int getWifiRssnr(){
        // Example: the active AP is at -50 dBm on 2437 MHz, with others at -70 dBm on 2442 MHz and
        // -60 dBm on 2462 MHz. Only the 5 MHz neighbour counts, giving -50 - (-70) = 20. With no
        // interferer the result is 50, and it is 0 when the active BSSID is not in the scan
        // results.
        List<ScanResult> scanResultList = wifiManager.getScanResults();
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        String activeBSSID = wifiInfo.getBSSID();
        // findNetwork fetches the scan results again, so the active item comes from a second list
        // fetch.
        ScanResult activeItem = findNetwork(activeBSSID);
        if (activeItem == null){
            return 0;
        }
        int maxiF = NOISE_MIN_VALUE;
        for (ScanResult scanResult : scanResultList) {
            if (activeBSSID.equalsIgnoreCase(scanResult.BSSID)) {
                continue;
            }

            if (isInterfering(activeItem,scanResult)) {
                if (scanResult.level > maxiF){
                    maxiF = scanResult.level;
                }
            }
        }
        return activeItem.level - maxiF;
    }
    /**
     * Case-insensitive BSSID match; returns the first hit, or null.
     */
    private ScanResult findNetwork(String mac){

        List<ScanResult> scanResultList = wifiManager.getScanResults();

        for (ScanResult scanResult : scanResultList){
            if (mac.equalsIgnoreCase(scanResult.BSSID)){
                return scanResult;
            }
        }
        return null;
    }
    private boolean isInterfering(ScanResult activeItem,ScanResult noise) {
        // The check is inclusive, so a gap of exactly 10 MHz still counts.
        return Math.abs(activeItem.frequency - noise.frequency) <= WIFI_INTERFERENCE_RANGE;
    }


    /**
     * A non-static inner class, so onReceive can call shutDownAll on the running test. It stores
     * the stop hook that activate sets and that other callers fetch for shutDownAll.
     */
    public class StatefulBroadcastReceiver extends BroadcastReceiver {

        private StopPoolIntf stopPoolIntfBroadcastReceiver;

        @Override
        public void onReceive(Context context, Intent intent) {
            // Registering for CONNECTIVITY_ACTION delivers the current sticky broadcast at once.
            // Skipping it keeps the registration itself from canceling the test, so only later
            // changes do.
            if (!isInitialStickyBroadcast()) {
                WfLog.Debug(module, "Network connectivity change");
                shutDownAll(stopPoolIntfBroadcastReceiver);
            }
        }

        public void setStopPoolIntfBroadcastReceiver(StopPoolIntf stopPoolIntfBroadcastReceiver) {
            this.stopPoolIntfBroadcastReceiver = stopPoolIntfBroadcastReceiver;
        }

        public StopPoolIntf getStopPoolIntfBroadcastReceiver() {
            return stopPoolIntfBroadcastReceiver;
        }
    }
    /**
     * shutdown keeps new downloads from being scheduled but leaves running ones to their
     * disconnect timers.
     */
    private void shotDownRXpool() {
        if (genRXdataPool != null && !genRXdataPool.isShutdown()) {
            genRXdataPool.shutdown();
        }
    }

    private void shutDownAll(StopPoolIntf stopPoolIntf) {
        // Set first, so the sender's done callback, if it fires later, skips starting downloads.
        m_canceled = true;
        shotDownRXpool();
        shotDownMeasure();
        // Unregistering throws IllegalArgumentException when the receiver is no longer registered,
        // as when shutDownAll runs twice or after the RX phase has unregistered it.
        try {
            m_context.unregisterReceiver(networkChangeReceiver);
        } catch (IllegalArgumentException e) {
            // receiver was already unregistered
        }
        if (stopPoolIntf != null){
            try {
                // With the hook from activate, this marks the data canceled and sends it to the
                // client.
                stopPoolIntf.stop();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * shutdown lets a running tick finish, but no further ticks start.
     */
    private void shotDownMeasure() {
        if (poolMeasureTx != null && !poolMeasureTx.isShutdown()) {
            poolMeasureTx.shutdown();
        }
        if (poolMeasureRx != null && !poolMeasureRx.isShutdown()) {
            poolMeasureRx.shutdown();
        }
    }

    /**
     * Non-blocking form used at the start and mid-phase; the value lands in the data whenever the
     * probe finishes.
     */
    private void checkLatency()  {
        checkLatency(false);
    }

    /**
     * Times a TCP connection, including host name resolution, on its own thread; the host and port
     * come from system properties, with defaults when unset. A failure is logged and leaves the
     * previous latency value in place. With isBlocking the caller waits up to 5000 ms. If that
     * wait times out, the final report still waits on mLatencyLock while the probe holds it.
     */
    private void checkLatency(boolean isBlocking) {
        if (!isNetworkAvailable(m_connectivityManager.getActiveNetworkInfo())) {
            shutDownAll(networkChangeReceiver.getStopPoolIntfBroadcastReceiver());
            return;
        }

        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String URL = System.getProperty("wefi.speedtest.latency.host", "cdn-test.example");
                    int PORT = Integer.getInteger("wefi.speedtest.latency.port", 80);
                    synchronized (mLatencyLock) {
                        //Initialize socket
                        long start = System.currentTimeMillis();
                        Socket socket = new Socket(URL, PORT);

                        //time needed to connect
                        long totalTime = System.currentTimeMillis() - start;
                        //Close socket connection

                        socket.close();
                        m_speedTestData.setLatency(totalTime);

                        WfLog.Debug(module, "latency milisec :" + totalTime);
                    }
                } catch (IOException e) {
                    WfLog.Err(module, e.getMessage());
                }
            }
        });
        thread.start();
        if (isBlocking){
            try {
                thread.join(MAX_LATENCY_TIMEOUT); // wait for the latency measurement
            } catch (InterruptedException e) {
                WfLog.Err(module, e.getMessage());
            }
        }
    }

    /**
     * Creates speedTstJson under the app files directory when missing; mkdir makes one level, and
     * getFilesDir already exists. The body is written to the given file name, and any error is
     * printed without stopping the test.
     */
    private void writeFileOnInternalStorage(Context mcoContext, String sFileName, String sBody){

        File dir = new File(mcoContext.getFilesDir(), "speedTstJson");
        if(!dir.exists()){
            dir.mkdir();
        }

        try {
            FileWriter writer = new FileWriter(new File(dir,sFileName));
            writer.append(sBody);
            writer.flush();
            writer.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
