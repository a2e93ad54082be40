/*
 * Runs a timed network speed test for one SDK client and reports progress and the final result
 * through the client's callback. activate registers a connectivity receiver that cancels the run
 * on any non-sticky change, starts a latency probe, schedules a sampling executor that reads
 * interface byte counters every 300 ms, and starts upload traffic whose completion launches 30
 * parallel HTTP downloads. Sampling runs an upload phase of 10 samples and then a download phase
 * of 30 samples. When the download phase ends, device, location, Wi-Fi and cell details are
 * collected into the shared SpeedTestData, posted as JSON to a scoring endpoint, and the final
 * callback is sent. mLock guards the samples, mLatencyLock guards latency and the final report,
 * and shutDownAll stops every pool only once, using m_canceled.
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
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class GetSpeedTestDownloadResultsRunnable extends SdkDirectRunnable
{
    private static final int MAX_THREADS = 10;
    private static final int THREAD_NUMBER = 40;
    /**
     * Noise floor that getWifiRssnr starts from; it stays in force when no interfering network is
     * louder than it.
     */
    private static final int NOISE_MIN_VALUE = -100;
    /**
     * Largest gap, in MHz as ScanResult.frequency reports it, at which isInterfering treats two
     * networks as overlapping.
     */
    private static final int WIFI_INTERFERENCE_RANGE = 10;
    /**
     * Period of both sampling executors. toKbPs and toMbPs also divide by it, so each sample's
     * byte delta is read as bytes per 300 ms. Changing it alters the tick rate and the speed
     * conversion together.
     */
    public static final int TX_RX_SAMPLE_RATE_MILI_SEC = 300;
    private static final String HTTPS_MOBILE_REPORTS_DOT_WEFI_QA_APPSPOT_COM_PROVIDE_SCORE_BY_QOS_REALEASE = "https://reports-release.example/ProvideScoreByQOS";
    private static final String HTTPS_MOBILE_REPORTS_DOT_WEFI_QA_APPSPOT_COM_PROVIDE_SCORE_BY_QOS_DEBUG = "https://reports-qa.example/ProvideScoreByQOS";
    private static final String module = "SpeedTest";
    /**
     * Evaluates to min(10, 40) = 10, so the upload phase records 10 samples, about 10 × 300 ms = 3
     * s after its baseline tick.
     */
    private static final int RUN_LIMIT_TX = Math.min(MAX_THREADS, THREAD_NUMBER);
    public static final int RX_TX_SPLIT = 4;
    /**
     * 30 download samples × 300 ms = 9000 ms, the same span as POOL_SHUT_DOWN_DELAY_RX.
     */
    private static final int RUN_LIMIT_RX = 30;
    /**
     * Base delay, in ms, before each download connection is disconnected and before the download
     * pool is shut down.
     */
    private static final int POOL_SHUT_DOWN_DELAY_RX = 9000;
    /**
     * Longest time, in ms, that checkLatency(true) waits for the probe thread to finish.
     */
    private static final int MAX_LATENCY_TIMEOUT = 5000;
    /**
     * Held for the whole body of every sampling tick, so two ticks never update the shared
     * counters and sample lists at once.
     */
    private final Object mLock = new Object();
    /**
     * Held by the latency probe while it measures and by the final report while it sends. The last
     * callback therefore never overlaps a latency write that is still in progress.
     */
    private final Object mLatencyLock = new Object();
    private long StartTimeRx;
    private long StartTimeTx;
    private TelephonyManager telephonyManager;
    private WifiManager wifiManager;
    private long lastRxTxBytes=0;
    private int ber;
    private int rssi;
    private int rssnr;
    private int rsrq;
    private int cellType;
    private long lastTimeRx;
    private long lastTimeTx;
    /**
     * Byte counter reading from the previous tick. Zero means no baseline yet, so the next tick
     * only records a baseline and produces no sample.
     */
    private volatile long prevRxTxBytes=0;
    /**
     * Number of samples recorded in the current phase, not a thread count. The upload stop
     * callback resets it to 0 so the download phase counts from scratch.
     */
    private int threadNumber;
    private ScheduledExecutorService genRXdataPool;
    private StatefulBroadcastReceiver networkChangeReceiver;
    private ScheduledExecutorService poolMeasureTx;
    private ScheduledExecutorService poolMeasureRx;
    /**
     * Set once by shutDownAll and read from the upload completion callback on another thread. The
     * field is volatile so that thread sees the change.
     */
    private volatile boolean m_canceled;
    private final ConnectivityManager m_connectivityManager;

    /**
     * Keeps the stop callback that onReceive hands to shutDownAll. activate sets it right after
     * registering, so a broadcast arriving before that passes null, and shutDownAll skips the
     * client notification.
     */
    public class StatefulBroadcastReceiver extends BroadcastReceiver {
        private StopPoolIntf stopPoolIntfBroadcastReceiver;

        public void setStopPoolIntfBroadcastReceiver(StopPoolIntf stopPoolIntfBroadcastReceiver) {
            this.stopPoolIntfBroadcastReceiver = stopPoolIntfBroadcastReceiver;
        }

        public StopPoolIntf getStopPoolIntfBroadcastReceiver() {
            return stopPoolIntfBroadcastReceiver;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // CONNECTIVITY_ACTION is sticky, so registering delivers the current state at once.
            // Skipping that replay keeps the test from cancelling itself at start.
            if (!isInitialStickyBroadcast()) {
                WfLog.Debug(module, "Network connectivity change");
                shutDownAll(stopPoolIntfBroadcastReceiver);
            }
        }
    }

    private boolean isNetworkAvailable(final NetworkInfo activeNetwork) {
        // A null NetworkInfo means there is no active network. Every caller treats that, or a
        // disconnected network, as a reason to call shutDownAll.
        return activeNetwork != null && activeNetwork.isConnected();
    }

    private final WeFiExtendedState m_state;

    private SpeedTestData m_speedTestData;

    private final Context m_context;

    private void checkLatency() {
        checkLatency(false);
    }

    /**
     * With no network, the whole test is cancelled instead of measured. Otherwise a new thread
     * times a TCP connect. join=true makes the caller wait up to MAX_LATENCY_TIMEOUT for it, while
     * join=false returns at once and lets the probe finish in the background.
     */
    private void checkLatency(final boolean join) {
        final NetworkInfo activeNetwork = m_connectivityManager.getActiveNetworkInfo();
        if (!isNetworkAvailable(activeNetwork)) {
            shutDownAll(networkChangeReceiver.getStopPoolIntfBroadcastReceiver());
        } else {
            final Thread latenyThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The lock lets the final report in the download stop callback wait until
                        // a running probe has stored its value.
                        synchronized (mLatencyLock) {
                            long start = System.currentTimeMillis();
                            // Host and port come from system properties, with the shown defaults.
                            // Latency is the time the Socket constructor takes to connect, e.g.
                            // start 1000 and end 1042 give 42 ms.
                            Socket socket = new Socket(System.getProperty("wefi.speedtest.latency.host", "cdn-test.example"), Integer.getInteger("wefi.speedtest.latency.port", 80));
                            long end = System.currentTimeMillis();
                            long latency = end - start;
                            socket.close();
                            m_speedTestData.setLatency(latency);
                            WfLog.Debug(module, "latency milisec :" + latency);
                        }
                    } catch (IOException e) {
                        // On a connect failure the latency in m_speedTestData stays as it was, and
                        // the test goes on.
                        WfLog.Err(module, e.getMessage());
                    }
                }
            });
            latenyThread.start();
            if (join) {
                try {
                    // If the probe takes longer than 5000 ms, the caller goes on without it, and
                    // the probe may still store its value later under mLatencyLock.
                    latenyThread.join(MAX_LATENCY_TIMEOUT);
                } catch (InterruptedException e) {
                    WfLog.Err(module, e.getMessage());
                }
            }
        }
    }

    public GetSpeedTestDownloadResultsRunnable(WeFiSdkClientIdentity identity,
                                               SdkEventsHandler evh) {
        // Builds the result object at construction, stamping event time and local time before any
        // measurement runs. The receiver is created here but only registered in activate.
        super(identity, evh);
        m_state = evh.state();
        m_speedTestData = new SpeedTestData();
        m_speedTestData.setEventTimeUtc0(WeFiTimeType.currentTimeMillis());
        m_speedTestData.setLocTimeMillis(new GregorianCalendar().getTime().getTime());
        m_connectivityManager =SingleWeFiApp.getInstance().ConnMgr();
        m_context = SingleWeFiApp.getInstance().App();
        networkChangeReceiver=new StatefulBroadcastReceiver();

        Context ctx = SingleWeFiApp.getInstance().App().getApplicationContext();
        telephonyManager = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
        wifiManager = (WifiManager) ctx.getSystemService(Context.WIFI_SERVICE);

    }

    /**
     * stop is declared to throw RemoteException because its implementations call the client
     * callback.
     */
    public interface StopPoolIntf{
        void stop() throws RemoteException;
    }


    /**
     * Checks the network, then sets up the upload sampling executor. Its stop callback starts the
     * download executor, whose own stop callback produces the final report, so the two phases run
     * strictly one after the other.
     */
    private void MeasureRxTX(final SdkClient clnt) {
        NetworkInfo activeNetwork = m_connectivityManager.getActiveNetworkInfo();
        if (!isNetworkAvailable(activeNetwork)){
            shutDownAll(networkChangeReceiver.getStopPoolIntfBroadcastReceiver());
        }
        else {
            Thread measureTxThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    WfLog.Debug(module, "MeasureRxTX - run");
                    //End the poolMeasureTx if running
                    shotDownMeasure();
                    poolMeasureTx = Executors.newSingleThreadScheduledExecutor();
                    poolMeasureTx.scheduleAtFixedRate(
                            createRxTxMeasureThread(clnt, false, RUN_LIMIT_TX, new StopPoolIntf() {
                                @Override
                                public void stop() {
                                    if (poolMeasureTx != null && !poolMeasureTx.isShutdown()) {
                                        poolMeasureTx.shutdown();
                                    }
                                    // Clearing the counter and baseline makes the first download
                                    // tick take a fresh receive-byte baseline instead of
                                    // subtracting the transmit count.
                                    threadNumber = 0;
                                    prevRxTxBytes = 0;
                                    // Replaces the start timestamp, which was stored only as a
                                    // 'started' marker, with the elapsed upload time in ms.
                                    m_speedTestData.setTotalTxTestMillisec(System.currentTimeMillis() - StartTimeTx);
                                    //End of finish Upload (currently poolMeasureTx) , start measure download "Rx"
                                    //End the poolMeasureRx if running
                                    if (poolMeasureRx != null) {
                                        poolMeasureRx.shutdown();
                                    }
                                    poolMeasureRx = Executors.newSingleThreadScheduledExecutor();
                                    // Runs after 30 download samples. It stores the elapsed time,
                                    // measures latency once more, saves the JSON, requests a
                                    // score, and sends the final callback with isDone set.
                                    poolMeasureRx.scheduleAtFixedRate(createRxTxMeasureThread(clnt, true, RUN_LIMIT_RX, new StopPoolIntf() {
                                        @Override
                                        public void stop() {
                                            if (poolMeasureRx != null && !poolMeasureRx.isShutdown()) {
                                                poolMeasureRx.shutdown();
                                            }

                                            m_speedTestData.setTotalRxTestMillisec(System.currentTimeMillis() - StartTimeRx);
                                            // From here on, connectivity changes no longer cancel
                                            // the test.
                                            m_context.unregisterReceiver(networkChangeReceiver);
                                            // Waits up to 5000 ms for a fresh latency value, so
                                            // the saved file, the score request and the final
                                            // callback can include it.
                                            checkLatency(true);
                                            Gson jsonPojo = new GsonBuilder().create();
                                            //print the SpeedTestData to json file
                                            writeFileOnInternalStorage(m_context, "json" + System.currentTimeMillis(), jsonPojo.toJson(m_speedTestData));
                                            // Blocks this executor thread while it collects device
                                            // data and performs the HTTPS score request. The final
                                            // callback only follows once that returns.
                                            calcNetworkScore(m_state);
                                            synchronized (mLatencyLock) {
                                                try {
                                                    // isDone is set only here. Earlier callbacks with
                                                    // the same object are interim download updates or a
                                                    // cancellation.
                                                    m_speedTestData.setIsDone(true);
                                                    clnt.callback().OnSpeedTestDownloadDone(m_speedTestData);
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
            measureTxThread.start();
            try {
                // The thread only creates and schedules the executor, so this join returns as soon
                // as scheduling is done, not when sampling ends.
                measureTxThread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

    }
    /**
     * @param list - rx list to perform search of the optimal "Rx" number
     * @return avreage of the optimal value (the max one and his beighbors)
     */
    private long calcOptimalSpeed(List<Long> list){
        WfLog.Debug(module, "calcOptimalSpeed called");
        // Finds the index of the largest value. The strict '>' keeps the first one on ties. An
        // empty list makes list.get(0) throw, which calcNetworkScore catches.
        int iMax = 0;
        for (int i = 0; i < list.size(); i++){
            if (list.get(i) > list.get(iMax)){
                iMax = i;
            }
        }

        // A peak at either end has no neighbour on one side, so the raw peak is returned, e.g.
        // [50, 20, 10] gives 50.
        if (iMax == 0 || iMax == list.size()-1){
            return list.get(iMax);
        }

        final int iMax2=iMax;
        final List<Long> optimalRxListBytes=new ArrayList<Long>(){
            {
                add(list.get(iMax2-1));
                add(list.get(iMax2));
                add(list.get(iMax2+1));
            }};
        // Averages the peak and its two neighbours with integer division, e.g. [10, 40, 30, 20]
        // peaks at index 1 and gives (10+40+30)/3 = 26.
        return findAverage(optimalRxListBytes);
    }
    /**
     * @param state - extended state providing the sdk state data
     */
    private void calcNetworkScore( WeFiExtendedState state) {
        TelephonyMngrItf telephonyMgr;
        try {
            NetworkInfo activeNetwork = m_connectivityManager.getActiveNetworkInfo();
            // A lost network here cancels the test, so no score request or final isDone callback
            // is sent.
            if (!isNetworkAvailable(activeNetwork)) {
                shutDownAll(networkChangeReceiver.getStopPoolIntfBroadcastReceiver());
                return;
            }
            else {
                // Any exception in this block is logged and ends the method. The score request is
                // then skipped, and the final callback still follows in the caller.
                WfLog.Debug(module, "calcNetworkScore");
                //get optimal rx speed
                m_speedTestData.setOptimalSpeed(toKbPs(calcOptimalSpeed(getBytesList(m_speedTestData.getRxList()))));
                // *common data to both "rx" and "tx"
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
                // Recomputes the speed averages over the whole sample lists, overwriting the
                // running values set by each tick; totals are plain byte sums.
                m_speedTestData.setDownloadSpeedKbps(toKbPs(findAverage(getBytesList(m_speedTestData.getRxList()))));
                m_speedTestData.setUploadSpeedKbps(toKbPs(findAverage(getBytesList(m_speedTestData.getTxList()))));
                m_speedTestData.setTotalRxBytes((findSum(getBytesList(m_speedTestData.getRxList()))));
                m_speedTestData.setTotalTxBytes((findSum(getBytesList(m_speedTestData.getTxList()))));
                //gps
                Location location = OsObjects.factory().locationManager().getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);
                // The passive provider's last known fix may be null, in which case no location
                // fields are set.
                if (location != null) {
                m_speedTestData.setLat(location.getLatitude());
                m_speedTestData.setHorzAcc((double) location.getAccuracy());
                m_speedTestData.setVertAcc((double) location.getVerticalAccuracyMeters());
                m_speedTestData.getSpeedMetersSec(location.getSpeed());
                m_speedTestData.setLng(location.getLongitude());
                m_speedTestData.setAltitude(location.getAltitude());
                }
                //WiFi

                for (WeFiAPInfo ap : m_state.getVisibleAPList()) {
                    m_speedTestData.addScanlistItem(ap);
                }

                WfCellSupportItf wfCellSupport = OsObjects.factory().getSupportCellIdentity();
                telephonyMgr = OsObjects.factory().telephonyMgr();
                List<CellInfo> cellInfos = telephonyMgr.getAllCellInfo();
                WifiManager wifiManager = (WifiManager) m_context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                m_speedTestData.setRsrq(wfCellSupport.getRsrq(cellInfos));
                m_speedTestData.setRssnrCalc(wfCellSupport.getRssnr(cellInfos));

                 // When both Wi-Fi and cellular are connected, the Wi-Fi block below runs second
                 // and its measured network and quality win.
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
                    // The BSSID bytes are turned into a dash-separated hex string by getMac.
                    m_speedTestData.setBssid(getMac(state.getActiveAP().getBSSID()));


                }

                wfCellSupport.getEarfcn(cellInfos);

                wfCellSupport.getRssnr(cellInfos);

                wfCellSupport.getRsrq(cellInfos);

                m_speedTestData.setDataTechCalc(String.valueOf(telephonyMgr.getNetworkType()));

                m_speedTestData.setDataTechDtl(String.valueOf(telephonyManager.getDataNetworkType()));

                // writeCellInfo is applied to each cell in turn, so fields set by a later
                // qualifying cell overwrite earlier ones.
                if (cellInfos != null && !cellInfos.isEmpty()) {
                    for (CellInfo cell : cellInfos) {
                        writeCellInfo(cell);
                    }
                }

                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                // WifiInfo reports the frequency of the current Wi-Fi connection in MHz.
                int frequency = wifiInfo.getFrequency();
                m_speedTestData.setFrequency(frequency);
            }
        }catch (Exception s){
            WfLog.Err(module,s.getMessage());
            return;
        }

        SubscriptionManager manager = null;
        try {
            manager = (SubscriptionManager) m_context.getApplicationContext().getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
            // Reads only the subscription in SIM slot 0. Any failure in this block leaves the
            // carrier fields unset and is ignored, so the score request still goes out.
            SubscriptionInfo subscriptionInfo = manager.getActiveSubscriptionInfoForSimSlotIndex(0);
            int subscriptionId = subscriptionInfo.getSubscriptionId();
           SubscriptionInfo activeSubscription = manager.getActiveSubscriptionInfo(subscriptionId);

           m_speedTestData.setActiveHomeCarrierCalc(activeSubscription.getCarrierName().toString());



            m_speedTestData.setActiveSimCarrierCalc(telephonyMgr.getSimOperatorName());

            m_speedTestData.setActiveSimDisplayNameCalc(telephonyMgr.getNetworkOperatorName());
        }
        catch (Exception e)
        {

        }
        WfLog.Debug(module, "httpsSpeedTestScoreRequest");
        // The target URL is the system property if set, otherwise the release endpoint. The
        // request is sent over the network that SingleServiceContext reports for Wi-Fi, when it
        // has one.
        httpsSpeedTestScoreRequest(SingleServiceContext.getInstance().getWiFiNetwork(),System.getProperty("wefi.speedtest.score.url", HTTPS_MOBILE_REPORTS_DOT_WEFI_QA_APPSPOT_COM_PROVIDE_SCORE_BY_QOS_REALEASE));

    }

    /**
     * Returns a Thread used only as a Runnable. scheduleAtFixedRate calls its run() on the
     * executor's own thread, and the Thread object itself is never started.
     */
    private Thread createRxTxMeasureThread(final SdkClient clnt,final boolean isRx,final int runLimit, final StopPoolIntf stopPool) {
        return new Thread(new Runnable() {
            @Override
            public void run() {
                synchronized (mLock) {
                    if (isRx) {
                        // A zero total means this phase has not started. Storing the start
                        // timestamp in the total makes it non-zero, so later ticks skip this block
                        // until the stop callback replaces it with the elapsed time.
                        if (m_speedTestData.getTotalRxTestMillisec() == 0) {
                            StartTimeRx = System.currentTimeMillis();
                            lastTimeRx = StartTimeRx;
                            m_speedTestData.setTotalRxTestMillisec(StartTimeRx);
                        }
                    }
                    if (!isRx) {
                        if (m_speedTestData.getTotalTxTestMillisec() == 0) {
                            StartTimeTx = System.currentTimeMillis();
                            lastTimeTx = StartTimeTx;
                            m_speedTestData.setTotalTxTestMillisec(StartTimeTx);
                        }
                    }

                    final TrafficMeasurement trafficMeasurement;
                    // Reads the counters of whichever interface type is active at this tick, so a
                    // switch between Wi-Fi and mobile mid-test changes the source.
                    boolean wifi = (m_connectivityManager.getActiveNetworkInfo().getType() == ConnectivityManager.TYPE_WIFI);
                    if (wifi) {
                        trafficMeasurement = TrafficCounter.readInterfaceTraffic(WeFiDataConnectionType.WIFI);
                    } else {
                        trafficMeasurement = TrafficCounter.readInterfaceTraffic(WeFiDataConnectionType.MOBILE);
                    }
                    // Refreshes the signal fields so that this tick's sample carries the current
                    // rssi, rssnr, rsrq, ber and cell type.
                    updateSignalStrengthData(wifi);


                    // The first tick of a phase records only a baseline, so each phase makes
                    // runLimit + 1 ticks in all.
                    if (prevRxTxBytes == 0) {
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
                            WfLog.Debug(module, "lastRxBytes:" + lastRxTxBytes + " prevRxBytes:" + prevRxTxBytes + " diff:" + (lastRxTxBytes - prevRxTxBytes) + " threadNumber:" + threadNumber);
                            // Each sample holds the byte delta and the ms since the previous tick.
                            // E.g. baseline 1,000,000 and reading 1,037,500 give 37,500 bytes,
                            // which toKbPs turns into 1000 kbps.
                            m_speedTestData.setLastRx(new SpeedTestData.DataListPojo(threadNumber + 1, lastRxTxBytes - prevRxTxBytes,
                                    System.currentTimeMillis() - lastTimeRx, rssi, rssnr, rsrq, ber, String.valueOf(cellType)));
                            m_speedTestData.setDownloadSpeedKbps(toKbPs(findAverage(getBytesList(m_speedTestData.getRxList()))));
                        } else {
                            WfLog.Debug(module, "lastTxBytes:" + lastRxTxBytes + " prevTxBytes:" + prevRxTxBytes + " diff:" + (lastRxTxBytes - prevRxTxBytes) + " threadNumber:" + threadNumber);
                            m_speedTestData.setLastTx(new SpeedTestData.DataListPojo(threadNumber + 1, lastRxTxBytes - prevRxTxBytes,
                                    System.currentTimeMillis() - lastTimeTx, rssi, rssnr, rsrq, ber, String.valueOf(cellType)));
                            m_speedTestData.setUploadSpeedKbps(toKbPs(findAverage(getBytesList(m_speedTestData.getTxList()))));

                        }
                        // The new reading becomes the next tick's baseline. Both timestamps are
                        // reset because only one phase runs at a time.
                        prevRxTxBytes=lastRxTxBytes;
                        long now = System.currentTimeMillis();
                        lastTimeRx = now;
                        lastTimeTx = now;

                        try {
                            // Every download sample sends an interim update to the client. Upload
                            // samples are not reported.
                            if (isRx)
                                clnt.callback().OnSpeedTestDownloadDone(m_speedTestData);
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                        threadNumber++;
                        // Reaching the limit fires the phase's stop callback from inside this tick
                        // while mLock is still held.
                        if (runLimit <= threadNumber) {
                            try {
                                stopPool.stop();
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                        }
                // Runs outside mLock and starts a background latency probe midway through each
                // phase, at sample 5 for upload and 15 for download.
                if (runLimit / 2 == threadNumber) {
                    checkLatency();
                                }

            }
        });
    }
    private long findAverage(List<Long> list) {
        // Integer division of the sum by the count. An empty list throws ArithmeticException.
        return findSum(list)/list.size();
    }

    /**
     * Looks up the scan result whose BSSID matches, ignoring case. Returns null when the connected
     * network is not in the latest scan.
     */
    private ScanResult findNetwork(String bssid){
        for (ScanResult sr:wifiManager.getScanResults()){
            if (bssid.equalsIgnoreCase(sr.BSSID)){
                return sr;
            }
        }
        return null;
    }

    /**
     * Starts upload traffic through GcsFileSender. Its completion callback begins the download
     * traffic unless the test has already been cancelled.
     */
    private void generateData() {
        GcsPathGenerator gcsPathGenerator = null;
        try {
            gcsPathGenerator = new GcsPathGenerator("TA/TxConsumers");
            GcsFileSender gcsFileSender = new GcsFileSender(gcsPathGenerator.getPath(), 2097152, gcsPathGenerator);
            gcsFileSender.doMemTask(TX_RX_SAMPLE_RATE_MILI_SEC, RUN_LIMIT_TX, new GcsFileSender.DoneCallback() {
                @Override
                public void onDone() {
                    // Without this check, a cancelled test would still launch 30 downloads after
                    // the upload finished.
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
    private void generateRXData() {

        // One pool thread per download, so all 30 requests can run at the same time.
        genRXdataPool = Executors.newScheduledThreadPool(RUN_LIMIT_RX);
        for (int i = 0; i < RUN_LIMIT_RX; i++) {
            final int threadIndex = i;
            genRXdataPool.schedule(new Runnable() {
                @Override
                public void run() {
                    HttpURLConnection conn;
                    try {
                        String rand = String.valueOf(new Random().nextInt());
                        // The random query value gives each request a distinct URL. The base URL
                        // can be replaced through a system property.
                        URL u = new URL(System.getProperty("wefi.speedtest.download.url", "https://storage.googleapis.com/example_bucket/Public/SpdTst.bin") + "?stsm=rand" + rand);
                        conn = (HttpURLConnection) u.openConnection();
                        BufferedReader bRead = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                        // Each connection is force-closed after 9000 - 30 × index ms, counted from
                        // when its stream opens. Because thread i starts 30 × i ms late, the
                        // closes land near 9000 ms after the pool starts, plus connection setup
                        // time.
                        new java.util.Timer().schedule(
                        new java.util.TimerTask() {
                            @Override
                            public void run() {
                                WfLog.Debug(module, "shotDownRXThread:" + threadIndex);
                                conn.disconnect();
                            }
                        },
                        POOL_SHUT_DOWN_DELAY_RX - threadIndex * 30
                        );
                        // Lines are read and thrown away; only the traffic seen on the interface
                        // counters matters. The loop ends at end of stream, or through an
                        // exception when the timer disconnects.
                        String line = bRead.readLine();
                        while (line != null) {
                            line = bRead.readLine();
                        }

                    } catch (Exception e) {
                        WfLog.Debug(module, "shotDownRXThread:" + threadIndex + " " + e.getMessage());
                    }
                }
            }, (30 * i), TimeUnit.MILLISECONDS);
        }

        // Shuts the download pool 9000 ms after it was created.
        new java.util.Timer().schedule(
                new java.util.TimerTask() {
                    @Override
                    public void run() {
                        shotDownRXpool();
                    }
                },
                POOL_SHUT_DOWN_DELAY_RX
        );

    }
    private List<Long> getBytesList(List<SpeedTestData.DataListPojo> dataListPojos) {
        // Pulls out each sample's byte count, in list order, for the averaging and summing
        // helpers.
        List<Long> list = new ArrayList<>();
        for (SpeedTestData.DataListPojo dataListPojo : dataListPojos) {
            list.add(dataListPojo.getBytes());
        }
        return list;
    }

    private String getMac(byte[] bssid) {

        // Formats each byte as two uppercase hex digits joined by dashes, e.g. {0x0A, 0x1B} gives
        // "0A-1B". The formatter treats a negative byte as unsigned, so -1 gives "FF".
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bssid.length; i++) {
            sb.append(String.format("%02X%s", bssid[i], (i < bssid.length - 1) ? "-" : ""));
        }
        return sb.toString();
    }

 //return value mean Signal to Noise Ratio
    private int getWifiRssnr() {

        List<ScanResult> scanResults = wifiManager.getScanResults();
        String bssid = wifiManager.getConnectionInfo().getBSSID();
        ScanResult network = findNetwork(bssid);
        //sanity check
        if (network==null){
            // Returns 0 when the connected network is not in the current scan results.
            return 0;
        }
        int maxNoiseLevel = NOISE_MIN_VALUE;
        for (ScanResult scanResult : scanResults) {
            // The connected network itself is skipped. The loudest other network within 10 MHz
            // sets the noise level.
            if (!bssid.equalsIgnoreCase(scanResult.BSSID) && isInterfering(network, scanResult)){
                if (scanResult.level > maxNoiseLevel){
                    maxNoiseLevel = scanResult.level;
                }
            }
        }

        // E.g. connected level -50 with an interferer at -80 gives 30. With no interferer the
        // floor of -100 gives 50.
        return network.level-maxNoiseLevel;
    }

    private void httpsSpeedTestScoreRequest(
            final Network network,final String query) {
        Gson jsonPojo = new GsonBuilder().create();
        MeasurementReply measurementReply = null;
        HttpURLConnection httpURLConnection = null;
        try {
            URL url = new URL(query);
            System.out.println("doHttpsGetOverNet Original str=" + query + " url=" + url);
            // A non-null Network sends the request through that network; otherwise the default
            // routing is used.
            if (network != null) {
                httpURLConnection = (HttpURLConnection) network.openConnection(url);
            } else {
                httpURLConnection = (HttpURLConnection) url.openConnection();
            }
            System.out.println("doHttpsGetOverNet openConnection url=" + httpURLConnection.getURL());
            httpURLConnection.setUseCaches(true);
            httpURLConnection.setDoInput(true);
            httpURLConnection.setDoOutput(true);
            httpURLConnection.setConnectTimeout(5000);
            httpURLConnection.setReadTimeout(5000);
            httpURLConnection.setInstanceFollowRedirects(true);
            httpURLConnection.setRequestProperty("Content-Type", "application/json; utf-8");
            httpURLConnection.setRequestMethod("POST");
            // The body is the full SpeedTestData as JSON, written before the response is read.
            try(OutputStream os = httpURLConnection.getOutputStream()) {
                byte[] input = jsonPojo.toJson(m_speedTestData).toString().getBytes("utf-8");
                os.write(input, 0, input.length);
            }
            System.out.println("doHttpsGetOverNet calling connect");
            // getOutputStream has already opened the connection, so connect() has no further
            // effect here.
            httpURLConnection.connect();
            System.out.println("doHttpsGetOverNet After connect url=" + httpURLConnection.getURL());
            int responseCode = httpURLConnection.getResponseCode();
            System.out.println("doHttpsGetOverNet After get response code url=" + httpURLConnection.getURL());
            String responseMsg = httpURLConnection.getResponseMessage();
            System.out.println("doHttpsGetOverNet After get response msg url=" + httpURLConnection.getURL());
            StringBuilder response = new StringBuilder();

            if (!(responseCode == HttpURLConnection.HTTP_OK || responseCode == HttpURLConnection.HTTP_NO_CONTENT))
                System.out.println("doHttpsGetOverNet: Code= " + responseCode + ", Msg= " + responseMsg);
            // For error codes, HttpURLConnection.getInputStream throws. That lands in the catch,
            // and the scores end up null.
            final InputStream is = httpURLConnection.getInputStream();
            BufferedReader r = new BufferedReader(new InputStreamReader(is));
            String tmp;
            while ((tmp = r.readLine()) != null) {
                response.append(tmp);
            }
            // Only 200 or 204 replies are parsed into a MeasurementReply. A 204 has an empty body,
            // so Gson returns null for it.
            if (responseCode == HttpURLConnection.HTTP_OK || responseCode == HttpURLConnection.HTTP_NO_CONTENT) {
                measurementReply =
                        jsonPojo.fromJson(response.toString(), MeasurementReply.class);
                WfLog.Debug(module, "Json Speed test=" + jsonPojo.toJson(m_speedTestData));
                System.out.println("doHttpsGetOverNet: Code= " + responseCode + ", Msg= " + responseMsg);
            }
            else
                WfLog.Debug(module, "doHttpsGetOverNet: " + response.toString());
            System.out.println("doHttpsGetOverNet: Code= " + responseCode + ", Msg= " + responseMsg);
        } catch (final Throwable e) {
            WfLog.Err(module, e.getMessage());
        }
        finally {
            if (httpURLConnection != null) {
                httpURLConnection.disconnect();
                // Runs whenever a connection object was created, so a failed request stores null
                // scores.
                m_speedTestData.setSpeedScores(measurementReply);
            }
        }
    }
    @Override
    public boolean nullCallbackAllowed() {
        return false;
    }

    @Override
    public void activate(final SdkClient clnt, WeFiSdkClientIdentity identity) {
        // The receiver must be registered before sampling starts so a connectivity change at any
        // point cancels the run; the download stop callback unregisters it.
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        m_context.registerReceiver(networkChangeReceiver, filter);
        networkChangeReceiver.setStopPoolIntfBroadcastReceiver(new StopPoolIntf() {
            @Override
            public void stop() throws RemoteException {
                // Cancellation marks the data as canceled and sends whatever has been collected so
                // far through the same callback used for results.
                m_speedTestData.setIsCanceled(true);
                clnt.callback().OnSpeedTestDownloadDone(m_speedTestData);
            }
        });
        /***********Do actions***************/
        checkLatency();
        MeasureRxTX(clnt);
        generateData();
    }

    //two networks interfere when their frequencies are within WIFI_INTERFERENCE_RANGE of each other
    private boolean isInterfering(ScanResult us, ScanResult other) {
        // E.g. 2412 and 2422 differ by 10 and interfere; 2412 and 2437 differ by 25 and do not.
        int diff = Math.abs(us.frequency - other.frequency);
        return diff <= WIFI_INTERFERENCE_RANGE;
    }

    /**
     * sum all longs from super arraylist (sum the speed measure)
     * @param list
     * @return sum of all the listed values
     */
    public int findSum(List<Long> list) {
        // Supplies the total byte fields and, through findAverage, every speed average.
        int sum = 0;

        for (long i : list) {
            sum = (int) (sum + i);
        }
        return sum;
    }

    public long findDiff(long first, long current){
        return (current - first);
    }
    /**
     * @param bytesNum long number representing received bytes during Rx/Tx measure
     * @return returns bytes converted by formula to Mb/s and converting back to bytes (received as bits)
     */
    private float toMbPs(long bytesNum) {
        //Mb/s
        float speedPerTimePeriod = ((bytesNum*8) / 1000000f) * (1000f / TX_RX_SAMPLE_RATE_MILI_SEC);
        // E.g. 37,500 bytes in one 300 ms sample: 37,500 × 8 / 1,000,000 = 0.3 Mb, × 1000/300 =
        // 1.0 Mbps.
        return speedPerTimePeriod;
    }
    /**
     * Same conversion in kilobits: 37,500 bytes gives 300 kb per sample, × 1000/300 = 1000 kbps.
     */
    private float toKbPs(long bytesNum) {
        //Kb/s
        float speedPerTimePeriod = ((bytesNum*8) / 1000f) * (1000f / TX_RX_SAMPLE_RATE_MILI_SEC);
        return speedPerTimePeriod;
    }
    /**
     *
     * @param isWifi - method calculate and set the network data according to the connection type specified below, that indication came from the caller
     */
    private void updateSignalStrengthData(boolean isWifi){
        // All fields are reset first, so values not available for the current network read as 0
        // instead of carrying over from the previous tick.
        this.rssi=0;
        this.ber=0;
        this.rssnr=0;
        this.rsrq=0;
        this.cellType =0;
        if(isWifi){
            this.rssi=wifiManager.getConnectionInfo().getRssi();
            // A cellType of -1 marks a Wi-Fi sample; cellular samples carry the telephony data
            // network type.
            this.cellType =-1;
            this.rssnr= getWifiRssnr();
        }else{
            this.cellType =telephonyManager.getDataNetworkType();
            List<CellInfo> cellInfoList = telephonyManager.getAllCellInfo();
            if(cellInfoList !=null){
                for(int i=0;i< cellInfoList.size();i++){
                    CellInfo cellInfo = cellInfoList.get(i);
                    // Only the first registered cell is used, and the return after it stops the
                    // scan.
                    if (cellInfo.isRegistered()) {
                        if (cellInfo instanceof CellInfoGsm) {
                            this.rssi = ((CellInfoGsm) cellInfo).getCellSignalStrength().getDbm();
                            // TelephonyManager.getSignalStrength is only available from API 28, so
                            // GSM BER stays 0 on older devices.
                            if(android.os.Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.P){
                                this.ber= telephonyManager.getSignalStrength().getGsmBitErrorRate();                            }
                        } else if (cellInfo instanceof CellInfoLte) {
                            CellSignalStrengthLte cellSignalStrengthLte = ((CellInfoLte) cellInfo).getCellSignalStrength();
                            this.rssi = cellSignalStrengthLte.getDbm();
                            this.rssnr =cellSignalStrengthLte.getRssnr();
                            //if the snr not exits set it to lte rssi quality
                            if(this.rssnr == Integer.MAX_VALUE){
                                // When RSSNR is Integer.MAX_VALUE, RSRP is stored in its place.
                                this.rssnr = cellSignalStrengthLte.getRsrp();
                            }
                            this.rsrq =cellSignalStrengthLte.getRsrq();
                        } else if (cellInfo instanceof CellInfoCdma) {
                            this.rssi = ((CellInfoCdma) cellInfo).getCellSignalStrength().getDbm();                        }
                        if (cellInfo instanceof CellInfoWcdma) {
                            this.rssi = ((CellInfoWcdma) cellInfo).getCellSignalStrength().getDbm();
                        }
                        return;
                    }
                }
            }
        }
    }

    /**
     * Records cell ID, PLMN and area code for GSM, LTE or WCDMA cells whose MCC is known. Other
     * cell types leave the fields untouched.
     */
    private void writeCellInfo(CellInfo cellInfo) {
        if (cellInfo instanceof CellInfoGsm) {
            CellIdentityGsm gsm = ((CellInfoGsm) cellInfo).getCellIdentity();
            if (gsm != null && gsm.getMcc() != CellInfo.UNAVAILABLE) {
                // Keeps only the low 16 bits of the cell ID, e.g. 0x12345 becomes 0x2345.
                m_speedTestData.setCidCalc(gsm.getCid() & 0xffff);
                // PLMN is the decimal digits of MCC followed by MNC, parsed as one int, e.g. MCC
                // 310 and MNC 260 give 310260.
                m_speedTestData.setPlmnCalc(Integer.parseInt(String.valueOf(gsm.getMcc()) + gsm.getMnc()));
            }
        } else if (cellInfo instanceof CellInfoLte) {
            CellIdentityLte lte = ((CellInfoLte) cellInfo).getCellIdentity();
            if (lte != null && lte.getMcc() != CellInfo.UNAVAILABLE) {
                m_speedTestData.setCidCalc(lte.getCi() & 0xffff);
                m_speedTestData.setPlmnCalc(Integer.parseInt(String.valueOf(lte.getMcc()) + lte.getMnc()));
                m_speedTestData.setLacTacCalc(lte.getTac());
            }
        } else if (cellInfo instanceof CellInfoWcdma) {
            CellIdentityWcdma wcdma = ((CellInfoWcdma) cellInfo).getCellIdentity();
            if (wcdma != null && wcdma.getMcc() != CellInfo.UNAVAILABLE) {
                m_speedTestData.setCidCalc(wcdma.getCid() & 0xffff);
                m_speedTestData.setPlmnCalc(Integer.parseInt(String.valueOf(wcdma.getMcc()) + wcdma.getMnc()));
                m_speedTestData.setLacTacCalc(wcdma.getLac());
            }
        }
    }


    private void shotDownRXpool() {
        // Shutting down stops new download tasks but does not interrupt running ones; those end
        // through their own disconnect timers.
        if (genRXdataPool != null && !genRXdataPool.isShutdown()) {
            genRXdataPool.shutdown();
        }
    }

    private void shotDownMeasure() {
        if (poolMeasureTx != null && !poolMeasureTx.isShutdown()) {
            poolMeasureTx.shutdown();
         }
        if (poolMeasureRx != null && !poolMeasureRx.isShutdown()) {
            poolMeasureRx.shutdown();
        }
    }

    /**
     * Cancels the whole test once. m_canceled makes repeat calls from the receiver, checkLatency,
     * MeasureRxTX or calcNetworkScore return at once.
     */
    private void shutDownAll(StopPoolIntf p){
        if (m_canceled) {
            return;
        }
        m_canceled = true;
        shotDownRXpool();
        shotDownMeasure();
        try {
            // The receiver may already be gone, e.g. after the download stop callback unregistered
            // it, so the resulting IllegalArgumentException is only logged.
            m_context.unregisterReceiver(networkChangeReceiver);
        } catch (IllegalArgumentException e) {
            WfLog.Debug(module, "receiver already unregistered");
        }
        // p is null when the stop callback was not set yet; then the client is not notified.
        if(p !=null) {
          try {
                 p.stop();
            } catch (RemoteException e) {
                 e.printStackTrace();
                 }
        }
    }

    private void writeFileOnInternalStorage(Context mcoContext,String sFileName, String sBody){
        // Each report goes into a speedTstJson folder under the app's files directory, in a file
        // named after the current time in ms. A write failure is printed and otherwise ignored.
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



}
