/*
 * Runs a network speed test on the device and reports the results to an SDK client. activate
 * registers a connectivity receiver that cancels everything on a network change, takes a first
 * latency sample, schedules a transmit sampler, and starts an upload sender whose completion
 * launches 30 parallel downloads. The samplers read interface byte counters every 300 ms into the
 * shared SpeedTestData: ten transmit samples, then thirty receive samples, with a latency check
 * halfway through each phase. When the receive phase ends, the results are saved as JSON in app
 * storage, filled in with device, location, cell and Wi-Fi details, posted to a scoring service,
 * and delivered to the client marked done.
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
import android.telephony.CellSignalStrengthLte;
import android.telephony.CellSignalStrengthWcdma;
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
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * SDK action whose activate starts the test. The pools, timers and receiver are kept in fields so
 * shutDownAll can stop whichever phase is running.
 */
public class GetSpeedTestResultsRunnable extends SdkDirectRunnable {
    private static final String module = "SpeedTest";
    /**
     * Period of every sampler tick. toKbPs also scales by this value, so each sample's byte count
     * is treated as bytes per 300 ms.
     */
    public static final int TX_RX_SAMPLE_RATE_MILI_SEC = 300;
    /**
     * Number of receive samples recorded before the receive phase stops. It is also the number of
     * download tasks and pool threads in generateRXData.
     */
    private static final int RUN_LIMIT_RX = 30;
    /**
     * Evaluates to 10: the number of transmit samples taken before switching to the receive phase.
     * The same value is handed to the upload sender.
     */
    private static final int RUN_LIMIT_TX = Math.min(10, GetSpeedTestResultsRunnable.MAX_THREADS);
    private static final int THREAD_NUMBER = 40;
    /**
     * Milliseconds after which the download pool is shut down and each download's connection is
     * cut. Thirty receive samples at 300 ms also span about 9000 ms.
     */
    private static final int POOL_SHUT_DOWN_DELAY_RX = 9000;
    private static final int MAX_THREADS = 10;
    /**
     * Serves as the connect and read timeout for the score request, and as the longest wait when
     * joining a latency check.
     */
    private static final int MAX_LATENCY_TIMEOUT = 5000;
    private static final String HTTPS_MOBILE_REPORTS_DOT_WEFI_QA_APPSPOT_COM_PROVIDE_SCORE_BY_QOS_REALEASE = "https://mobile-reports.example/ProvideScoreByQOS";
    private static final String HTTPS_MOBILE_REPORTS_DOT_WEFI_QA_APPSPOT_COM_PROVIDE_SCORE_BY_QOS_DEBUG = "https://mobile-reports-qa.example/ProvideScoreByQOS";
    /**
     * Engine state taken from the callback at construction. calcNetworkScore reads connection, AP
     * and cell details from it.
     */
    private final WeFiExtendedState m_state;
    /**
     * Single result object filled by the samplers, the latency checks and calcNetworkScore. It is
     * sent to the client after each sample and again at the end.
     */
    private SpeedTestData m_speedTestData;
    public static final int RX_TX_SPLIT = 4;
    /**
     * Serializes sampler ticks so the TX and RX pools never update the shared counters and signal
     * fields at the same time.
     */
    private final Object mLock = new Object();
    /**
     * Held while a latency socket is being opened and again around the final OnSpeedTestDone, so
     * the done report waits for an in-flight latency measurement to store its value.
     */
    private final Object mLatencyLock = new Object();
    private final ConnectivityManager m_connectivityManager;
    private final Context m_context;
    /**
     * Receiver whose stop hook is set in activate. It is unregistered from more than one place,
     * which is why shutDownAll tolerates it already being gone.
     */
    private StatefulBroadcastReceiver networkChangeReceiver;
    /**
     * Set by shutDownAll and read inside the upload sender's completion callback, which may run on
     * another thread; hence volatile.
     */
    private volatile boolean m_canceled;
    private TelephonyManager telephonyManager;
    private WifiManager wifiManager;
    /**
     * StartTimeRx and StartTimeTx mark the first tick of each phase and give the total test time.
     * lastTimeRx and lastTimeTx mark the previous sample and give each sample's duration.
     */
    private long StartTimeRx;
    private long lastTimeRx;
    private long StartTimeTx;
    private long lastTimeTx;
    /**
     * rssi, ber, rssnr, rsrq and cellType hold the latest readings from updateSignalStrengthData
     * and are copied into each recorded sample.
     */
    private int rssi;
    private int ber;

    /**
     * Count of samples recorded in the current phase. It is reset to 0 when TX ends, so RX also
     * counts from 0.
     */
    private int threadNumber;
    private long lastRxTxBytes = 0L;
    /**
     * Byte counter from the previous tick. A value of 0 means there is no baseline yet, so the
     * next tick only stores a reading instead of recording a sample.
     */
    private volatile long prevRxTxBytes = 0L;
    private ScheduledExecutorService poolMeasureRx;
    private ScheduledExecutorService poolMeasureTx;
    private int cellType;
    private int rssnr;
    private int rsrq;
    private ScheduledExecutorService genRXdataPool;
    /**
     * Floor used for the strongest interferer in getWifiRssnr when no overlapping network is seen.
     */
    private static final int NOISE_MIN_VALUE = -100;
    /**
     * Largest center-frequency gap, in MHz, at which two scan results still count as interfering.
     */
    private static final int WIFI_INTERFERENCE_RANGE = 10;

    /**
     * Records the event time in UTC and the local wall-clock time at construction, before activate
     * runs. It also looks up the connectivity, telephony and Wi-Fi services from the application
     * context.
     */
    public GetSpeedTestResultsRunnable(WeFiSdkClientIdentity client,
                                    SdkEventsHandler callback) {
        super(client, callback);
        m_state = callback.state();
        m_speedTestData = new SpeedTestData();
        m_speedTestData.setEventTimeUtc0(WeFiTimeType.currentTimeMillis());
        m_speedTestData.setLocTimeMillis( new GregorianCalendar().getTime().getTime());

        m_connectivityManager =
                SingleWeFiApp.getInstance().ConnMgr();
        m_context = SingleWeFiApp.getInstance().App();
        networkChangeReceiver = new StatefulBroadcastReceiver();
        Context ctx = SingleWeFiApp.getInstance().App().getApplicationContext();
        telephonyManager = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
        wifiManager = (WifiManager) ctx.getSystemService(Context.WIFI_SERVICE);
    }

    /**
     * Completion or cancel hook. The TX phase, the RX phase and the cancel path each supply their
     * own stop.
     */
    public interface StopPoolIntf {
        void stop() throws RemoteException;
    }

    /**
     * Treats any non-sticky connectivity change after registration as a reason to abort the whole
     * test.
     */
    public class StatefulBroadcastReceiver extends BroadcastReceiver {

        public StopPoolIntf getStopPoolIntfBroadcastReceiver() {
            return stopPoolIntfBroadcastReceiver;
        }

        public void setStopPoolIntfBroadcastReceiver(StopPoolIntf value) {
            this.stopPoolIntfBroadcastReceiver = value;
        }

        private StopPoolIntf stopPoolIntfBroadcastReceiver;

        @Override
        public void onReceive(final Context context, final Intent intent) {
            // Registering for CONNECTIVITY_CHANGE immediately delivers the current sticky
            // broadcast. Without this check the test would cancel itself the moment it started.
            if (!isInitialStickyBroadcast()) {
                WfLog.Debug(module, "Network connectivity change");
                shutDownAll(stopPoolIntfBroadcastReceiver);
            }
        }
    }

    /**
     * Cancels the test in order. The flag keeps the upload completion from starting downloads, the
     * pools are shut down, the receiver is removed, and then the given stop hook runs; activate
     * sets that hook to the client cancel notice.
     */
    private void shutDownAll(StopPoolIntf stopPoolIntfBroadcastReceiver_) {
        m_canceled = true;
        shotDownRXpool();
        shotDownMeasure();
        // The receiver may already be unregistered, for example by the RX stop hook. Unregistering
        // twice throws IllegalArgumentException, which is expected here.
        try {
            m_context.unregisterReceiver(networkChangeReceiver);
        } catch (IllegalArgumentException e) {
            WfLog.Debug(module, "receiver already unregistered");
        }
        if (stopPoolIntfBroadcastReceiver_ != null) {
            try {
                stopPoolIntfBroadcastReceiver_.stop();
            } catch(RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A null network info counts as no network, the same as a disconnected one.
     */
    private boolean isNetworkAvailable(NetworkInfo activeNetworkInfo) {
        if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
            return true;
        }
        return false;
    }

    /**
     * Under the scheduled pool's default policy, downloads already scheduled or running still
     * finish after shutdown. Their own timers are what disconnect them.
     */
    private void shotDownRXpool() {
        if (genRXdataPool != null && !genRXdataPool.isShutdown()) {
            genRXdataPool.shutdown();
        }
    }

    /**
     * Stops both sampler pools without running their stop hooks, so a canceled test never reaches
     * the final save, score and done steps.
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
     * Integer mean of the list: [100, 200, 301] sums to 601, giving 200. An empty list makes the
     * division throw ArithmeticException.
     */
    private long findAverage(List<Long> bytesList) {

                return (long) findSum(bytesList) / bytesList.size();

            }
    /**
     * Starts 30 concurrent downloads whose data is read and discarded. The RX sampler measures
     * this traffic through the interface receive counter.
     */
    private void generateRXData() {

        genRXdataPool = Executors.newScheduledThreadPool(RUN_LIMIT_RX);
        // Downloads start 30 ms apart and are cut off so that all of them end together
        for (int i = 0; i < RUN_LIMIT_RX; i++) {
            final int finalI = i;
            genRXdataPool.schedule(new Runnable() {
                @Override
                public void run() {

                    try {
                        // A random integer appended as a query value gives each request its own
                        // URL. A system property can replace the download address.
                        Random r = new Random();
                        final String s = String.valueOf(r.nextInt());
                        final HttpURLConnection conn =
                                (HttpURLConnection)new URL(System.getProperty("wefi.speedtest.download.url", "https://storage.googleapis.com/speedtest_site/Public/SpdTst.bin") + "?stsm=rand" +
                                s).openConnection();
                        BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                        Timer shotDownRXThread = new Timer();
                        // The cutoff is counted from when the connection opened. Download 10
                        // starts at 300 ms and is disconnected 8700 ms later, about 9000 ms into
                        // the phase.
                        int offset = POOL_SHUT_DOWN_DELAY_RX - (finalI * 30);
                        shotDownRXThread.schedule(new TimerTask() {
                            public void run() {
                                WfLog.Debug(module, "shotDownRXThread:" + finalI);
                                conn.disconnect();
                            }


                        }, offset);
                        // Reading stops at end of stream or once the timer disconnects the
                        // connection. Any resulting exception lands in the catch and is only
                        // logged.
                        String line = reader.readLine();

                        while (line != null) {
                            line = reader.readLine();//read data and do nothing
                        }

                    } catch (Exception e) {
                        WfLog.Debug(module, "shotDownRXThread:"+ finalI + " " +e.getMessage());
                    }
                }
            }, i*30, TimeUnit.MILLISECONDS);


        }
        // A separate timer stops the pool 9000 ms after scheduling, independent of the
        // per-download timers.
        Timer shotDownRXThreadPool = new Timer();
        shotDownRXThreadPool.schedule(new TimerTask() {
                                          public void run() {
                                            shotDownRXpool();
                                          }
                                      }, POOL_SHUT_DOWN_DELAY_RX);
    }

    /**
     * Matches the BSSID case-insensitively against the latest scan results. Returns null when that
     * AP is not among them.
     */
    private ScanResult findNetwork(String bssid) {
        List<ScanResult> results = wifiManager.getScanResults();
        for (ScanResult scanResult : results) {
            if (bssid.equalsIgnoreCase(scanResult.BSSID)) {
                return scanResult;
            }
        }

        return null;
    }

    /**
     * Example: 2412 and 2417 MHz differ by 5 and interfere; 2412 and 2437 differ by 25 and do not.
     */
    private boolean isInterfering(ScanResult ifc, ScanResult ifr) {
        return Math.abs(ifc.frequency - ifr.frequency) <= WIFI_INTERFERENCE_RANGE;
    }

    /**
     * Estimates a Wi-Fi signal-to-noise figure as the connected AP's level minus the strongest
     * other AP on an overlapping frequency, with -100 as the floor. Connected at -50 with a
     * strongest interferer at -70 gives 20; with no interferer it gives -50 - (-100) = 50. Returns
     * 0 when the connected AP is missing from the scan.
     */
    private int getWifiRssnr() {

        List<ScanResult> results = wifiManager.getScanResults();
        String connectedBssid = wifiManager.getConnectionInfo().getBSSID();
        ScanResult connectedNetwork = findNetwork(connectedBssid);

        if (connectedNetwork == null)
            return 0;

        int maxInterferingNetworkSignal = NOISE_MIN_VALUE;
        for (ScanResult curNetwork : results) {
            if (!connectedBssid.equalsIgnoreCase(curNetwork.BSSID)) {
                if (isInterfering(connectedNetwork, curNetwork)) {
                    if (curNetwork.level > maxInterferingNetworkSignal)
                        maxInterferingNetworkSignal = curNetwork.level;
                }
            }
        }
        return connectedNetwork.level - maxInterferingNetworkSignal;
    }

    /**
     * Checks connectivity first and cancels the test if there is none. Otherwise a helper thread
     * shuts any earlier sampler pools and schedules the TX sampler. The join returns once
     * scheduling is done, not when sampling ends.
     */
    private void MeasureRxTX(SdkClient clnt) {

            if (!isNetworkAvailable(m_connectivityManager.getActiveNetworkInfo())) {
                shutDownAll(networkChangeReceiver.getStopPoolIntfBroadcastReceiver());
                return;
            };
        Thread r = new Thread(new Runnable() {
            @Override
            public void run() {
                WfLog.Debug(module,"MeasureRxTX - run");
                shotDownMeasure();
                poolMeasureTx = Executors.newSingleThreadScheduledExecutor();
                // TX phase: sample at 0 ms and then every 300 ms. Its stop hook runs after 10
                // recorded samples and chains into the RX phase.
                poolMeasureTx.scheduleAtFixedRate(createRxTxMeasureThread(clnt, false, RUN_LIMIT_TX, new StopPoolIntf() {
                    @Override
                    public void stop() {
                        if (poolMeasureTx != null && !poolMeasureTx.isShutdown()) {
                            poolMeasureTx.shutdown();
                        }
                        // Resetting the counter and baseline makes the first RX tick take a fresh
                        // receive-byte baseline instead of diffing against a transmit reading.
                        threadNumber = 0;
                        prevRxTxBytes = 0L;
                        // Replaces the start timestamp stored on the first TX tick with the
                        // elapsed TX duration.
                        m_speedTestData.setTotalTxTestMillisec(System.currentTimeMillis() - StartTimeTx);
                        if (poolMeasureRx != null) {
                            poolMeasureRx.shutdown();
                        }
                        poolMeasureRx = Executors.newSingleThreadScheduledExecutor();
                        // RX phase: its stop hook finishes the whole test after 30 recorded
                        // samples.
                        poolMeasureRx.scheduleAtFixedRate(createRxTxMeasureThread(clnt, true, RUN_LIMIT_RX, new StopPoolIntf() {
                            @Override
                            public void stop() {
                                if (poolMeasureRx != null && !poolMeasureRx.isShutdown()) {
                                    poolMeasureRx.shutdown();
                                }
                                m_speedTestData.setTotalRxTestMillisec(System.currentTimeMillis() - StartTimeRx);
                                // After this point a connectivity change no longer reaches the
                                // receiver while results are being saved and sent.
                                m_context.unregisterReceiver(networkChangeReceiver);
                                // Joined latency check: it waits up to 5000 ms so a fresh latency
                                // value can land before the results are saved.
                                checkLatency(true);
                                Gson gson = new GsonBuilder().create();
                                // Saved before calcNetworkScore runs, so the file holds samples
                                // and latency but not the device, location, cell or score fields
                                // filled afterwards.
                                writeFileOnInternalStorage(m_context,"json" + System.currentTimeMillis(),gson.toJson(m_speedTestData));
                                calcNetworkScore(m_state);

                                // Taken on the latency lock so the done report is not sent while a
                                // latency measurement still holds it.
                                synchronized (mLatencyLock) {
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
        r.start();
        try {
            r.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills summary, device, location, scan-list, cell and Wi-Fi fields, then posts the data for
     * scoring. With no network it cancels the test instead. Any exception in the main block is
     * logged and returns early, skipping the carrier lookup and the score request.
     */
    private void calcNetworkScore(WeFiExtendedState state) {

        TelephonyMngrItf telephonyMngrItf;

        try {
            if (!isNetworkAvailable(m_connectivityManager.getActiveNetworkInfo())) {
                shutDownAll(networkChangeReceiver.getStopPoolIntfBroadcastReceiver());
                return;
            };


            WfLog.Debug(module, "calcNetworkScore");
            // Optimal speed uses the peak receive sample averaged with its neighbours (see
            // calcOptimalSpeed), then converts it to kbps.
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
            // Averages the per-300 ms byte counts over all samples. For example, an average of
            // 37500 bytes becomes 1000 kbps.
            m_speedTestData.setDownloadSpeedKbps(toKbPs(findAverage(getBytesList(m_speedTestData.getRxList()))));
            m_speedTestData.setUploadSpeedKbps(toKbPs(findAverage(getBytesList(m_speedTestData.getTxList()))));
            m_speedTestData.setTotalRxBytes(findSum(getBytesList(m_speedTestData.getRxList())));
            m_speedTestData.setTotalTxBytes(findSum(getBytesList(m_speedTestData.getTxList())));
            // Uses the last known fix from the passive provider. No location fields are set when
            // there is none.
            Location loc = OsObjects.factory().locationManager().getLastKnownLocation("passive");
            if (loc != null) {
                m_speedTestData.setLat(loc.getLatitude());
                m_speedTestData.setHorzAcc((double) loc.getAccuracy());
                m_speedTestData.setVertAcc((double) loc.getVerticalAccuracyMeters());
                m_speedTestData.getSpeedMetersSec(loc.getSpeed());
                m_speedTestData.setLng(loc.getLongitude());
                m_speedTestData.setAltitude(loc.getAltitude());
            }
            for( WeFiAPInfo ap : m_state.getVisibleAPList() ) {
                m_speedTestData.addScanlistItem(ap);
            }

            WfCellSupportItf support = OsObjects.factory().getSupportCellIdentity();
            telephonyMngrItf = OsObjects.factory().telephonyMgr();
            List<CellInfo> cells      = telephonyMngrItf.getAllCellInfo();
            WifiManager wifiManager = (WifiManager) m_context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            m_speedTestData.setRsrq(support.getRsrq(cells));
            m_speedTestData.setRssnrCalc(support.getRssnr(cells));
            // Cellular is recorded first and Wi-Fi second. When both report connected, the Wi-Fi
            // values replace the measured network and quality.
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

            support.getEarfcn(cells);
            support.getRssnr(cells);
            support.getRsrq(cells);
            m_speedTestData.setDataTechCalc(String.valueOf(telephonyMngrItf.getNetworkType()));
            m_speedTestData.setDataTechDtl(String.valueOf(telephonyManager.getDataNetworkType()));
            // Each cell with a known MCC overwrites the identity fields, so the last such cell in
            // the list is the one kept.
            if (cells != null) {
                for (final CellInfo info : cells) {
                        writeCellInfo(info);
                }

            }

            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            m_speedTestData.setFrequency(wifiInfo.getFrequency());

        }catch (Exception e) {
            WfLog.Err(module,e.getMessage());
            return;
        }
        // Carrier names come from the subscription in SIM slot 0. Any failure here, such as no
        // active SIM, is swallowed and the score request still runs.
        try {
            SubscriptionManager subScriptionManager = (SubscriptionManager) m_context.getApplicationContext().getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
            int activeSubId = subScriptionManager.getActiveSubscriptionInfoForSimSlotIndex(0).getSubscriptionId();
            m_speedTestData.setActiveHomeCarrierCalc(subScriptionManager.getActiveSubscriptionInfo(activeSubId).getCarrierName().toString());
            m_speedTestData.setActiveSimCarrierCalc(telephonyMngrItf.getSimOperatorName());
            m_speedTestData.setActiveSimDisplayNameCalc(telephonyMngrItf.getNetworkOperatorName());
        }catch (Exception e) {

        }
        WfLog.Debug(module, "httpsSpeedTestScoreRequest");
        // A system property can override the score endpoint. The request uses the Wi-Fi network
        // from the service context when there is one.
        httpsSpeedTestScoreRequest(SingleServiceContext.getInstance().getWiFiNetwork(),System.getProperty("wefi.speedtest.score.url", HTTPS_MOBILE_REPORTS_DOT_WEFI_QA_APPSPOT_COM_PROVIDE_SCORE_BY_QOS_REALEASE));
    }

    /**
     * POSTs the JSON of m_speedTestData and, on 200 or 204, parses the body into MeasurementReply.
     * The reply is stored in the finally block, so any failure after the connection was created
     * stores null.
     */
    private void httpsSpeedTestScoreRequest(Network wifiNetwork, String httpUrl) {

        HttpURLConnection localConnection = null;
        MeasurementReply speedScores = null;
        Gson gson = new GsonBuilder().create();

        try {
            URL url = new URL(httpUrl);
            System.out.println("doHttpsGetOverNet Original str=" + httpUrl + " url=" + url);

            // Opening through the Network object binds the request to that network. Otherwise the
            // system default route is used.
            if (wifiNetwork != null) {
                localConnection = (HttpURLConnection) wifiNetwork.openConnection(url);
            }
            else {
                localConnection =  (HttpURLConnection) url.openConnection();
            }

            System.out.println("doHttpsGetOverNet openConnection url=" + localConnection.getURL());
            localConnection.setUseCaches(true);
            localConnection.setDoInput(true);
            localConnection.setDoOutput(true);
            localConnection.setConnectTimeout(MAX_LATENCY_TIMEOUT);
            localConnection.setReadTimeout(MAX_LATENCY_TIMEOUT);
            localConnection.setInstanceFollowRedirects(true);
            localConnection.setRequestProperty("Content-Type", "application/json; utf-8");
            localConnection.setRequestMethod("POST");


            // Getting the output stream already connects, so the body is sent here. The later
            // connect call then has no further effect.
            try(OutputStream os = localConnection.getOutputStream()) {
                byte[] input = gson.toJson(m_speedTestData).toString().getBytes("utf-8");
                os.write(input, 0, input.length);
            }
            System.out.println("doHttpsGetOverNet calling connect");

            localConnection.connect();
            System.out.println("doHttpsGetOverNet After connect url=" + localConnection.getURL());
            int resCode = localConnection.getResponseCode();
            System.out.println("doHttpsGetOverNet After get response code url=" + localConnection.getURL());
            String strMsg = localConnection.getResponseMessage();
            System.out.println("doHttpsGetOverNet After get response msg url=" + localConnection.getURL());


            if (resCode != HttpURLConnection.HTTP_OK && resCode != HttpURLConnection.HTTP_NO_CONTENT) {
                System.out.println("doHttpsGetOverNet: Code= " + resCode + ", Msg= " + strMsg);
            }

            // For response codes of 400 and above getInputStream throws, and the Throwable catch
            // below logs it.
            InputStream stream = localConnection.getInputStream();
            BufferedReader br = new BufferedReader(new InputStreamReader(stream));
            StringBuilder responseTxt = new StringBuilder();
            String line;
            while ((line = br.readLine()) != null) {
                responseTxt.append(line);
            }

            // Gson returns null for an empty body, so a 204 with no content stores a null reply.
            if (resCode == HttpURLConnection.HTTP_OK || resCode == HttpURLConnection.HTTP_NO_CONTENT) {
                speedScores = gson.fromJson(responseTxt.toString(), MeasurementReply.class);
                WfLog.Debug(module,"Json Speed test=" + gson.toJson(m_speedTestData));
                System.out.println("doHttpsGetOverNet: Code= " + resCode + ", Msg= " + strMsg);
            } else {
                WfLog.Debug(module, "doHttpsGetOverNet:  + responseTxt.toString()");
            }

            System.out.println("doHttpsGetOverNet: Code= " + resCode + ", Msg= " + strMsg);

        } catch (Throwable e) {
            WfLog.Err(module, e.getMessage());

        } finally {
        	/*
        	 * In case of exception, make sure we still try to close the connection
        	 */
            if (localConnection != null) {
                localConnection.disconnect();
                m_speedTestData.setSpeedScores(speedScores);
            }

        }
    }



    /**
     * Formats the bytes as upper-case hex pairs joined by dashes; %X prints a byte as unsigned.
     * For example, {0x0A, 0x1B, 0xFF} gives "0A-1B-FF".
     */
    private String getMac(byte[] arr) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < arr.length; i++) {
            sb.append(String.format("%02X%s",arr[i],(i < arr.length - 1) ? "-" : ""));
        }
        return sb.toString();
    }

    /**
     * Resets all signal fields, then fills them from the current Wi-Fi connection or from the
     * first registered cell. Wi-Fi is marked by a cellType of -1; for cellular, cellType is the
     * data network type.
     */
    private void updateSignalStrengthData(boolean isWifi) {

        rssi = 0;
        ber = 0;
        rssnr = 0;
        rsrq = 0;
        cellType = 0;
        if (isWifi) {
            WifiInfo info = wifiManager.getConnectionInfo();
            rssi = info.getRssi();
            cellType = -1;
            rssnr = getWifiRssnr();
        } else {
            cellType = telephonyManager.getDataNetworkType();
            List<CellInfo> cellInfo = telephonyManager.getAllCellInfo();

            if (cellInfo != null) {
                for (int i = 0; i < cellInfo.size(); i++) {
                    CellInfo tempcell = cellInfo.get(i);
                    // Only the first registered cell is read; the break below skips the rest.
                    if (tempcell.isRegistered()) {
                        if (tempcell instanceof CellInfoGsm) {
                            CellInfoGsm cellinforgsm = (CellInfoGsm) tempcell;
                            rssi = cellinforgsm.getCellSignalStrength().getDbm();
                            // TelephonyManager.getSignalStrength needs API 28, so on older
                            // releases ber stays 0.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                                ber = telephonyManager.getSignalStrength().getGsmBitErrorRate();
                            }
                        }
                        if (tempcell instanceof CellInfoLte) {
                            CellInfoLte cellInfoLte = (CellInfoLte) tempcell;
                            CellSignalStrengthLte cellSignalStrengthLte = cellInfoLte.getCellSignalStrength();
                            rssi = cellSignalStrengthLte.getDbm();
                            //Rssnr, falls back to rsrp when unavailable
                            rssnr = cellSignalStrengthLte.getRssnr();
                            if (rssnr == CellInfo.UNAVAILABLE) {
                                rssnr = cellSignalStrengthLte.getRsrp();
                            }
                            //rsrq
                            rsrq = cellSignalStrengthLte.getRsrq();


                        }
                        if (tempcell instanceof CellInfoCdma) {
                            CellInfoCdma cellInfoCdma = (CellInfoCdma) tempcell;
                            CellSignalStrengthCdma cellSignalStrengthCdma = cellInfoCdma.getCellSignalStrength();
                            rssi = cellSignalStrengthCdma.getDbm();

                        }
                        if (tempcell instanceof CellInfoWcdma) {
                            CellInfoWcdma cellInfoCdma = (CellInfoWcdma) tempcell;
                            CellSignalStrengthWcdma cellSignalStrengthCdma = cellInfoCdma.getCellSignalStrength();
                            rssi = cellSignalStrengthCdma.getDbm();
                        }
                        break;
                    }
                }
            }
        }
    }

    /**
     * Copies the identity fields of one GSM, LTE or WCDMA cell into the results, skipping cells
     * whose MCC is unavailable. The cell id is masked to its low 16 bits, so 0x12345 becomes
     * 0x2345. The PLMN joins MCC and MNC as decimal text, so 310 and 260 give 310260.
     */
    private void writeCellInfo(final CellInfo info) {

        if (info instanceof CellInfoGsm) {
            CellIdentityGsm cellIdentityGsm = ((CellInfoGsm) info).getCellIdentity();
            if (cellIdentityGsm == null || cellIdentityGsm.getMcc() == CellInfo.UNAVAILABLE) {
                return;
            }
            m_speedTestData.setCidCalc(0xFFFF & cellIdentityGsm.getCid());
            m_speedTestData.setPlmnCalc(Integer.parseInt(String.valueOf(cellIdentityGsm.getMcc()) + cellIdentityGsm.getMnc()));
        }
        else if (info  instanceof CellInfoLte) {
            CellIdentityLte cellIdentityLte = ((CellInfoLte) info).getCellIdentity();
            if (cellIdentityLte == null || cellIdentityLte.getMcc() == CellInfo.UNAVAILABLE) {
                return;
            }
            m_speedTestData.setCidCalc(0xFFFF & cellIdentityLte.getCi());
            m_speedTestData.setPlmnCalc(Integer.parseInt(String.valueOf(cellIdentityLte.getMcc()) + cellIdentityLte.getMnc()));
            m_speedTestData.setLacTacCalc(cellIdentityLte.getTac());

        }

        else if (info instanceof CellInfoWcdma) {
            CellIdentityWcdma cellIdentityWcdma = ((CellInfoWcdma) info).getCellIdentity();
            if (cellIdentityWcdma == null || cellIdentityWcdma.getMcc() == CellInfo.UNAVAILABLE) {
                return;
            }
            m_speedTestData.setCidCalc( 0xFFFF & cellIdentityWcdma.getCid());
            m_speedTestData.setPlmnCalc(Integer.parseInt(String.valueOf(cellIdentityWcdma.getMcc()) + cellIdentityWcdma.getMnc()));
            m_speedTestData.setLacTacCalc(cellIdentityWcdma.getLac());

        }
    }

    private void checkLatency() {
        checkLatency(false);

    }

    /**
     * Measures latency as the time taken to open a TCP socket to a host and port that system
     * properties can override. Without isJoin the caller continues at once; with it, the caller
     * waits up to 5000 ms. With no network, the test is canceled instead.
     */
    private void checkLatency(boolean isJoin) {
        {
            if (!isNetworkAvailable(m_connectivityManager.getActiveNetworkInfo())) {
                shutDownAll(networkChangeReceiver.getStopPoolIntfBroadcastReceiver());
                return;
            }

            Thread rr = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                            {
                                // Measurements from the start, the middle of each phase and the
                                // end are serialized on this lock, so each one writes the latency
                                // in turn and the last to finish wins.
                                synchronized (mLatencyLock) {
                                    long startTime = System.currentTimeMillis();
                                    Socket socket = new Socket(System.getProperty("wefi.speedtest.latency.host", "cdn-test.example"), Integer.getInteger("wefi.speedtest.latency.port", 80));
                                    long latency = System.currentTimeMillis() - startTime;
                                    socket.close();
                                    m_speedTestData.setLatency(latency);
                                    WfLog.Debug(module,("latency milisec :" + latency));
                                }
                            }
                        } catch(IOException e){
                            WfLog.Err(module,e.getMessage());

                        }
                }
            });
            rr.start();

            if (isJoin) {
                try {
                    rr.join(MAX_LATENCY_TIMEOUT);
                } catch (InterruptedException e) {
                    WfLog.Err (module,e.getMessage());
                }
            }
        }
    }

    /**
     * Writes the body to a file in a speedTstJson folder under the app's files directory, creating
     * the folder when it is missing. Write errors are printed and otherwise ignored.
     */
    private void writeFileOnInternalStorage(Context ctx, String sFileName, String sBody){
        File dir = new File(ctx.getFilesDir(), "speedTstJson");

        if(!dir.exists()){
            dir.mkdir();
        }

        try {

            File file = new File(dir, sFileName);
            // Adding file data to it
            FileWriter writer = new FileWriter(file);
            writer.append(sBody);
            writer.flush();
            writer.close();
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Converts bytes per 300 ms sample to megabits per second. For example, 37500 bytes is 0.3
     * megabits per sample, times 3.33, which gives 1 Mbps.
     */
    private float toMbPs(long averageOfDowload) {
        return (averageOfDowload*8)/1000000f*(1000f / TX_RX_SAMPLE_RATE_MILI_SEC);
    }

    /**
     * Converts bytes per 300 ms sample to kilobits per second: bytes × 8 / 1000 × (1000 / 300).
     * For example, 37500 bytes is 300 kilobits per sample, times 3.33, which gives 1000 kbps.
     */
    private float toKbPs(long averageOfDowload) {
        return (averageOfDowload*8)/1000f*(1000f / TX_RX_SAMPLE_RATE_MILI_SEC);
    }

    /**
     * Builds the periodic sampler task; scheduleAtFixedRate uses the Thread only as a Runnable and
     * never starts it. Each tick reads the counter for the active connection type and refreshes
     * the signal data. It then either stores a baseline or records the byte difference since the
     * previous tick as a sample, and after numberOfRuns samples it runs the stopPool hook.
     */
    private Thread createRxTxMeasureThread(final SdkClient clnt, final boolean isRx, final int numberOfRuns, StopPoolIntf stopPool) {

        return new Thread(new Runnable() {
            @Override
            public void run() {
                synchronized (mLock) {
                    if (isRx) {
                        // A total of 0 means this is the first tick of the phase. The start time
                        // is stored in the total as a nonzero marker until the stop hook replaces
                        // it with the elapsed time.
                        if (m_speedTestData.getTotalRxTestMillisec() == 0) {
                            long sysTime = System.currentTimeMillis();
                            GetSpeedTestResultsRunnable.this.StartTimeRx = sysTime;
                            GetSpeedTestResultsRunnable.this.lastTimeRx = sysTime;
                            m_speedTestData.setTotalRxTestMillisec(StartTimeRx);
                        }
                    }
                    if (isRx == false) {
                        if (m_speedTestData.getTotalTxTestMillisec() == 0) {
                            long sysTime = System.currentTimeMillis();
                            GetSpeedTestResultsRunnable.this.StartTimeTx = sysTime;
                            GetSpeedTestResultsRunnable.this.lastTimeTx = sysTime;
                            m_speedTestData.setTotalTxTestMillisec(StartTimeTx);
                        }
                    }

                  TrafficMeasurement trafficMeasurement;
                    boolean isWib;
                    // Picks the Wi-Fi or mobile interface counters according to the type of the
                    // currently active network.
                    if (m_connectivityManager.getActiveNetworkInfo().getType() == ConnectivityManager.TYPE_WIFI) {
                        trafficMeasurement =
                                TrafficCounter.readInterfaceTraffic(WeFiDataConnectionType.WIFI);
                        isWib = true;

                    } else {
                        trafficMeasurement =
                                TrafficCounter.readInterfaceTraffic(WeFiDataConnectionType.MOBILE);
                        isWib = false;

                    }
                    //update current signal strength


                    updateSignalStrengthData(isWib);

                    // Example: a baseline of 1,000,000 followed by 1,037,500 on the next tick
                    // records a 37,500-byte sample and makes 1,037,500 the new baseline.
                    if (prevRxTxBytes == 0L) {
                        if (isRx) {
                            prevRxTxBytes = trafficMeasurement.getRxBytes();
                        } else {
                            prevRxTxBytes = trafficMeasurement.getTxBytes();
                        }
                    } else {
                        if (isRx) {
                            lastRxTxBytes = trafficMeasurement.getRxBytes();
                        } else {
                            lastRxTxBytes = trafficMeasurement.getTxBytes();
                        }

                        if (isRx) {
                            WfLog.Debug(module,
                                    "lastRxBytes:" +
                                            lastRxTxBytes +
                                            " prevRxBytes:" +
                                            prevRxTxBytes +
                                            " diff:" +
                                            findDiff(prevRxTxBytes, lastRxTxBytes) +
                                            " threadNumber:" + threadNumber);
                            m_speedTestData.setLastRx(new SpeedTestData.DataListPojo(
                                    threadNumber+1,
                                    findDiff(prevRxTxBytes, lastRxTxBytes),
                                    System.currentTimeMillis() - GetSpeedTestResultsRunnable.this.lastTimeRx,
                                    rssi,
                                    rssnr,
                                    rsrq,
                                    ber,
                                    String.valueOf(cellType)
                            ));

                            m_speedTestData.setDownloadSpeedKbps(toKbPs(findAverage(getBytesList(m_speedTestData.getRxList()))));
                        } else {
                            WfLog.Debug(module,
                                    "lastTxBytes:" +
                                            lastRxTxBytes +
                                            " prevTxBytes:" +
                                            prevRxTxBytes +
                                            " diff:" +
                                            findDiff(prevRxTxBytes, lastRxTxBytes) +
                                            " threadNumber:" + threadNumber);

                            m_speedTestData.setLastTx(new SpeedTestData.DataListPojo(
                                    threadNumber+1,
                                    findDiff(prevRxTxBytes, lastRxTxBytes),
                                    System.currentTimeMillis() - GetSpeedTestResultsRunnable.this.lastTimeTx,
                                    rssi,
                                    rssnr,
                                    rsrq,
                                    ber,
                                    String.valueOf(cellType)
                            ));
                            m_speedTestData.setUploadSpeedKbps(toKbPs(findAverage(getBytesList(m_speedTestData.getTxList()))));
                        }
                        prevRxTxBytes = lastRxTxBytes;

                        // Both phase timestamps move together, since only one phase runs at a
                        // time.
                        long sysTime = System.currentTimeMillis();
                        lastTimeRx = sysTime;
                        lastTimeTx = sysTime;

                        try {
                            // Sends the partial results after every sample as progress. Done is
                            // set only in the RX stop hook.
                            clnt.callback().OnSpeedTestDone(m_speedTestData);

                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                        threadNumber++;
                        // With 10 TX runs, the stop hook fires on the tick that records the 10th
                        // sample, which is the 11th tick, about 3000 ms after the phase starts.
                        if (numberOfRuns <= threadNumber) {
                            try {
                                stopPool.stop();
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                // Runs outside mLock. When threadNumber equals half the runs (5 for TX, 15 for
                // RX), an unjoined latency check is started.
                if (numberOfRuns/2 == threadNumber) {
                    checkLatency();
                }
            }
        });
    }

    /**
     * Positive while the counter grows. The result is not clamped, so a lower current reading
     * gives a negative sample.
     */
    public long findDiff(long previous, long current) {
        return current - previous;
    }

    /**
     * Accumulates into an int; an empty list gives 0.
     */
    public int findSum(List<Long> bytesList) {


            int sum = 0;
            for (long i : bytesList) {
                sum += i;
            }
            return sum;
        }

    /**
     * Extracts the byte count of each sample, in list order.
     */
    private List<Long> getBytesList(List<SpeedTestData.DataListPojo> rx) {
        List<Long> bytesList = new ArrayList<>();
        Iterator<SpeedTestData.DataListPojo> iterator = rx.iterator();
        while (iterator.hasNext()) {
            long bytes = iterator.next().getBytes();
            bytesList.add(bytes);
        }
        return bytesList;
    }

    @Override
    public void activate(SdkClient clnt, WeFiSdkClientIdentity ident) {
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        m_context.registerReceiver(networkChangeReceiver, filter);

        networkChangeReceiver.setStopPoolIntfBroadcastReceiver(new StopPoolIntf() {

            @Override
            public void stop() throws RemoteException {
                m_speedTestData.setIsCanceled(true);
                clnt.callback().OnSpeedTestDone(m_speedTestData);
            }
        });

        checkLatency();
        MeasureRxTX(clnt);
        generateData();
    }

    /**
     * Creates an upload sender with a path under TA/TxConsumers and a size argument of 2,097,152
     * (256 × 8 × 1024), handing it the 300 ms period and 10 runs. Its completion starts the
     * downloads, unless shutDownAll has canceled the test in the meantime. If a throwable is
     * caught here, it is printed and the downloads are never started.
     */
    private void generateData() {
        try {
            GcsPathGenerator gcsPathGenerator = new GcsPathGenerator("TA/TxConsumers");
            GcsFileSender gcsFileSender = new GcsFileSender(gcsPathGenerator.getPath(), 256 * 8 * 1024, gcsPathGenerator);
            gcsFileSender.doMemTask(TX_RX_SAMPLE_RATE_MILI_SEC, RUN_LIMIT_TX, new GcsFileSender.DoneCallback() {
                @Override
                public void onDone() {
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
    @Override
    public boolean nullCallbackAllowed() {
        return false;
    }

    /**
     * Finds the largest sample and, when it has neighbours on both sides, averages it with them.
     * For example, [100, 400, 300, 200] peaks at index 1 and gives (100 + 400 + 300) / 3 = 266. A
     * peak at either end is returned as it is, ties keep the first peak, and an empty list throws
     * from get(0).
     */
    private long calcOptimalSpeed(final List<Long> rxList) {
        WfLog.Debug(module,"calcOptimalSpeed called");
        int maxIndex = 0;
        for (int i = 0; i < rxList.size(); i++) {
            if (rxList.get(i) > rxList.get(maxIndex)) {
                maxIndex = i;
            }
        }
        if (maxIndex == 0 || maxIndex == rxList.size()-1) {
            return rxList.get(maxIndex);
        }
        final int maxCopy = maxIndex;


        return findAverage(new ArrayList<Long>() {
            {
                add(rxList.get(maxCopy-1));
                add(rxList.get(maxCopy));
                add(rxList.get(maxCopy+1));
            }
        });



    }
}
