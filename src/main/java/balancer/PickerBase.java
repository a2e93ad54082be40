/*
 * Base for pickers that adds isEquivalentTo, which compares this picker with another.
 */
package balancer;

import ui.buttons.BasePicker;

public abstract class PickerBase extends BasePicker {
    public abstract boolean isEquivalentTo(PickerBase picker);
}
