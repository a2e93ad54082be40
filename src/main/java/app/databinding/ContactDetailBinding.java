/*
 * Binds a contact-verification layout to a ContactViewModel. executeBindings reads the model's
 * observable fields, registers each under a fixed local id, and writes text, enabled state,
 * visibility and text watchers into the views; onClick turns five click ids into model calls.
 * Changes come back through onFieldChange, which sets one bit in pendingFlags per local id. The
 * next executeBindings takes and clears those bits under the instance lock and updates only the
 * views whose mask matches. Bit 15 (32768), set by invalidateAll, is in every view guard and so
 * forces a full pass. A save click reads the three input fields and starts one of two verification
 * use cases, chosen by the sign-up flag.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import app.BR;
import com.google.android.material.button.MaterialButton;

import app.adapter.TaggedAdapter;
import app.auth.SignUpVerifyParams;
import app.auth.ForgotPasswordVerifyParams;
import app.binding.BindingAdapters;
import callback.ClickHandler;
import callback.ClickListener;
import app.factory.CallbackBinder;
import app.util2.InteropUtils;
import app.verification.ContactViewModel;
import app.verification.VerificationCallback;
import domain.interactor.auth.NotificationType;

/**
 * Holds the superclass view references plus backButton, and is its own ClickHandler, so each
 * ClickListener below carries this binding and a numeric id that onClick branches on.
 */
public final class ContactDetailBinding extends AccountSettingsBinding implements ClickHandler {

    /**
     * Maps view IDs to fixed slots 15 to 22 of the 23-entry array filled by mapBindings; of those,
     * the constructor reads only slot 16, as the superclass LinearLayout.
     */
    public static final SparseIntArray viewIdIndex = new SparseIntArray();
    /**
     * Created lazily in executeBindings on bit 14 or 15 and reused after that, with their
     * viewModel reassigned on each such pass; emailWatcher goes on phoneInput and subtitleWatcher
     * on codeInput.
     */
    public QueryTextWatcher emailWatcher;
    public QueryTextWatcher subtitleWatcher;
    /**
     * Fully qualified because it is app.messaging.TaggedAdapter, not the imported
     * app.adapter.TaggedAdapter used for the presenter; it is attached to emailInput.
     */
    public app.messaging.TaggedAdapter stateWatcher;
    /**
     * Passed with the watchers to setTextWatcher: titleCallback goes with phoneInput,
     * subtitleCallback with codeInput, stateCallback with emailInput.
     */
    public final FieldChangeListener titleCallback = new FieldChangeListener(this, 0);
    public final CallbackBinder subtitleCallback = new CallbackBinder(this, 12);
    public final FieldChangeListener stateCallback = new FieldChangeListener(this, 1);
    /**
     * Bits 0 to 12 match the local field ids in onFieldChange, and bit 15 (32768) is the full
     * refresh. It starts at -1, but the constructor's invalidateAll replaces that before any bind;
     * every read and write holds the instance lock.
     */
    public long pendingFlags = -1L;
    public final ImageButton backButton;

    /**
     * Each id matches a branch in onClick: 1 back, 2 email, 3 SMS, 4 call, 5 save. They are
     * attached to views only on a full refresh.
     */
    public final ClickListener backClickListener;
    public final ClickListener saveClickListener;
    public final ClickListener emailClickListener;
    public final ClickListener smsClickListener;
    public final ClickListener callClickListener;
    static {
        viewIdIndex.put(R.id.fragment_app_promotion_v5, 15);
        viewIdIndex.put(R.id.fragment_app_promotion_v6, 16);
        viewIdIndex.put(R.id.image12, 17);
        viewIdIndex.put(R.id.label13, 18);
        viewIdIndex.put(R.id.fragment_signup_verify_v19, 19);
        viewIdIndex.put(R.id.label15, 20);
        viewIdIndex.put(R.id.fragment_signup_verify_v21, 21);
        viewIdIndex.put(R.id.fragment_signup_verify_v22, 22);
    }
    /**
     * mapBindings collects 23 view references from the inflated hierarchy into the array that the
     * private constructor unpacks by index.
     */
    public ContactDetailBinding(View view) {
        this(view, mapBindings(null, view, 23, null, viewIdIndex));
    }

    /**
     * Unpacks the slots into the superclass views, clears their tags and records the root. It
     * creates the click listeners before calling invalidateAll, so they already exist when the
     * first pass sees bit 15 and attaches them.
     */
    private ContactDetailBinding(View view, Object[] bindings) {
        super(null, view, (MaterialButton) bindings[14], (TextView) bindings[13], (TextView) bindings[11], (TextView) bindings[12], (TextView) bindings[10], (TextView) bindings[4], (TextView) bindings[6], (TextView) bindings[8], (TextView) bindings[9], (EditText) bindings[3], (EditText) bindings[5], (EditText) bindings[7], (ConstraintLayout) bindings[0], (TextView) bindings[2], (LinearLayout) bindings[16]);
        submitButton.setTag(null);
        sendCodeButton.setTag(null);
        notifyCheckBox.setTag(null);
        phoneNumberView.setTag(null);
        emailView.setTag(null);
        statusView.setTag(null);
        summaryView.setTag(null);
        actionView.setTag(null);
        helperView.setTag(null);
        phoneInput.setTag(null);
        codeInput.setTag(null);
        emailInput.setTag(null);
        rootLayout.setTag(null);
        backButton = (ImageButton) bindings[1];
        backButton.setTag(null);
        scanLink.setTag(null);
        setRootTag(view);
        backClickListener = new ClickListener(this, 1);
        saveClickListener = new ClickListener(this, 5);
        emailClickListener = new ClickListener(this, 2);
        smsClickListener = new ClickListener(this, 3);
        callClickListener = new ClickListener(this, 4);
        invalidateAll();
    }

    /**
     * Takes and clears the dirty bits under the lock, so a field change that arrives mid-pass sets
     * fresh bits for the next pass and is not lost. The first half reads each dirty model value
     * and refreshes its registration. The second half writes a view only when its mask overlaps
     * the bits, so on a partial change most views are left alone.
     */
    @Override
    public final void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = pendingFlags;
            pendingFlags = 0L;
        }
        ContactViewModel viewModel = this.viewModel;
        String thirdInputValue = null;
        ObservableField callVisibleField = null;
        boolean optionsEnabled;
        String titleString;
        String infoValue;
        boolean emailVisible;
        QueryTextWatcher firstWatcher;
        String secondInputValue;
        String firstInputValue;
        String saveString;
        String firstErrorValue;
        String thirdErrorValue;
        boolean smsVisible;
        boolean saveEnabled;
        Boolean callVisibleValue;
        String secondErrorValue;
        app.messaging.TaggedAdapter thirdWatcher;
        boolean callVisible;
        QueryTextWatcher secondWatcher;
        // 57343 covers bits 0 to 12 plus 14 and 15. If none of them is set, all values keep their
        // defaults and no view write below fires, because each write guard lies inside this mask
        // or depends on bits set within it.
        if ((dirtyFlags & 57343L) != 0L) {
            // Watchers need a model: with bit 14 or 15 set but a null viewModel they stay null,
            // and null is then handed to setTextWatcher.
            if ((dirtyFlags & 49152L) != 0L && viewModel != null) {
                firstWatcher = emailWatcher;
                if (firstWatcher == null) {
                    firstWatcher = new QueryTextWatcher(1);
                    emailWatcher = firstWatcher;
                }
                firstWatcher.viewModel = viewModel;
                secondWatcher = subtitleWatcher;
                if (secondWatcher == null) {
                    secondWatcher = new QueryTextWatcher(0);
                    subtitleWatcher = secondWatcher;
                }
                secondWatcher.viewModel = viewModel;
                thirdWatcher = stateWatcher;
                if (thirdWatcher == null) {
                    thirdWatcher = new app.messaging.TaggedAdapter(21, false);
                    stateWatcher = thirdWatcher;
                }
                thirdWatcher.target = viewModel;
            } else {
                firstWatcher = null;
                secondWatcher = null;
                thirdWatcher = null;
            }

            // The same pattern repeats for each field: the mask is 49152 plus the field's own bit,
            // here 1 for id 0. updateRegistration ties the current field to local id 0, so later
            // set calls reach onFieldChange case 0; safeUnbox maps a missing field or a null value
            // to false.
            if ((dirtyFlags & 49153L) != 0L) {
                callVisibleField = viewModel != null ? viewModel.getCallOptionVisible() : null;
                updateRegistration(0, callVisibleField);
                callVisibleValue = callVisibleField != null ? (Boolean) callVisibleField.get() : null;
                callVisible = ViewDataBinding.safeUnbox(callVisibleValue);
            } else {
                callVisible = false;
                callVisibleField = null;
                callVisibleValue = null;
            }

            if ((dirtyFlags & 49154L) != 0L) {
                ObservableField optionsEnabledField = viewModel != null ? viewModel.getOptionsEnabled() : null;
                updateRegistration(1, optionsEnabledField);
                optionsEnabled = ViewDataBinding.safeUnbox(optionsEnabledField != null ? (Boolean) optionsEnabledField.get() : null);
            } else {
                optionsEnabled = false;
            }

            // The sign-up flag chooses both strings: true gives the sign-up title and the
            // create-account button text, false gives the forgot-password ones. They are written
            // to scanLink and submitButton when bit 2, 14 or 15 is set.
            long createModeFlags = dirtyFlags & 49156L;
            if (createModeFlags != 0L) {
                ObservableBoolean createModeField = viewModel != null ? viewModel.getUseSignUpFlow() : null;
                updateRegistration(2, createModeField);
                boolean createMode = createModeField != null ? createModeField.get() : false;
                if (createModeFlags != 0L) {
                    dirtyFlags |= createMode ? 2621440L : 1310720L;
                }
                titleString = scanLink.getResources().getString(createMode ? R.string.sign_up_title : R.string.forgot_password_title);
                saveString = submitButton.getResources().getString(createMode ? R.string.verify_create_account : R.string.verify_reset_password);
            } else {
                saveString = null;
                titleString = null;
            }

            if ((dirtyFlags & 49160L) != 0L) {
                ObservableField secondInputField = viewModel != null ? viewModel.getPasswordField() : null;
                updateRegistration(3, secondInputField);
                secondInputValue = secondInputField != null ? (String) secondInputField.get() : null;
            } else {
                secondInputValue = null;
            }

            if ((dirtyFlags & 49168L) != 0L) {
                ObservableField infoField = viewModel != null ? viewModel.getErrorMessage() : null;
                updateRegistration(4, infoField);
                infoValue = infoField != null ? (String) infoField.get() : null;
            } else {
                infoValue = null;
            }

            if ((dirtyFlags & 49184L) != 0L) {
                ObservableField firstErrorField = viewModel != null ? viewModel.getEmailError() : null;
                updateRegistration(5, firstErrorField);
                firstErrorValue = firstErrorField != null ? (String) firstErrorField.get() : null;
            } else {
                firstErrorValue = null;
            }

            if ((dirtyFlags & 49216L) != 0L) {
                ObservableField thirdErrorField = viewModel != null ? viewModel.getConfirmPasswordError() : null;
                updateRegistration(6, thirdErrorField);
                thirdErrorValue = thirdErrorField != null ? (String) thirdErrorField.get() : null;
            } else {
                thirdErrorValue = null;
            }

            // 49281 adds bit 0 to the email bit, so a change in call visibility also re-reads
            // email visibility; both feed the emailView label computed below.
            long emailFlags = dirtyFlags & 49281L;
            if (emailFlags != 0L) {
                ObservableField emailVisibleField = viewModel != null ? viewModel.getEmailOptionVisible() : null;
                updateRegistration(7, emailVisibleField);
                emailVisible = ViewDataBinding.safeUnbox(emailVisibleField != null ? (Boolean) emailVisibleField.get() : null);
                if (emailFlags != 0L) {
                    dirtyFlags |= emailVisible ? 131072L : 65536L;
                }
            } else {
                emailVisible = false;
            }

            if ((dirtyFlags & 49408L) != 0L) {
                ObservableField secondErrorField = viewModel != null ? viewModel.getPasswordError() : null;
                updateRegistration(8, secondErrorField);
                secondErrorValue = secondErrorField != null ? (String) secondErrorField.get() : null;
            } else {
                secondErrorValue = null;
            }

            if ((dirtyFlags & 49664L) != 0L) {
                ObservableField smsVisibleField = viewModel != null ? viewModel.getSmsOptionVisible() : null;
                updateRegistration(9, smsVisibleField);
                smsVisible = ViewDataBinding.safeUnbox(smsVisibleField != null ? (Boolean) smsVisibleField.get() : null);
            } else {
                smsVisible = false;
            }

            if ((dirtyFlags & 50176L) != 0L) {
                ObservableField saveEnabledField = viewModel != null ? viewModel.getSubmitEnabled() : null;
                updateRegistration(10, saveEnabledField);
                saveEnabled = ViewDataBinding.safeUnbox(saveEnabledField != null ? (Boolean) saveEnabledField.get() : null);
            } else {
                saveEnabled = false;
            }

            // Example: the email field is set, onFieldChange case 11 adds 2048, and 2048 & 51200
            // is nonzero, so only this read and the phoneInput text write run.
            if ((dirtyFlags & 51200L) != 0L) {
                ObservableField firstInputField = viewModel != null ? viewModel.getEmailField() : null;
                updateRegistration(11, firstInputField);
                firstInputValue = firstInputField != null ? (String) firstInputField.get() : null;
            } else {
                firstInputValue = null;
            }

            // thirdInputValue already starts null, so no else branch is needed when the mask
            // misses or the field is absent.
            if ((dirtyFlags & 53248L) != 0L) {
                ObservableField thirdInputField = viewModel != null ? viewModel.getConfirmPasswordField() : null;
                updateRegistration(12, thirdInputField);
                if (thirdInputField != null) {
                    thirdInputValue = (String) thirdInputField.get();
                }
            }
        } else {
            firstWatcher = null;
            secondWatcher = null;
            saveString = null;
            firstErrorValue = null;
            secondErrorValue = null;
            thirdErrorValue = null;
            thirdWatcher = null;
            titleString = null;
            firstInputValue = null;
            infoValue = null;
            callVisibleValue = null;
            secondInputValue = null;
            thirdInputValue = null;
            saveEnabled = false;
            smsVisible = false;
            optionsEnabled = false;
            emailVisible = false;
            callVisible = false;
        }

        // The options label is shown when either the e-mail or the call option is visible.
        long labelFlags = dirtyFlags & 49281L;
        boolean emailLabelVisible;
        // Worked case: email option hidden, call option shown. emailLabelVisible is false, so bit
        // 22 (4194304) is added; the next block re-reads call visibility as true, and labelVisible
        // becomes false || true, which shows emailView.
        if (labelFlags != 0L) {
            emailLabelVisible = emailVisible;
            if (labelFlags != 0L) {
                dirtyFlags |= emailLabelVisible ? 8388608L : 4194304L;
            }
        } else {
            emailLabelVisible = false;
        }
        boolean labelVisible;
        // Reached only when emailLabelVisible is false, the one case where the call value decides.
        // If the model is gone, the earlier callVisibleValue is the fallback, and safeUnbox turns
        // null into false.
        if ((dirtyFlags & 4194304L) != 0L) {
            if (viewModel != null) {
                callVisibleField = viewModel.getCallOptionVisible();
            }
            labelVisible = false;
            updateRegistration(0, callVisibleField);
            callVisible = ViewDataBinding.safeUnbox(callVisibleField != null ? (Boolean) callVisibleField.get() : callVisibleValue);
        } else {
            labelVisible = false;
        }
        // Same mask as labelFlags, so emailView visibility is written exactly when the label was
        // recomputed.
        long labelUpdateFlags = dirtyFlags & 49281L;
        if (labelUpdateFlags != 0L) {
            labelVisible = emailLabelVisible ? true : callVisible;
        }

        if ((dirtyFlags & 50176L) != 0L) {
            submitButton.setEnabled(saveEnabled);
        }

        // The click listeners never change, so they are attached only on a full refresh (bit 15),
        // not on bit 14.
        if ((dirtyFlags & 32768L) != 0L) {
            submitButton.setOnClickListener(saveClickListener);
            sendCodeButton.setOnClickListener(callClickListener);
            notifyCheckBox.setOnClickListener(emailClickListener);
            phoneNumberView.setOnClickListener(smsClickListener);
            backButton.setOnClickListener(backClickListener);
        }

        if ((dirtyFlags & 49156L) != 0L) {
            BindingAdapters.setText(submitButton, saveString);
            BindingAdapters.setText(scanLink, titleString);
        }

        // One flag enables or disables all three delivery options together.
        if ((dirtyFlags & 49154L) != 0L) {
            sendCodeButton.setEnabled(optionsEnabled);
            notifyCheckBox.setEnabled(optionsEnabled);
            phoneNumberView.setEnabled(optionsEnabled);
        }

        if ((dirtyFlags & 49153L) != 0L) {
            InteropUtils.setVisible(sendCodeButton, callVisible);
        }

        // Unlike the email read above, this mask omits bit 0, so a change in call visibility alone
        // does not rewrite notifyCheckBox.
        if ((dirtyFlags & 49280L) != 0L) {
            InteropUtils.setVisible(notifyCheckBox, emailVisible);
        }

        if ((dirtyFlags & 49664L) != 0L) {
            InteropUtils.setVisible(phoneNumberView, smsVisible);
        }

        if (labelUpdateFlags != 0L) {
            InteropUtils.setVisible(emailView, labelVisible);
        }

        if ((dirtyFlags & 49184L) != 0L) {
            BindingAdapters.setText(statusView, firstErrorValue);
        }

        if ((dirtyFlags & 49408L) != 0L) {
            BindingAdapters.setText(summaryView, secondErrorValue);
        }

        if ((dirtyFlags & 49216L) != 0L) {
            BindingAdapters.setText(actionView, thirdErrorValue);
        }

        if ((dirtyFlags & 49168L) != 0L) {
            BindingAdapters.setText(helperView, infoValue);
        }

        if ((dirtyFlags & 51200L) != 0L) {
            BindingAdapters.setText(phoneInput, firstInputValue);
        }

        // Reapplied only on bit 14 or 15; a field change alone just rewrites the input text above
        // and below.
        if ((dirtyFlags & 49152L) != 0L) {
            BindingAdapters.setTextWatcher(phoneInput, firstWatcher, titleCallback);
            BindingAdapters.setTextWatcher(codeInput, secondWatcher, subtitleCallback);
            BindingAdapters.setTextWatcher(emailInput, thirdWatcher, stateCallback);
        }

        if ((dirtyFlags & 49160L) != 0L) {
            BindingAdapters.setText(codeInput, secondInputValue);
        }

        if ((dirtyFlags & 53248L) != 0L) {
            BindingAdapters.setText(emailInput, thirdInputValue);
        }
    }

    /**
     * True while any dirty bit is set. executeBindings zeroes pendingFlags at its start, so this
     * is false from then until onFieldChange or invalidateAll adds a bit.
     */
    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (pendingFlags == 0L) {
                return false;
            }
        }
        return true;
    }

    /**
     * Replaces the bits rather than adding to them; bit 15 alone is enough because every write
     * guard in executeBindings includes it. requestRebind then schedules the pass.
     */
    @Override
    public final void invalidateAll() {
        synchronized (this) {
            pendingFlags = 32768L;
        }
        requestRebind();
    }

    /**
     * Maps local id n to bit 1 << n (id 0 gives 1, id 12 gives 4096). Only whole-object
     * notifications (BR._all) count; a property-specific id or an unknown local id returns false,
     * so no rebind is requested.
     */
    @Override
    public final boolean onFieldChange(int localFieldId, Object value, int fieldId) {
        switch (localFieldId) {
            case 0: {
                ObservableField field = (ObservableField) value;
                if (fieldId != BR._all) {
                    return false;
                }
                synchronized (this) {
                    pendingFlags |= 1L;
                }
                return true;
            }
            case 1: {
                ObservableField field = (ObservableField) value;
                if (fieldId != BR._all) {
                    return false;
                }
                synchronized (this) {
                    pendingFlags |= 2L;
                }
                return true;
            }
            // The sign-up flag is an ObservableBoolean rather than an ObservableField, but it is
            // handled the same way.
            case 2: {
                ObservableBoolean observableBoolean = (ObservableBoolean) value;
                if (fieldId != BR._all) {
                    return false;
                }
                synchronized (this) {
                    pendingFlags |= 4L;
                }
                return true;
            }
            case 3: {
                ObservableField field = (ObservableField) value;
                if (fieldId != BR._all) {
                    return false;
                }
                synchronized (this) {
                    pendingFlags |= 8L;
                }
                return true;
            }
            case 4: {
                ObservableField field = (ObservableField) value;
                if (fieldId != BR._all) {
                    return false;
                }
                synchronized (this) {
                    pendingFlags |= 16L;
                }
                return true;
            }
            case 5: {
                ObservableField field = (ObservableField) value;
                if (fieldId != BR._all) {
                    return false;
                }
                synchronized (this) {
                    pendingFlags |= 32L;
                }
                return true;
            }
            case 6: {
                ObservableField field = (ObservableField) value;
                if (fieldId != BR._all) {
                    return false;
                }
                synchronized (this) {
                    pendingFlags |= 64L;
                }
                return true;
            }
            case 7: {
                ObservableField field = (ObservableField) value;
                if (fieldId != BR._all) {
                    return false;
                }
                synchronized (this) {
                    pendingFlags |= 128L;
                }
                return true;
            }
            case 8: {
                ObservableField field = (ObservableField) value;
                if (fieldId != BR._all) {
                    return false;
                }
                synchronized (this) {
                    pendingFlags |= 256L;
                }
                return true;
            }
            case 9: {
                ObservableField field = (ObservableField) value;
                if (fieldId != BR._all) {
                    return false;
                }
                synchronized (this) {
                    pendingFlags |= 512L;
                }
                return true;
            }
            case 10: {
                ObservableField field = (ObservableField) value;
                if (fieldId != BR._all) {
                    return false;
                }
                synchronized (this) {
                    pendingFlags |= 1024L;
                }
                return true;
            }
            case 11: {
                ObservableField field = (ObservableField) value;
                if (fieldId != BR._all) {
                    return false;
                }
                synchronized (this) {
                    pendingFlags |= 2048L;
                }
                return true;
            }
            case 12: {
                ObservableField field = (ObservableField) value;
                if (fieldId != BR._all) {
                    return false;
                }
                synchronized (this) {
                    pendingFlags |= 4096L;
                }
                return true;
            }
            default: {
                return false;
            }
        }
    }

    /**
     * sourceId comes from the ClickListener ids set in the constructor. Each branch does nothing
     * when its target, the presenter or the viewModel, is null; ids outside 1 to 5 are ignored.
     */
    @Override
    public final void onClick(View view, int sourceId) {
        if (sourceId == 1) {
            TaggedAdapter taggedAdapter = this.presenter;
            if (taggedAdapter != null) {
                taggedAdapter.flush();
            }
            return;
        }
        // The three delivery buttons differ only in the NotificationType passed to submit.
        if (sourceId == 2) {
            final ContactViewModel viewModel = this.viewModel;
            if (viewModel != null) {
                viewModel.submit(NotificationType.EMAIL);
            }
            return;
        }
        if (sourceId == 3) {
            final ContactViewModel viewModel2 = this.viewModel;
            if (viewModel2 != null) {
                viewModel2.submit(NotificationType.SMS);
            }
            return;
        }
        if (sourceId == 4) {
            final ContactViewModel viewModel3 = this.viewModel;
            if (viewModel3 != null) {
                viewModel3.submit(NotificationType.CALL);
            }
            return;
        }
        if (sourceId != 5) {
            return;
        }
        // Save path: reads the three inputs, and a null value is sent as an empty string, so
        // neither use case receives null for these three values.
        ContactViewModel viewModel4 = this.viewModel;
        if (viewModel4 != null) {
            ObservableField thirdInputField = viewModel4.getConfirmPasswordField();
            ObservableField secondInputField = viewModel4.getPasswordField();
            ObservableField firstInputField = viewModel4.getEmailField();
            // submitEnabled is cleared before the request starts, so the next bind disables the
            // save button, and optionsEnabled is set to true as well.
            viewModel4.getSubmitEnabled().set(Boolean.FALSE);
            viewModel4.getOptionsEnabled().set(true);
            boolean createMode = viewModel4.getUseSignUpFlow().get();
            String firstValue = (String) firstInputField.get();
            String secondValue = (String) secondInputField.get();
            String thirdValue = (String) thirdInputField.get();
            // createMode picks the request: a new contact from the three inputs, or a verification
            // that also carries the stored phone number and email.
            if (createMode) {
                // SignUpVerifyParams gets the values of getEmailField, getPasswordField and
                // getConfirmPasswordField in that order, with callback id 3; the branch below puts
                // the model's phone number and email in front of them and uses callback id 1.
                viewModel4.getSignUpVerifyUseCase().execute(new VerificationCallback(viewModel4, 3),
                        new SignUpVerifyParams(firstValue == null ? "" : firstValue,
                                secondValue == null ? "" : secondValue,
                                thirdValue != null ? thirdValue : ""));
                return;
            }
            viewModel4.getForgotPasswordVerifyUseCase().execute(new VerificationCallback(viewModel4, 1),
                    new ForgotPasswordVerifyParams(viewModel4.getPhoneNumber(), viewModel4.getEmail(),
                            firstValue == null ? "" : firstValue,
                            secondValue == null ? "" : secondValue,
                            thirdValue == null ? "" : thirdValue));
        }
    }

}
