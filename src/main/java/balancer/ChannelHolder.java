/*
 * Mutable holder whose public value field starts as the given subchannel.
 */
package balancer;

import ui.buttons.CounterKey;

public final class ChannelHolder {
    public Object value;

    public ChannelHolder(CounterKey subchannel) {
        value = subchannel;
    }
}
