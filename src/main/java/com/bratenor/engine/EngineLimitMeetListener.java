package com.bratenor.engine;

import com.bratenor.core.net.WfFloodgate;

/**
 * Listens to limit meet events from {@link com.bratenor.core.net.WfFloodgate.TrafficWatcher TrafficWatcher}.
 */
public final class EngineLimitMeetListener implements WfFloodgate.TrafficWatcher.OnLimitMeetListener {
    public final int selector;
    // engine context
    public final WeFiEngineContext context;

    public EngineLimitMeetListener(WeFiEngineContext aContext, int selector) {
        this.selector = selector;
        context = aContext;
    }

    /**
     * Called by the {@link com.bratenor.core.net.WfFloodgate.TrafficWatcher TrafficWatcher} object when a limit is met
     */
    @Override
    public final void limitMeet() {
        // Selector 0 shows the short-time notification. Any other value, including negatives,
        // shows the offline-time notification.
        switch (selector) {
            case 0:
                context.showShortTimeNotification();
                break;
            default:
                context.showOfflineTimeConsumptionNotification();
                break;
        }
    }
}
