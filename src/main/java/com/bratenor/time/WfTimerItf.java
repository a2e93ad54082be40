/*
 * Timer started with a period, an observer and a parameter; Start may throw WfException.
 */
package com.bratenor.time;

import com.bratenor.util.lang.lang.WfUnknownItf;
import com.bratenor.util.lang.xcpt.WfException;

public interface WfTimerItf extends WfUnknownItf
{
    void Start(long period, WfTimerObserverItf obs, Object param) throws WfException;
    void Cancel();
}
