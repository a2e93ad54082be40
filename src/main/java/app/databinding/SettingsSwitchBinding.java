/*
 * Base for the settings screen binding. It holds six views that a subclass constructor passes in,
 * plus the StartViewModel and TaggedAdapter that SettingsSwitchBindingImpl reads in its bindings
 * and click handlers.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.adapter.TaggedAdapter;
import app.start.StartViewModel;

public abstract class SettingsSwitchBinding extends BaseBinding {

    public final View mRowView;

    public final TextView mTitleView;

    public final ConstraintLayout mContentLayout;

    public final TextView mSubtitleView;

    public final Switch mToggleSwitch;

    public final LinearLayout mToggleLayout;

    public StartViewModel mSettingsViewModel;

    public TaggedAdapter mClickHandler;

    public SettingsSwitchBinding(DataBindingComponent bindingComponent, View root, View rowView, Switch toggleSwitch, TextView titleView, TextView subtitleView, ConstraintLayout contentLayout, LinearLayout toggleLayout) {
        // Passes 1 to the base, which matches the single observed-field slot 0 that
        // SettingsSwitchBindingImpl registers for the client name.
        super(bindingComponent, root, 1);
        this.mRowView = rowView;
        this.mToggleSwitch = toggleSwitch;
        this.mTitleView = titleView;
        this.mSubtitleView = subtitleView;
        this.mContentLayout = contentLayout;
        this.mToggleLayout = toggleLayout;
    }

}
