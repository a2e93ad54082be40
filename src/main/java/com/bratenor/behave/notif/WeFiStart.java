package com.bratenor.behave.notif;

import com.bratenor.behave.Traffic;
import com.bratenor.types.Bssid;
import com.bratenor.types.TConnMode;
import com.bratenor.types.hes.TProfileStatus;
import com.bratenor.util.behave.notif.TCode;
import com.bratenor.util.types.Ssid;

/**
 * Startup snapshot. Field defaults hold only for the no-arg constructor: WiFi off, automatic mode,
 * nothing connected, unknown profile status and no start type.
 */
public class WeFiStart extends BaseNotif {
	private TWiFiState mWiFiState = TWiFiState.EWiFiOff;
	/**
	 * Each Traffic field is its own instance, filled through SafeCopy and never replaced, so the
	 * getters can copy from it safely.
	 */
	private Traffic mWifiTraffic = new Traffic();
	private long mCnr = 0;
	private Bssid mBssid = null;
	private Ssid mSsid = null;
	private TConnMode mInitialMode = TConnMode.WCM_AUTOMATIC;
	private boolean mCellAlreadyConnected = false;
	private boolean mWimaxAlreadyConnected = false;
	private Traffic mCellTraffic = new Traffic();
	private Traffic mWimaxTraffic = new Traffic();
	private TProfileStatus mProfileStatus = TProfileStatus.PFS_UNKNOWN;
	private TAppStartType mAppStartType = TAppStartType.AST_NONE;

	public WeFiStart() {
		super(TCode.EWeFiStart);
	}

	/**
	 * Receives all relevant information about the WeFi start
	 * 
	 * @param timeStamp
	 *            The time of the WeFi start.
	 * @param wiFiState
	 *            State of Phone during start.
	 * @param wifiTraffic
	 *            Wifi traffic.
	 * @param cnr
	 *            Currently connected Cnr.
	 * @param bssid
	 *            BSSID of the hotspot to which the device is connected or null.
	 * @param ssid
	 *            SSID of the hotspot to which the device is connected or null.
	 * @param initialMode
	 *            initial connection mode.
	 * @param cellAlreadyConnected
	 *            Tells if the cell is already connected.
	 * @param wimaxAlreadyConnected
	 *            Tells if the wimax is already connected.
	 * @param cellTraffic
	 *            Cell Traffic during the start.
	 * @param wimaxTraffic
	 *            Wimax traffic
	 * @param ProfileStatus
	 *            Hotspot Status as presented.
	 * @param AppStartType
	 *            Defines what triggered weFi onApplicationStart Event
	 */
	public WeFiStart(long timeStamp, TWiFiState wiFiState, Traffic wifiTraffic,
			long cnr, Bssid bssid, Ssid ssid, TConnMode initialMode,
			boolean cellAlreadyConnected, boolean wimaxAlreadyConnected,
			Traffic cellTraffic, Traffic wimaxTraffic,
			TProfileStatus ProfileStatus, TAppStartType AppStartType) {
		super(TCode.EWeFiStart);
		mProfileStatus = ProfileStatus;
		mAppStartType = AppStartType;
		Set(timeStamp, wiFiState, wifiTraffic, cnr, bssid, ssid, initialMode,
				cellAlreadyConnected, wimaxAlreadyConnected, cellTraffic,
				wimaxTraffic, ProfileStatus, AppStartType);
	}

	public TAppStartType AppStartType() {
		return mAppStartType;
	}

	public boolean CellAlreadyConnected() {
		return mCellAlreadyConnected;
	}

	public final Traffic CellTraffic() {
		return new Traffic(mCellTraffic);
	}

	public TProfileStatus GetProfileStatus() {
		return mProfileStatus;
	}

	public TConnMode InitialMode() {
		return mInitialMode;
	}

	/**
	 * True only for EWiFiConnected and EWiFiConnectedExternally; those cases fall through to the
	 * shared break after setting the flag.
	 */
	public boolean IsWiFiConnected() {
		boolean bWiFi = false;
		switch (mWiFiState) {
		case EWiFiConnected:
		case EWiFiConnectedExternally:
			bWiFi = true;
		case EWiFiDisconnected:
		case EWiFiOff:
		case EWiFiDontCare:
		default:
			break;
		}
		return bWiFi;
	}

	/**
	 * Public, so a WeFiStart made by the no-arg constructor can be filled in later; every field is
	 * overwritten on each call.
	 */
	public void Set(long timeStamp, TWiFiState wiFiState, Traffic wifiTraffic,
			long cnr, Bssid bssid, Ssid ssid, TConnMode initialMode,
			boolean cellAlreadyConnected, boolean wimaxAlreadyConnected,
			Traffic cellTraffic, Traffic wimaxTraffic,
			TProfileStatus ProfileStatus, TAppStartType AppStartType) {
		super.DoSet(timeStamp);
		mWiFiState = wiFiState;
		mCnr = cnr;
		mInitialMode = initialMode;
		mCellAlreadyConnected = cellAlreadyConnected;
		mWimaxAlreadyConnected = wimaxAlreadyConnected;
		mProfileStatus = ProfileStatus;
		mAppStartType = AppStartType;
		// Values are copied into the existing Traffic objects, so the caller keeps ownership of
		// the Traffic objects it passed.
		mWifiTraffic.SafeCopy(wifiTraffic);
		mCellTraffic.SafeCopy(cellTraffic);
		mWimaxTraffic.SafeCopy(wimaxTraffic);
		// Null stays null; otherwise a Duplicate() is stored instead of the caller's reference.
		mBssid = (bssid == null) ? null : bssid.Duplicate();
		mSsid = (ssid == null) ? null : ssid.Duplicate();
	}

	/**
	 * Returns the stored reference itself, unlike the Traffic getters, which return new instances.
	 */
	public Bssid WiFiConnectedBssid() {
		return mBssid;
	}

	public long WiFiConnectedCnr() {
		return mCnr;
	}

	public Ssid WiFiConnectedSsid() {
		return mSsid;
	}

	public TWiFiState WiFiState() {
		return mWiFiState;
	}

	public final Traffic WiFiTraffic() {
		// A new Traffic each call, so callers cannot change this event's counters.
		return new Traffic(mWifiTraffic);
	}

	public boolean WimaxAlreadyConnected() {
		return mWimaxAlreadyConnected;
	}

	public final Traffic WimaxTraffic() {
		return new Traffic(mWimaxTraffic);
	}
}
