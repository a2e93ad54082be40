package com.bratenor.cross.factories.logger;

import android.util.Log;

import com.bratenor.infra.ers.ErrorReportsMngr;
import com.bratenor.logger.LogLevelChangeObserverItf;
import com.bratenor.logger.LoggerItf;
import com.bratenor.logger.TCrashReportType;
import com.bratenor.util.base.LogChannel;
import com.bratenor.util.lang.xcpt.WfException;

/**
 * 
 * This class implements the cross logger.
 *
 */
public class Logger implements LoggerItf {
	private LogChannel m_logChannel;
	
	/**
	 * Values match the android.util.Log priority constants.
	 */
	private final static int ANDROID_ERROR = 6;
	private final static int ANDROID_WARNING = 5;
	private final static int ANDROID_VERBOSE = 2;
    private final static int ANDROID_DEBUG = 3;
    private final static int ANDROID_INFO = 4;

    /**
     * Holds the Android-scale level, not the mapped one.
     */
    private int mLogLevel = ANDROID_ERROR;

    //Observer notified of log level changes
    private LogLevelChangeObserverItf mObserver = null;
    
	/**
	 * @param logChannel - the channel for log output  
	 * @param level - initial level of logging
	 */
	public Logger(LogChannel logChannel, int level, LogLevelChangeObserverItf observer) {
		m_logChannel = logChannel;
		// Must come before setCurrentLogLevel so the initial level is already passed to the
		// observer.
		setObserver(observer);
		setCurrentLogLevel(level);
	} //C'tor
   
	/**
	 * Maps Android log level to our log level
	 * @param level - of Android log
	 * @return Our log level
	 */
	private int androidLevel2wefiLevel(int level) {
		
		switch(level){
			case ANDROID_WARNING:{
				return 2;
			}
			case ANDROID_ERROR:{
				return 1;
			}
			case ANDROID_DEBUG:{
				return 4;
			}
			case ANDROID_INFO:{
				return 3;
			}
			case ANDROID_VERBOSE:{
				return 5;
			}
			default:
				// Above ERROR, for example 7, maps to 0. Anything below VERBOSE or otherwise
				// unknown maps to 5.
				if (level > ANDROID_ERROR){
					return 0;
				} else {
					return 5;
				}
		}
	}
	
	/**
	 * Sets log level change notification to be passed to core
	 * @param observer the object to be notified of log level change
	 */
	private void setObserver(LogLevelChangeObserverItf observer) {
		mObserver = observer;
	} //setObserver()

	@Override
	public void CreateCrashReport(TCrashReportType crashType, String module,
			Throwable e, String reason) {

		switch (crashType) {
		case CRT_EXCEPTION:
			ErrorReportsMngr.errorReport(e, module, reason);
			break;

		case CRT_DEVELOPER:
			if(e==null){
				// A developer report without a Throwable gets a CrossDevException so that one is
				// always supplied.
				CrossDevException createdException = new CrossDevException(module);
				ErrorReportsMngr.developerForcedError(createdException, reason);	
			}
			else{
				ErrorReportsMngr.developerForcedError(e, module, reason);
			}
			
			
			break;

		default:
			throw new UnsupportedOperationException("There is no operation for TCrashReportType."
					+ crashType.name());
		}
	}

	/**
	 * Returns stack trace string
	 */
	@Override
	public String GetStackTraceString(Throwable t) {
		return Log.getStackTraceString(t);
	}
	
	/**
	 * Monitoring events are ignored
	 * @param type - monitoring event type
	 * @param subType - event sub type
	 * @param text - event text
	 */
	@Override
	public void Monitor(int type, String subType, String text) {
		
	}
	
	/**
	 * records a trace statement to the log channel
	 * @param level - trace level (1 - highest, 5 - lowest)
	 * @param module - prefixed module name
	 * @param text - trace text
	 */
	@Override
	public void Trace(int level, String module, String text) {
		
		StringBuilder strBuilder = new StringBuilder();
		strBuilder.append("<");
		strBuilder.append(module);
		strBuilder.append("> ");
		strBuilder.append(text);

		
		// Uses the mapped scale, where 1 is error and 5 is verbose. Above 5 becomes verbose and
		// below 1 becomes error. mLogLevel is never checked here.
		switch (level) {
		case 1:
			m_logChannel.e(strBuilder);
			break;

		case 2:
			m_logChannel.w(strBuilder);
			break;

		case 3:
			m_logChannel.i(strBuilder);
			break;

		case 4:
			m_logChannel.d(strBuilder);
			break;

		case 5:
			m_logChannel.v(strBuilder);
			break;

		default:
			if (level > 5){
				m_logChannel.v(strBuilder);
			}
			else{
				m_logChannel.e(strBuilder);
			}
			break;
		}
		
	}

	/**
	 * @return current log level
	 */
	public int getCurrentLogLevel() {
		return mLogLevel;
	}

	/**
	 * Notifies Core of the changes to the log level
	 * @param level New level of log
	 */
	public void setCurrentLogLevel(int level) {
		// The level is stored before notifying. An observer failure is logged and not rethrown.
		mLogLevel = level;
		if (null != mObserver) {
			try {
				int wefiCoreLevel = androidLevel2wefiLevel(level);
				mObserver.OnLogLevelChange(wefiCoreLevel);
			} catch (WfException e) {
				m_logChannel.e(Log.getStackTraceString(e));
			}
		}
	}
}
