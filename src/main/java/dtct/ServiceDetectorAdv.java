/*
 * Connection, credential and Wi-Fi card events all lead to startDetection, whose running flag lets
 * one check run at a time; finish clears the flag and reports to both listeners. Other
 * system-state events are ignored and configuration events are only logged.
 */
package dtct;

import app.config.ConfigChangeListener;
import app.config.ConfigValueBase;
import app.detect.AccessPointDetectionListener;
import app.detect.DetectorCallbackBase;
import app.detect.ServiceDetectorListener;

import com.bratenor.core.ApMgrItf;
import com.bratenor.core.WfConnectionChangeNotifierItf;
import com.bratenor.infra.SingleWeFiApp;
import com.bratenor.net.util.CheckInternetCallback;
import com.bratenor.net.util.WfCurrentConnectionsStatusItf;
import com.bratenor.net.util.WfInternetChecker;
import com.bratenor.time.TimeFactoryItf;
import com.bratenor.types.core.AccessPointItf;
import com.bratenor.types.dtct.TServiceDetectorResult;
import com.bratenor.types.hes.TBatteryChargingState;
import com.bratenor.types.sys.TCellCardState;
import com.bratenor.types.sys.TDeviceOperationMode;
import com.bratenor.types.sys.TMobileHotspotState;
import com.bratenor.types.sys.TPowerSupply;
import com.bratenor.types.sys.TScreenLock;
import com.bratenor.types.sys.TScreenState;
import com.bratenor.types.sys.TWiFiCardState;
import com.bratenor.types.sys.WfSystemStateMgrObserverItf;
import com.bratenor.util.infra.log.LogSection;
import com.bratenor.util.infra.log.LoggerWrapper;

import com.android.volley.VolleyError;

/**
 * The core's service detector: checks whether the connected Wi-Fi network reaches the internet
 * (through the SDK's internet checker) when the connection changes, when the Wi-Fi card comes up
 * and when asked (startDetection), and tells the access point detection listener and the debug-info
 * listener the result. A check runs only while Wi-Fi has an IP connection, one at a time.
 */
public class ServiceDetectorAdv implements DetectorCallbackBase, WfConnectionChangeNotifierItf,
        WfSystemStateMgrObserverItf, ConfigChangeListener {
    /**
     * LOGGER is the same logger under a second name.
     */
    public static final LoggerWrapper log = LoggerWrapper.getLogger(LogSection.WiFi);
    public static final LoggerWrapper LOGGER = log;

    public TimeFactoryItf timeFactory;
    public final WfCurrentConnectionsStatusItf connectionStatus;

    private final ApMgrItf apMgr;
    private final AccessPointDetectionListener detectionListener;
    private final ServiceDetectorListener resultListener;
    /**
     * Set under the object's lock at start and cleared in finish under the same lock.
     */
    private boolean running;

    public ServiceDetectorAdv(ApMgrItf apMgr, AccessPointDetectionListener detectionListener,
                              WfCurrentConnectionsStatusItf connectionStatus, ServiceDetectorListener resultListener) {
        this.apMgr = apMgr;
        this.detectionListener = detectionListener;
        this.connectionStatus = connectionStatus;
        this.resultListener = resultListener;
    }

    public void startDetection() {
        final AccessPointItf ap;
        synchronized (this) {
            // The check and the set happen under one lock, so two events arriving together start
            // only one check; without a Wi-Fi IP connection nothing starts and no listener is
            // told.
            if (running || !connectionStatus.GetHasWiFiIpConnection()) {
                return;
            }
            running = true;
            // Read under the lock, the access point is the one every later report of this check
            // names, even if the connection changes meanwhile.
            ap = apMgr.GetConnectedAccessPoint();
        }
        // Wall-clock start, used by finish to report how long the check took.
        final long start = System.currentTimeMillis();
        log.d("Service detection started");
        // Called outside the lock, so a listener may call back into the detector while it runs.
        detectionListener.DetectionStarted(ap);
        // The checker runs with the app's context; each of the three callbacks below ends the
        // check through finish.
        WfInternetChecker.INSTANCE.checkInternet(SingleWeFiApp.getInstance().App(), new CheckInternetCallback() {
            @Override
            public void hasInternet(String ipAddress, String previousIp) {
                finish(ap, TServiceDetectorResult.WF_SERVICE_INTERNET, 0, start);
            }

            @Override
            public void noInternet(VolleyError error, String previousIp) {
                // The HTTP status of the failed answer when there is one, else 0; a 503 reply
                // gives 503, a failure with no response gives 0.
                int code = error != null && error.networkResponse != null ? error.networkResponse.statusCode : 0;
                finish(ap, TServiceDetectorResult.WF_SERVICE_NO_INTERNET, code, start);
            }

            @Override
            public void exception(Exception e, String previousIp) {
                log.w("Service detection failed: " + e);
                // An exception counts as no internet with code 0.
                finish(ap, TServiceDetectorResult.WF_SERVICE_NO_INTERNET, 0, start);
            }
        });
    }

    private void finish(AccessPointItf ap, TServiceDetectorResult result, int errorCode, long start) {
        synchronized (this) {
            // Cleared before the listeners run, so a listener that calls startDetection can begin
            // a new check.
            running = false;
        }
        log.d("Service detection result: " + result);
        detectionListener.DetectionResults(ap, result, errorCode);
        // resultListener may be null and is skipped then; detectionListener is always called.
        if (resultListener != null) {
            // Passes whether Wi-Fi still has an IP connection at the time of the result, and the
            // elapsed milliseconds: a check started at 1000 and finished at 1450 gives 450.
            resultListener.ServiceDetector_OnResult(result, connectionStatus.GetHasWiFiIpConnection(), null, errorCode,
                    null, System.currentTimeMillis() - start, null);
        }
    }

    @Override
    public void ConnectionChange_OnConnectionChange() {
        startDetection();
    }

    @Override
    public void ConnectionChange_OnCredentialsChanged() {
        startDetection();
    }

    /**
     * Any card state starts a check, whatever its value; startDetection itself returns when Wi-Fi
     * has no IP connection.
     */
    @Override
    public void SystemStateMgr_OnNewWiFiCardState(TWiFiCardState state, long rx, long tx, int signal) {
        startDetection();
    }

    /**
     * This and the system-state callbacks below do nothing.
     */
    @Override
    public void SystemStateMgr_OnNewScreenState(TScreenState state) {
    }

    @Override
    public void SystemStateMgr_OnNewScreenLock(TScreenLock screenLock) {
    }

    @Override
    public void SystemStateMgr_OnNewCellCardState(TCellCardState state, long rx, long tx, int signal) {
    }

    @Override
    public void SystemStateMgr_OnNewDeviceOperatorMode(TDeviceOperationMode deviceOperationMode) {
    }

    @Override
    public void SystemStateMgr_OnMobileHotspotState(TMobileHotspotState hotspotState) {
    }

    @Override
    public void SystemStateMgr_OnBatteryChargeState(TBatteryChargingState batteryCharge) {
    }

    @Override
    public void SystemStateMgr_OnBatteryChargeRate(int batteryChargePercent) {
    }

    @Override
    public void SystemStateMgr_OnNewPowerSupply(TPowerSupply chargeSupplyMod) {
    }

    /** The detector listens on its test count and the debug-info switch; each change is logged. */
    @Override
    public void WfConfig_OnValueCreated(String path, ConfigValueBase item) {
        log.d("Config " + path + " = " + item);
    }

    @Override
    public void WfConfig_OnValueRemoved(String path, ConfigValueBase item) {
        log.d("Config " + path + " removed");
    }

    @Override
    public void WfConfig_OnValueChanged(String path, ConfigValueBase oldValue, ConfigValueBase newValue) {
        log.d("Config " + path + " = " + newValue);
    }
}
