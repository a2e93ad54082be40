/*
 * Binds the settings screen's row, switch, labels and close button to a StartViewModel. Only the
 * client-name field is observed: onFieldChange marks bit 0x1 for it, and executeBindings then
 * rewrites just the subtitle. The notifications state and app version are read only in a pass
 * after invalidateAll(), and the switch writes its new state straight back through
 * setNotificationsEnabled. A row click navigates to support, and the close button calls flush on
 * mClickHandler.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ObservableField;

import app.BR;
import app.adapter.TaggedAdapter;
import app.binding.BindingAdapters;
import callback.ClickHandler;
import callback.ClickListener;
import android.widget.CompoundButton;
import app.start.StartViewModel;
import presentation.core.NavAction;
import navigation.NavigationUtils;

/**
 * Binds the settings screen to a StartViewModel. Bit 0x1 is clientName and 0x8 is set by invalidateAll(). The
 * masks 13 = 8 + 4 + 1 and 12 = 8 + 4 combine these with 0x4.
 */
public final class SettingsSwitchBindingImpl extends SettingsSwitchBinding implements ClickHandler {

    public static final SparseIntArray sViewIds;

    static {
        sViewIds = new SparseIntArray();
        sViewIds.put(R.id.fragment_app_promotion_v5, 6);
        sViewIds.put(R.id.fragment_app_promotion_v6, 7);
        sViewIds.put(R.id.fragment_app_settings_v8, 8);
        sViewIds.put(R.id.fragment_app_settings_v9, 9);
        sViewIds.put(R.id.fragment_app_settings_v10, 10);
        sViewIds.put(R.id.fragment_app_settings_v11, 11);
        sViewIds.put(R.id.fragment_app_settings_v12, 12);
    }

    /**
     * Starts with every bit set; the constructor's invalidateAll() replaces it with 0x8.
     */
    public long mDirtyFlags = -1L;
    public final ImageButton closeButton;
    public final ClickListener mCallback3;
    public final ClickListener mCallback2;
    public final CompoundButton.OnCheckedChangeListener mCallback4;

    public SettingsSwitchBindingImpl(View itemView) {
        this(itemView, mapBindings(null, itemView, 13, null, sViewIds));
    }

    private SettingsSwitchBindingImpl(final View viewRoot, final Object[] bindings) {
        super(null, viewRoot, (View) bindings[3], (Switch) bindings[2], (TextView) bindings[4],
                (TextView) bindings[5], (ConstraintLayout) bindings[0], (LinearLayout) bindings[7]);

        this.mRowView.setTag(null);
        this.mToggleSwitch.setTag(null);
        this.mTitleView.setTag(null);
        this.mSubtitleView.setTag(null);
        this.mContentLayout.setTag(null);
        this.closeButton = (ImageButton) bindings[1];
        this.closeButton.setTag(null);

        this.setRootTag(viewRoot);
        // Handler 3 is the row click (support navigation) and handler 1 is the close button
        // (flush); onClick ignores any other number.
        mCallback3 = new ClickListener(this, 3);
        mCallback2 = new ClickListener(this, 1);
        // The lambda reads mSettingsViewModel at toggle time, so it follows whichever view model
        // is bound then; with none bound, the toggle is dropped.
        mCallback4 = (button, checked) -> {
            // The switch is the notifications setting of the bound view model.
            StartViewModel settingsViewModel = this.mSettingsViewModel;
            if (settingsViewModel != null) {
                settingsViewModel.setNotificationsEnabled(checked);
            }
        };

        invalidateAll();
    }

    @Override
    public final void onClick(View view, int clickId) {
        StartViewModel viewModel = null;
        switch (clickId) {
            case 1:
                TaggedAdapter taggedAdapter = this.mClickHandler;
                if (taggedAdapter != null) {
                    taggedAdapter.flush();
                }
                break;
            case 3:
                viewModel = this.mSettingsViewModel;
                if (viewModel != null) {
                    NavigationUtils.navigate(viewModel.getNavigationProcessor(), NavAction.APP_SUPPORT);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public final void executeBindings() {
        StartViewModel viewModel = null;
        boolean notificationEnabled = false;

        String title = null;
        long dirtyFlags = 0L;

        // Synchronize access to dirty flags for thread safety
        synchronized(this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        viewModel = this.mSettingsViewModel;

        // A client-name change alone (bit 0x1) enters this block but skips the reads under mask
        // 12, so the switch and the version text are left as they are.
        boolean isDeleted = (dirtyFlags & 13L) != 0L;
        String appVersion = null;

        if (isDeleted) {
            if ((dirtyFlags & 12L) != 0L && viewModel != null) {
                notificationEnabled = viewModel.getNotificationsEnabled();
                appVersion = viewModel.getAppVersion();
            }

            ObservableField clientNameField = null;
            if (viewModel != null) {
                clientNameField = viewModel.getWefiClientName();
            }

            // Re-registers slot 0 on the current client-name field, or drops it when no view model
            // is bound, so that future changes reach onFieldChange.
            this.updateRegistration(0, clientNameField);

            if (clientNameField != null) {
                title = (String)clientNameField.get();
            }
        }

        // Listeners are attached before the switch is set below. On the first pass, a setChecked
        // that changes the state therefore calls mCallback4, which writes the same value back to
        // the view model.
        if ((dirtyFlags & 8L) != 0L) {
            this.mRowView.setOnClickListener(this.mCallback3);
            this.mToggleSwitch.setOnCheckedChangeListener(this.mCallback4);
            this.closeButton.setOnClickListener(this.mCallback2);
        }

        if ((dirtyFlags & 12L) != 0L) {
            // The switch is set only when it differs from the value, e.g. notifications true with
            // the switch already checked leaves the switch untouched.
            if (this.mToggleSwitch.isChecked() != notificationEnabled) {
                this.mToggleSwitch.setChecked(notificationEnabled);
            }
            // mTitleView shows the app version, and mSubtitleView below shows the client name.
            BindingAdapters.setText(this.mTitleView, appVersion);
        }

        if (isDeleted) {
            BindingAdapters.setText(this.mSubtitleView, title);
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags == 0L) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 8L;
        }
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int fieldId, Object object, int field) {
        // A slot other than 0, or a change type other than BR._all, is ignored and returns false,
        // so no rebind is requested.
        if (fieldId != 0 || field != BR._all) {
            return false;
        }

        // Synchronize the dirty flag for thread safety
        synchronized (this) {
            this.mDirtyFlags |= 1L;
            return true;
        }
    }

}
