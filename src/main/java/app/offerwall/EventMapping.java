/*
 * Builds a table from Event ordinals to switch labels. REWARD_NOTIFICATION maps to 1, and every
 * other ordinal stays 0, meaning no label.
 */
package app.offerwall;

import presentation.core.Event;

public abstract class EventMapping {
    public static final int[] $SwitchMap$presentation$core$Event;

    static {
        int[] ordinals = new int[Event.values().length];
        try {
            ordinals[Event.REWARD_NOTIFICATION.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
            // constant absent at runtime; leave it unmapped
        }
        $SwitchMap$presentation$core$Event = ordinals;
    }
}
