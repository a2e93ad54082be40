/*
 * Declares the crash-reporting operations: recording an exception, setting a key/value pair and
 * setting a user id.
 */
package com.bratenor.fcm;

public interface IAnalytics
{
    void recordException(Throwable ex);
    void setCustomKey(String key, String val);
    void setUserId(String id);
}
