/*
 * Logcat-backed logger. Every line goes to android.util.Log under the tag given at construction,
 * and init and initSucceeded always report success.
 */
package com.bratenor.util.infra.log;

import android.util.Log;

public class AndroidLogger extends BasicLogger {


    private final String m_uniqueTag;


    public AndroidLogger(final String uniqueTag) {


        m_uniqueTag = uniqueTag;
        init();
    }

    @Override
    public boolean init() {
        return true;
    }


    @Override
    public void logLine(final int level, final String logMessage) {
        // The level is passed straight to Log.println, so Logger's values 2 to 6 act as Android
        // priorities.
        Log.println(level, m_uniqueTag, logMessage);

    }

    @Override
    public boolean initSucceeded() {
        return true;
    }

    @Override
    public void setFileLogger(boolean fileLoggerEnabled) {

    }

}
