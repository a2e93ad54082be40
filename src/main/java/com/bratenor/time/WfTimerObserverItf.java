/*
 * Timer callback that is handed an Object parameter.
 */
package com.bratenor.time;

public interface WfTimerObserverItf
{
    void timer_OnTime(Object param);
}
