/*
 * Tracks Wi-Fi data sessions and reports each as a series of EDR records through a sender.
 * Offload-state callbacks, sender responses and configuration changes all feed one shared
 * instance. That instance holds the current EDR, session id, sequence number and traffic counters.
 * State callbacks store the latest IOffloadState, end any running session and start a new one when
 * four things hold: the feature is enabled, the state has a cnc or domain, the plan's bit is set
 * in the configured flags, and nothing blocks it. Every EDR sent is followed by a save of session
 * state to a binary file, which onRegistered reads back so a session cut off by a restart is ended
 * and, on the same SSID, resumed. onRegistered creates the event sender and reads configuration,
 * and the other callbacks rely on it having run.
 */
package com.bratenor.offload;

import android.util.Log;

import app.config.ConfigChangeListener;
import app.config.ConfigNode;
import app.config.ConfigValue;
import app.config.ConfigValueBase;
import app.config.WfConfig;

import com.bratenor.ext.util.base.BaseUtilExt;
import com.bratenor.file.FileGlobals;
import com.bratenor.file.FileMgrItf;
import com.bratenor.file.WfBinFileReader;
import com.bratenor.file.WfBinFileWriter;
import com.bratenor.infra.SingleWeFiApp;
import com.bratenor.infra.offload.IAccessPoint;
import com.bratenor.infra.offload.IOffloadState;
import com.bratenor.infra.offload.IOffloadStateObserver;
import com.bratenor.infra.offload.IUserIdentify;
import com.bratenor.infra.offload.TApType;
import com.bratenor.notifications.states.HashCombiner;
import com.bratenor.offload.edr.Edr;
import com.bratenor.offload.enums.TEdrType;
import com.bratenor.offload.enums.TEndReason;
import com.bratenor.offload.enums.TGrantStatus;
import com.bratenor.offload.enums.TOffloadPlan;
import com.bratenor.offload.enums.TScreenState;
import com.bratenor.offload.events.Event;
import com.bratenor.offload.events.TEvent;
import com.bratenor.offload.events.WfOffloadEventSender;
import com.bratenor.sdk.common.ITrafficMeasurement;
import com.bratenor.types.TAffinity;
import com.bratenor.util.base.LogChannel;
import com.bratenor.util.base.WeFiTimeType;
import com.bratenor.util.infra.PoolExecutor;
import com.bratenor.util.infra.TextUtil;
import com.bratenor.util.infra.WeFiRunnable;
import com.bratenor.util.infra.WeFiThreadPool;
import com.bratenor.util.infra.WeFiTimerTask;
import com.bratenor.util.infra.log.LogSection;
import com.bratenor.util.infra.log.LoggerWrapper;
import com.bratenor.util.lang.xcpt.WfException;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Configuration callbacks, offload-state callbacks and sender callbacks all read and write the
 * same instance fields, so a session started by one path can be ended by another.
 */
public class WfOffloadMgr implements ConfigChangeListener, IOffloadStateObserver, IOffloadSenderObserver{
	
	private static LogChannel sLog;

	private static WfOffloadMgr sInstance = null;
	private static IOffloadSender sSender = null;

	/**
	 * Static and assigned in the constructor only while null; session ids, postpone windows, file
	 * times and event times all come from it.
	 */
	private static ITimeProvider sTimeProvider = null;
	private WfOffloadEventSender mEventSender = null;

	private static ConfigNode sConf;
	/**
	 * Stamped into every EDR by setCurrentEdr and into every saved event.
	 */
	private final static double EDR_VERSION = 1.3;
	/**
	 * Written as the first field of the state file; loadOffloadMgrFile rejects a file whose first
	 * field differs.
	 */
	private final int EFileVersion02 = 0xABCD0002;
	private final int fileVersion = EFileVersion02;

	private boolean mEnable;
	/**
	 * Raised by HandleConfigValue and cleared by doEntropyTask, which ends the session when the
	 * feature was turned off.
	 */
	private boolean mEnableChanged;
	
	private String mUrl;

	private boolean mIsRegistered;

	private WfOffloadTraffic mTraffic = null;
	private IOffloadState mState = null;

	/**
	 * Byte threshold of counted traffic after which onTraffic sends an IN_PROGRESS EDR; replaced
	 * by the configured default on registration and by quotas from the sender.
	 */
	private long mQuotaSize = 1000000;
	/**
	 * Milliseconds; while nonzero, startSessionIfPossible refuses until this long has passed since
	 * mPostponeDelayStartTime.
	 */
	private int mPostponeTime;
	/**
	 * A nonzero value is copied into the end reason of the next END EDR by endSessionIfPossible.
	 */
	private byte mGrantStatus = TGrantStatus.ACK.getByte();
	private long mDefaultQuotaSize;
	/**
	 * Non-null exactly while a session is running; set to null once its END EDR has been sent.
	 */
	private Edr mCurrentEdr = null;
	/**
	 * When false, the next send keeps the fields already stored in mCurrentEdr instead of
	 * refreshing them from mState; each send resets it to true.
	 */
	private boolean mSetStateFlag = true;
	private static String sDirPath;
	private String mFilePath;
	/**
	 * Written as the last field of the state file; a different value on load marks the file as
	 * corrupted.
	 */
	private static final int VALIDITY_VERIFIER   = 0x01020306;
	
	/**
	 * Bitmask of reported plans: bit n set means the plan whose byte is n is reported. Flags 0x05
	 * report plans 0 and 2.
	 */
	private int mOffloadPlanFlags;

	private String mPath;
	private boolean mIsSSL;
	private int mPort;
	/**
	 * Seeded from local time for the first session, then incremented once for each new session.
	 */
	private long mSessionId;
	
	/**
	 * Set to 1 when a session starts and incremented after each EDR copies it, so START carries 1
	 * and the next EDR carries 2.
	 */
	private int mSeqNumber;
	
	/**
	 * Window within which a session cut off by a restart is resumed on the same SSID.
	 */
	private int mTimeFromLastConnMs;
	
	private boolean mOffloadPlanFlagsChanged;
	
	/**
	 * Set by a NACK with zero postpone; blocks every EDR and session start until onWifiConnected
	 * or onInternetStateChanged clears it.
	 */
	private boolean mWaitForNextConn;
	private boolean mUrlParamChanged;
	
	/**
	 * Local time of the last save, 0 until the first save in this run; onTraffic saves again once
	 * it is older than PERSISTENT_FILE_TIMEOUT.
	 */
	private long mFileTime;
	private final String SIM_CONF_PATH = "/wefi/preferences/sim";
	private final String OFFLOAD_CONF_PATH = "/wefi/preferences/offload";
	
	private final byte DEFAULT_ENABLE = 0;
	private final String DEFAULT_URL = "";
	private final String DEFAULT_PATH = "";
	private final byte DEFAULT_IS_SSL = 0;
	private final int DEFAULT_PORT = 0;
	private final long DEFAULT_QUOTA_SIZE = 1000000;
	private final byte DEFAULT_OFFLOAD_PLAN_FLAGS = 0;
	private final int DEFAULT_TIMEOUT_RESPONSE = 30000;
	private final int DEFAULT_REQUEST_RETRIES = 3;
	
	/**
	 * Upper bound (1 GiB) on quotas accepted by onQuotaSizeReceived.
	 */
	private final long MAX_QUOTA_SIZE = 1024 * 1024 * 1024;
	/**
	 * Default for time_from_last_conn_sec, 600 seconds, multiplied by 1000 where read.
	 */
	private final int TIME_FROM_LAST_EDR_SEC = 10 * 60 ;
	
	private final long PERSISTENT_FILE_TIMEOUT = 60 * 1000;
	/**
	 * A NACK postpone at or above this many milliseconds schedules a retry; shorter nonzero
	 * postpones only gate the next start attempt.
	 */
	private final int MIN_POSTPONE_TIME = 10 * 1000;
	
	/**
	 * Local time at which the current postpone window began.
	 */
	private long mPostponeDelayStartTime;
	
	
	/**
	 * Creates the shared logger, time provider and sender only when they are still null. The state
	 * file path is fixed here under the Offload folder of the home directory.
	 */
	private WfOffloadMgr(){
		if (sLog == null) {
			sLog = LoggerWrapper
					.getLogger(LogSection.OFFLOAD_MGR);

		}
		sLog.d("WfOffloadMgr()");
		if (sTimeProvider == null){
			sTimeProvider = new ITimeProvider() {
				
				@Override
				public long localTimeMilliSeconds() {
					return WeFiTimeType.localTimeInMillis();
				}
				
				@Override
				public long utcTimeMilliSeconds() {
					return WeFiTimeType.utcTimeInMillis();
				}
			};
		}
		if(sDirPath == null){
			sDirPath = BaseUtilExt.buildStr(SingleWeFiApp.getInstance().getHomeDir(), "/Offload/");
		}
		mFilePath = BaseUtilExt.buildStr(sDirPath, "offload_mgr.bin");
		if(sSender == null){
			sSender = new WfOffloadSender(this);
		}
		mTraffic = new WfOffloadTraffic();
		
	}
	
	/**
	 * Lazily creates the single instance on first call.
	 */
	public static WfOffloadMgr getInstance(){
		if(sInstance == null){
			sInstance = new WfOffloadMgr();
		}
		return sInstance;
	}
	
	/**
	 * Static entry used by runnables submitted to the OFFLOAD pool so configuration changes are
	 * applied on that thread.
	 */
	public static void runEntropyTask(WfOffloadMgr offload) {
		offload.doEntropyTask();
	}

	/**
	 * Applies configuration changes collected by HandleConfigValue in a fixed order. First the URL
	 * is rebuilt, then the session is ended if the feature was disabled or the current plan is no
	 * longer reported. Last, a start is tried. Ending first matters: a disabled feature makes the
	 * final start fail eligibility, and a still-running session makes it return early.
	 */
	private void doEntropyTask() {
		if (mUrlParamChanged) {
			sSender.buildUrl(mUrl, mPath, mPort, mIsSSL);
			mUrlParamChanged = false;
		}
		if (mEnableChanged) {
			if(!mEnable){
				endSessionIfPossible();
			}
			mEnableChanged = false;
		}
		if (mOffloadPlanFlagsChanged) {
			if (mState != null) {
				TOffloadPlan offloadPlan = getOffloadPlan(mState);
				// The plan's byte is the bit index into the new flags; a cleared bit ends the
				// session now rather than at the next state change.
				if (!isOffloadPlanReported(mOffloadPlanFlags, offloadPlan.getByte())) {
					endSessionIfPossible();
				}
			}
			mOffloadPlanFlagsChanged = false;
		}
		
		if(hasCncOrDomainAndFeatureEnabled( mState)){
			sLog.d("Send START EDR");
			startSessionIfPossible(false);
		}
	}
	
	/**
	 * True only when the feature is enabled, the state is non-null, and either the user identity
	 * has a nonzero cnc or the engine data has a nonzero domain. For example, cnc 0 with domain 5
	 * passes. The checks after the first block only log why it failed.
	 */
	private boolean hasCncOrDomainAndFeatureEnabled(IOffloadState state) {
		boolean booleanVal = false;
		if (mEnable && state != null && (state.getUserIdentify() != null && state.getUserIdentify().getCnc() != 0 || 
				(state.getEngineData() != null && state.getEngineData().getDomain() != 0)) ) {
			booleanVal = true;
		}
		if (!booleanVal) {
			if(state == null ){
				sLog.d("hasCncAndFeatureEnabled() offload state is null.");
				return booleanVal;
			}
			if(state.getUserIdentify() == null){
				sLog.d("hasCncAndFeatureEnabled() getUserIdentify is null.");
			}
			if(state.getUserIdentify() != null && state.getUserIdentify().getCnc() == 0){
				sLog.d("hasCncAndFeatureEnabled() No cnc.");
			}
			if(state.getEngineData() != null && state.getEngineData().getDomain() == 0){
				sLog.d("hasCncAndFeatureEnabled() No domain.");
			}
		}

		return booleanVal;
	}

	private boolean sendEdrIfPossible(byte edrType) {
		return sendEdrIfPossible(edrType, null);
	}
	
	/**
	 * Returns false without change when waiting for a connection or when quota, postpone and grant
	 * status are all zero. Otherwise it does four things: it stamps the EDR, sends it, moves the
	 * traffic baseline, and advances the EDR type. It then saves the file and returns true, even
	 * if sending threw.
	 */
	private boolean sendEdrIfPossible(byte edrType, Edr prevEdr) {
		if(mWaitForNextConn){
			sLog.d("EDR Not sent, wait for next wifi connection.");
			return false;
		}
		
		// Any one nonzero value lets the EDR through; quota 0, postpone 0 and grant 1 still sends.
		if(mQuotaSize == 0 && mPostponeTime == 0 && mGrantStatus == 0){
			sLog.d("EDR Not sent, values not valid.");
			return false;
		}
		
		if(mCurrentEdr == null){
			mCurrentEdr = new Edr();
		}
		mCurrentEdr.setType(edrType);
		
		
		// refresh the EDR from the current state unless the restored EDR values must be kept
		if(mSetStateFlag){
			setCurrentEdr(prevEdr);
		}
		
		mSetStateFlag = true;
		
		mSeqNumber++;
		// A START EDR keeps the start and counter values that startSessionIfPossible just set;
		// later EDRs take the counters from mTraffic.
		if(edrType != TEdrType.START.getByte()){
			mCurrentEdr.setStartRx(mTraffic.getStartRxBytes());
			mCurrentEdr.setStartTx(mTraffic.getStartTxBytes());
			mCurrentEdr.setRx(mTraffic.getCntRxBytes());
			mCurrentEdr.setTx(mTraffic.getCntTxBytes());
		}
		
		// A failed send is only logged, so the type change, baseline reset and file save below
		// still happen.
		try {
			sSender.sendEDR(mCurrentEdr.getClone());
		} catch (Exception e) {
			sLog.ex(e);
		}

		// The current cumulative totals become the new base in mTraffic, so the next quota check
		// counts only traffic after this EDR.
		if (mState != null && mState.getTrafficMeasurement() != null) {
			long PrevRxBytes = mState.getTrafficMeasurement().getRxBytes();
			long PrevTxBytes = mState.getTrafficMeasurement().getTxBytes();
			mTraffic.init(PrevRxBytes, PrevTxBytes);
		}
		
		// START turns into IN_PROGRESS for later quota reports, and END clears mCurrentEdr, which
		// is what lets a new session start.
		if(mCurrentEdr.getType() == TEdrType.START.getByte()){
			mCurrentEdr.setType(TEdrType.IN_PROGRESS.getByte());
		}else if(mCurrentEdr.getType() == TEdrType.END.getByte()){
			mCurrentEdr = null;
		}
		
		// Saving after every EDR lets onRegistered close or resume this session after a restart.
		try {
			saveOffloadMgrFile();
		} catch (Exception e) {
			sLog.ex(e);
		}
		
		return true;
	}
	
	/**
	 * Copies session numbers, sender values and the current state into mCurrentEdr. When prevEdr
	 * is given, the offload plan, captive bypass, profile creator and connection establisher come
	 * from it instead of the access point. An exception is logged and leaves whatever fields were
	 * already set.
	 */
	private void setCurrentEdr(Edr prevEdr) {
		mCurrentEdr.setSessionId(mSessionId);
		mCurrentEdr.setSeqNumber(mSeqNumber);
		
		mCurrentEdr.setQuotaSize(mQuotaSize);
		mCurrentEdr.setPostponeTime(mPostponeTime);
		mCurrentEdr.setGrantStatus(mGrantStatus);
		mCurrentEdr.setEdrVersion(EDR_VERSION);

		try {
			mCurrentEdr.setLocalTime(sTimeProvider.localTimeMilliSeconds());
			mCurrentEdr.setUtcTime(sTimeProvider.utcTimeMilliSeconds());

			if (mState != null) {
				IUserIdentify userIdentify = mState.getUserIdentify();
				if (userIdentify != null) {
					mCurrentEdr.setMdn(userIdentify.getMdn());
					mCurrentEdr.setMdnDigits(userIdentify.getMdnDigits());
					mCurrentEdr.setCnc(userIdentify.getCnc());
					mCurrentEdr.setImei(userIdentify.getImei());
					mCurrentEdr.setSimSN(userIdentify.getSimSerialNumber());
					mCurrentEdr.setSimSNNoPadding(userIdentify.getSimSerialNumberNoPadding());
				}

				IAccessPoint accessPoint = mState.getAccessPoint();
				if (accessPoint != null) {
					byte offloadPlan = (prevEdr != null) ? prevEdr.getOffloadPlan() : getOffloadPlan(mState).getByte();
					mCurrentEdr.setOffloadPlan(offloadPlan);
					mCurrentEdr.setSsid(accessPoint.getSsid());
					mCurrentEdr.setBssid(accessPoint.getBssid());
					mCurrentEdr.setCaptiveByPass((prevEdr != null) ? prevEdr.getCaptiveByPass() : accessPoint.getCaptiveBypassOwner().getByte());
					mCurrentEdr.setProfileBy((prevEdr != null) ? prevEdr.getProfileBy() : accessPoint.getProfileCreator().getByte());
					mCurrentEdr.setConnectedBy((prevEdr != null) ? prevEdr.getConnectedBy() : accessPoint.getWifiConnEstablisher().getByte());
				}
				
				if (mState.getLocation() != null){
					mCurrentEdr.setLat(mState.getLocation().getLatitude());
					mCurrentEdr.setLng(mState.getLocation().getLongitude());
					mCurrentEdr.setAccuracy((int) mState.getLocation().getAccuracy());
				}
				if(mState.getEngineData() != null){
					mCurrentEdr.setWefiVersion(mState.getEngineData().getVersion());
					mCurrentEdr.setDomain(mState.getEngineData().getDomain());
					mCurrentEdr.setGroup(mState.getEngineData().getGroup());
				}
				
				TScreenState screenState = mState.getAccessPoint().getWasScreenOnWhenConnected() ? 
						TScreenState.SCREEN_ON : TScreenState.SCREEN_OFF;
				mCurrentEdr.setScreenState(screenState.getByte());
				
				mCurrentEdr.setAuditSessId(mState.getAuditSessionId());
			}

		} catch (Exception e) {
			sLog.ex(e);
		}
	}

	/**
	 * Starts only when the stored state has an access point with internet. After a reconnection
	 * the traffic recorded at connect time is passed as the start baseline; otherwise none is.
	 */
	private void startSessionIfPossible(boolean wasReconnected) {
		IAccessPoint accessPoint = null;
		if(mState != null){
			accessPoint = mState.getAccessPoint();
		}
		if (accessPoint != null && accessPoint.hasInternet()){
			ITrafficMeasurement startMeasurement = wasReconnected? accessPoint.getTrafficWhenConnected() : null; // reconnected - use measurment when connect else use null 
			startSessionIfPossible(mState.getTrafficMeasurement(), startMeasurement, null, null);
		} else {
			sLog.d("startSessionIfPossible(), No wifi connection.");
		}
	}

	/**
	 * Returns early when a session is running, when waiting for the next connection or while a
	 * postpone window is open. With postpone 30000 begun at local time 100000, starts are refused
	 * through 130000. The current plan must also be reported.
	 */
	private void startSessionIfPossible(ITrafficMeasurement currentMeasurement,
			ITrafficMeasurement startMeasurement, WfOffloadTraffic prevTraffic, Edr prevEdr) {
		if (mCurrentEdr != null) {// a session is already running
			return;
		}

		if (mWaitForNextConn) {
			sLog.d("startSessionIfPossible(), Wait for next wifi connection.");
			return;
		}
		
		if (mPostponeTime != 0) {
			if (mPostponeTime + mPostponeDelayStartTime >= sTimeProvider.localTimeMilliSeconds()) {
				return;
			}
		}

		if (mState != null) {
			TOffloadPlan offloadPlan = getOffloadPlan(mState);

			if(isOffloadPlanReported(mOffloadPlanFlags, offloadPlan.getByte())){
				mCurrentEdr = new Edr();
				// Session ids are unique per run by incrementing; the first id is derived from the
				// clock.
				if (mSessionId == 0) {
					mSessionId = sTimeProvider.localTimeMilliSeconds();
				}
				mSessionId++;
				mSeqNumber = 1;
				
				long rxBytes = 0 , txBytes = 0;
				// For the two captive plans the connect-time measurement is ignored, so the start
				// baseline falls back to the current measurement; with neither measurement both
				// stay 0.
				if (startMeasurement != null && (offloadPlan != TOffloadPlan.CAPTIVE_CREDENTIALS) &&
						(offloadPlan != TOffloadPlan.CAPTIVE_ACCEPT_TERMS)) {
					rxBytes = startMeasurement.getRxBytes();
					txBytes = startMeasurement.getTxBytes();
				}else if (currentMeasurement != null){
					rxBytes = currentMeasurement.getRxBytes();
					txBytes = currentMeasurement.getTxBytes();
				}
				
				mCurrentEdr.setStartRx(rxBytes);
				mCurrentEdr.setStartTx(txBytes);

				// When resuming, the EDR counts the bytes since the stored traffic totals: current
				// rx 5000 and stored rx 3000 give rx 2000.
				if (prevTraffic != null) {
					long prevRxBytes = prevTraffic.getRxBytes();
					long prevTxBytes = prevTraffic.getTxBytes();

					mCurrentEdr.setRx(rxBytes - prevRxBytes);
					mCurrentEdr.setTx(txBytes - prevTxBytes);
				}else{
					mCurrentEdr.setRx(0);
					mCurrentEdr.setTx(0);
				}

				sendEdrIfPossible(TEdrType.START.getByte(), prevEdr);
			}
		}
	}

	public static void startSessionFromSchedule(WfOffloadMgr offload) {
		offload.startSessionIfPossible(false);
	}

	/**
	 * One-time timer whose task hops onto the OFFLOAD pool before trying to start a session, so
	 * the start runs on the same thread as other offload work.
	 */
	private void scheduleStartSession(long delayTime) {
		sLog.d("scheduleStartSession()");

		final WeFiTimerTask timerTask = new WeFiTimerTask("WfOffloadMgr Scheduler") {
			@Override
			public void onTimerRun() {
				new WeFiRunnable(PoolExecutor.OFFLOAD, "Offload.ScheduleStartSession") {
					@Override
					public void onRun() {
						startSessionFromSchedule(WfOffloadMgr.this);
					}
				}.submitOnThreadPool();
			}
		};

		WeFiThreadPool.scheduleOneTimeTask(timerTask, delayTime);
	}

	/**
	 * Sends END only for a running session not already marked END. A nonzero mGrantStatus replaces
	 * any end reason the caller set, such as WIFI_CONNECTION_END.
	 */
	private void endSessionIfPossible() {
		if (mCurrentEdr != null) {
			if(TEdrType.readInt(mCurrentEdr.getType()) != TEdrType.END){
				if(mGrantStatus != 0){
					mCurrentEdr.setEndReason(mGrantStatus);
				}
				sendEdrIfPossible(TEdrType.END.getByte());
			}
		}
	}

	/**
	 * Bit test of the flags at the plan's byte: flags 6 (binary 110) with index 1 gives 6 & 2 = 2,
	 * reported; index 0 gives 0, not reported.
	 */
	private boolean isOffloadPlanReported(int offloadPlanFlags, int index) {
		return (offloadPlanFlags & (1 << index)) != 0;
	}
	
	/**
	 * When eligible with a reported plan and internet, it clears the wait flag and resets grant
	 * status to ACK. It then starts a session whose baseline is the traffic measured at connect
	 * time.
	 */
	@Override
	public void onInternetStateChanged(IOffloadState state) {
		sLog.d("onInternetStateChanged()");
		mState = state;
		
		if (hasCncOrDomainAndFeatureEnabled(mState)) {
			TOffloadPlan offloadPlan = getOffloadPlan(mState);
			if (isOffloadPlanReported(mOffloadPlanFlags, offloadPlan.getByte())) {
				if(state.getAccessPoint() != null){
					sLog.d("hasInternet: ", state.getAccessPoint().hasInternet());
					if (state.getAccessPoint().hasInternet()) {
						mWaitForNextConn = false;
						mGrantStatus = TGrantStatus.ACK.getByte();
						startSessionIfPossible(true);
					}
				}
			}
		}
	}

	/**
	 * While a session runs on an eligible state with internet, each measurement is added to
	 * mTraffic, and an IN_PROGRESS EDR is sent once the quota is reached. The periodic save runs
	 * whether or not a session exists.
	 */
	@Override
	public void onTraffic(IOffloadState state) {
		mState = state;
		if (mCurrentEdr != null) {

			if (hasCncOrDomainAndFeatureEnabled(mState)) {
				if(mState.getAccessPoint() != null && mState.getAccessPoint().hasInternet()){
					if(mState.getTrafficMeasurement() != null){
						long rxBytes =  mState.getTrafficMeasurement().getRxBytes(); 
						long txBytes =  mState.getTrafficMeasurement().getTxBytes();
						mTraffic.addTraffic(rxBytes, txBytes);
						if (mTraffic.checkQuotaSize(mQuotaSize)) { 
							 sendEdrIfPossible(TEdrType.IN_PROGRESS.getByte());
						} 
					} else {
						sLog.d("No traffic measurements.");
					}
				}
			}
		}
		// mFileTime of 0 means no save has happened in this run, so this periodic save does not
		// run until an EDR has been saved.
		if(mFileTime != 0 && sTimeProvider.localTimeMilliSeconds() - mFileTime > PERSISTENT_FILE_TIMEOUT){
			try {
				saveOffloadMgrFile();
			} catch (Exception e) {
				sLog.ex(e);
			}
		}
	}

	/**
	 * Updates the event sender's identity, then ends the session while mState still holds the old
	 * identity. The new state is stored only after that, so the END EDR carries the old identity.
	 * A new session is then tried, and an event records the old and new identity strings.
	 */
	@Override
	public void onUserIdentifyChanged(IOffloadState state) {
		sLog.d("onUserIdentifyChanged()");
		if(state != null && state.getUserIdentify() != null && state.getEngineData() != null){
			mEventSender.setUserIdentifier(state.getUserIdentify().getCnc(), state.getEngineData().getVersion(), 
					state.getEngineData().getDomain(), state.getEngineData().getGroup());
		}
		endSessionIfPossible();
		String oldUserIdentify="";
		if(mState != null && mState.getUserIdentify() != null){
			oldUserIdentify = mState.getUserIdentify().toString();
		}
		mState = state;
		
		
		if(hasCncOrDomainAndFeatureEnabled(mState)){
			startSessionIfPossible(false);
		}
		saveEvent(TEvent.USER_IDENTIFIER_CHANGED.getByte(), BaseUtilExt.buildStr("old", oldUserIdentify, ","
				,"new", (mState != null && mState.getUserIdentify() != null) ? mState.getUserIdentify().toString() : ""));
	}

	/**
	 * The session is ended under the old state before the new one is stored and a new session is
	 * tried.
	 */
	@Override
	public void onApCategoryChanged(IOffloadState state) {
		sLog.d("onApCategoryChanged()");
		endSessionIfPossible();
		mState = state;
		if (hasCncOrDomainAndFeatureEnabled(mState)) {
			startSessionIfPossible(false);
		}
	}

	/**
	 * Starts the event sender, reloads configuration and loads the state file. On the first
	 * registration only, a session found in the file is ended with reason RESTART. It is then
	 * resumed if the current SSID matches and its last EDR is recent enough; with no stored
	 * session a fresh one is tried.
	 */
	@Override
	public void onRegistered(IOffloadState state) {
		sLog.d("onRegistered()");
		mState = state;
		sSender.startEventSender();
		mEventSender = WfOffloadEventSender.getInstance();
		if(state != null && state.getEngineData() != null){
			mEventSender.setDomainId(state.getEngineData().getDomainId());
			state.getEngineData().getVersion();
		}
		addWfConfigObservers();
		// Cleared so that only a session read from the file counts as interrupted.
		mCurrentEdr = null;
		loadOffloadMgrFile();
		
		if (!mIsRegistered) {
			if (hasCncOrDomainAndFeatureEnabled(mState)) {
				if (mCurrentEdr != null) {

					boolean timePassed = false;

					// True when the stored EDR's local time is within the window: window 600000,
					// EDR at 1000000 and now 1300000 give 300000 < 600000, true.
					if (mState != null) {
						timePassed =  ((sTimeProvider.localTimeMilliSeconds()  - mCurrentEdr.getLocalTime()) 
								< mTimeFromLastConnMs);
						sLog.d("Time not passed (",mTimeFromLastConnMs,"" +
								" ms): ", timePassed);
					}
		
					// Kept because sending END sets mCurrentEdr to null; the resumed session takes
					// its plan and connection fields from this object.
					Edr prevEdr = mCurrentEdr;
					mCurrentEdr.setEndReason(TEndReason.RESTART.getByte());
					mCurrentEdr.setSeqNumber(mSeqNumber);
					
					// if the app was restart the state is changed then when calling end session we need to use the previous values and not current values
					mSetStateFlag = false;
					
					endSessionIfPossible();

					if (mState != null && mState.getAccessPoint() != null) {
						String currentSsid  = mState.getAccessPoint().getSsid();
						sLog.d("Current SSID: ", currentSsid);
						ITrafficMeasurement trafficMeasurement = mState.getTrafficMeasurement();
						if(prevEdr.getSsid().equals(currentSsid) && timePassed){
								sLog.d("Time not passed (",mTimeFromLastConnMs,"" +
									" ms) and current SSID is equal to last edr SSID: ", currentSsid);
								// mTraffic holds the totals read from the file, so the resumed
								// START reports the bytes counted since them.
								startSessionIfPossible(trafficMeasurement, null,
										mTraffic, prevEdr);
						}
					}
				} else {
					startSessionIfPossible(false);
				}

				
			}
		}
		mIsRegistered = true;
	}

	/**
	 * Created and changed values go through the same handler; removals are ignored, so the last
	 * value stays in effect.
	 */
	@Override
	public void WfConfig_OnValueChanged(final String key,
			ConfigValueBase oldVal, final ConfigValueBase newVal) {
		HandleConfigValue(key, newVal);
	}

	@Override
	public void WfConfig_OnValueCreated(String key, ConfigValueBase newVal) {
		HandleConfigValue(key, newVal);
	}

	@Override
	public void WfConfig_OnValueRemoved(String key, ConfigValueBase oldVal) {

	}

	/**
	 * Strips the offload path prefix and updates the matching field, logging any cast or read
	 * failure. Most keys only set a field and a change flag, and nothing acts on them until the
	 * "entropy" key arrives. Timeout and retries go to the sender at once. default_quota_size
	 * takes effect only when a later quota from the sender is out of range.
	 */
	private void HandleConfigValue(String key, final ConfigValueBase val) {
		if (key == null || val == null) return;
		
		String param = key.replace(OFFLOAD_CONF_PATH + "/", "");
		
		sLog.d("HandleConfigValue() ", param, ":", val);
		
		if(param.equals("enabled")){
			try {
				boolean enabled = (((ConfigValue) val).getInteger() == 1);
				if(enabled != mEnable){
					mEnable = enabled;
					mEnableChanged = true;
				}
			} catch (Exception e) {
				sLog.ex(e);
			}
		} else if (param.equals("url_v3")){
			try {
				mUrl = ((ConfigValue) val).getString();
				mUrlParamChanged = true;
			} catch (Exception e) {
				sLog.ex(e);
			}
		} else if (param.equals("url_path")){
			try {
				mPath =  ((ConfigValue) val).getString();
				mUrlParamChanged = true;
			} catch (Exception e) {
				sLog.ex(e);
			}
		} else if (param.equals("isSSL")){
			try {
				mIsSSL = ((ConfigValue) val).getInteger() == 1;
				mUrlParamChanged = true;
			} catch (Exception e) {
				sLog.ex(e);
			}
		}else if (param.equals("port")){
			try {
				mPort = ((ConfigValue) val).getInteger();
				mUrlParamChanged = true;
			} catch (Exception e) {
				sLog.ex(e);
			}
		}else if(param.equals("default_quota_size")){
			try {
				long newDefaultQuotaSize = ((ConfigValue) val).getLong();
				mDefaultQuotaSize = newDefaultQuotaSize;
			} catch (Exception e) {
				sLog.ex(e);
			}
		}else if(param.equals("offload_plan_flags")){
			// Keeps the old flags for the event text; the event is saved directly on the OFFLOAD
			// thread and otherwise submitted to it, and only when identity and engine data exist.
			try {
				final int old = mOffloadPlanFlags;
				mOffloadPlanFlags = ((ConfigValue) val).getInteger();
				mOffloadPlanFlagsChanged = true;
				if (mState != null && mState.getUserIdentify() != null && mState.getEngineData() != null) {
					String name = Thread.currentThread().getName();
					String offloadThread = PoolExecutor.OFFLOAD.name();
					if(TextUtil.equals(offloadThread, name)){
						saveEvent(TEvent.OFFLOAD_PLAN_FLAGS_CHANGED.getByte(), BaseUtilExt.buildStr("old[", old, "],", "new[", mOffloadPlanFlags, "]"));
					} else{
						new WeFiRunnable(PoolExecutor.OFFLOAD, "offloadPlanFlagsChanged") {
							@Override
							public void onRun() {
								saveEventFromTask(WfOffloadMgr.this, TEvent.OFFLOAD_PLAN_FLAGS_CHANGED.getByte(), BaseUtilExt.buildStr("old[", old, "],", "new[", mOffloadPlanFlags, "]"));
							}
						}.submitOnThreadPool();
					}
				}
				
			} catch (Exception e) {
				sLog.ex(e);
			}
		}else if(param.equals("response_timeout")){
			try {
				int timeOut = ((ConfigValue) val).getInteger();
				sSender.setResponseTime(timeOut);
			} catch (Exception e) {
				sLog.ex(e);
			}
		}else if(param.equals("request_retries")){
			try {
				int retries = ((ConfigValue) val).getInteger();
				sSender.setRequestRetries(retries);
			} catch (Exception e) {
				sLog.ex(e);
			}
		}else if(param.equals("time_from_last_conn_sec")){
			try {
				// Seconds to milliseconds: 600 gives 600000.
				mTimeFromLastConnMs = ((ConfigValue) val).getInteger() * 1000;
			} catch (Exception e) {
				sLog.ex(e);
			}
		}else if(param.equals("entropy")){
			// The current thread is recognised as the OFFLOAD pool thread by comparing its name
			// with the pool's enum name.
			String name = Thread.currentThread().getName();
			String offloadThread = PoolExecutor.OFFLOAD.name();
			if(TextUtil.equals(offloadThread, name)){
				doEntropyTask();
			} else{
				new WeFiRunnable(PoolExecutor.OFFLOAD, "OffloadEntropyTask") {
					@Override
					public void onRun() {
						runEntropyTask(WfOffloadMgr.this);
					}
				}.submitOnThreadPool();
			}
		}
	}

	/**
	 * Registers this object for changes under the offload path, then reads each value with its
	 * default. The quota is reset to the default and the sender URL rebuilt. onRegistered calls it
	 * on every registration.
	 */
	private void addWfConfigObservers() {
		try {
			
			if(sConf == null){
				sConf = WfConfig.getInstance();
			}
			try {
				((WfConfig)sConf).addListener(OFFLOAD_CONF_PATH, this);
			} catch (RuntimeException e) {
				sLog.ex(e);
				e.printStackTrace();
			}
			
			mEnable = ((WfConfig)sConf).getInt32(DEFAULT_ENABLE, OFFLOAD_CONF_PATH, "enabled") == 1;
			mUrl = ((WfConfig)sConf).getString(OFFLOAD_CONF_PATH, "url_v3", DEFAULT_URL);
			mPath = ((WfConfig)sConf).getString(OFFLOAD_CONF_PATH, "url_path", DEFAULT_PATH);
			mIsSSL = ((WfConfig)sConf).getInt32(DEFAULT_IS_SSL, OFFLOAD_CONF_PATH, "isSSL") == 1;
			mPort = ((WfConfig)sConf).getInt32(DEFAULT_PORT, OFFLOAD_CONF_PATH, "port");
			mDefaultQuotaSize = ((WfConfig)sConf).getInt64(DEFAULT_QUOTA_SIZE, OFFLOAD_CONF_PATH, "default_quota_size");
			mQuotaSize = mDefaultQuotaSize;
			// The byte cast keeps only the low eight bits, sign-extended back to int; 0x05 reads
			// as 5.
			mOffloadPlanFlags = (byte)((WfConfig)sConf).getInt32(DEFAULT_OFFLOAD_PLAN_FLAGS, OFFLOAD_CONF_PATH, "offload_plan_flags");
			
			sSender.setResponseTime(((WfConfig)sConf).getInt32(DEFAULT_TIMEOUT_RESPONSE, OFFLOAD_CONF_PATH, "response_timeout"));
			sSender.setRequestRetries(((WfConfig)sConf).getInt32(DEFAULT_REQUEST_RETRIES, OFFLOAD_CONF_PATH, "request_retries"));
			// Seconds to milliseconds, as in HandleConfigValue.
			mTimeFromLastConnMs = ((WfConfig)sConf).getInt32(TIME_FROM_LAST_EDR_SEC, OFFLOAD_CONF_PATH, "time_from_last_conn_sec") * 1000;
			
			sSender.buildUrl(mUrl, mPath, mPort,mIsSSL);
			sLog.d("addWfConfigObservers():" , "\n",
					"mEnable: " , mEnable , "\n", 
					"mUrl: ", mUrl ,  "\n", 
					"mPath: ", mPath, "\n",
					"mIsSSL: ", mIsSSL, "\n",
					"mPort: ", mPort, "\n",
					"mQuotaSize: ", mQuotaSize, "\n",
					"mOffloadPlanFlags: ", mOffloadPlanFlags, "\n",
					"mTimeFromLastConnMs:" , mTimeFromLastConnMs);
			
		} catch (Exception e) {
			sLog.e(e);
		}
	}

	/**
	 * A new connection clears any postpone and wait, then starts a session without a connect-time
	 * baseline when the access point has internet.
	 */
	@Override
	public void onWifiConnected(IOffloadState state) {
		sLog.d("onWifiConnected()");
		mState = state;
		if (hasCncOrDomainAndFeatureEnabled(mState)) {

			if(state.getAccessPoint() != null){
				mPostponeTime = 0;
				mWaitForNextConn = false;
				sLog.d("hasInternet: ", state.getAccessPoint().hasInternet());
				if(state.getAccessPoint().hasInternet()){
					startSessionIfPossible(false);
				}
			} else {
				sLog.w("onWifiConnected() Access-Point is null");
			}
				
		} 
	}

	@Override
	public void onWifiDisconnected(IOffloadState state) {
		sLog.d("onWifiDisconnected()");
		// Eligibility is checked on the new state, but the session is ended before mState is
		// replaced; a nonzero grant status replaces the reason set here.
		if (hasCncOrDomainAndFeatureEnabled( state)) {
			if(mCurrentEdr != null){
				mCurrentEdr.setEndReason(TEndReason.WIFI_CONNECTION_END.getByte());
			}
			endSessionIfPossible();
		}
		mState = state;
	}

	@Override
	public void onQuotaSizeReceived(long quotaSize) {
		// Out-of-range quotas fall back to the configured default: 0 or 2 GiB both give
		// mDefaultQuotaSize.
		if (quotaSize > 0 && quotaSize <= MAX_QUOTA_SIZE) {
			mQuotaSize = quotaSize;
		} else {
			mQuotaSize = mDefaultQuotaSize;
		}
	}

	@Override
	public void onPostponeTimeReceived(int postponeTime) {
		mPostponeTime = postponeTime;
	}

	/**
	 * Records the reason and postpone, then ends the session, where a nonzero reason becomes the
	 * end reason. Postpone 0 waits for the next connection, and postpone of 10000 or more
	 * schedules a start attempt after that delay. A postpone such as 5000 schedules nothing; it
	 * only blocks starts until it has passed.
	 */
	@Override
	public void onNackResponse(byte reason, int postponeTime) {
		mGrantStatus = reason;
		mPostponeTime = postponeTime;
		endSessionIfPossible();
		if(mPostponeTime == 0){
			mWaitForNextConn = true;
		} else if(mPostponeTime >= MIN_POSTPONE_TIME){
			mPostponeDelayStartTime = sTimeProvider.localTimeMilliSeconds();
			scheduleStartSession(postponeTime);
		}
	}

	/**
	 * Reads the fields in the order saveOffloadMgrFile writes them, assigning each as it goes. A
	 * version or verifier mismatch, or any read error, is caught, and values read before the
	 * failure stay assigned. The reader and file manager are always closed.
	 */
	private void loadOffloadMgrFile() {
		sLog.d("loadOffloadMgrFile()");
		FileMgrItf theFileMgr = null;
		WfBinFileReader aReader = null;
		
		try {
			theFileMgr = FileGlobals.GetFactory().CreateFileMgr();
			theFileMgr.Open();	
			aReader = WfBinFileReader.Create(theFileMgr);
			aReader.Open(mFilePath);
			int readFileVersion = aReader.ReadInt32();
			if(readFileVersion != fileVersion){
				Log.d("WfOffloadMgr", "File version not as expected. Expected " + fileVersion + " but found " + readFileVersion);
				throw new Exception("File version not as expected");
			}
			Log.d("WfOffloadMgr", "File version is as expected. Expected " + fileVersion + " and found " + readFileVersion);
			
			// The stored save time is only logged; mFileTime is not set from it.
			long fileTime = aReader.ReadInt64();
			mSessionId = aReader.ReadInt64();
			mSeqNumber = aReader.ReadInt32();
			sLog.d("fileTime: ", fileTime);
			sLog.d("mSessionId: ", mSessionId);
			sLog.d("mSeqNumber: ", mSeqNumber);
			mTraffic.FromFile(aReader, 0);
			sLog.d("mTraffic: ", mTraffic.toString());
			
			boolean hasEdr = aReader.ReadBoolean();
			if(hasEdr){
				mCurrentEdr = new Edr();
				mCurrentEdr.FromFile(aReader, 0);
			}
			sLog.d("mCurrentEdr: ", String.valueOf(mCurrentEdr));
			
			// validity verifier
			int retVal = aReader.ReadInt32();
			if (retVal != VALIDITY_VERIFIER) {
				throw new Exception("File corrupted: Validity verifier not as expected");
			}
			// Skips the failure log below; the finally block still closes the file.
			return;
		} catch (FileNotFoundException e) {
			sLog.d("Cannot load offload_mgr file - file not found");
		} catch (Exception e) {
			e.toString();
		} finally {
			closeReadFile(aReader, theFileMgr);
		}
		sLog.d("Cannot load offload_mgr file");
	}

	/**
	 * Close errors from the reader are ignored so the file manager is still closed and released.
	 */
	private static void closeReadFile(WfBinFileReader reader, FileMgrItf fileMgr) {
		try {
			if (reader != null) {
				reader.Close();
			}
		} catch (IOException e) {

		}
		sLog.d("Close read file.");
		closeAndRelease(fileMgr);
	}

	private static void closeWriteFile(WfBinFileWriter writer, FileMgrItf fileMgr) {
		try {
			if (writer != null) {
				    writer.Close();
			}
		} catch (IOException e) {

		}
		sLog.d("Close write file.");
		closeAndRelease(fileMgr);
	}

	private static void closeAndRelease(FileMgrItf theFileMgr) {
		if (theFileMgr != null) {
			theFileMgr.Close();
			FileGlobals.GetFactory().ReleaseFileMgr(theFileMgr);
			sLog.d("Close and release file.");
		}
	}
	
	/**
	 * Writes version, save time, session id, sequence number, traffic totals, an EDR-present flag,
	 * the EDR if any and the verifier, creating the folder first if missing. mFileTime is updated
	 * before the remaining fields are written, so it moves even when the save later fails.
	 */
	private void saveOffloadMgrFile() {
		sLog.d("saveOffloadMgrFile()");

		FileMgrItf theFileMgr = null;
		WfBinFileWriter aWriter = null;
		int result = 0;
		try {
			theFileMgr = FileGlobals.GetFactory().CreateFileMgr();
			theFileMgr.Open();			
			aWriter = WfBinFileWriter.Create(theFileMgr);
			File file = new File(sDirPath);
			if (!file.exists()) {
				file.mkdir();
			}
			aWriter.Open(mFilePath);
			aWriter.WriteInt32(fileVersion);
			mFileTime = sTimeProvider.localTimeMilliSeconds();
			aWriter.WriteInt64(mFileTime);
			aWriter.WriteInt64(mSessionId);
			aWriter.WriteInt32(mSeqNumber);
			mTraffic.ToFile(aWriter);
			sLog.d("Save current edr to offload_mgr file.");
			if (mCurrentEdr == null) {
				aWriter.WriteBoolean(false);
			} else {
				aWriter.WriteBoolean(true);
				mCurrentEdr.ToFile(aWriter);
			}
			aWriter.WriteInt32(VALIDITY_VERIFIER);
		} catch (Exception e) {
			sLog.d("Saving offload_mgr file: " + e); 
			e.toString();
			// error code reported in the final save log
			result = -1045;
		} finally {
			closeWriteFile(aWriter, theFileMgr);		
		}
		// result is 0 after a full write and -1045 after an exception, combined into the final log
		// line.
		sLog.d(HashCombiner.combine(result, "Saving offload_mgr file: "));
		
		
	}
	
	public static void saveEventFromTask(WfOffloadMgr offloadMgr, byte eventType, String msg) {
		offloadMgr.saveEvent(eventType, msg);
	}
	
	/**
	 * Builds an event from the stored state's engine version and user identity; if mState, its
	 * engine data or its identity is null, the exception is logged and no event is saved.
	 */
	private void saveEvent(byte eventType, String msg){
		try {
			Event event  = new Event(eventType, sTimeProvider.localTimeMilliSeconds(), EDR_VERSION,mState.getEngineData().getVersion(), 
					mState.getUserIdentify().getMdn(), mState.getUserIdentify().getMdnDigits(), mState.getUserIdentify().getCnc(), mState.getUserIdentify().getImei(),
					mState.getUserIdentify().getSimSerialNumber(), mState.getUserIdentify().getSimSerialNumberNoPadding(), null, null, msg);
			mEventSender.saveEvent(event);
		} catch (Exception e) {
			sLog.e("Event Exception: " ,e);
		}

	
	}

	/**
	 * Maps the access point's type and affinity to a plan, defaulting to OPEN_PUBLIC when the
	 * state, access point or type is null or the type is unmatched. Open networks with public
	 * affinity map to OPEN_PUBLIC and any other affinity, null included, to OPEN_HOME_OFFICE.
	 * Encrypted networks need a non-null affinity other than APA_NONE to count as home or office.
	 * An unknown captive login type is treated as credentials.
	 */
	private TOffloadPlan getOffloadPlan(IOffloadState state) {
		TOffloadPlan offloadPlan = TOffloadPlan.OPEN_PUBLIC;
		if (state != null) {
			IAccessPoint accessPoint = state.getAccessPoint();
			if (accessPoint != null) {
				TApType accessPointType = accessPoint.getApType();
				TAffinity accessPointAffinity = accessPoint.getApAffinity();
				if (accessPointType != null) {
					switch (accessPointType) {
					case OPEN:
						if(accessPointAffinity == TAffinity.APA_PUBLIC){
							offloadPlan = TOffloadPlan.OPEN_PUBLIC;
						}else{
							offloadPlan = TOffloadPlan.OPEN_HOME_OFFICE;
						}
						break;
					case ENCRYPTED:
						
						if(accessPointAffinity != null && (accessPointAffinity != TAffinity.APA_NONE)){
							offloadPlan = TOffloadPlan.ENCRYPTED_HOME_OFFICE;
						}else {
							offloadPlan = TOffloadPlan.ENCRYPTED;
						}
						break;
					case CAPTIVE_CREDENTIALS:
						offloadPlan = TOffloadPlan.CAPTIVE_CREDENTIALS;
						break;
					case CAPTIVE_ACCEPT_TERMS:
						offloadPlan = TOffloadPlan.CAPTIVE_ACCEPT_TERMS;
						break;
					case CAPTIVE_UNKOWN_LOGIN_TYPE:
						offloadPlan = TOffloadPlan.CAPTIVE_CREDENTIALS;
						break;
					case WHOLESALE:
						offloadPlan = TOffloadPlan.WHOLESALE;
						break;
					default:
						break;
					}
				} else {
					sLog.e("getOffloadPlan(), apType is null");
				}
			} else {
				sLog.e("getOffloadPlan(), getAccessPoint() is null");
			}
		}
		return offloadPlan;
	}

	@Override
	public void onGrantStatusReceived(byte grantStatus) {
		mGrantStatus = grantStatus;
	}

	/**
	 * Ends the session under the old state, then stores the new state and tries a new session.
	 * When both group and domain are 0, a group-and-domain-unavailable event is saved.
	 */
	@Override
	public void onDomainOrGroupChanged(IOffloadState state) {
		sLog.d("onDomainOrGroupChanged()");
		endSessionIfPossible();
		mState = state;
		if (hasCncOrDomainAndFeatureEnabled(mState)) {
			startSessionIfPossible(false);
		}
		if((mState.getEngineData() != null ) && mState.getEngineData().getGroup() == 0 && mState.getEngineData().getDomain() == 0){
			saveEvent(TEvent.GROUP_AND_DOMAIN_UNAVAILABE.getByte(), null);
		}
	}
}
