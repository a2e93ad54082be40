/*
 * Holds the device's system state (operation mode, power supply, screen state and lock, Wi-Fi and
 * cell card state, battery charge) and tells registered observers about each change. Most setters
 * compare and update a field under the object's lock, queue a notification object, then call
 * NotifyObservers outside the lock. NotifyObservers drains that queue in first-in order against a
 * snapshot of the observer list. The getters return stored fields, except the active connection
 * type and hotspot state, which are asked of the cell, WiMAX and access-point managers and the
 * request provider. Instances must come from Create, which builds both lists after the constructor
 * runs.
 */
package com.bratenor.core.sys;

import com.bratenor.core.WfSystemRequestProviderItf;
import com.bratenor.core.impl.ApMgr;
import com.bratenor.core.impl.WfCellMgr;
import com.bratenor.core.impl.WfWimaxMgr;
import com.bratenor.logger.TCrashReportType;
import com.bratenor.logger.WfLog;
import com.bratenor.time.TimeGlobals;
import com.bratenor.types.hes.TBatteryChargingState;
import com.bratenor.types.hes.TConnType;
import com.bratenor.types.sys.TCellCardState;
import com.bratenor.types.sys.TDeviceOperationMode;
import com.bratenor.types.sys.TMobileHotspotState;
import com.bratenor.types.sys.TPowerSupply;
import com.bratenor.types.sys.TScreenLock;
import com.bratenor.types.sys.TScreenState;
import com.bratenor.types.sys.TWiFiCardState;
import com.bratenor.types.sys.WfSystemStateMgrItf;
import com.bratenor.types.sys.WfSystemStateMgrObserverItf;

import java.util.ArrayList;

public class WfSystemStateMgr implements WfSystemStateMgrItf {

	private static final String module = "WfSystemStateMgr";

	
	/**
	 * Observers are compared by identity, and AddObserver rejects duplicates; the list stays null
	 * until Construct runs.
	 */
	private ArrayList<WfSystemStateMgrObserverItf> mObserverList;
	/**
	 * First-in, first-out queue of pending notifications; setters add to it while holding the
	 * lock, and ExtractNotification takes items from index 0.
	 */
	private ArrayList<WfNotifySystemStateItf> mNotifList;
	private WfSystemRequestProviderItf mSystemRequestProvider;

	/**
	 * These initial values are overwritten by the constructor, which assigns every state field
	 * from Create's arguments.
	 */
	private TDeviceOperationMode mDeviceOperationMode = TDeviceOperationMode.DOM_NORMAL_MODE;
	private TPowerSupply mPowerSupply = TPowerSupply.PWS_DEVICE_BATTERY;
	private TScreenState mScreenState = TScreenState.SST_SCREEN_ON;
	private TScreenLock mScreenLock = TScreenLock.SLK_SCREEN_LOCKED;
	private TWiFiCardState mWiFiCardState = TWiFiCardState.WCD_SWITCHED_OFF;
	private TCellCardState mCellCardState = TCellCardState.CCS_SWITCHED_OFF;
	/**
	 * Local times from TimeGlobals of the last real Wi-Fi card and screen state change; they stay
	 * 0 until the first change.
	 */
	private long mLastWifiSwitch = 0;
	private long mLastScreenSwitch = 0;
	private TBatteryChargingState mBatteryCharge = TBatteryChargingState.BCH_UNKNOWN;
	/**
	 * SetBatteryChargePercent only accepts 0 to 100; the value given to Create is stored as is.
	 */
	private int mBatteryPercent;
	private WfCellMgr mCellMgr;
	private WfWimaxMgr mWimaxMgr;
	private ApMgr mApMgr;
	
	private static long LocalTime()
	{
		return TimeGlobals.GetFactory().LocalTime();
	}
	
	private static ArrayList<WfNotifySystemStateItf> CreateNotificationList() {
		return new ArrayList<WfNotifySystemStateItf>();
	}
	private static ArrayList<WfSystemStateMgrObserverItf> CreateObserverList() {
		return new ArrayList<WfSystemStateMgrObserverItf>();
	}

	// Construct will be done by Create()
	private WfSystemStateMgr(WfSystemRequestProviderItf systemRequestProvider,
			TDeviceOperationMode deviceOperationMode,
			TPowerSupply powerSupply, TScreenState screenState,
			TScreenLock screenLock, TWiFiCardState wiFiCardState,
			TCellCardState cellCardState,TBatteryChargingState batteryCharge, 
			int batteryPercent, WfCellMgr cellMgr,WfWimaxMgr wimaxMgr, ApMgr apMgr){
		
		// Leaves mObserverList and mNotifList null; Construct fills them, so AddNotification needs
		// Create to have finished first.
		mSystemRequestProvider = systemRequestProvider;
		mDeviceOperationMode = deviceOperationMode;
		mPowerSupply = powerSupply;
		mScreenState = screenState;
		mScreenLock = screenLock;
		mWiFiCardState = wiFiCardState;
		mCellCardState = cellCardState;
		mBatteryCharge = batteryCharge;
		mBatteryPercent = batteryPercent;
		mCellMgr = cellMgr;
		mWimaxMgr = wimaxMgr;
		mApMgr = apMgr;
	}
	private void AddNotification(WfNotifySystemStateItf notification) {

		// Setters already hold this lock when they call here; Java monitors are reentrant, so the
		// nested synchronized block does not block.
		synchronized (this) {
			mNotifList.add(notification);
		}
	}
	private void Construct() {
		mObserverList = CreateObserverList();
		mNotifList = CreateNotificationList();
	}
	public static WfSystemStateMgr Create(WfSystemRequestProviderItf systemRequestProvider,
			TDeviceOperationMode deviceOperationMode,
			TPowerSupply powerSupply, TScreenState screenState,
			TScreenLock screenLock, TWiFiCardState wiFiCardState,
			TCellCardState cellCardState,TBatteryChargingState batteryCharge,
   	        int batteryPercent, WfCellMgr cellMgr,WfWimaxMgr wimaxMgr,ApMgr apMgr){
		WfSystemStateMgr result = new WfSystemStateMgr(systemRequestProvider,
				deviceOperationMode, powerSupply, screenState, screenLock,
				wiFiCardState, cellCardState,batteryCharge,batteryPercent,
				cellMgr,wimaxMgr,apMgr);
		// Must run before the object is handed out, since every setter queues into mNotifList.
		result.Construct();
		return result;
	}
	private void DoSetScreenLock(TScreenLock screenLock) {

		// A same-value call only logs a warning and queues nothing, so observers get a screen lock
		// notification only for a real change.
		if (mScreenLock == screenLock) {
			WfLog.Warn(module, "Setting screen lock to the old value. Ignored.");
		} else {
			mScreenLock = screenLock;
			AddNotification(WfNotifyScreenLock.Create(screenLock));
		}
	}
	private ArrayList<WfSystemStateMgrObserverItf> DuplicateObserverList() {

		synchronized (this) {
			// The copy lets observers be added or removed, even from inside a callback, without
			// disturbing a dispatch loop that is already running.
			ArrayList<WfSystemStateMgrObserverItf> observers = CreateObserverList();
			int s = mObserverList.size();
			for (int i = 0; i < s; i++) {
				WfSystemStateMgrObserverItf observer = mObserverList.get(i);
				observers.add(observer);
			}
			return observers;
		}
	}
	private WfNotifySystemStateItf ExtractNotification() {
		WfNotifySystemStateItf result = null;

		synchronized (this) {
			// Removing index 0 gives first-in order; an empty queue returns null, which ends the
			// NotifyObservers loop.
			if (mNotifList.size() > 0) {
				result = mNotifList.get(0);
				mNotifList.remove(0);
			}
			return result;
		}
	}
	private void NotifyObservers() {

		WfNotifySystemStateItf notification;
		// The snapshot is taken once, so an observer added while the queue drains misses the
		// notifications still left in this round.
		ArrayList<WfSystemStateMgrObserverItf> observers = DuplicateObserverList();
		// Runs without holding the lock, so observer callbacks may call back into this manager; a
		// notification queued during dispatch, by this or another thread, is taken by whichever
		// thread drains next.
		for (;;) {
			// Fetch the next notification
			notification = ExtractNotification();
			if (notification == null) // No more notifications?
				break; // Exit the loop

			int s = observers.size();
			for (int j = 0; j < s; j++) {
				WfSystemStateMgrObserverItf observer = observers.get(j);
				// Each notification object decides which observer callback to call.
				notification.TellObserver(observer);
			}
		}
	}
	@Override
	public void AddObserver(WfSystemStateMgrObserverItf observer) {

		synchronized (this) {
			// Creates the list lazily if it is still null.
			if (mObserverList == null)
				mObserverList = CreateObserverList();
			// Duplicate observer => report it and ignore
			int i;
			for (i = 0; i < mObserverList.size(); i++) {
				// Identity check rather than equals; adding the same object twice files a
				// developer crash report and leaves the list unchanged.
				if (mObserverList.get(i) == observer) {
					IllegalStateException e = new IllegalStateException("Same System State Manager observer added twice");
					WfLog.CreateCrashReport(TCrashReportType.CRT_DEVELOPER,
							"Same System State Manager observer added twice",
							e, "");
					return;
				}
			}
			mObserverList.add(observer);
		}
	}
	@Override
	public TBatteryChargingState GetBatteryCharge() {
		return mBatteryCharge;
	}
	@Override
	public int GetBatteryChargePercent() {
		return mBatteryPercent;
	}
	@Override
	public TCellCardState GetCellCardState() {
		return mCellCardState;
	}
	@Override
	public TConnType GetDeviceActiveConnectionType() {

		boolean isCellConnected = mCellMgr.IsCellConnected();
		boolean isWimaxConnected = mWimaxMgr.IsWimaxConnected();
		boolean isWifiIpConnected = mApMgr.HasWiFiIpConnection();
		// Wi-Fi wins whenever it has an IP connection. For example, cell connected with no Wi-Fi
		// IP gives CNT_CELL, cell plus Wi-Fi IP gives CNT_WIFI, and nothing connected also gives
		// CNT_WIFI.
		TConnType result = TConnType.CNT_WIFI;
		// If Device is connected to Cell or WiMAX and has no Wi-Fi IP connection =>
		// Cell is the device active connection.
		if ((isCellConnected || isWimaxConnected) && !isWifiIpConnected)
			result = TConnType.CNT_CELL;
		return result;
	}
	@Override
	public TDeviceOperationMode GetDeviceOperationMode() {
		return mDeviceOperationMode;
	}
	@Override
	public long GetLastScreenSwitchLocalTime() {
		return mLastScreenSwitch;
	}
	@Override
	public long GetLastWifiSwitchLocalTime() {
		return mLastWifiSwitch;
	}
	@Override
	public TMobileHotspotState GetMobileHotspotState() {
		// Not stored here; the request provider is asked on every call.
		return mSystemRequestProvider.GetMobileHotspotState();
	}
	@Override
	public TPowerSupply GetPowerSupply() {
		return mPowerSupply;
	}
	@Override
	public TScreenLock GetScreenLock() {
		return mScreenLock;
	}
	@Override
	public TScreenState GetScreenState() {
		return mScreenState;
	}
	@Override
	public TWiFiCardState GetWiFiCardState() {
		return mWiFiCardState;
	}
	@Override
	public void RemoveObserver(WfSystemStateMgrObserverItf observer) {

		int i;
		synchronized (this) {
			if (mObserverList == null)
				return;
			// Scans from the end and removes only the first match found; an observer that is not
			// registered is ignored without any report.
			for (i = mObserverList.size(); i > 0; i--) {
				if (mObserverList.get(i - 1) == observer) {
					mObserverList.remove(i - 1);
					break;
				}

			}
		}
	}
	@Override
	public void SetBatteryCharge(TBatteryChargingState batteryCharge) {
		synchronized (this) {
			// An unchanged state returns without logging or notifying.
			if (mBatteryCharge == batteryCharge)
				return;
			{
				StringBuilder sb = new StringBuilder();
				sb.append("New battery charge state: ");
				sb.append(mBatteryCharge);
				sb.append("->");
				sb.append(batteryCharge);

				WfLog.Debug(module, sb);
			}
			mBatteryCharge = batteryCharge;
			AddNotification(WfNotifyBatteryChargingState.Create(batteryCharge));
		}
		// Called after leaving the lock, so observer callbacks run unlocked.
		NotifyObservers();
	
	}
	@Override
	public void SetBatteryChargePercent(int batteryPercent) {
		// The accepted range is 0 to 100 inclusive; for example, 101 or -1 is logged as an error
		// and leaves state and observers untouched.
		if (batteryPercent < 0 || batteryPercent > 100) {
			StringBuilder sb = new StringBuilder();
			sb.append("Bad battery charge percent: ");
			sb.append(batteryPercent);
			WfLog.Err(module, sb);
			return;
		}
		synchronized (this) {
			if (mBatteryPercent == batteryPercent)
				return;
			{
				StringBuilder sb = new StringBuilder();
				sb.append("New battery charge rate: ");
				sb.append(mBatteryPercent);
				sb.append("->");
				sb.append(batteryPercent);

				WfLog.Debug(module, sb);
			}

			mBatteryPercent = batteryPercent;
			AddNotification(WfNotifyBatteryChargingPercent.Create(batteryPercent));
		}
		NotifyObservers();
	}
	@Override
	public void SetCellCardState(TCellCardState cellCardState, long millisecondsSince, long suspendMilliseconds, int signalStrengthPercent) {
		{
			// Logged before the lock is taken, so ignored same-value calls are logged too.
			StringBuilder sb = new StringBuilder();
			sb.append("Set cell card state: ");
			sb.append(cellCardState);

			WfLog.Debug(module, sb);
		}
		synchronized (this) {
			if (mCellCardState == cellCardState) {
				WfLog.Warn(module, "Setting cell card state to the old value. Ignored.");
				return;
			}
			mCellCardState = cellCardState;
			// A switched-off card reports -1 for both timing values whatever the caller passed;
			// signal strength is passed through unchanged.
			if (cellCardState == TCellCardState.CCS_SWITCHED_OFF) {
				millisecondsSince = -1L;
				suspendMilliseconds = -1L;
			}
			AddNotification(WfNotifyCellCardState.Create(cellCardState, millisecondsSince, suspendMilliseconds,signalStrengthPercent));
		}
		NotifyObservers();

	}
	@Override
	public void SetDeviceOperationMode(TDeviceOperationMode deviceOperationMode) {
		synchronized (this) {
			// There is no same-value check here, so every call queues a notification.
			mDeviceOperationMode = deviceOperationMode;
			AddNotification(WfNotifyDeviceOperationMode.Create(deviceOperationMode));
		}
		NotifyObservers();
	
		
	}
	@Override
	public void SetMobileDataAvailable(boolean isMobileDataAvailable) {
		synchronized (this) {
			// Forwarded only when a cell manager was given; nothing is stored or notified here.
			if (mCellMgr != null) {
				mCellMgr.SetDataAvailable(isMobileDataAvailable);
			}
		}

	}
	@Override
	public void SetPowerSupply(TPowerSupply powerSupply) {
		{
			StringBuilder sb = new StringBuilder();
			sb.append("Set power supply: ");
			sb.append(powerSupply);

			WfLog.Debug(module, sb);
		}
		synchronized (this) {
			if (mPowerSupply == powerSupply) {
				WfLog.Warn(module, "Setting power supply to the old value. Ignored.");
				return;
			}
			mPowerSupply = powerSupply;
			AddNotification(WfNotifyPowerSupply.Create(powerSupply));
		}
		NotifyObservers();
	
		
	}
	@Override
	public void SetScreenLock(TScreenLock screenLock) {
		{
			StringBuilder sb = new StringBuilder();
			sb.append("Set screen lock: ");
			sb.append(screenLock);

			WfLog.Debug(module, sb);
		}
		synchronized (this) {
			// DoSetScreenLock relies on the lock being held. NotifyObservers still runs when the
			// value was unchanged and may deliver notifications queued by other threads.
			DoSetScreenLock(screenLock);
		}
		NotifyObservers();
	}
	@Override
	public void SetScreenState(TScreenState screenState, TScreenLock screenLock) {
		{
			StringBuilder sb = new StringBuilder();
			sb.append("Set screen state: ");
			sb.append(screenState);
			sb.append(",lock=");
			sb.append(screenLock);

			WfLog.Debug(module, sb);
		}

		synchronized (this) {
			// An unchanged screen state returns before the lock argument is looked at, so a lock
			// change passed with it is dropped.
			if (mScreenState == screenState) {
				WfLog.Warn(module, "Setting screen state to the old value. Ignored.");
				return;
			}

			// Set time of last Screen switching on/off
			mLastScreenSwitch = LocalTime();

			mScreenState = screenState;
			AddNotification(WfNotifyScreenState.Create(screenState));
			// The screen state notification is queued first, so within one drain observers see the
			// state change before the lock change.
			if (mScreenLock != screenLock)
				DoSetScreenLock(screenLock);
		}
		NotifyObservers();
	
	}
	@Override
	public void SetWiFiCardState(TWiFiCardState wiFiCardState, long millisecondsSince, long suspendMilliseconds, int signalStrengthPercent) {
		{
			StringBuilder sb = new StringBuilder();
			sb.append("Set Wi-Fi card state: ");
			sb.append(wiFiCardState);

			WfLog.Debug(module, sb);
		}

		synchronized (this) {
			if (mWiFiCardState == wiFiCardState) {
				WfLog.Warn(module, "Setting Wi-Fi card state to the old value. Ignored.");
				return;
			}

			// Set time of last Wi-Fi switching on/off
			mLastWifiSwitch = LocalTime();

			// Card state and switch time change together only on a real change, so
			// GetLastWifiSwitchLocalTime reports when the state last differed.
			mWiFiCardState = wiFiCardState;
			// Same rule as for the cell card: a switched-off Wi-Fi card reports -1 for both timing
			// values.
			if (wiFiCardState == TWiFiCardState.WCD_SWITCHED_OFF) {
				millisecondsSince = -1L;
				suspendMilliseconds = -1L;
			}
			AddNotification(WfNotifyWiFiCardState.Create(wiFiCardState, millisecondsSince, suspendMilliseconds,signalStrengthPercent));
		}
		NotifyObservers();

	}
}
