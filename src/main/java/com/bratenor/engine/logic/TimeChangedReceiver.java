package com.bratenor.engine.logic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.bratenor.util.base.WeFiTimeType;
import com.bratenor.util.infra.log.LogSection;
import com.bratenor.util.infra.log.LoggerWrapper;

/**
 * Registered by {@link EngineService} for ACTION_TIME_CHANGED: when the user or the network sets
 * the clock, the engine's wall time (kept as a gap over the monotonic clock) is taken again.
 */
public class TimeChangedReceiver extends BroadcastReceiver {

    private static final LoggerWrapper LOG = LoggerWrapper.getLogger(LogSection.Engine);

    @Override
    public void onReceive(Context context, Intent intent) {
        LOG.d("onReceive", "TimeChangedReceiver");
        WeFiTimeType.localTimeChanged();
    }
}
