/*
 * Binds a layout's texts, button visibility and progress bar to a PortInViewModel, and routes five
 * click sources to model actions, a host flush or navigation. Each of the model's ten observables
 * owns a registration slot; when one changes, onFieldChange() sends it to a helper that ORs that
 * slot's bit into mDirtyFlags. executeBindings() takes and clears the flags, then rereads,
 * re-registers and writes only the flagged fields. Bit 0x1000, set by invalidateAll() from the
 * constructor, makes one pass cover every field and attach the listeners.
 */
package app.databinding;

import android.os.Bundle;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;

import app.BR;
import com.google.android.material.button.MaterialButton;

import app.adapter.TaggedAdapter;
import app.binding.BindingAdapters;
import app.events.ProfileUpdater;
import callback.ClickHandler;
import callback.ClickListener;
import navigation.NavigationUtils;
import portin.ui.PortInResultCallback;
import portin.ui.PortInViewModel;
import presentation.core.Event;
import presentation.core.NavAction;

public final class NumberTransferStatusBindingImpl extends NumberTransferStatusBinding implements ClickHandler {
    /**
     * Views without a binding tag are found by id at indices 15 to 19. The footer at 16 is the one
     * passed to the base constructor.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    // Bits 0-9 track the observed view model fields, bit 12 requests a full rebind.
    public long mDirtyFlags = -1L;
    // views
    public final ImageButton mboundView1;
    /**
     * mboundView2 shows the model's title.
     */
    public final TextView mboundView2;
    /**
     * mboundView3 sends click id 2, which reloads the user profile, and mboundView1 sends id 1,
     * which flushes the host.
     */
    public final ImageButton mboundView3;
    /**
     * mboundView7 shares the loading-driven visibility with the status views.
     */
    public final View mboundView7;
    // listeners
    public final ClickListener mCallback2;
    /**
     * Ids go back to onClick(): 4 is attached to primaryButton, 3 to secondaryButton, 5 to
     * tertiaryButton, 1 to mboundView1 and 2 to mboundView3.
     */
    public final ClickListener mCallback5;
    public final ClickListener mCallback3;
    public final ClickListener mCallback1;
    public final ClickListener mCallback4;

    static {
        sViewsWithIds.put(app.util2.R.id.screenWrapper, 15);
        sViewsWithIds.put(app.util2.R.id.footer, 16);
        sViewsWithIds.put(R.id.fragment_number_transfer_status_v17, 17);
        sViewsWithIds.put(R.id.fragment_number_transfer_v15, 18);
        sViewsWithIds.put(app.util2.R.id.header, 19);
    }

    public NumberTransferStatusBindingImpl(View root) {
        // 20 covers binding indices 0 to 19, the highest coming from sViewsWithIds.
        this(root, mapBindings(null, root, 20, null, sViewsWithIds));
    }

    private NumberTransferStatusBindingImpl(View root, Object[] bindings) {
        super(null, root
            , (MaterialButton) bindings[13]
            , (MaterialButton) bindings[12]
            , (MaterialButton) bindings[14]
            , (ImageView) bindings[11]
            , (TextView) bindings[6]
            , (TextView) bindings[8]
            , (TextView) bindings[10]
            , (TextView) bindings[9]
            , (TextView) bindings[5]
            , (ConstraintLayout) bindings[0]
            , (ProgressBar) bindings[4]
            , (LinearLayout) bindings[16]
        );
        // Clears the marker tags used to find each view, now that the fields hold the views.
        this.primaryButton.setTag(null);
        this.secondaryButton.setTag(null);
        this.tertiaryButton.setTag(null);
        this.statusIcon.setTag(null);
        this.durationText.setTag(null);
        this.detailsLabel.setTag(null);
        this.accountNumberText.setTag(null);
        this.phoneNumberText.setTag(null);
        this.resendDescriptionText.setTag(null);
        this.rootLayout.setTag(null);
        this.mboundView1 = (ImageButton) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (ImageButton) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView7 = (View) bindings[7];
        this.mboundView7.setTag(null);
        this.progressBar.setTag(null);
        // Stores this binding on the root view so it can be looked up from that view later.
        setRootTag(root);
        // listeners
        mCallback2 = new ClickListener(this, 2);
        mCallback5 = new ClickListener(this, 5);
        mCallback3 = new ClickListener(this, 3);
        mCallback1 = new ClickListener(this, 1);
        mCallback4 = new ClickListener(this, 4);
        // mDirtyFlags starts at -1, and invalidateAll() replaces it with 0x1000 alone, so the first executeBindings() pass
        // attaches listeners and rereads every field.
        invalidateAll();
    }

    @Override
    public final void onClick(View callbackArg_0, int sourceId) {
        // Every case reads the host or model at click time and does nothing when it is null.
        switch (sourceId) {
            case 1: {
                TaggedAdapter host = this.mHost;
                if (host != null) {
                    host.flush();
                }
                break;
            }
            case 2: {
                // Shows loading, posts an UPDATE_PROFILE event through the model's event
                // processor, and runs the user-profile use case with a PortInResultCallback built
                // with 1.
                PortInViewModel model = this.mViewModel;
                if (model != null) {
                    model.showLoading();
                    ProfileUpdater.update(model.getEventProcessor(), Event.UPDATE_PROFILE);
                    model.getUserProfileUseCase().execute(new PortInResultCallback(model, 1), null);
                }
                break;
            }
            case 3: {
                PortInViewModel model = this.mViewModel;
                if (model != null) {
                    // Navigation needs the model's extras, and without them the tap is ignored.
                    // Case 5 does the same for tertiaryButton.
                    Bundle modelExtras = model.getExtras();
                    if (modelExtras != null) {
                        NavigationUtils.navigate(model.getNavigationProcessor(), NavAction.NUMBER_TRANSFER_STATUS_TO_NUMBER_TRANSFER, modelExtras);
                    }
                }
                break;
            }
            case 4: {
                PortInViewModel model = this.mViewModel;
                if (model != null) {
                    model.showLoading();
                    // Id 4 belongs to primaryButton. allowCancel and allowResend drive the
                    // tertiary and primary button visibility in executeBindings(), through bits 0x80 and 0x20.
                    ObservableField modelAllowCancel = model.getAllowCancel();
                    Boolean hidden = Boolean.FALSE;
                    modelAllowCancel.set(hidden);
                    model.getAllowResend().set(hidden);
                    // The second argument, 0 here, is the only value that differs from the
                    // callback built in case 2.
                    model.getPortInCancelUseCase().execute(new PortInResultCallback(model, 0), null);
                }
                break;
            }
            case 5: {
                PortInViewModel model = this.mViewModel;
                if (model != null) {
                    Bundle modelExtras = model.getExtras();
                    if (modelExtras != null) {
                        NavigationUtils.navigate(model.getNavigationProcessor(), NavAction.NUMBER_TRANSFER_STATUS_TO_NUMBER_TRANSFER, modelExtras);
                    }
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Taking and zeroing the flags under the lock means a field change arriving mid-pass
            // sets bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        // The model is read once. If it is null, every field below reads as null or false, and
        // every slot is registered to null, which drops its listener.
        PortInViewModel model = this.mViewModel;
        int progressVisibility;
        boolean modelAllowEdit;
        boolean modelLoading;
        boolean modelAllowCancel;
        String modelTitle;
        String modelAccountNumber;
        String modelDuration;
        boolean modelAllowResend;
        String modelResendDescription;
        String modelPhoneNumber;
        // 0x1bff is bits 0 to 9 plus 0x800 and 0x1000. Each field mask below is its own bit plus
        // 0x1800, so 0x800 rereads all ten fields just as 0x1000 does, but only 0x1000 reattaches
        // listeners.
        if ((0x1bffL & dirtyFlags) != 0L) {
            if ((dirtyFlags & 0x1801L) != 0L) {
                ObservableField phoneNumberField = model != null ? model.getPhoneNumber() : null;
                // Slot 0 must match case 0 in onFieldChange(), which marks bit 0x1. The same slot-to-bit rule
                // holds for slots 1 to 9.
                updateRegistration(0, phoneNumberField);
                modelPhoneNumber = phoneNumberField != null ? (String) phoneNumberField.get() : null;
            } else {
                modelPhoneNumber = null;
            }
            // isLoading is the ObservableBoolean in slot 1, separate from the loading field in
            // slot 6, and it drives only progressBar.
            long loadingFlags = dirtyFlags & 0x1802L;
            if (loadingFlags != 0L) {
                ObservableBoolean isLoadingField = model != null ? model.isLoading() : null;
                updateRegistration(1, isLoadingField);
                boolean modelIsLoading = isLoadingField != null ? isLoadingField.get() : false;
                if (loadingFlags != 0L) {
                    dirtyFlags |= modelIsLoading ? 16384L : 8192L;
                }
                // Not loading gives INVISIBLE rather than GONE, so the bar keeps its space in the
                // layout.
                progressVisibility = modelIsLoading ? View.VISIBLE : View.INVISIBLE;
            } else {
                // This VISIBLE is never written, because progressBar is set only under the same
                // 0x1802 mask.
                progressVisibility = View.VISIBLE;
            }
            if ((dirtyFlags & 0x1804L) != 0L) {
                ObservableField allowEditField = model != null ? model.getAllowEdit() : null;
                updateRegistration(2, allowEditField);
                // safeUnbox turns a null Boolean into false, so an unset allowEdit passes false to
                // setVisible() for secondaryButton.
                modelAllowEdit = androidx.databinding.ViewDataBinding.safeUnbox(allowEditField != null ? (Boolean) allowEditField.get() : null);
            } else {
                modelAllowEdit = false;
            }
            if ((dirtyFlags & 0x1808L) != 0L) {
                // transferDetails is what fills resendDescriptionText.
                ObservableField resendDescriptionField = model != null ? model.getTransferDetails() : null;
                updateRegistration(3, resendDescriptionField);
                modelResendDescription = resendDescriptionField != null ? (String) resendDescriptionField.get() : null;
            } else {
                modelResendDescription = null;
            }
            if ((dirtyFlags & 0x1810L) != 0L) {
                ObservableField durationField = model != null ? model.getDuration() : null;
                updateRegistration(4, durationField);
                modelDuration = durationField != null ? (String) durationField.get() : null;
            } else {
                modelDuration = null;
            }
            if ((dirtyFlags & 0x1820L) != 0L) {
                ObservableField allowResendField = model != null ? model.getAllowResend() : null;
                updateRegistration(5, allowResendField);
                modelAllowResend = androidx.databinding.ViewDataBinding.safeUnbox(allowResendField != null ? (Boolean) allowResendField.get() : null);
            } else {
                modelAllowResend = false;
            }
            if ((dirtyFlags & 0x1840L) != 0L) {
                ObservableField loadingField = model != null ? model.getLoading() : null;
                updateRegistration(6, loadingField);
                // loading is a Boolean ObservableField in slot 6 and sets the visibility of five
                // views at once.
                modelLoading = androidx.databinding.ViewDataBinding.safeUnbox(loadingField != null ? (Boolean) loadingField.get() : null);
            } else {
                modelLoading = false;
            }
            if ((dirtyFlags & 0x1880L) != 0L) {
                ObservableField allowCancelField = model != null ? model.getAllowCancel() : null;
                updateRegistration(7, allowCancelField);
                modelAllowCancel = androidx.databinding.ViewDataBinding.safeUnbox(allowCancelField != null ? (Boolean) allowCancelField.get() : null);
            } else {
                modelAllowCancel = false;
            }
            if ((dirtyFlags & 0x1900L) != 0L) {
                ObservableField titleField = model != null ? model.getTitle() : null;
                updateRegistration(8, titleField);
                modelTitle = titleField != null ? (String) titleField.get() : null;
            } else {
                modelTitle = null;
            }
            if ((dirtyFlags & 0x1a00L) != 0L) {
                ObservableField accountNumberField = model != null ? model.getAccountNumber() : null;
                updateRegistration(9, accountNumberField);
                modelAccountNumber = accountNumberField != null ? (String) accountNumberField.get() : null;
            } else {
                modelAccountNumber = null;
            }
        } else {
            // These defaults are never written, because each view write below tests the same mask
            // as its read, so an unflagged view keeps its last value.
            modelDuration = null;
            modelAllowResend = false;
            progressVisibility = View.VISIBLE;
            modelAccountNumber = null;
            modelAllowEdit = false;
            modelPhoneNumber = null;
            modelResendDescription = null;
            modelLoading = false;
            modelAllowCancel = false;
            modelTitle = null;
        }
        // Listeners are final and attached only on a full rebind, so one attachment lasts for the
        // life of the binding.
        if ((0x1000L & dirtyFlags) != 0L) {
            this.primaryButton.setOnClickListener(mCallback4);
            this.secondaryButton.setOnClickListener(mCallback3);
            this.tertiaryButton.setOnClickListener(mCallback5);
            this.mboundView1.setOnClickListener(mCallback1);
            this.mboundView3.setOnClickListener(mCallback2);
        }
        if ((dirtyFlags & 0x1820L) != 0L) {
            BindingAdapters.setVisible(this.primaryButton, modelAllowResend);
        }
        if ((dirtyFlags & 0x1804L) != 0L) {
            BindingAdapters.setVisible(this.secondaryButton, modelAllowEdit);
        }
        if ((dirtyFlags & 0x1880L) != 0L) {
            BindingAdapters.setVisible(this.tertiaryButton, modelAllowCancel);
        }
        // accountNumberText and phoneNumberText get their visibility here under 0x40 but their
        // text below under 0x200 and 0x1, so either can change without the other.
        if ((dirtyFlags & 0x1840L) != 0L) {
            BindingAdapters.setVisible(this.statusIcon, modelLoading);
            BindingAdapters.setVisible(this.detailsLabel, modelLoading);
            BindingAdapters.setVisible(this.accountNumberText, modelLoading);
            BindingAdapters.setVisible(this.phoneNumberText, modelLoading);
            BindingAdapters.setVisible(this.mboundView7, modelLoading);
        }
        if ((dirtyFlags & 0x1810L) != 0L) {
            BindingAdapters.setText(this.durationText, modelDuration);
        }
        if ((dirtyFlags & 0x1a00L) != 0L) {
            BindingAdapters.setText(this.accountNumberText, modelAccountNumber);
        }
        // Example: the phone number changes, so onFieldChange() sets 0x1. The next pass rereads
        // only that field, and of all the writes only this one, under 0x1801, runs.
        if ((dirtyFlags & 0x1801L) != 0L) {
            BindingAdapters.setText(this.phoneNumberText, modelPhoneNumber);
        }
        if ((dirtyFlags & 0x1808L) != 0L) {
            BindingAdapters.setText(this.resendDescriptionText, modelResendDescription);
        }
        if ((dirtyFlags & 0x1900L) != 0L) {
            BindingAdapters.setText(this.mboundView2, modelTitle);
        }
        if ((dirtyFlags & 0x1802L) != 0L) {
            this.progressBar.setVisibility(progressVisibility);
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit, including a field bit left by onFieldChange(), counts as pending.
            if (mDirtyFlags == 0L) {
                return false;
            }
        }
        return true;
    }

    /**
     * Overwrites rather than ORs. Dropping pending field bits is fine because 0x1000 is part of
     * every mask in executeBindings().
     */
    @Override
    public final void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 4096L;
        }
        requestRebind();
    }

    /**
     * variableId is the slot given to updateRegistration() in executeBindings(). The cast must match that field's type, so slot 1
     * is the only ObservableBoolean. Unknown slots report no change.
     */
    @Override
    public final boolean onFieldChange(int variableId, Object var, int fieldId) {
        switch (variableId) {
            case 0:
                return onChangeModelPhoneNumber((ObservableField) var, fieldId);
            case 1:
                return onChangeModelIsLoading((ObservableBoolean) var, fieldId);
            case 2:
                return onChangeModelAllowEdit((ObservableField) var, fieldId);
            case 3:
                return onChangeModelResendDescription((ObservableField) var, fieldId);
            case 4:
                return onChangeModelDuration((ObservableField) var, fieldId);
            case 5:
                return onChangeModelAllowResend((ObservableField) var, fieldId);
            case 6:
                return onChangeModelLoading((ObservableField) var, fieldId);
            case 7:
                return onChangeModelAllowCancel((ObservableField) var, fieldId);
            case 8:
                return onChangeModelTitle((ObservableField) var, fieldId);
            case 9:
                return onChangeModelAccountNumber((ObservableField) var, fieldId);
            default:
                break;
        }
        return false;
    }

    // A field id of 0 means the whole observable changed.
    private boolean onChangeModelPhoneNumber(ObservableField PhoneNumberObj, int fieldId) {
        // Only a whole-object change marks the bit. Any other fieldId returns false and leaves the
        // flags alone. A true return is what makes ViewDataBinding request the rebind.
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 1, bit 0x2: the only ObservableBoolean, read for the progress bar.
     */
    private boolean onChangeModelIsLoading(ObservableBoolean IsLoadingObj, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 2, bit 0x4, read for secondaryButton's visibility.
     */
    private boolean onChangeModelAllowEdit(ObservableField AllowEditObj, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 3, bit 0x8, whose field comes from getTransferDetails().
     */
    private boolean onChangeModelResendDescription(ObservableField ResendDescriptionObj, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 4, bit 0x10, read for durationText.
     */
    private boolean onChangeModelDuration(ObservableField DurationObj, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 5, bit 0x20. Case 4 in onClick() sets this field to false, which arrives here when the
     * value actually changes.
     */
    private boolean onChangeModelAllowResend(ObservableField AllowResendObj, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 6, bit 0x40, which drives the five loading-dependent views.
     */
    private boolean onChangeModelLoading(ObservableField LoadingObj, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 7, bit 0x80, also written by case 4 in onClick().
     */
    private boolean onChangeModelAllowCancel(ObservableField AllowCancelObj, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 8, bit 0x100, read for mboundView2.
     */
    private boolean onChangeModelTitle(ObservableField TitleObj, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 9, bit 0x200, read for the text of accountNumberText.
     */
    private boolean onChangeModelAccountNumber(ObservableField AccountNumberObj, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
}
