/*
 * Relays Android telephony callbacks to abstract in* handlers that subclasses implement, calling
 * them from runnables built with a pool executor instead of on the callback's own thread. Each
 * event type has a per-instance pending-runnable slot guarded by a static lock. A callback either
 * replaces the pending runnable's value or, if none is pending, creates and submits one. The
 * runnable clears its slot under the same lock before calling the handler, so a burst of callbacks
 * collapses into one delivery of the newest value. A switch to the connected data state is held
 * back and retried on a 500 ms timer until the mobile network reports connected, while display
 * info is recorded at once on the calling thread.
 */
package com.bratenor.infra;

import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.CellLocation;
import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;
import android.telephony.SignalStrength;
import android.telephony.TelephonyDisplayInfo;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.bratenor.engine.cell.OverrideNetworkTypeFetcher;
import com.bratenor.infra.os.factories.ConnectivityMngrItf;
import com.bratenor.infra.os.factories.OsObjects;
import com.bratenor.infra.os.factories.OsObjectsItf;
import com.bratenor.sdk.common.WeFiDataConnectionType;
import com.bratenor.util.infra.PoolExecutor;
import com.bratenor.util.infra.WeFiRunnable;
import com.bratenor.util.infra.WeFiThreadPool;
import com.bratenor.util.infra.WeFiTimerTask;
import com.bratenor.util.infra.log.LogSection;
import com.bratenor.util.infra.log.LoggerWrapper;

/**
 * Subclasses supply the in* handlers; each is called only from a runnable's onRun, and every
 * runnable is built with the executor passed to the constructor.
 */
public abstract class WeFiPhoneStateListener extends PhoneStateListener {
    private static final LoggerWrapper LOG = LoggerWrapper.getLogger(LogSection.INFRA);

    /**
     * Pending runnables, one slot per event type; null means nothing is queued, so the next
     * callback creates and submits a new one. Each slot is read and written under its matching
     * LOCK_ object.
     */
    private onDataConnectionStateChangedRnbl m_onDataConnectionStateChangedRnbl;
    private onCellLocationChangedRnbl m_onCellLocationChangedRnbl;
    private onDataActivityRnbl m_onDataActivityRnbl;
    private onSignalStrengthChangedRnbl m_onSignalStrengthChangedRnbl;
    private onServiceStateChangedRnbl m_onServiceStateChangedRnbl;
    private onCallForwardingIndicatorChangedRnbl m_onCallForwardingIndicatorChangedRnbl;
    private onMessageWaitingIndicatorChangedRnbl m_onMessageWaitingIndicatorChangedRnbl;
    private onCallStateChangedRnbl m_onCallStateChangedRnbl;
    private onSignalStrengthsChangedRnbl m_onSignalStrengthsChangedRnbl;
    /**
     * Timer task that feeds the most recent data connection state back through
     * dataConnectionStateChanged, which is not necessarily the connected state that was postponed.
     * If that state is still connected and the mobile network is still not ready, it postpones
     * itself again, giving a 500 ms retry loop.
     */
    private WeFiTimerTask m_postponedMobileConnRnbl = new WeFiTimerTask("m_postponedMobileConnRnbl") {
        @Override
        public void onTimerRun() {
            WeFiRunnable.LOG.d("Executing postponed state: ", s_lastDataConnState);
            dispatchDataConnectionStateChanged(WeFiPhoneStateListener.this, s_lastDataConnState);
        }
    };

    /**
     * Last state passed to onDataConnectionStateChanged, kept so the postponed task replays the
     * newest state; e.g. connected then disconnected within 500 ms makes the timer deliver
     * disconnected.
     */
    private int s_lastDataConnState;

    /**
     * The locks are static, so they are shared by every listener instance even though the slots
     * are per instance; holding one blocks that event type for all instances.
     */
    private static final Object LOCK_onDataConnectionStateChanged = new Object();
    private static final Object LOCK_onCellLocationChanged = new Object();
    private static final Object LOCK_onDataActivity = new Object();
    private static final Object LOCK_onCallForwardingIndicatorChanged = new Object();
    private static final Object LOCK_onMessageWaitingIndicatorChanged = new Object();
    private static final Object LOCK_onCallStateChanged = new Object();
    private static final Object LOCK_onSignalStrengthsChanged = new Object();
    private static final Object LOCK_onSignalStrengthChanged = new Object();
    private static final Object LOCK_onServiceStateChanged = new Object();

    private PoolExecutor m_executor;

    /**
     * Must be set before any callback builds a runnable, since each runnable constructor reads it
     * through getExecutor.
     */
    public WeFiPhoneStateListener(PoolExecutor executor) {
        m_executor = executor;
    }

    /**
     * Each handler receives the newest value of a coalesced burst; a value replaced before the
     * runnable ran is not delivered.
     */
    public abstract void inDataConnectionStateChanged(int state);

    public abstract void inCellLocationChanged(CellLocation location);

    public abstract void inDataActivity(int direction);

    public abstract void inCallForwardingIndicatorChanged(boolean cfi);

    public abstract void inMessageWaitingIndicatorChanged(boolean mwi);

    public abstract void inCallStateChanged(int state, String incomingNumber);

    public abstract void inSignalStrengthChanged(int asu);

    public abstract void inSignalStrengthsChanged(SignalStrength signalStrength);

    public abstract void inServiceStateChanged(ServiceState s);

    @Override
    public void onCallForwardingIndicatorChanged(boolean cfi) {
        super.onCallForwardingIndicatorChanged(cfi);
        // While a runnable is pending, only its value is replaced and it is not resubmitted;
        // otherwise a new one is created and submitted. Example: true, false, true arriving before
        // the pool runs gives a single inCallForwardingIndicatorChanged(true).
        synchronized (LOCK_onCallForwardingIndicatorChanged) {
            if (m_onCallForwardingIndicatorChangedRnbl != null) {
                m_onCallForwardingIndicatorChangedRnbl.setCfi(cfi);
            } else {
                m_onCallForwardingIndicatorChangedRnbl = new onCallForwardingIndicatorChangedRnbl(cfi);
                m_onCallForwardingIndicatorChangedRnbl.submitOnThreadPool();
            }
        }
    }

    @Override
    public void onCallStateChanged(int state, String incomingNumber) {
        super.onCallStateChanged(state, incomingNumber);
        // State and number are replaced together, so the handler never pairs one call's state with
        // another call's number.
        synchronized (LOCK_onCallStateChanged) {
            if (m_onCallStateChangedRnbl != null) {
                m_onCallStateChangedRnbl.setStateAndNumber(state, incomingNumber);
            } else {
                m_onCallStateChangedRnbl = new onCallStateChangedRnbl(state, incomingNumber);
                m_onCallStateChangedRnbl.submitOnThreadPool();
            }
        }
    }

    @Override
    public void onCellLocationChanged(CellLocation location) {
        super.onCellLocationChanged(location);
        synchronized (LOCK_onCellLocationChanged) {
            if (m_onCellLocationChangedRnbl != null) {
                m_onCellLocationChangedRnbl.setLocation(location);
            } else {
                m_onCellLocationChangedRnbl = new onCellLocationChangedRnbl(location);
                m_onCellLocationChangedRnbl.submitOnThreadPool();
            }
        }
    }

    @Override
    public void onDataActivity(int direction) {
        super.onDataActivity(direction);
        synchronized (LOCK_onDataActivity) {
            if (m_onDataActivityRnbl != null) {
                m_onDataActivityRnbl.setDirection(direction);
            } else {
                m_onDataActivityRnbl = new onDataActivityRnbl(direction);
                m_onDataActivityRnbl.submitOnThreadPool();
            }
        }
    }

    @Override
    public void onDataConnectionStateChanged(int state) {
        super.onDataConnectionStateChanged(state);
        // Stored before dispatch and outside the lock, so a pending postponed task replays this
        // state rather than an older one.
        s_lastDataConnState = state;
        dataConnectionStateChanged(state);
    }

    @Override
    public void onDisplayInfoChanged(TelephonyDisplayInfo telephonyDisplayInfo)
    {
        // Runs on the calling thread without the pool or coalescing, and super is not called. The
        // override network type is stored only on API 30 (R) or newer when the app reports 5G
        // support; otherwise the value already stored stays and is only logged.
        int sdkVer = Build.VERSION.SDK_INT;
        Log.d("WeFiPhoneStateListener", "onDisplayInfoChanged entry. Build.VERSION.SDK_INT = "  + sdkVer + "   isDeviceSupports5G = " + SingleWeFiApp.getInstance().isDeviceSupports5G());
        if ((sdkVer >= Build.VERSION_CODES.R) && SingleWeFiApp.getInstance().isDeviceSupports5G()) {
            Log.d("WeFiPhoneStateListener", "set onDisplayInfoChanged to " + telephonyDisplayInfo.getOverrideNetworkType());
            int telDispIfo = telephonyDisplayInfo.getOverrideNetworkType();
            OverrideNetworkTypeFetcher.getInstance().setTelephonyDisplayInfo(telDispIfo);
            Log.d("WeFiPhoneStateListener", "onDisplayInfoChanged result: " + telDispIfo);
        } else {
            Log.d("WeFiPhoneStateListener", "onDisplayInfoChanged unchanged at = " + OverrideNetworkTypeFetcher.getInstance().getTelephonyDisplayInfo());
        }
        Log.d("WeFiPhoneStateListener", "onDisplayInfoChanged exit");
    }

    @Override
    public void onMessageWaitingIndicatorChanged(boolean mwi) {
        super.onMessageWaitingIndicatorChanged(mwi);
        synchronized (LOCK_onMessageWaitingIndicatorChanged) {
            if (m_onMessageWaitingIndicatorChangedRnbl != null) {
                m_onMessageWaitingIndicatorChangedRnbl.setMwi(mwi);
            } else {
                m_onMessageWaitingIndicatorChangedRnbl = new onMessageWaitingIndicatorChangedRnbl(mwi);
                m_onMessageWaitingIndicatorChangedRnbl.submitOnThreadPool();
            }
        }
    }

    @Override
    public void onServiceStateChanged(ServiceState s) {
        super.onServiceStateChanged(s);
        synchronized (LOCK_onServiceStateChanged) {
            if (m_onServiceStateChangedRnbl != null) {
                m_onServiceStateChangedRnbl.setServiceState(s);
            } else {
                m_onServiceStateChangedRnbl = new onServiceStateChangedRnbl(s);
                m_onServiceStateChangedRnbl.submitOnThreadPool();
            }
        }
    }

    @Override
    public void onSignalStrengthChanged(int asu) {
        super.onSignalStrengthChanged(asu);
        synchronized (LOCK_onSignalStrengthChanged) {
            if (m_onSignalStrengthChangedRnbl != null) {
                m_onSignalStrengthChangedRnbl.setAsu(asu);
            } else {
                m_onSignalStrengthChangedRnbl = new onSignalStrengthChangedRnbl(asu);
                m_onSignalStrengthChangedRnbl.submitOnThreadPool();
            }
        }
    }

    @Override
    public void onSignalStrengthsChanged(SignalStrength signalStrength) {
        super.onSignalStrengthsChanged(signalStrength);
        synchronized (LOCK_onSignalStrengthsChanged) {
            if (m_onSignalStrengthsChangedRnbl != null) {
                m_onSignalStrengthsChangedRnbl.setSignalStrength(signalStrength);
            } else {
                m_onSignalStrengthsChangedRnbl = new onSignalStrengthsChangedRnbl(signalStrength);
                m_onSignalStrengthsChangedRnbl.submitOnThreadPool();
            }
        }
    }

    /**
     * True only when the OS factory, its connectivity manager and the mobile NetworkInfo all exist
     * and that network reports isConnected(); a null at any step gives false, which makes a
     * connected state wait.
     */
    private boolean mobileConnReady() {
        final OsObjectsItf osFactory = OsObjects.factory();
        if (osFactory == null) {
            return false;
        }
        ConnectivityMngrItf connectivityMngr = osFactory.connectivityMngr();
        if (connectivityMngr == null) {
            return false;
        }
        NetworkInfo mobileNetwork = connectivityMngr.getNetworkInfo(WeFiDataConnectionType.MOBILE);
        if (mobileNetwork != null) {
            return mobileNetwork.isConnected();
        }
        return false;
    }

    private void dataConnectionStateChanged(int state) {
        // Used both by live callbacks and by the timer replay, so both paths share one coalescing
        // slot and one lock.
        synchronized (LOCK_onDataConnectionStateChanged) {
            LOG.d("dataConnectionStateChanged: handling state=", state);
            // A "connected" state is held back until the mobile network reports itself connected
            if (state == TelephonyManager.DATA_CONNECTED && (state != TelephonyManager.DATA_CONNECTED || !mobileConnReady())) {
                // Reached only when state is DATA_CONNECTED and mobileConnReady() is false,
                // because the inner state test is false for a connected state; nothing is queued
                // now and the timer tries again later.
                postponeMobileDataConnectedEvent();
            }

            else {
                // Any non-connected state, or a connected state with the mobile network ready, is
                // coalesced here. A postponed connected state leaves an already pending runnable
                // in place, and that runnable still delivers its older value.
                if (m_onDataConnectionStateChangedRnbl != null) {
                    m_onDataConnectionStateChangedRnbl.setStateAndNetwork(state);
                } else {
                    m_onDataConnectionStateChangedRnbl = new onDataConnectionStateChangedRnbl(state);
                    m_onDataConnectionStateChangedRnbl.submitOnThreadPool();
                }
            }
        }
    }

    private void postponeMobileDataConnectedEvent() {
        LOG.d("Postponing event mobile connected");
        // Reuses the single m_postponedMobileConnRnbl task with a 500 ms delay; the task reads
        // s_lastDataConnState when it fires, not the state current when it was scheduled.
        WeFiThreadPool.scheduleOneTimeTask(m_postponedMobileConnRnbl, 500L);
    }

    /**
     * All runnables follow one pattern: the constructor binds this listener's executor and a name,
     * the setter replaces the carried value while the runnable is pending, and onRun clears the
     * slot before calling the handler.
     */
    public class onDataConnectionStateChangedRnbl extends WeFiRunnable {
        private int m_state;

        public onDataConnectionStateChangedRnbl(int state) {
            super(WeFiPhoneStateListener.getExecutor(WeFiPhoneStateListener.this), onDataConnectionStateChangedRnbl.class.getSimpleName());
            setStateAndNetwork(state);
        }

        public void setStateAndNetwork(int state) {
            m_state = state;
        }

        @Override
        public void onRun() {
            // Once the slot is cleared under the lock, any later callback creates a fresh
            // runnable, so m_state read below can no longer change and the new value gets its own
            // delivery.
            synchronized (LOCK_onDataConnectionStateChanged) {
                clearDataConnectionStateChangedRnbl(WeFiPhoneStateListener.this);
            }
            // The handler runs outside the lock, so slow handling does not hold up telephony
            // callbacks of this type.
            inDataConnectionStateChanged(m_state);
        }
    }

    public class onCellLocationChangedRnbl extends WeFiRunnable {
        private CellLocation m_location;

        public onCellLocationChangedRnbl(CellLocation location) {
            super(WeFiPhoneStateListener.getExecutor(WeFiPhoneStateListener.this), onCellLocationChangedRnbl.class.getSimpleName());
            setLocation(location);
        }

        public void setLocation(CellLocation location) {
            m_location = location;
        }

        @Override
        public void onRun() {
            synchronized (LOCK_onCellLocationChanged) {
                clearCellLocationChangedRnbl(WeFiPhoneStateListener.this);
            }
            // The location may have been replaced several times since this runnable was submitted;
            // only the last one set before the slot was cleared arrives here.
            inCellLocationChanged(m_location);
        }
    }

    public class onDataActivityRnbl extends WeFiRunnable {
        private int m_direction;

        public onDataActivityRnbl(int direction) {
            super(WeFiPhoneStateListener.getExecutor(WeFiPhoneStateListener.this), onDataActivityRnbl.class.getSimpleName());
            setDirection(direction);
        }

        public void setDirection(int direction) {
            m_direction = direction;
        }

        @Override
        public void onRun() {
            synchronized (LOCK_onDataActivity) {
                clearDataActivityRnbl(WeFiPhoneStateListener.this);
            }
            inDataActivity(m_direction);
        }
    }

    public class onCallForwardingIndicatorChangedRnbl extends WeFiRunnable {
        private boolean m_cfi;

        public onCallForwardingIndicatorChangedRnbl(boolean cfi) {
            super(WeFiPhoneStateListener.getExecutor(WeFiPhoneStateListener.this), onCallForwardingIndicatorChangedRnbl.class.getSimpleName());
            setCfi(cfi);
        }

        public void setCfi(boolean cfi) {
            m_cfi = cfi;
        }

        @Override
        public void onRun() {
            synchronized (LOCK_onCallForwardingIndicatorChanged) {
                clearCallForwardingIndicatorChangedRnbl(WeFiPhoneStateListener.this);
            }
            inCallForwardingIndicatorChanged(m_cfi);
        }
    }

    public class onMessageWaitingIndicatorChangedRnbl extends WeFiRunnable {
        private boolean m_mwi;

        public onMessageWaitingIndicatorChangedRnbl(boolean mwi) {
            super(WeFiPhoneStateListener.getExecutor(WeFiPhoneStateListener.this), onMessageWaitingIndicatorChangedRnbl.class.getSimpleName());
            setMwi(mwi);
        }

        public void setMwi(boolean mwi) {
            m_mwi = mwi;
        }

        @Override
        public void onRun() {
            synchronized (LOCK_onMessageWaitingIndicatorChanged) {
                clearMessageWaitingIndicatorChangedRnbl(WeFiPhoneStateListener.this);
            }
            inMessageWaitingIndicatorChanged(m_mwi);
        }
    }

    public class onCallStateChangedRnbl extends WeFiRunnable {
        private int m_state;
        private String m_incomingNumber;

        public onCallStateChangedRnbl(int state, String incomingNumber) {
            super(WeFiPhoneStateListener.getExecutor(WeFiPhoneStateListener.this), onCallStateChangedRnbl.class.getSimpleName());
            setStateAndNumber(state, incomingNumber);
        }

        public void setStateAndNumber(int state, String incomingNumber) {
            m_state = state;
            m_incomingNumber = incomingNumber;
        }

        @Override
        public void onRun() {
            synchronized (LOCK_onCallStateChanged) {
                clearCallStateChangedRnbl(WeFiPhoneStateListener.this);
            }
            // The number is passed through exactly as the platform delivered it, paired with the
            // state from the same callback.
            inCallStateChanged(m_state, m_incomingNumber);
        }
    }

    public class onSignalStrengthsChangedRnbl extends WeFiRunnable {
        private SignalStrength m_signalStrength;

        public onSignalStrengthsChangedRnbl(SignalStrength signalStrength) {
            super(WeFiPhoneStateListener.getExecutor(WeFiPhoneStateListener.this), onSignalStrengthsChangedRnbl.class.getSimpleName());
            setSignalStrength(signalStrength);
        }

        public void setSignalStrength(SignalStrength signalStrength) {
            m_signalStrength = signalStrength;
        }

        @Override
        public void onRun() {
            synchronized (LOCK_onSignalStrengthsChanged) {
                clearSignalStrengthsChangedRnbl(WeFiPhoneStateListener.this);
            }
            inSignalStrengthsChanged(m_signalStrength);
        }

        /**
         * Returns the value onRun will pass on, which can still be replaced while this runnable is
         * pending.
         */
        public SignalStrength getSignalStrength() {
            return m_signalStrength;
        }
    }

    public class onSignalStrengthChangedRnbl extends WeFiRunnable {
        private int m_asu;

        public onSignalStrengthChangedRnbl(int asu) {
            super(WeFiPhoneStateListener.getExecutor(WeFiPhoneStateListener.this), onSignalStrengthChangedRnbl.class.getSimpleName());
            setAsu(asu);
        }

        public void setAsu(int asu) {
            m_asu = asu;
        }

        @Override
        public void onRun() {
            synchronized (LOCK_onSignalStrengthChanged) {
                clearSignalStrengthChangedRnbl(WeFiPhoneStateListener.this);
            }
            inSignalStrengthChanged(m_asu);
        }
    }

    public class onServiceStateChangedRnbl extends WeFiRunnable {
        private ServiceState m_serviceState;

        public onServiceStateChangedRnbl(ServiceState serviceState) {
            super(WeFiPhoneStateListener.getExecutor(WeFiPhoneStateListener.this), onServiceStateChangedRnbl.class.getSimpleName());
            setServiceState(serviceState);
        }

        public void setServiceState(ServiceState serviceState) {
            m_serviceState = serviceState;
        }

        @Override
        public void onRun() {
            synchronized (LOCK_onServiceStateChanged) {
                clearServiceStateChangedRnbl(WeFiPhoneStateListener.this);
            }
            // Same clear-then-deliver order as the other runnables; only the last ServiceState set
            // before clearing is handed on.
            inServiceStateChanged(m_serviceState);
        }
    }

    /**
     * The clear* helpers take no lock themselves, so a caller has to hold the matching LOCK_
     * object, as every onRun does.
     */
    public static void clearDataConnectionStateChangedRnbl(WeFiPhoneStateListener self) {
        self.m_onDataConnectionStateChangedRnbl = null;
    }

    public static void clearCellLocationChangedRnbl(WeFiPhoneStateListener self) {
        self.m_onCellLocationChangedRnbl = null;
    }

    public static void clearDataActivityRnbl(WeFiPhoneStateListener self) {
        self.m_onDataActivityRnbl = null;
    }

    public static void clearCallForwardingIndicatorChangedRnbl(WeFiPhoneStateListener self) {
        self.m_onCallForwardingIndicatorChangedRnbl = null;
    }

    public static void clearMessageWaitingIndicatorChangedRnbl(WeFiPhoneStateListener self) {
        self.m_onMessageWaitingIndicatorChangedRnbl = null;
    }

    public static void clearCallStateChangedRnbl(WeFiPhoneStateListener self) {
        self.m_onCallStateChangedRnbl = null;
    }

    public static void clearSignalStrengthChangedRnbl(WeFiPhoneStateListener self) {
        self.m_onSignalStrengthChangedRnbl = null;
    }

    public static void clearSignalStrengthsChangedRnbl(WeFiPhoneStateListener self) {
        self.m_onSignalStrengthsChangedRnbl = null;
    }

    public static void clearServiceStateChangedRnbl(WeFiPhoneStateListener self) {
        self.m_onServiceStateChangedRnbl = null;
    }

    /**
     * Returns the last reported data connection state, including one whose delivery is being
     * postponed.
     */
    public static int getLastDataConnState(WeFiPhoneStateListener self) {
        return self.s_lastDataConnState;
    }

    /**
     * Takes the same path as a live callback, with the readiness check and possible postponement,
     * but leaves s_lastDataConnState unchanged.
     */
    public static void dispatchDataConnectionStateChanged(WeFiPhoneStateListener self, int state) {
        self.dataConnectionStateChanged(state);
    }

    /**
     * The lock getters let outside code synchronize on the same monitors the callbacks and
     * runnables use, for example around a clear* call.
     */
    public static Object getDataConnectionStateLock() {
        return LOCK_onDataConnectionStateChanged;
    }

    public static Object getCellLocationLock() {
        return LOCK_onCellLocationChanged;
    }

    public static Object getDataActivityLock() {
        return LOCK_onDataActivity;
    }

    public static Object getCallForwardingIndicatorLock() {
        return LOCK_onCallForwardingIndicatorChanged;
    }

    public static Object getMessageWaitingIndicatorLock() {
        return LOCK_onMessageWaitingIndicatorChanged;
    }

    public static Object getCallStateLock() {
        return LOCK_onCallStateChanged;
    }

    /**
     * Read by every runnable constructor and handed to WeFiRunnable.
     */
    public static PoolExecutor getExecutor(WeFiPhoneStateListener self) {
        return self.m_executor;
    }

    public static Object getSignalStrengthsLock() {
        return LOCK_onSignalStrengthsChanged;
    }

    public static Object getSignalStrengthLock() {
        return LOCK_onSignalStrengthChanged;
    }

    public static Object getServiceStateLock() {
        return LOCK_onServiceStateChanged;
    }
}
