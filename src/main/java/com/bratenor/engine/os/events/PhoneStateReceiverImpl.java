/*
 * Receives telephony callbacks (call state, cell location, data activity, data connection, service
 * state, signal strengths, indicators, display info) and hands most of their handling to the
 * ENGINE_CORE pool executor. Every callback except onDisplayInfoChanged has one pending runnable
 * guarded by its own lock. Callbacks that arrive before that runnable runs only overwrite its
 * arguments, so only the latest value is handled. The runnables call the matching in* method,
 * which updates the call and cell state held by the OsContext, pushes it through the context's
 * setter and notifies the context's listener when one is set. A DATA_CONNECTED report is held back
 * and retried on a 500 ms timer while the mobile network info does not yet show a connection.
 */
package com.bratenor.engine.os.events;

import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.CellLocation;
import android.telephony.ServiceState;
import android.telephony.SignalStrength;
import android.telephony.TelephonyDisplayInfo;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;
import android.util.Log;

import com.bratenor.engine.cell.OverrideNetworkTypeFetcher;
import com.bratenor.engine.util.General;
import com.bratenor.infra.SingleWeFiApp;
import com.bratenor.infra.ers.ErrorReportsMngr;
import com.bratenor.infra.os.factories.ConnectivityMngrItf;
import com.bratenor.infra.os.factories.OsObjects;
import com.bratenor.infra.os.factories.OsObjectsItf;
import com.bratenor.notifications.states.HashCombiner;
import com.bratenor.sdk.common.WeFiCallState;
import com.bratenor.sdk.common.WeFiCellDataActivity;
import com.bratenor.sdk.common.WeFiCellDataState;
import com.bratenor.sdk.common.WeFiCellServiceState;
import com.bratenor.sdk.common.WeFiDataConnectionType;
import com.bratenor.util.infra.PoolExecutor;
import com.bratenor.util.infra.WeFiRunnable;
import com.bratenor.util.infra.WeFiThreadPool;
import com.bratenor.util.infra.WeFiTimerTask;
import com.bratenor.util.infra.log.LogSection;
import com.bratenor.util.infra.log.LoggerWrapper;

public class PhoneStateReceiverImpl 
{
	private final LoggerWrapper LOG = LoggerWrapper.getLogger(LogSection.OS);

	/**
	 * Holds the shared OS state that the in* handlers read, change and push back, plus the
	 * optional listener that is told of changes.
	 */
	final private OsContext m_osCtx; 

	/**
	 * Executor given to every coalescing runnable; it is fixed to the engine core pool in the
	 * constructor.
	 */
	final private PoolExecutor m_executor;

	/**
	 * Latest raw data connection state code from either onDataConnectionStateChanged overload. The
	 * postponed timer re-reads it when it fires, so a retry handles the newest state rather than
	 * the one that was postponed.
	 */
	private int s_lastDataConnState;

	public PhoneStateReceiverImpl(OsContext osCtx){
		m_osCtx = osCtx;
		m_executor = PoolExecutor.ENGINE_CORE;
	}

	/**
	 * Each event kind pairs a static lock with a pending-runnable field. The field is non-null
	 * from submission until the runnable's onRun clears it. Both the callback and onRun touch the
	 * field only under that lock.
	 */
	final static private Object LOCK_onCallStateChanged = new Object();
	private onCallStateChangedRnbl m_onCallStateChangedRnbl;
	
	final static private Object LOCK_onCellLocationChanged = new Object();
	private onCellLocationChangedRnbl m_onCellLocationChangedRnbl;
	
	final static private Object LOCK_onDataActivity = new Object();
	private onDataActivityRnbl m_onDataActivityRnbl;
	
	final static private  Object LOCK_onDataConnectionStateChanged = new Object();
	private onDataConnectionStateChangedRnbl m_onDataConnectionStateChangedRnbl;

	final static private Object LOCK_onCallForwardingIndicatorChanged = new Object();
	private onCallForwardingIndicatorChangedRnbl m_onCallForwardingIndicatorChangedRnbl;

	final static private Object LOCK_onMessageWaitingIndicatorChanged = new Object();
	private onMessageWaitingIndicatorChangedRnbl m_onMessageWaitingIndicatorChangedRnbl;

	final static private Object LOCK_onServiceStateChanged = new Object();
	private onServiceStateChangedRnbl m_onServiceStateChangedRnbl;

	final static private Object LOCK_onSignalStrengthChanged = new Object();
	private onSignalStrengthChangedRnbl m_onSignalStrengthChangedRnbl;

	final static private Object LOCK_onSignalStrengthsChanged = new Object();
	private onSignalStrengthsChangedRnbl m_onSignalStrengthsChangedRnbl;


	/**
	 * These static accessors let the inner runnable classes reach the outer instance's fields
	 * through PhoneStateReceiverImpl.this.
	 */
	private static PoolExecutor getExecutor(PhoneStateReceiverImpl psri)
	{
		return psri.m_executor;
	}

	private static int getDataConnState(PhoneStateReceiverImpl psri)
	{
		return psri.s_lastDataConnState;
	}

	private static void clearCallStateTask(PhoneStateReceiverImpl psri)
	{
		psri.m_onCallStateChangedRnbl = null;
	}

	/**
	 * Carries the latest call state and number. The constructor only stores them; the callback
	 * submits the instance after recording it as pending.
	 */
	public class onCallStateChangedRnbl extends WeFiRunnable 
	{
		private int m_state;
		private String m_incomingNumber;

		public onCallStateChangedRnbl(int state, String incomingNumber) 
		{
			super(getExecutor(PhoneStateReceiverImpl.this),onCallStateChangedRnbl.class.getSimpleName());
			setStateAndNumber(state,incomingNumber);
		}

		public void setStateAndNumber(int state, String incomingNumber)
		{
			m_state = state;
			m_incomingNumber = incomingNumber;
		}

		@Override
		public void onRun() 
		{
			// Clearing the pending reference first, under the lock, means any callback from here
			// on submits a fresh runnable. It can no longer overwrite the arguments this run is
			// about to pass on.
			synchronized(LOCK_onCallStateChanged)
			{
				clearCallStateTask(PhoneStateReceiverImpl.this);
			}
			inCallStateChanged(m_state, m_incomingNumber);
		}
	};

	/**
	 * Coalesces call state callbacks: while a run is pending, its arguments are replaced. For
	 * example, CALL_STATE_RINGING followed by CALL_STATE_OFFHOOK before it runs delivers only
	 * OFFHOOK to inCallStateChanged.
	 */
	public void onCallStateChanged(int state, String incomingNumber) 
	{
		synchronized(LOCK_onCallStateChanged)
		{
			if (null != m_onCallStateChangedRnbl)
			{
				m_onCallStateChangedRnbl.setStateAndNumber(state,incomingNumber);
			}
			else
			{
				m_onCallStateChangedRnbl = new onCallStateChangedRnbl(state,incomingNumber);
				m_onCallStateChangedRnbl.submitOnThreadPool();
			}
		}
	};

	private static void clearCellLocationTask(PhoneStateReceiverImpl psri)
	{
		psri.m_onCellLocationChangedRnbl = null;
	}

	public class onCellLocationChangedRnbl extends WeFiRunnable 
	{
		
		private CellLocation m_location;

		public onCellLocationChangedRnbl(CellLocation location) 
		{
			super(getExecutor(PhoneStateReceiverImpl.this),onCellLocationChangedRnbl.class.getSimpleName());
			setLocation(location);
		}
		
		public void setLocation(CellLocation location)
		{
			m_location = location;		
		}

		@Override
		public void onRun() 
		{
			synchronized(LOCK_onCellLocationChanged)
			{
				clearCellLocationTask(PhoneStateReceiverImpl.this);
			}
			inCellLocationChanged(m_location);
		}
	};

	/**
	 * Same coalescing as onCallStateChanged; the latest location replaces any pending one.
	 */
	public void onCellLocationChanged(CellLocation location) 
	{
		synchronized(LOCK_onCellLocationChanged)
		{
			if (null != m_onCellLocationChangedRnbl)
			{
				m_onCellLocationChangedRnbl.setLocation(location);
			}
			else
			{
				m_onCellLocationChangedRnbl = new onCellLocationChangedRnbl(location);
				m_onCellLocationChangedRnbl.submitOnThreadPool();
			}
		}
	};

	private static void clearDataActivityTask(PhoneStateReceiverImpl psri)
	{
		psri.m_onDataActivityRnbl = null;
	}

	public class onDataActivityRnbl extends WeFiRunnable 
	{
		private int m_direction;

		public onDataActivityRnbl(int direction) 
		{
			super(getExecutor(PhoneStateReceiverImpl.this), onDataActivityRnbl.class.getSimpleName());
			setDirection(direction);
		}
		
		public void setDirection(int direction)
		{
			this.m_direction = direction;
		}

		@Override
		public void onRun() 
		{
			synchronized(LOCK_onDataActivity)
			{
				clearDataActivityTask(PhoneStateReceiverImpl.this);
			}
			inDataActivity(m_direction);
		}
	};

	/**
	 * Same coalescing; only the latest direction is kept for the pending run.
	 */
	public void onDataActivity(int direction) 
	{
		synchronized(LOCK_onDataActivity)
		{
			if (null != m_onDataActivityRnbl)
			{
				m_onDataActivityRnbl.setDirection(direction);
			}
			else
			{
				m_onDataActivityRnbl = new onDataActivityRnbl(direction);
				m_onDataActivityRnbl.submitOnThreadPool();
			}
		}
	};

	private static void clearDataConnectionStateTask(PhoneStateReceiverImpl psri)
	{
		psri.m_onDataConnectionStateChangedRnbl = null;
	}

	public class onDataConnectionStateChangedRnbl extends WeFiRunnable 
	{
		private int m_state;

		public onDataConnectionStateChangedRnbl(int state){
			super(getExecutor(PhoneStateReceiverImpl.this),
				onDataConnectionStateChangedRnbl.class.getSimpleName());
			setStateAndNetwork(state);
		}
		
		public void setStateAndNetwork(int state){
			m_state = state;
		}

		@Override
		public void onRun() 
		{
			synchronized(LOCK_onDataConnectionStateChanged)
			{
				clearDataConnectionStateTask(PhoneStateReceiverImpl.this);
			}
			inDataConnectionStateChanged(m_state);
		}
	};

	/**
	 * Called from both public overloads and from the postponed timer; the whole decision runs
	 * under the data connection lock.
	 */
	private void dataConnectionStateChanged(int state){
		synchronized(LOCK_onDataConnectionStateChanged)
		{
			LOG.d("dataConnectionStateChanged: handling state=",state);
			
			// A connected report is forwarded only once the mobile NetworkInfo agrees. Otherwise a
			// retry is scheduled, and this call neither submits nor updates the pending runnable,
			// so no CONNECTED is handled yet.
			if (android.telephony.TelephonyManager.DATA_CONNECTED == state && !mobileConnReady())
            {
                postponeMobileDataConnectedEvent();
            }
			else if (null != m_onDataConnectionStateChangedRnbl)
			{
				m_onDataConnectionStateChangedRnbl.setStateAndNetwork(state);
			}
			else
			{
				m_onDataConnectionStateChangedRnbl = new onDataConnectionStateChangedRnbl(state);
				m_onDataConnectionStateChangedRnbl.submitOnThreadPool();
			}
		}
	}

	/**
	 * Records the state before dispatching, so a timer that is already scheduled picks up this
	 * value when it fires.
	 */
	public void onDataConnectionStateChanged(int state) {
		s_lastDataConnState = state;
		dataConnectionStateChanged(state);
	}

	/**
	 * networkType is not read; both overloads behave the same.
	 */
	public void onDataConnectionStateChanged(int state, int networkType){
		s_lastDataConnState = state;
		dataConnectionStateChanged(state);
	}

	private static void clearCallForwardingIndicatorTask(
			PhoneStateReceiverImpl psri) {
		psri.m_onCallForwardingIndicatorChangedRnbl = null;
	}

	public class onCallForwardingIndicatorChangedRnbl extends WeFiRunnable {
		private boolean m_cfi;

		public onCallForwardingIndicatorChangedRnbl(boolean cfi) {
			super(getExecutor(PhoneStateReceiverImpl.this),
					onCallForwardingIndicatorChangedRnbl.class.getSimpleName());
			setCfi(cfi);
		}

		public void setCfi(boolean cfi) {
			m_cfi = cfi;
		}

		@Override
		public void onRun() {
			synchronized (LOCK_onCallForwardingIndicatorChanged) {
				clearCallForwardingIndicatorTask(PhoneStateReceiverImpl.this);
			}
			inCallForwardingIndicatorChanged(m_cfi);
		}
	};

	/**
	 * Coalesced like the other callbacks; the latest flag wins.
	 */
	public void onCallForwardingIndicatorChanged(boolean cfi) {
		synchronized (LOCK_onCallForwardingIndicatorChanged) {
			if (null != m_onCallForwardingIndicatorChangedRnbl) {
				m_onCallForwardingIndicatorChangedRnbl.setCfi(cfi);
			} else {
				m_onCallForwardingIndicatorChangedRnbl = new onCallForwardingIndicatorChangedRnbl(
						cfi);
				m_onCallForwardingIndicatorChangedRnbl.submitOnThreadPool();
			}
		}
	};

	private static void clearMessageWaitingIndicatorTask(
			PhoneStateReceiverImpl psri) {
		psri.m_onMessageWaitingIndicatorChangedRnbl = null;
	}

	public class onMessageWaitingIndicatorChangedRnbl extends WeFiRunnable {
		private boolean m_mwi;

		public onMessageWaitingIndicatorChangedRnbl(boolean mwi) {
			super(getExecutor(PhoneStateReceiverImpl.this),
					onMessageWaitingIndicatorChangedRnbl.class.getSimpleName());
			setMwi(mwi);
		}

		public void setMwi(boolean mwi) {
			m_mwi = mwi;
		}

		@Override
		public void onRun() {
			synchronized (LOCK_onMessageWaitingIndicatorChanged) {
				clearMessageWaitingIndicatorTask(PhoneStateReceiverImpl.this);
			}
			inMessageWaitingIndicatorChanged(m_mwi);
		}
	};

	/**
	 * Coalesced like the other callbacks; the latest flag wins.
	 */
	public void onMessageWaitingIndicatorChanged(boolean mwi) {
		synchronized (LOCK_onMessageWaitingIndicatorChanged) {
			if (null != m_onMessageWaitingIndicatorChangedRnbl) {
				m_onMessageWaitingIndicatorChangedRnbl.setMwi(mwi);
			} else {
				m_onMessageWaitingIndicatorChangedRnbl = new onMessageWaitingIndicatorChangedRnbl(
						mwi);
				m_onMessageWaitingIndicatorChangedRnbl.submitOnThreadPool();
			}
		}
	};

	private static void clearServiceStateTask(PhoneStateReceiverImpl psri) {
		psri.m_onServiceStateChangedRnbl = null;
	}

	public class onServiceStateChangedRnbl extends WeFiRunnable {
		private ServiceState m_serviceState;

		public onServiceStateChangedRnbl(ServiceState serviceState) {
			super(getExecutor(PhoneStateReceiverImpl.this),
					onServiceStateChangedRnbl.class.getSimpleName());
			setServiceState(serviceState);
		}

		public void setServiceState(ServiceState serviceState) {
			m_serviceState = serviceState;
		}

		@Override
		public void onRun() {
			synchronized (LOCK_onServiceStateChanged) {
				clearServiceStateTask(PhoneStateReceiverImpl.this);
			}
			inServiceStateChanged(m_serviceState);
		}
	};

	/**
	 * Coalesced like the other callbacks; the newest ServiceState object replaces any pending one.
	 */
	public void onServiceStateChanged(ServiceState serviceState) {
		synchronized (LOCK_onServiceStateChanged) {
			if (null != m_onServiceStateChangedRnbl) {
				m_onServiceStateChangedRnbl.setServiceState(serviceState);
			} else {
				m_onServiceStateChangedRnbl = new onServiceStateChangedRnbl(
						serviceState);
				m_onServiceStateChangedRnbl.submitOnThreadPool();
			}
		}
	};
	
	private static void clearSignalStrengthTask(PhoneStateReceiverImpl psri) {
		psri.m_onSignalStrengthChangedRnbl = null;
	}

	public class onSignalStrengthChangedRnbl extends WeFiRunnable {
		private int m_asu;

		public onSignalStrengthChangedRnbl(int asu) {
			super(getExecutor(PhoneStateReceiverImpl.this),
					onSignalStrengthChangedRnbl.class.getSimpleName());
			setAsu(asu);
		}

		public void setAsu(int asu) {
			m_asu = asu;
		}

		@Override
		public void onRun() {
			synchronized (LOCK_onSignalStrengthChanged) {
				clearSignalStrengthTask(PhoneStateReceiverImpl.this);
			}
			inSignalStrengthChanged(m_asu);
		}
	};

	/**
	 * Coalesced like the others. Its handler stores the asu value directly as rssi, unlike
	 * onSignalStrengthsChanged, which computes a dBm value.
	 */
	@Deprecated
	public void onSignalStrengthChanged(int asu) {
		synchronized (LOCK_onSignalStrengthChanged) {
			if (null != m_onSignalStrengthChangedRnbl) {
				m_onSignalStrengthChangedRnbl.setAsu(asu);
			} else {
				m_onSignalStrengthChangedRnbl = new onSignalStrengthChangedRnbl(
						asu);
				m_onSignalStrengthChangedRnbl.submitOnThreadPool();
			}
		}
	};

	private static void clearSignalStrengthsTask(PhoneStateReceiverImpl psri) {
		psri.m_onSignalStrengthsChangedRnbl = null;
	}

	public class onSignalStrengthsChangedRnbl extends WeFiRunnable {
		private SignalStrength m_signalStrength;

		public onSignalStrengthsChangedRnbl(SignalStrength signalStrength) {
			super(getExecutor(PhoneStateReceiverImpl.this),
					onSignalStrengthsChangedRnbl.class.getSimpleName());
			setSignalStrength(signalStrength);
		}

		public void setSignalStrength(SignalStrength signalStrength) {
			m_signalStrength = signalStrength;
		}

		public SignalStrength getSignalStrength() {
			return m_signalStrength;
		}

		@Override
		public void onRun() {
			synchronized (LOCK_onSignalStrengthsChanged) {
				clearSignalStrengthsTask(PhoneStateReceiverImpl.this);
			}
			inSignalStrengthsChanged(m_signalStrength);
		}
	};

	/**
	 * Coalesced like the others; the newest SignalStrength object replaces any pending one.
	 */
	public void onSignalStrengthsChanged(SignalStrength signalStrength) {
		synchronized (LOCK_onSignalStrengthsChanged) {
			if (null != m_onSignalStrengthsChangedRnbl) {
				m_onSignalStrengthsChangedRnbl
						.setSignalStrength(signalStrength);
			} else {
				m_onSignalStrengthsChangedRnbl = new onSignalStrengthsChangedRnbl(
						signalStrength);
				m_onSignalStrengthsChangedRnbl.submitOnThreadPool();
			}
		}
	};


	// Postponed handling of the mobile connected event: while the mobile network info
	// does not report a connection yet, the event is handled again after a delay.

    private void postponeMobileDataConnectedEvent(){
    	LOG.d("Postponing event mobile connected");
    	// The same timer task object is scheduled each time. Each firing re-enters
    	// dataConnectionStateChanged, which may schedule it again, so retries repeat every 500 ms
    	// while the stored state stays DATA_CONNECTED and the mobile network is not connected.
    	WeFiThreadPool.scheduleOneTimeTask(m_postponedMobileConnRnbl, 500l);
    }

    /**
     * Returns false when the factory, the connectivity manager or the mobile NetworkInfo is
     * missing, and this also leads to postponing.
     */
    private boolean mobileConnReady(){
    	OsObjectsItf osObjs = OsObjects.factory();
    	if (null != osObjs){
    		ConnectivityMngrItf connMgr = osObjs.connectivityMngr();
    		if (null != connMgr){
		    	NetworkInfo networkInfo = connMgr.getNetworkInfo(WeFiDataConnectionType.MOBILE);
		    	if (null != networkInfo){
		    		return networkInfo.isConnected();
		    	}
    		}
    	}
    	return false;
    }
    
    /**
     * Fires on a timer and re-enters through the static helper with the state stored at fire time.
     * If DATA_DISCONNECTED arrived in the meantime, that state is handled instead, through the
     * usual coalescing path.
     */
    private WeFiTimerTask m_postponedMobileConnRnbl = new WeFiTimerTask("m_postponedMobileConnRnbl") {
		@Override
		public void onTimerRun() {
			WeFiRunnable.LOG.d("Executing postponed state: ",getDataConnState(PhoneStateReceiverImpl.this));
			handleDataConnectionState(PhoneStateReceiverImpl.this,getDataConnState(PhoneStateReceiverImpl.this));
		}
	};
	
	private static void handleDataConnectionState(PhoneStateReceiverImpl psri,int connState){
		psri.dataConnectionStateChanged(connState);
	}    
	
	/**
	 * Reads the previous call state before overwriting it, so the listener receives both the new
	 * and the previous value. The state is pushed through the setter on every call, even when it
	 * did not change.
	 */
	public void inCallStateChanged(int state, String incomingNumber) 
	{
		WeFiCallState weFiCallState = WeFiCallState.fromInt(state);

		WeFiCallState lastCallState = m_osCtx.osState().lastCallState();
		m_osCtx.osState().m_callState = weFiCallState;
		m_osCtx.getOsSetter().setOsState(m_osCtx.osState());

		if(null != m_osCtx.getOsLstnr())
		{
			m_osCtx.getOsLstnr().onCallStateChange(weFiCallState, lastCallState);
		}
	};

	public void inDataConnectionStateChanged(int stateCode){
		LOG.d(HashCombiner.concat(stateCode, "inDataConnectionStateChanged: State="));
		
		// Maps the TelephonyManager code to WeFiCellDataState and acts only when the result
		// differs from the stored state. An unknown code maps to the stored value and so only
		// logs. Example: stored CONNECTED and DATA_DISCONNECTED give DISCONNECTED, which triggers
		// the update.
		WeFiCellDataState WeFistate = m_osCtx.osState().m_cellInfo.getCellDataState();
		WeFiCellDataState cellDataState;
		switch (stateCode) {
		case TelephonyManager.DATA_CONNECTED:
			cellDataState = WeFiCellDataState.CONNECTED;
			break;

		case TelephonyManager.DATA_CONNECTING:
			cellDataState = WeFiCellDataState.CONNECTING;
			break;

		case TelephonyManager.DATA_DISCONNECTED:
			cellDataState = WeFiCellDataState.DISCONNECTED;
			break;

		case TelephonyManager.DATA_SUSPENDED:
			cellDataState = WeFiCellDataState.SUSPENDED;
			break;

		default:
			LOG.e(HashCombiner.concat(stateCode, "Unknown data state: "));
			// an unknown state keeps the current one
			cellDataState = WeFistate;
			break;
		}

		// Refreshes the stored cell location before the new data state is stored, so listeners see
		// both together.
		if (!cellDataState.equals(WeFistate)) {
			try {
				CellLocation cl = OsObjects.factory().cellCmds().getCellLocation();
				LOG.ds("update cell location to ", cl);
				if (cl==null) {
					m_osCtx.osState().m_cellInfo.setCellLocation((CellLocation) null);
				} else {
					// Exact class match: a null location clears the stored one. A location of any
					// other class, including a subclass of these two, leaves the stored location
					// as it was.
					if (GsmCellLocation.class.equals(cl.getClass())) {
						m_osCtx.osState().m_cellInfo.setCellLocation((GsmCellLocation) cl);
					} else if (CdmaCellLocation.class.equals(cl.getClass())) {
						m_osCtx.osState().m_cellInfo.setCellLocation((CdmaCellLocation) cl);
					}
				}
				
				m_osCtx.osState().m_cellInfo.setCellDataState(cellDataState);
				m_osCtx.getOsSetter().setOsState(m_osCtx.osState());
				m_osCtx.extractCellState();
	
				if(null != m_osCtx.getOsLstnr())
				{
					m_osCtx.getOsLstnr().onCellDataStateChanged(m_osCtx.osState());
				}
			}
			catch (Exception e) 
			{
				ErrorReportsMngr.errorReport(e);
			}
		}
	}
	
	/**
	 * Refreshes cell state first, then maps the service state. Emergency-only, out of service and
	 * power off also force the data state to DISCONNECTED through inDataConnectionStateChanged,
	 * which notifies on its own and before the service state notification.
	 */
	public void inServiceStateChanged(ServiceState serviceState) 
	{
		m_osCtx.extractCellState();
		// An unrecognised service state code falls to default and leaves this at IN_SERVICE.
		WeFiCellServiceState cellServiceState = WeFiCellServiceState.IN_SERVICE;
		switch (serviceState.getState()) {
		case ServiceState.STATE_EMERGENCY_ONLY:
			inDataConnectionStateChanged(TelephonyManager.DATA_DISCONNECTED);
			cellServiceState = WeFiCellServiceState.EMERGENCY_ONLY;
			break;

		case ServiceState.STATE_OUT_OF_SERVICE:
			inDataConnectionStateChanged(TelephonyManager.DATA_DISCONNECTED);
			cellServiceState = WeFiCellServiceState.OUT_OF_SERVICE;
			break;

		case ServiceState.STATE_IN_SERVICE:
			cellServiceState = WeFiCellServiceState.IN_SERVICE;
			break;

		case ServiceState.STATE_POWER_OFF:
			inDataConnectionStateChanged(TelephonyManager.DATA_DISCONNECTED);
			cellServiceState = WeFiCellServiceState.POWER_OFF;
			break;

		default:
			LOG.e("Unknown service state: " + serviceState.getState(), ", state=", serviceState);
			break;
		}
		
		// Compared with the stored value, so a repeated state causes no location refresh and no
		// listener call.
		if (!cellServiceState.equals(m_osCtx.osState().m_cellInfo.getCellServiceState()))
		{
			try 
			{
				CellLocation cl = OsObjects.factory().cellCmds().getCellLocation();
				LOG.ds("update cell location to ", cl);
				if (cl==null) {
					m_osCtx.osState().m_cellInfo.setCellLocation((CellLocation) null);
				} else {
					if (GsmCellLocation.class.equals(cl.getClass())) {
						m_osCtx.osState().m_cellInfo.setCellLocation((GsmCellLocation) cl);
					} else if (CdmaCellLocation.class.equals(cl.getClass())) {
						m_osCtx.osState().m_cellInfo.setCellLocation((CdmaCellLocation) cl);
					}
				}
				
				m_osCtx.osState().m_cellInfo.setCellServiceState(cellServiceState);
				m_osCtx.getOsSetter().setOsState(m_osCtx.osState());
	
				if(null != m_osCtx.getOsLstnr())
				{
					m_osCtx.getOsLstnr().onCellServiceStateChanged(m_osCtx.osState());
				}
			}
			catch (Exception e) 
			{
				ErrorReportsMngr.errorReport(e);
			}
		}
	}



	public void inCallForwardingIndicatorChanged(boolean cfi) {
	};

	public void inMessageWaitingIndicatorChanged(boolean mwi) {
	};

	/**
	 * Stores the raw asu value as rssi without conversion, then pushes and notifies on every call,
	 * whether or not the value changed.
	 */
	public void inSignalStrengthChanged(int asu) {
		m_osCtx.osState().m_cellInfo.setRssi(asu);
		m_osCtx.getOsSetter().setOsState(m_osCtx.osState());
		if (null != m_osCtx.getOsLstnr()) {
			m_osCtx.getOsLstnr().onCellSignalStrengthChanged(m_osCtx.osState());
		}
	};

	public void inSignalStrengthsChanged(SignalStrength signalStrength) {
		// A dBm figure is computed into result, which becomes the stored rssi. It stays 0 when no
		// branch finds a usable value.
		int rssi = 0;
		int ber = 0;
		int ecio = 0;
		int result = 0;

		// noDbmValue is passed to the telephony manager and the converter as the value meaning no
		// dBm is available. If the manager returns it, the GSM signal strength from this callback
		// is converted instead.
		int noDbmValue = -3;
		boolean isGsmRssiToDbm = false;
		boolean isGsm = signalStrength.isGsm();
		Log.d("PhoneStateReceiver", "isGsm = " + isGsm);
		
		if (isGsm) {
			result = OsObjects.factory().telephonyMgr().getSignalStrength(noDbmValue);
			
			if (result == noDbmValue) { // not found what is RSSI in dBm in
											// AndroidManager
				result = General.convertGsmRssiToDbm(signalStrength
						.getGsmSignalStrength(), noDbmValue);
				isGsmRssiToDbm = true;
			}
			
			ber = signalStrength.getGsmBitErrorRate();
			m_osCtx.osState().m_cellInfo.setBer(ber);
		} else {
			// The CDMA path accepts only dBm values from -119 to -1. The EVDO reading is checked
			// afterwards and, when valid, replaces both result and ecio. Example: CDMA -85 with
			// EVDO -90 stores -90 and the EVDO ecio, while CDMA -85 with EVDO 0 keeps -85.
			if ( (0 > signalStrength.getCdmaDbm()) && (-119 <= signalStrength.getCdmaDbm()) ) {
				result = signalStrength.getCdmaDbm();
				ecio = signalStrength.getCdmaEcio();
				m_osCtx.osState().m_cellInfo.setEcio(ecio);
			}
			
			if ( (0 > signalStrength.getEvdoDbm()) && (-119 <= signalStrength.getEvdoDbm()) ) {
				result = signalStrength.getEvdoDbm();
				ecio = signalStrength.getEvdoEcio();
				m_osCtx.osState().m_cellInfo.setEcio(ecio);
			}
		}
										
		rssi = result;
		LOG.d("inSignalStrengthsChanged: result= ", result, " isGsm: ", isGsm, " GsmRssiToDbm: ",isGsmRssiToDbm);
		
		// Pushed and reported on every call, even when rssi is unchanged.
		m_osCtx.osState().m_cellInfo.setRssi(rssi);
		m_osCtx.getOsSetter().setOsState(m_osCtx.osState());

		if (null != m_osCtx.getOsLstnr()) {
			m_osCtx.getOsLstnr().onCellSignalStrengthChanged(m_osCtx.osState());
		}
	};

	public void inCellLocationChanged(CellLocation location) {
		// The location argument is not passed on; the context's setCellLocation takes no argument.
		m_osCtx.setCellLocation();
	};

	public void inDataActivity(int direction) {
		// direction is not read. The activity is queried from cellCmds, passing the stored
		// activity, and the result is compared with the stored one. Only a change leads to
		// extractCellState, storing, pushing and notifying.
		WeFiCellDataActivity cellDataActivity = OsObjects.factory().cellCmds()
				.getCellDataActivity(m_osCtx.osState().m_cellInfo.getCellDataActivity());

		if (!cellDataActivity.equals(m_osCtx.osState().m_cellInfo.getCellDataActivity())) 
		{
			try 
			{
				m_osCtx.extractCellState();
				m_osCtx.osState().m_cellInfo.setCellDataActivity(cellDataActivity);
				m_osCtx.getOsSetter().setOsState(m_osCtx.osState());

				if(null != m_osCtx.getOsLstnr())
				{
					m_osCtx.getOsLstnr().onCellDataActivityChanged(m_osCtx.osState());
				}
			}
			catch (Exception e) 
			{
				ErrorReportsMngr.errorReport(e);
			}
		}
	}

	public void onDisplayInfoChanged(TelephonyDisplayInfo telephonyDisplayInfo) {
		int sdkVersion = Build.VERSION.SDK_INT;
		final String TAG = "WeFiPhoneStateListener";
		android.util.Log.d(TAG, "onDisplayInfoChanged entry. Build.VERSION.SDK_INT = " + sdkVersion  + "   isDeviceSupports5G = " + SingleWeFiApp.getInstance().isDeviceSupports5G());
		// Only on API level R or later, and only when the app reports 5G support, is the override
		// network type stored in the OverrideNetworkTypeFetcher singleton. The level check also
		// guards getOverrideNetworkType, which exists from R onward. Otherwise the stored value is
		// only logged.
		if (sdkVersion >= Build.VERSION_CODES.R && SingleWeFiApp.getInstance().isDeviceSupports5G()) {
			android.util.Log.d(TAG,"set onDisplayInfoChanged to " + telephonyDisplayInfo.getOverrideNetworkType());
			int override = telephonyDisplayInfo.getOverrideNetworkType();
			
			OverrideNetworkTypeFetcher.getInstance().setTelephonyDisplayInfo(override);
			android.util.Log.d(TAG, "onDisplayInfoChanged result: "  + override); 
		} else {
			android.util.Log.d(TAG, "onDisplayInfoChanged unchanged at = " + OverrideNetworkTypeFetcher.getInstance().getTelephonyDisplayInfo());
		}
		android.util.Log.d(TAG, "onDisplayInfoChanged exit");
	}
	
}
