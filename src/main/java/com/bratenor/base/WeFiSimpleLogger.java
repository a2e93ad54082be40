/*
 * Sends LogChannel messages to android.util.Log under the module tag given at construction,
 * joining each message's parts with BaseUtilExt.buildStr. The ds and es variants append the
 * current thread's stack, and ex logs a throwable's stack trace before the message.
 */
package com.bratenor.base;

import android.util.Log;

import com.bratenor.ext.util.base.BaseUtilExt;
import com.bratenor.util.base.LogChannel;

public class WeFiSimpleLogger implements LogChannel {

    private String m_tag;
    public  WeFiSimpleLogger(String moduleName) {
        m_tag = moduleName;
    }
    @Override
    public void d(Object ...msg) {
        Log.d (m_tag, BaseUtilExt.buildStr(msg));
    }

    @Override
    public void ds(Object ...msg) {
        // The captured stack includes the logging frames themselves; its elements are joined with
        // ">" and added after the message.
        StackTraceElement[] stk = Thread.currentThread().getStackTrace();
        String stkStr = BaseUtilExt.buildArrStr (stk, ">");
        String m = BaseUtilExt.buildStr (BaseUtilExt.buildStr(msg), " ", stkStr);
        Log.d (m_tag, m);
    }

    @Override
    public void e(Object ...msg) {
        Log.e (m_tag, BaseUtilExt.buildStr(msg));
    }

    @Override
    public void es(Object ...msg) {
        StackTraceElement[] stk = Thread.currentThread().getStackTrace();
        String stkStr = BaseUtilExt.buildArrStr (stk, ">");
        String m = BaseUtilExt.buildStr (BaseUtilExt.buildStr(msg), " ", stkStr);
        Log.e (m_tag, m);
    }

    @Override
    public void ex(Throwable e, Object ...msg) {
        // The throwable's full stack trace comes first, then a newline and the joined message, all
        // in one error entry.
        Log.e (m_tag, Log.getStackTraceString(e) + "\n" + BaseUtilExt.buildStr(msg));
    }

    @Override
    public void i(Object ...msg) {
        Log.i (m_tag, BaseUtilExt.buildStr(msg));
    }

    @Override
    public void v(Object ...msg) {
        Log.v (m_tag, BaseUtilExt.buildStr(msg));
    }

    @Override
    public void w(Object ...msg) {
        Log.w (m_tag, BaseUtilExt.buildStr(msg));
    }
}
