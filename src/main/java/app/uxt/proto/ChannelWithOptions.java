/*
 * Immutable pair of a message channel and its call configuration. Each argument is passed to j.g
 * with its parameter name before being stored, and the fields never change afterwards.
 */
package app.uxt.proto;

import com.google.common.base.j;

import ui.buttons.CallConfig;
import ui.buttons.MessageChannel;

public final class ChannelWithOptions {
    public final MessageChannel channel;
    public final CallConfig callOptions;

    public ChannelWithOptions(MessageChannel channel, CallConfig callOptions) {
        j.g(channel, "channel");
        this.channel = channel;
        j.g(callOptions, "callOptions");
        this.callOptions = callOptions;
    }
}
