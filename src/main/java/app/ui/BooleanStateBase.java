package app.ui;

import androidx.databinding.ObservableBoolean;

import app.ui.base.BaseItem;

public abstract class BooleanStateBase extends BaseItem {
    public final ObservableBoolean observableFlag;
    public final boolean flag;
    public final boolean enabled;
    // The item's row in its adapter; PaymentItemAdapter sets it on bind and on auto-selection.
    public int index;

    public boolean isEnabled() {
        return enabled;
    }

    public BooleanStateBase() {
        // 7 has the 2 bit set, so this form starts with flag true.
        this(7);
    }

    public BooleanStateBase(int i) {
        super(0);
        this.observableFlag = new ObservableBoolean(false);
        // Only the 2 bit of i is read; enabled is always true.
        this.flag = (i & 2) != 0;
        this.enabled = true;
    }
}
