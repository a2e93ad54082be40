/*
 * Entry points: configure keep-alive through init, then forward each screen-state change.
 */
package com.bratenor.engine.recovery;

import android.content.Context;

public interface IWeFiKeepAlive
{
    void init(Context ctx, WeFiKeepAlive.KeepAliveData data);

    void screenStateChangeNotification();
}
