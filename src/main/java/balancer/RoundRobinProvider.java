/*
 * Provider registered as round_robin whose newPicker wraps the given PickerHelper in a new
 * ReadyPicker on each call.
 */
package balancer;

import ui.buttons.ProviderBase;
import ui.buttons.BasePicker;

import app.util.PickerHelper;

public final class RoundRobinProvider extends ProviderBase {
    public static final int INITIAL_INDEX = 0;

    @Override
    public final BasePicker newPicker(PickerHelper helper) {
        return new ReadyPicker(helper);
    }

    @Override
    public final String getName() {
        return "round_robin";
    }
}
