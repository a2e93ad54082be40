/*
 * Wraps the telephony, connectivity and subscription managers supplied by OsObjects.factory()
 * behind CellCommands. Most platform failures become a fallback value: an empty string, null, an
 * empty list or a default passed in by the caller. SecurityException is usually only logged, and
 * other exceptions are sent to ErrorReportsMngr. The class also watches the preferred-APN row. The
 * constructor registers the observer and reads the row once, and each change notification reads it
 * again into m_apn and m_apnType, which isDataAvailable and getAPN then use.
 */
package com.bratenor.infra.os.factories;

import android.database.ContentObserver;
import android.database.Cursor;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.telephony.CellInfo;
import android.telephony.CellLocation;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.text.TextUtils;
import android.util.Log;

import com.bratenor.datapolling.permissions.PermissionType;
import com.bratenor.infra.SingleWeFiApp;
import com.bratenor.infra.ers.ErrorReportsMngr;
import com.bratenor.sdk.common.WeFiCellDataActivity;
import com.bratenor.sdk.common.WeFiCellDataState;
import com.bratenor.sdk.common.WeFiCellIdentityLte;
import com.bratenor.sdk.common.WeFiCellIdentityNr;
import com.bratenor.sdk.common.WeFiCellPhoneType;
import com.bratenor.sdk.common.WeFiCellRoamingType;
import com.bratenor.sdk.common.WeFiCellSimState;
import com.bratenor.sdk.common.WeFiDataConnectionType;
import com.bratenor.util.infra.log.LogSection;
import com.bratenor.util.infra.log.LoggerWrapper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class CellCmdsImpl extends ContentObserver implements CellCommands {

	/**
	 * Makes only the first missing-network-info message in isDataAvailable a warning; every later
	 * one is logged at debug level.
	 */
	private boolean m_notWarnedYet = true;

	private static LoggerWrapper LOG = LoggerWrapper.getLogger(LogSection.CELL_IMPL);

	/**
	 * Queried in updateDefaultAPNInfo and also the URI this observer is registered on, so both
	 * places must keep using the same constant.
	 */
	private static final Uri CONTENT_PREFERED_URI = Uri.parse("content://telephony/carriers/preferapn");
	/**
	 * The projection is built in the order APN, TYPE, ACTIVE, so cursor indexes 0, 1 and 2 in
	 * updateDefaultAPNInfo depend on this order.
	 */
	private static final String APN  = "apn";
	private static final String TYPE = "type";
	private static final String ACTIVE = "current";
	/**
	 * An APN type equal to this, ignoring case, makes isDataAvailable report no mobile data.
	 */
	private static final String MMS = "mms";
	/**
	 * Both stay null until a read finds a first row whose 'current' column is non-null. A later
	 * read that finds nothing or fails keeps the previous values.
	 */
	private String m_apn;
	private String m_apnType;

	public CellCmdsImpl() {
		// A main-looper handler means onChange, and so each APN re-read after a change, runs on
		// the main thread.
		super(new Handler(Looper.getMainLooper()));
		try{
			// With notifyForDescendants false, only changes to this exact URI are delivered. If
			// registration throws, the first APN read is skipped and the exception is reported.
			SingleWeFiApp.getInstance().App().getContentResolver().registerContentObserver(CONTENT_PREFERED_URI, false, this);
			updateDefaultAPNInfo();
		}catch (Exception e){
			ErrorReportsMngr.errorReport(e);
		}
	}

	/**
	 * Looked up from the factory on every call instead of being kept in a field.
	 */
	private TelephonyMngrItf telephonyMgr() {
		return OsObjects.factory().telephonyMgr();
	}

	private ConnectivityMngrItf connectivityMngr() {
		return OsObjects.factory().connectivityMngr();
	}

	private SubscriptionMgrItf subscriptionMgr() {
		return OsObjects.factory().subscriptionMgr();
	}

	/**
	 * Used only when the platform reports no network roaming, so the result is home, national
	 * roaming or UNKNOWN. For GSM the network and SIM operator strings are compared, and equal
	 * non-empty values give HOME_NETWORK. For CDMA the current system ID is looked up in a set of
	 * IDs. Other phone types leave UNKNOWN.
	 */
	private WeFiCellRoamingType getNationalRoamingType(String country) {
		WeFiCellRoamingType type = WeFiCellRoamingType.UNKNOWN;

		WeFiCellPhoneType phoneType = getPhoneType(WeFiCellPhoneType.NONE);
		if (WeFiCellPhoneType.GSM.equals(phoneType)) {
			String networkOperator = this.getNetworkOperator();
			String simOperator = this.getSimOperator();

			// An empty operator string on either side keeps UNKNOWN instead of guessing home or
			// national.
			if (!TextUtils.isEmpty(networkOperator) && !TextUtils.isEmpty(simOperator)) {
				// the same operator on the network and on the SIM means home network
				if (networkOperator.equals(simOperator))
					type = WeFiCellRoamingType.HOME_NETWORK;
				else
					type = WeFiCellRoamingType.ROAMING_NATIONAL;
			}
			LOG.d("getNationalRoamingType: phoneType=GSM, networkOperator=", networkOperator, ", simOperator=", simOperator, ", result=", type);
		} else if (WeFiCellPhoneType.CDMA.equals(phoneType)) {
			// -2 only shows up in the log when there is no cell location. Only a non-negative
			// system ID is classified below.
			Integer currentSid = -2;
			CellLocation cellLocation = null;
			try {
				cellLocation = getCellLocation();
				if (null != cellLocation) {
					// Any exception from here on, including one from this cast, is reported
					// together with the location and leaves type as UNKNOWN.
					CdmaCellLocation cdmaCellLocation = (CdmaCellLocation) cellLocation;
					HashSet<Integer> sidSet = SingleWeFiApp.getInstance().
							getSidSetBy(getSimOperatorName(), cdmaCellLocation, country);

					currentSid = cdmaCellLocation.getSystemId();

					// For example, system ID 7 with a set containing 7 gives HOME_NETWORK, and the
					// same ID with a set lacking it gives ROAMING_NATIONAL. A null set keeps
					// UNKNOWN.
					if (currentSid >= 0 && sidSet != null) {
						if (sidSet.contains(currentSid)) {
							type = WeFiCellRoamingType.HOME_NETWORK;
						} else {
							type = WeFiCellRoamingType.ROAMING_NATIONAL;
						}
					}
				}
				LOG.d("getNationalRoamingType: phoneType=CDMA, currentSid=",currentSid, ", cellLocation=",cellLocation,", result=", type);
			}
			catch (Exception e){
				ErrorReportsMngr.errorReport(e, cellLocation);
			}
		} else {
			LOG.d("getNationalRoamingType: Unknown cell phone type!!! result=", type);
		}

		return type;
	}

	/**
	 * A failure counts as not roaming, so getRoamingState falls through to the national check.
	 */
	private boolean isNetworkRoaming(){
		try{
			return telephonyMgr().isNetworkRoaming();
		} catch (Exception e){
			ErrorReportsMngr.errorReport(e);
			return false;
		}
	}

	@Override
	public boolean isMultiSim() {
		return subscriptionMgr().isMultiSim();
	}

	@Override
	public String getDisplayNameSim1() {
		// Index 0 is passed for the first SIM and index 1 for the second, here and in the
		// carrier-name methods.
		return subscriptionMgr().getDisplayName(0);
	}

	@Override
	public String getDisplayNameSim2() {
		return subscriptionMgr().getDisplayName(1);
	}

	@Override
	public String getCarrierNameSim1() {
		return subscriptionMgr().getCarrierName(0);
	}

	@Override
	public String getCarrierNameSim2() {
		return subscriptionMgr().getCarrierName(1);
	}

	@Override
	public int getCellType(int defaultCellType){
		try {
			// The raw platform network-type integer is returned unmapped, and defaultCellType is
			// returned only when the call throws.
			int networkTypeTemp = telephonyMgr().getNetworkType();
			Log.d("WeFiTelephonyMgr", "networkType: " + networkTypeTemp);
			return networkTypeTemp;
		}  catch (SecurityException e){
			LOG.e("SecurityException: getCellLocation()");
		}  catch (Exception e) {
			ErrorReportsMngr.errorReport(e);
		}
		return defaultCellType;
	}

	@Override
	public CellLocation getCellLocation(){
		try {
			return telephonyMgr().getCellLocation();
		} catch (Exception e) {
			ErrorReportsMngr.errorReport(e);
		}
		return null;
	}

	@Override
	public NetworkInfo getActiveNetworkInfo() {
		return connectivityMngr().getActiveNetworkInfo();
	}

	@Override
	public String getDeviceId() {
		String tmp = "";
		try{
			// A null id returns the initial empty string. Otherwise every non-alphanumeric
			// character is removed, so "35-12 34" becomes "351234".
			if (null != telephonyMgr().getDeviceId()) {
				tmp = telephonyMgr().getDeviceId();
				tmp = tmp.replaceAll("[^a-zA-Z0-9]", "");
				return tmp;
			}
		} catch (Exception e){
			ErrorReportsMngr.errorReport(e);
		}
		return tmp;
	}

	@Override
	public String getDeviceSoftwareVersion() {
		try{
			return telephonyMgr().getDeviceSoftwareVersion();
		} catch (SecurityException e){
			LOG.e("SecurityException in getDeviceSoftwareVersion");
		} catch (Exception e){
			ErrorReportsMngr.errorReport(e);
		}
		return "";
	}

	@Override
	public String getLine1Number(){
		try{
			return telephonyMgr().getLine1Number();
		} catch (SecurityException e){
			LOG.e("SecurityException in getLine1Number");
		}  catch (Exception e) {
			ErrorReportsMngr.errorReport(e);
		}

		return "";
	}

	@Override
	public String getNetworkCountryIso() {
		try{
			return telephonyMgr().getNetworkCountryIso();
		} catch (Exception e){
			ErrorReportsMngr.errorReport(e);
		}
		return "";
	}

	@Override
	public String getNetworkOperator() {
		try{
			return telephonyMgr().getNetworkOperator();
		} catch (Exception e){
			ErrorReportsMngr.errorReport(e);
		}
		return "";
	}

	@Override
	public String getNetworkOperatorName() {
		try{
			return telephonyMgr().getNetworkOperatorName();
		} catch (Exception e){
			ErrorReportsMngr.errorReport(e);
		}
		return "";
	}

	@Override
	public WeFiCellPhoneType getPhoneType(WeFiCellPhoneType type) {
		int phoneType = telephonyMgr().getPhoneType();
		LOG.d("telephonyMgr().getPhoneType() returned: ", phoneType);
		try {
			// Any phone type not listed, and any failure inside the try, returns the caller's
			// default. getNationalRoamingType passes NONE for this.
			switch (phoneType) {
			case TelephonyManager.PHONE_TYPE_GSM:
				return WeFiCellPhoneType.GSM;
			case TelephonyManager.PHONE_TYPE_NONE:
				return WeFiCellPhoneType.NONE;
			case TelephonyManager.PHONE_TYPE_SIP:
				return WeFiCellPhoneType.SIP;
			case TelephonyManager.PHONE_TYPE_CDMA:
				return WeFiCellPhoneType.CDMA;
			}
		} catch (Exception e){
			ErrorReportsMngr.errorReport(e);
			return type;
		}

		return type;
	}

	@Override
	public WeFiCellRoamingType getRoamingState(String country) {
		WeFiCellRoamingType type = WeFiCellRoamingType.UNKNOWN;

		// Platform network roaming always wins and gives ROAMING_INTERNATIONAL. Only otherwise is
		// the operator or system-ID comparison done.
		if(isNetworkRoaming()) {
			type = WeFiCellRoamingType.ROAMING_INTERNATIONAL;

		} else {
			type = getNationalRoamingType(country);
		}

		return type;
	}

	@Override
	public String getSimCountryIso() {
		try{
			return telephonyMgr().getSimCountryIso();
		} catch (Exception e){
			ErrorReportsMngr.errorReport(e);
		}
		return "";
	}

	@Override
	public String getSimOperator() {
		try{
			return telephonyMgr().getSimOperator();
		} catch (Exception e){
			ErrorReportsMngr.errorReport(e);
		}
		return "";
	}

	@Override
	public String getSimOperatorName() {
		try{
			return telephonyMgr().getSimOperatorName();
		} catch (Exception e){
			ErrorReportsMngr.errorReport(e);
		}
		return "";
	}

	@Override
	public String getSimSerialNumber() {
		try{
			return telephonyMgr().getSimSerialNumber();
		} catch (SecurityException e){
			LOG.e("SecurityException in getSimSerialNumber");
		} catch (Exception e){
			ErrorReportsMngr.errorReport(e);
		}
		return "";
	}

	@Override
	public WeFiCellSimState getSimState(WeFiCellSimState weFiCellSimState) {
		try {
			// SIM states not listed here fall through to the caller's default.
			switch (telephonyMgr().getSimState()) {
			case TelephonyManager.SIM_STATE_READY:
				return WeFiCellSimState.READY;
			case TelephonyManager.SIM_STATE_UNKNOWN:
				return WeFiCellSimState.UNKNOWN;
			case TelephonyManager.SIM_STATE_ABSENT:
				return WeFiCellSimState.ABSENT;
			case TelephonyManager.SIM_STATE_PIN_REQUIRED:
				return WeFiCellSimState.PIN_REQUIRED;
			case TelephonyManager.SIM_STATE_PUK_REQUIRED:
				return WeFiCellSimState.PUK_REQUIRED;
			case TelephonyManager.SIM_STATE_NETWORK_LOCKED:
				return WeFiCellSimState.NETWORK_LOCKED;
			}
		} catch (Exception e){
			ErrorReportsMngr.errorReport(e);
			return weFiCellSimState;
		}
		return weFiCellSimState;
	}

	@Override
	public String getSubscriberId() {
		try{
			return telephonyMgr().getSubscriberId();
		} catch (Exception e){
			ErrorReportsMngr.errorReport(e);
		}
		return "";
	}

	@Override
	public String getVoiceMailAlphaTag() {
		try{
			return telephonyMgr().getVoiceMailAlphaTag();
		} catch (SecurityException e){
			LOG.e("SecurityException in getVoiceMailAlphaTag");
		} catch (Exception e){
			ErrorReportsMngr.errorReport(e);
		}
		return "";
	}

	@Override
	public String getVoiceMailNumber() {
		try{
			return telephonyMgr().getVoiceMailNumber();
		} catch (SecurityException e){
			LOG.e("SecurityException in getVoiceMailNumber");
		}  catch (Exception e) {
			ErrorReportsMngr.errorReport(e);
		}

		return "";
	}

	@Override
	public boolean listen(PhoneStateListener phsl, int i) {
		// The event mask is handed through unchanged, and the boolean result comes from the
		// wrapped manager.
		return telephonyMgr().listen(phsl, i);
	}

	@Override
	public boolean unListen(PhoneStateListener phsl) {
		return telephonyMgr().unListen(phsl);
	}

	@Override
	public WeFiCellDataActivity getCellDataActivity(WeFiCellDataActivity weFiCellDataActivity) {
		try{
			/**
			 * Android API
			 * DATA_ACTIVITY_NONE - int DATA_ACTIVITY_NONE
			 * DATA_ACTIVITY_IN - int DATA_ACTIVITY_IN
			 * DATA_ACTIVITY_OUT - int DATA_ACTIVITY_OUT
			 * DATA_ACTIVITY_INOUT - int DATA_ACTIVITY_INOUT
			 * DATA_ACTIVITY_DORMANT - int DATA_ACTIVITY_DORMANT
			 */
			int currentCellDataActivity = telephonyMgr().getDataActivity();
			// The codes are compared as literals 0 to 4 in the order listed above. Any other
			// value, or a SecurityException that is ignored without a report, returns the caller's
			// default.
			if(currentCellDataActivity == 0) {
				return WeFiCellDataActivity.NONE;
			} else if(currentCellDataActivity == 1) {
				return WeFiCellDataActivity.IN;
			} else if(currentCellDataActivity == 2) {
				return WeFiCellDataActivity.OUT;
			}else if(currentCellDataActivity == 3) {
				return WeFiCellDataActivity.INOUT;
			}else if(currentCellDataActivity == 4) {
				return WeFiCellDataActivity.DORMANT;
			}
		}catch (SecurityException i){
		}catch (Exception e){
			ErrorReportsMngr.errorReport(e);
		}

		return weFiCellDataActivity;
	}

	@Override
	public WeFiCellDataState getCellDataState(WeFiCellDataState weFiCellDataState) {

		try{
			/**
			 * Android API
			 * DATA_DISCONNECTED - int DATA_DISCONNECTED
			 * DATA_CONNECTING - int DATA_CONNECTING
			 * DATA_CONNECTED - int DATA_CONNECTED
			 * DATA_SUSPENDED - int DATA_SUSPENDED
			 */
			int currentCellDataState = telephonyMgr().getDataState();
			// Literals 0 to 3 map in the listed order, so 1 gives CONNECTING, which
			// isDataAvailable checks for. Other values return the caller's default.
			if(currentCellDataState == 0) {
				return WeFiCellDataState.DISCONNECTED;
			} else if(currentCellDataState == 1) {
				return WeFiCellDataState.CONNECTING;
			} else if(currentCellDataState == 2) {
				return WeFiCellDataState.CONNECTED;
			} else if(currentCellDataState == 3) {
				return WeFiCellDataState.SUSPENDED;
			}
		}catch (Exception e){
			ErrorReportsMngr.errorReport(e);
		}

		return weFiCellDataState;
	}

	@Override
	public List<CellInfo> getNeighboringCellInfo() {
		try {
			return telephonyMgr().getNeighboringCellInfo();
		} catch (Exception e) {
			ErrorReportsMngr.errorReport(e);
		}
		// On failure a new empty list is returned, so this failure path never hands back null.
		return new ArrayList<CellInfo>();
	}

	@Override
	public WeFiCellIdentityLte getLteCellIdentity() {
		try{
			return telephonyMgr().getLteCellIdentity();
		}catch (SecurityException e){
			LOG.e("SecurityException: getLteCellIdentity()");
		} catch (Exception e) {
			ErrorReportsMngr.errorReport(e);
		}
		// Null on failure, so callers must check the result before using it.
		return null;
	}

	@Override
	public WeFiCellIdentityNr getNrCellIdentity() {
		try{
			return telephonyMgr().getNrCellIdentity();
		}catch (SecurityException e){
			LOG.e("SecurityException: getLteCellIdentity()");
		} catch (Exception e) {
			ErrorReportsMngr.errorReport(e);
		}
		return null;
	}

	@Override
	public boolean isDataAvailable() {
		// Checks run in order and the first failing one returns false. For example, info that is
		// unavailable while the data state is CONNECTING passes the second check, and an APN type
		// of "MMS" then still returns false.
		NetworkInfo info = connectivityMngr().getNetworkInfo(WeFiDataConnectionType.MOBILE);

		if(info == null) {
			if(m_notWarnedYet){
				LOG.w("<CellCmdsImpl> no cell network info assuming mobile data unavailable");
				m_notWarnedYet = false;
			}else{
				LOG.d("<CellCmdsImpl> no cell network info assuming mobile data unavailable");
			}
			return false;
		}

		// Passing null means an unrecognised data state maps to null, which is not CONNECTING, so
		// an unavailable network then returns false.
		if(!info.isAvailable() && !WeFiCellDataState.CONNECTING.equals(this.getCellDataState(null))) {
			LOG.d("<CellCmdsImpl> cell network is unavailable. ");
			return false;
		}

		// Uses the APN type cached by the last successful read, and a null type never blocks data.
		if (m_apnType != null && m_apnType.equalsIgnoreCase(MMS)) {
			LOG.d("<CellCmdsImpl> mobile data disabled by apn type ", m_apnType);
			return false;
		}
		if(!connectivityMngr().getMobileDataEnabled()){
			LOG.d("<CellCmdsImpl> mobile data flag is off");
			return false;
		}

		return true;
	}

	/**
	 * Runs only when the WRITE_APN_SETTINGS permission is enabled, and otherwise leaves both
	 * fields untouched. It reads only the first row of the preferred-APN query.
	 */
	private void updateDefaultAPNInfo(){
		if(PermissionType.WRITE_APN_SETTINGS.enabled()) {
			try {
				Cursor cursor = SingleWeFiApp.getInstance().App().getContentResolver().query(CONTENT_PREFERED_URI, new String[]{APN, TYPE, ACTIVE}, null, null, null);
				if (cursor != null) {
					try{
						if (cursor.moveToFirst()) {
							// A row whose 'current' value is null leaves the earlier APN name and
							// type in place.
							if (cursor.getString(2) != null) { //'current' column - indicates the current active APN
								m_apn = cursor.getString(0);
								m_apnType = cursor.getString(1);
								LOG.d("<CellCmdsImpl> default APN property info updated: apn=", m_apn, ", dataAvailable=", m_apnType);
							} else {
								LOG.d("<CellCmdsImpl> no active default APN info found");
							}
						}else{
							LOG.d("<CellCmdsImpl> no default APN info");
						}
					}catch (Throwable t){
						LOG.w("<CellCmdsImpl> error during APN info extraction, ", t);
					}finally {
						// Closed in finally so the cursor is released even when reading a column
						// throws.
						cursor.close();
					}
				}else{
					LOG.w("<CellCmdsImpl> can't query for default APN info");
				}
			}catch (SecurityException e){
				LOG.w("<CellCmdsImpl> can't query for default APN info - due to SecurityException:", e);
			} catch (Exception e){
				ErrorReportsMngr.errorReport(e);
			}
		}
	}

	@Override
	public String getAPN(){
		return m_apn;
	}

	@Override
	public void onChange(boolean selfChange) {
		LOG.d("CellCmdsImpl.ContentObserver change ( ", selfChange, ")");
		updateDefaultAPNInfo();
	}

}
