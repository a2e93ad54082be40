package com.bratenor.engine.os.events;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BaseBundle;
import android.os.SystemClock;
import android.telephony.TelephonyManager;

import com.bratenor.engine.logic.EnginePrefs;
import com.bratenor.infra.ers.ErrorReportsMngr;
import com.bratenor.util.infra.log.LogSection;
import com.bratenor.util.infra.log.LoggerWrapper;

/**
 * This class is responsible for listening to System broadcasts
 * containing phone calls data, in order to track user call times.
 */
public class PhoneCallReceiver extends BroadcastReceiver {
    
	private static LoggerWrapper LOG = LoggerWrapper.getLogger(LogSection.INFRA);
	private final String LOG_STR = "PhoneCallReceiver";
	/**
	 * Start of the current call in elapsedRealtime milliseconds, 0 when no call is in progress. An
	 * IDLE with no call in progress stores nothing.
	 */
	private long callStartTime;

	/**
	 * Used when registering to receive notifications.
	 */
	private IntentFilter getIntentFilter() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
		// Only intents carrying EXTRA_STATE are processed. Any intent without it is ignored in
		// onReceive.
		intentFilter.addAction(Intent.ACTION_NEW_OUTGOING_CALL);

		return intentFilter;
	}

	/**
	 * A notification has arrived. Process it.
	 */
	@Override
	public void onReceive(Context context, Intent intent) {

		String action = intent.getAction();
		if (null != action) {
			BaseBundle bundle = intent.getExtras();
			if (null != bundle) {
				String stateStr = bundle.getString(TelephonyManager.EXTRA_STATE);

				// An unrecognized state string stays IDLE, so it still ends a call in progress.
				int state = TelephonyManager.CALL_STATE_IDLE;
				if (null != stateStr) {
					if (stateStr.equals(TelephonyManager.EXTRA_STATE_IDLE)) {
						state = TelephonyManager.CALL_STATE_IDLE;
					} else if (stateStr
							.equals(TelephonyManager.EXTRA_STATE_OFFHOOK)) {
						state = TelephonyManager.CALL_STATE_OFFHOOK;
					} else if (stateStr
							.equals(TelephonyManager.EXTRA_STATE_RINGING)) {
						state = TelephonyManager.CALL_STATE_RINGING;
					}

					onCallStateChanged(state);
				}
			}
		}
	}

    /**
     * Called when call state has changed
     * @param state call state
     */
    private void onCallStateChanged(int state) {

        switch (state) {
        case TelephonyManager.CALL_STATE_RINGING:
            // Nothing to do on switching to ringing
            break;

        case TelephonyManager.CALL_STATE_IDLE:
            // On switching to idle state we should mark end of call and store the time of the call
    	    if (callStartTime != 0) {
    	        onSetCallTime(SystemClock.elapsedRealtime() - callStartTime);
    	        callStartTime = 0;
    	    }
        break;

        case TelephonyManager.CALL_STATE_OFFHOOK:
            // On switching to off-hook state we should mark start of call
    	    callStartTime = SystemClock.elapsedRealtime();
        break;
        }
    }
    
    /* Store the duration of the call (in milliseconds) */
    private void onSetCallTime(long time) {
    	EnginePrefs.getInstance().setCallTime(time);
    }
    

	/**
	 * Unregister this broadcast receiver.
	 */
	public void unregister(Context context) {

		try {
			LOG.d("Unregistering: ",LOG_STR);

			// Unregisters through the application context, which must match the context used in
			// register(). A failure, such as a receiver that was never registered, is only logged.
			context.getApplicationContext().unregisterReceiver(this);

		} catch (Exception e) {
			LOG.w("Error in WeFiBroadcastReceiver.unregister: ", e.toString());
		}
	}

	/**
	 * Register this under the specified context.
	 */
	public void register(Context context) {
		try {
			// Registration is bound to the application context, not the caller's. Failures are
			// reported, not thrown.
			context.getApplicationContext().registerReceiver(this,
					getIntentFilter());
		} catch (Exception e) {
			ErrorReportsMngr.errorReport(e, "Context=", (null != context ? context
					.toString() : "null"));
		}
	}
}
