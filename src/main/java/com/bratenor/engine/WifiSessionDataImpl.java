package com.bratenor.engine;

import android.os.SystemClock;
import android.util.Log;

import com.bratenor.base.EncryptionManager;
import com.bratenor.behave.TCallState;
import com.bratenor.behave.notif.CallState;
import com.bratenor.engine.logic.EnginePrefs;
import com.bratenor.infra.SingleWeFiApp;
import com.bratenor.infra.location.WeFiLocationDetector;
import com.bratenor.infra.os.factories.OsObjects;
import com.bratenor.infra.os.factories.SubscriptionMgrItf;
import com.bratenor.infra.os.factories.TelephonyMngrItf;
import com.bratenor.types.WefiSessionDataItf;
import com.bratenor.util.infra.Global;
import com.bratenor.util.infra.log.LogSection;
import com.bratenor.util.infra.log.LoggerWrapper;

import java.util.Random;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * Each getter reads device, subscription or preference state when called. Only the call-time
 * fields below persist between calls, and Notify and getSessionCallTime guard them with this
 * object's lock.
 */
public class WifiSessionDataImpl implements WefiSessionDataItf {
    
   	private static LoggerWrapper LOG = LoggerWrapper.getLogger(LogSection.SESSION_DATA);
	private long mStartCallTime;
	private long mEndCallTime;
	private long mTotalCallTime;
	private long mSessionCallTime;
	private boolean isCallEnded = false;
	
	/**
	 * Returns a new instance on every call, so call time gathered in one instance is not seen by
	 * another.
	 */
	public static WefiSessionDataItf getSessionDataImpl()
	{
		WefiSessionDataItf wifiSessionData = new WifiSessionDataImpl();
		return wifiSessionData;
	}
	
	@Override
	public String GetAdId() {
		String advertisingId = EnginePrefs.getInstance().getAdvertisingId();
		 
		return OsObjects.factory().getAdvertisingId(advertisingId);
	}

	@Override
	public int GetApiLevel() {
		return Global.apiLevel();
	}

	@Override
	public long GetCallTime() {
		// Truncates to whole seconds, e.g. 1,999 ms reports 1. The stored value is then cleared so
		// the same time is not reported twice.
		long time = TimeUnit.MILLISECONDS.toSeconds(getSessionCallTime());
		mSessionCallTime = 0;

		return time;
	}

	@Override
	public String GetCarrierNameSim1() {
		return subscriptionMgr().getCarrierName(0);
	}

	@Override
	public String GetCarrierNameSim2() {
		return isMultiSim() ? subscriptionMgr().getCarrierName(1) : null;
	}

	@Override
	public String GetDisplayNameSim1() {
		return subscriptionMgr().getDisplayName(0);
	}

	@Override
	public String GetDisplayNameSim2() {
		return isMultiSim() ? subscriptionMgr().getDisplayName(1) : null;
	}

	@Override
	public long GetElapsedRealTime() {
		return TimeUnit.MILLISECONDS.toSeconds(SystemClock.elapsedRealtime());
	}
	
	@Override
	public long GetSrvElapsedRealTime() {
		// Seconds since the reference instant kept in preferences, e.g. now 500,000 ms and stored
		// 200,000 ms give 300.
		return TimeUnit.MILLISECONDS.toSeconds(SystemClock.elapsedRealtime() - EnginePrefs.getInstance().getSrvElapsedRealTime());
	}

	@Override
	public String GetEncFields() {
		String androidID;
		String fileds = EnginePrefs.getInstance().getCollectEncryptedKey();
		// Falls back to the plain Android ID when encrypted collection is off, or the key string
		// is missing or has no ';'.
		if (!EnginePrefs.getInstance().getIsCollectEncrypted() || fileds == null || !fileds.contains(";")) {
			androidID = Global.getAndroidID(SingleWeFiApp.getInstance().App());
		} else {
			androidID = null;
			// expected format: "<public key>;<fields>"
			String[] parts = fileds.split(";");
			// split drops trailing empty parts, so "key;" yields one part and is rejected. On this
			// path the method returns null.
			if (parts.length != 2) {
				LOG.e(Log.getStackTraceString(new IllegalArgumentException("CollectEncrypted= " + fileds + " - invalid format!")));
			} else {
				String pubKey = parts[0];
				String fieldstToGet = parts[1];
				JSONObject result = new JSONObject();
				try {
					TelephonyMngrItf mgr = telephonyMgr();
					// With no telephony manager the empty object "{}" is still encrypted. If a put
					// throws, the fields already added are kept.
					if(mgr != null) {
						result.put("imei", mgr.getImei());
						result.put("meid", mgr.getMeid());
						result.put("imsi", mgr.getSubscriberId());
						String num = mgr.getLine1Number();
						String szMdn = addInterPrefixIfNeeded(num);
						result.put("mdn", szMdn);
						String szMac = Global.getMacAddr();
						result.put("mac", szMac);
						String str = getRandomString();
						result.put("rnd", str);
						result.put("androidID", Global.getAndroidID(SingleWeFiApp.getInstance().App()));
					}
				} catch (Throwable e) {
					LOG.e(Log.getStackTraceString(e));
				}
				try {
					// The result is "<ciphertext>;<fields>". If encryption throws, null is
					// returned.
					androidID = EncryptionManager.encryptRSAToString(result.toString(), pubKey);
					androidID = androidID +";"+fieldstToGet;
				} catch (Exception e) {
					LOG.e(Log.getStackTraceString(e));
				}
			}
		}
		
		return androidID;
	}

	@Override
	public String GetLocProviderName() {
		return WeFiLocationDetector.getLastLocation().getProviderName();
	}

	@Override
	public String GetNetworkOperatorName() {
		return telephonyMgr().getNetworkOperatorName();
	}

	@Override
	public long GetSipDropNum() {
		return -1;
	}

	@Override
	public long GetSipInitNum() {
		return -1;
	}

	@Override
	public long GetSipTotalNum() {
		return -1;
	}

	@Override
	public void Notify(CallState callStateClass) {
		TCallState callState = callStateClass.GetCallState();
		synchronized(this) {
			switch (callState) {
				case CST_INCOMING_CALL:
				case CST_OUTGOING_CALL:
					isCallEnded = false;
					mStartCallTime = SystemClock.elapsedRealtime();
					break;
				case CST_ENDED_CALL:
					isCallEnded = true;
					mEndCallTime = SystemClock.elapsedRealtime();
					calculateTotalCallTime();
					break;
			default:
				break;
			}
		}
	}
	
	private void calculateTotalCallTime() {
		// Adds this call's length to the total not yet reported, then zeroes both markers.
		mTotalCallTime = mTotalCallTime + (mEndCallTime - mStartCallTime);
		mStartCallTime = 0;
		mEndCallTime = 0;
	}
	
	private long getSessionCallTime() {
		synchronized(this) {
			// After an ended call, hand over the total and reset it. During a call, include the
			// running part and move the start to now, so the next read counts only later time.
			// Otherwise the last value is returned, which is zero after GetCallTime.
			if (isCallEnded) {
				mSessionCallTime = mTotalCallTime;
				mTotalCallTime = 0;
			} else if (mStartCallTime != 0) {
				mSessionCallTime = mTotalCallTime + (SystemClock.elapsedRealtime() - mStartCallTime);
				mTotalCallTime = 0;
				mStartCallTime = SystemClock.elapsedRealtime();
			}
		}
		
		return mSessionCallTime;
	}
	
	/**
	 * Example: "+12 345 678 9012" becomes the digits "123456789012". That already starts with 1,
	 * so it only gets "+" back, and the last 10 characters "3456789012" are returned. Null stays
	 * null.
	 */
	private String addInterPrefixIfNeeded(String mdn) {
		boolean startWith = false;
		if (mdn != null) {
			startWith = mdn.startsWith("+");
			if(startWith) {
				mdn = replaceAllNotDigits(mdn);
			}
			if(!mdn.startsWith("1")) {
				mdn = "1"+mdn;
			}
			if(startWith) {
				mdn = "+"+mdn;
			}
		}
		
		// keep only the last 10 characters
		return (mdn != null && mdn.length() > 10 ? mdn.substring(mdn.length() - 10) : mdn);
	}
	
	private String replaceAllNotDigits(String str) {
		String result = str;
		if(str != null && str.length() != 0) {
			result = str.replaceAll("\\D+","");
		}
		
		return result;
	}
	
	private TelephonyMngrItf telephonyMgr() {
		return OsObjects.factory().telephonyMgr();
	}

	private SubscriptionMgrItf subscriptionMgr() {
		return OsObjects.factory().subscriptionMgr();
	}
	
	private boolean isMultiSim() {
		return subscriptionMgr().isMultiSim();
	} 
	
	private String getRandomString() {
		char[] chars = "abcdefghijklmnopqrstuvwxyz0123456789".toCharArray();
		StringBuilder sb = new StringBuilder();
		Random random = new Random();
		// Eight characters, each drawn from 36 symbols.
		for (int i = 0; i < 8; i++) {
		    char c = chars[random.nextInt(chars.length)];
		    sb.append(c);
		}
		
		return sb.toString();
	}

}
