/*
 * Creates a new core object on each get, chosen by index: 0 gives NavigationProcessor, 1 gives
 * EmptyState, and any other value gives EmptyPlaceholder. The application argument is accepted but
 * not stored.
 */
package app.injection;

import presentation.core.EmptyPlaceholder;
import presentation.core.EmptyState;
import presentation.core.NavigationProcessor;
import presentation.handlers.WefiClientShutdownListener;
import providers.Provider;

public final class CoreProvider2 implements Provider {
    public final int index;

    public CoreProvider2(WefiClientShutdownListener app, int i) {
        this.index = i;
    }

    /**
     * No instance is reused here. AppComponent wraps these providers in ProviderCache.cached.
     */
    @Override
    public final Object get() {
        switch (this.index) {
            case 0:
                return new NavigationProcessor();
            case 1:
                return new EmptyState();
            default:
                return new EmptyPlaceholder();
        }
    }
}
