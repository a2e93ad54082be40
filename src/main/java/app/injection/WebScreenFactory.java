/*
 * Builds the Listener for one of four fragment types, chosen by an int kind fixed at construction.
 * Kinds 0 to 2 each pick a specific fragment, and every other value falls to the WelcomeFragment
 * branch; each branch pairs the component with a new module object and the cast screen.
 */
package app.injection;

import convert.ProtocolConverter;
import core.FragmentInjector;
import items.ItemFactory;
import app.listen.Listener;
import app.listen.ListenerFactory;
import presentation.ui.authorization.signup.welcome.WelcomeFragment;
import presentation.ui.purchase.topups.TopUpsFragment;
import presentation.ui.purchase.topups.details.TopUpDetailsFragment;
import presentation.ui.webview.WebViewFragment;

public final class WebScreenFactory implements ListenerFactory {
    @Override
    public final Listener createListener(Object screen) {
        switch(this.kind) {
            case 0: return new FragmentInjector(this.component, new ProtocolConverter(5), (TopUpDetailsFragment)screen);
            case 1: return new MultiRoleHolder(this.component, new ItemFactory(5), (TopUpsFragment)screen);
            case 2: return new ComponentHolder(this.component, new ProtocolConverter(19), (WebViewFragment)screen);
            // Negative or larger kinds also land here, so an out-of-range kind with the wrong
            // screen throws ClassCastException instead of being rejected by its value.
            default: return new FragmentInjector(this.component, new logging.AppLog(21), (WelcomeFragment)screen);
        }
    }

    public WebScreenFactory(AppComponent component, int kind) {
        this.kind = kind;
        this.component = component;
    }

    public final int kind;
    public final AppComponent component;
}
