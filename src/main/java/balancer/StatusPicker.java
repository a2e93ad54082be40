/*
 * Picker whose result depends only on a fixed, non-null status: an OK status yields
 * PickOutcome.NO_RESULT and any other status yields an error outcome carrying it.
 */
package balancer;

import ui.buttons.PickOutcome;
import ui.buttons.ConnectivityState;

import app.util.PickArgs;

import com.google.common.base.j;

public final class StatusPicker extends PickerBase {
    public final ConnectivityState status;

    public StatusPicker(ConnectivityState status) {
        j.g(status, "status");
        this.status = status;
    }

    @Override
    public final boolean isEquivalentTo(PickerBase picker) {
        if (!(picker instanceof StatusPicker)) {
            return false;
        }

        StatusPicker sp = (StatusPicker) picker;
        // Two pickers match when their statuses compare equal through j.l, or when both statuses
        // are OK even if they differ in other ways.
        return j.l(status, sp.status) || (status.isOk() && sp.status.isOk());
    }

    @Override
    public final PickOutcome pick(PickArgs args) {
        if (status.isOk()) {
            return PickOutcome.NO_RESULT;
        }

        return PickOutcome.withError(status);
    }
}
