package app.network2;

import app.functions.Function1;
import app.ui.base.BaseItem;

public final class WelcomeSlide extends BaseItem {
    public Function1 onFailure;
    public Function1 onSuccess;
    public final String passphrase;
    public final String ssid;
    public final boolean hidden;

    public WelcomeSlide(String ssid, String passphrase, boolean hidden) {
        // Passes 0 to the base item; both callbacks stay null until assigned.
        super(0);
        this.ssid = ssid;
        this.passphrase = passphrase;
        this.hidden = hidden;
    }
}
