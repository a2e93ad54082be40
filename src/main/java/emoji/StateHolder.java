/*
 * Shared load state: a fixed dispatcher plus volatile message and processor slots, visible across
 * threads. The factory form leaves both slots null until ResultForwarder.onNext fills them. The
 * ProviderHolder form fills every field before registering its StateListener.
 */
package emoji;

import java.util.ArrayList;

import listener.StateListener;
import provider.ProviderHolder;
import values.InitialValue;

public final class StateHolder {
    public final Object dispatcher;
    public volatile Object message;
    public volatile Object processor;

    public StateHolder(ConscryptAdapterFactory conscryptAdapterFactory) {
        this.dispatcher = conscryptAdapterFactory;
    }

    public StateHolder(ProviderHolder providerHolder) {
        InitialValue initialValue = new InitialValue();
        com.google.crypto.tink.internal.i initialProcessor = new com.google.crypto.tink.internal.i(5);
        this.message = initialValue;
        this.dispatcher = new ArrayList<>();
        this.processor = initialProcessor;
        providerHolder.register(new StateListener(this));
    }
}
