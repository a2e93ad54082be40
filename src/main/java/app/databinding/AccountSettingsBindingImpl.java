/*
 * Binds a two-step code form to a SignUpViewModel. Fourteen observable view-model values are
 * registered under local ids 0 to 13, and a change to any of them sets bit 1 << id in dirtyFlags
 * through onFieldChange. executeBindings snapshots and clears those bits, rereads only the values
 * whose mask matched, and pushes them into the views. invalidateAll sets bit 65536, which every
 * mask contains, to force a full pass. Four ClickListeners route taps back into onClick by id,
 * where the sign-up mode flag chooses between sending a code by SMS or email and submitting it for
 * verification.
 */
package app.databinding;

import android.content.Context;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import app.BR;
import com.google.android.material.button.MaterialButton;

import app.adapter.TaggedAdapter;
import app.auth.LabelPair;
import app.auth.SendCodeParams;
import app.di.viewmodel.ResultCallback;
import app.signup.SignUpViewModel;
import app.signup.SignUpResultObserver;
import app.ui.dialog.DialogHelper;
import app.util2.InteropUtils;

import app.binding.BindingAdapters;

import domain.interactor.auth.NotificationType;

import presentation.App;
import presentation.core.NavAction;

import usecase.PaymentProcessor;

import navigation.NavigationUtils;

import callback.ClickHandler;
import callback.ClickListener;

import androidx.databinding.adapters.CompoundButtonBindingAdapter;

public final class AccountSettingsBindingImpl extends CheckoutBindingBase implements ClickHandler {

    /**
     * Maps five view ids to slots 21 to 25 of the 26-slot array built by mapBindings; the
     * constructor reads slot 22 from it as the LinearLayout it hands to the base class.
     */
    public static final SparseIntArray sIdToViewIndex;

    public final ImageButton backButton;
    /**
     * The four click listeners differ only by the id each passes to onClick, set in the
     * constructor.
     */
    public final ClickListener backClickListener;
    public final ClickListener primaryClickListener;
    public final ClickListener secondClickListener;
    public final ClickListener tertiaryClickListener;
    public final CheckboxListener checkedChangeCallback;
    public final CheckboxListener checkedChangeListener;
    public final CheckoutTextListener fieldCallbackD;
    public final CheckoutTextListener fieldCallbackE;
    /**
     * Text watchers are created lazily on the first full pass and then reused, only retargeted to
     * the current view model.
     */
    public FormTextWatcher fieldCallbackA;
    public FormTextWatcher fieldCallbackB;
    public app.messaging.TaggedAdapter fieldCallbackC;
    /**
     * Pending-change bits: 1 << id for each local field id 0 to 13, plus 32768 and 65536, which
     * every mask in executeBindings includes.
     */
    public long dirtyFlags;

    static {
        sIdToViewIndex = new SparseIntArray();
        sIdToViewIndex.put(R.id.fragment_app_promotion_v5, 21);
        sIdToViewIndex.put(R.id.fragment_app_promotion_v6, 22);
        sIdToViewIndex.put(R.id.image12, 23);
        sIdToViewIndex.put(R.id.label13, 24);
        sIdToViewIndex.put(R.id.fragment_signup_initial_v25, 25);
    }

    /**
     * mapBindings walks the inflated view tree into a 26-slot array, using sIdToViewIndex for
     * views found by id. The private constructor then picks views out of that array by slot.
     */
    public AccountSettingsBindingImpl(View view) {
        this(view, mapBindings(null, view, 26, null, sIdToViewIndex));
    }

    private AccountSettingsBindingImpl(View view, Object[] boundViews) {
        // Slot numbers must match the base constructor's parameter order and view types exactly. A
        // wrong index fails with ClassCastException at inflation, or silently binds the wrong view
        // when the types happen to agree.
        super(null, view, (TextView) boundViews[19], 
            (MaterialButton) boundViews[20], 
            (CheckBox) boundViews[8], 
            (TextView) boundViews[18], 
            (TextView) boundViews[7], 
            (TextView) boundViews[13], 
            (TextView) boundViews[9], 
            ((EditText) boundViews[6]), 
            ((EditText) boundViews[17]), 
            ((EditText) boundViews[12]), 
            ((ImageView) boundViews[15]), 
            ((ImageView) boundViews[2]), 
            ((ImageView) boundViews[10]), 
            ((ImageView) boundViews[14]), 
            ((TextView) boundViews[16]), 
            ((TextView) boundViews[3]), 
            ((TextView) boundViews[4]), 
            ((TextView) boundViews[11]), 
            ((ConstraintLayout) boundViews[0]), 
            ((TextView) boundViews[5]), 
            ((LinearLayout) boundViews[22]));
        // Each listener is built with this binding and an index; 0 and 1 keep apart the two
        // instances of each listener type.
        this.checkedChangeListener = new CheckboxListener(this, 0);
        this.fieldCallbackD = new CheckoutTextListener(this, 0);
        this.checkedChangeCallback = new CheckboxListener(this, 1);
        this.fieldCallbackE = new CheckoutTextListener(this, 1);
        // All bits are set only briefly, because invalidateAll at the end of the constructor
        // replaces this value with 65536.
        this.dirtyFlags = -1L;

        // The bound views' tags served mapBindings in placing views into slots; once every view is
        // held in a field they are reset to null.
        this.discountText.setTag(null);

        this.checkoutButton.setTag(null);
        this.termsCheckBox.setTag(null);
        this.titleText.setTag(null);
        this.subtitleText.setTag(null);
        this.priceText.setTag(null);
        this.errorText.setTag(null);
        this.phoneInput.setTag(null);
        this.emailInput.setTag(null);
        this.passwordInput.setTag(null);
        this.flagIcon.setTag(null);
        this.cardIcon.setTag(null);
        this.lockIcon.setTag(null);
        this.helpIcon.setTag(null);
        this.labelText.setTag(null);
        this.hintText.setTag(null);
        this.linkText.setTag(null);
        this.captionText.setTag(null);
        this.formLayout.setTag(null);
        // backButton is the only view this class stores itself; slot 1 is not passed to the base
        // constructor.
        this.backButton = (ImageButton) boundViews[1];
        this.backButton.setTag(null);
        this.termsText.setTag(null);
        setRootTag(view);
        // The id given to each ClickListener is the value onClick switches on. executeBindings
        // attaches id 1 to backButton, 2 to helpIcon, 3 to discountText and 4 to checkoutButton.
        this.backClickListener = new ClickListener(this, 1);
        this.secondClickListener = new ClickListener(this, 2);
        this.primaryClickListener = new ClickListener(this, 3);
        this.tertiaryClickListener = new ClickListener(this, 4);

        // Sets bit 65536 and requests a rebind, so the first executeBindings attaches the click
        // listeners and reads every view-model value.
        invalidateAll();
    }

    /**
     * Dispatches on the listener id: 1 flushes the presenter, 2 navigates to barcode scanning, 3
     * shows the help dialog, and 4 sends or verifies a code. A null viewModel (or a null presenter
     * for id 1) makes the tap do nothing, as do ids outside 1 to 4.
     */
    @Override 
    public final void onClick(View view, int i) {
        if (i!= 1) {
            if (i!= 2) {
                if (i!= 3) {
                    if (i == 4) {
                        

                        // Id 4, from checkoutButton. Both use cases and the phone field are
                        // fetched up front, though each branch uses only one of them.
                        SignUpViewModel checkoutviewmodel = this.viewModel;
                        if (checkoutviewmodel != null) 
                        {
                            PaymentProcessor sendCodeProcessor = checkoutviewmodel.getForgotPasswordUseCase();
                            ObservableField phoneField = checkoutviewmodel.getPhoneField();
                            PaymentProcessor verifyProcessor = checkoutviewmodel.getSignUpUseCase();

                            // Submit is switched off before any request starts. Only the branches
                            // that send nothing switch it back on, so after a request goes out
                            // this method leaves the button disabled.
                            checkoutviewmodel.getSubmitEnabled().set(Boolean.FALSE);

                            // executeBindings reads the same flag to relabel the button from
                            // send_code to sign_up_title, so the label always matches the branch a
                            // tap will take.
                            if (checkoutviewmodel.getSignUpMode().get()) {
                                // Verifying code - verify the code
                                com.segment.analytics.kotlin.core.Analytics analytics = App.segmentClient;
                                
                                // Phone is tested before the form check, so when both pass, the
                                // phone number goes into LabelPair and the second slot is null.
                                // Only when phone is invalid and the form is valid is the password
                                // sent, with a null first slot.
                                if (checkoutviewmodel.getPhoneValid()) {
                                    verifyProcessor.execute(new ResultCallback(checkoutviewmodel, 9), new LabelPair((String) phoneField.get(), null));
                                } else if (checkoutviewmodel.getFormValid()) {
                                    verifyProcessor.execute(new ResultCallback(checkoutviewmodel, 9), new LabelPair(null, checkoutviewmodel.getPasswordField().get()));
                                } else {
                                    // Nothing was sent, so submit is re-enabled here and
                                    // validateInputs is asked to recheck the inputs.
                                    checkoutviewmodel.getSubmitEnabled().set(Boolean.TRUE);
                                    checkoutviewmodel.validateInputs();
                                }
                            } else {
                                // Not verifying code yet - send the code
                                if (checkoutviewmodel.getPhoneValid()) {
                                    String phone = (String) phoneField.get();
                                    // A null field becomes the empty string, so SendCodeParams
                                    // never receives a null on the chosen channel; the email path
                                    // below does the same.
                                    if (phone == null) phone = "";
                                    sendCodeProcessor.execute(new SignUpResultObserver(checkoutviewmodel), new SendCodeParams(phone, null, NotificationType.SMS));
                                } else if (checkoutviewmodel.getEmailValid()) {
                                    String email = checkoutviewmodel.getEmailField().get();
                                    if (email == null) email = "";
                                    sendCodeProcessor.execute(new SignUpResultObserver(checkoutviewmodel), new SendCodeParams(null, email, NotificationType.EMAIL));
                                } else {
                                    checkoutviewmodel.getSubmitEnabled().set(Boolean.TRUE);
                                    checkoutviewmodel.validateInputs();
                                }
                            }
                        }
                        return;
                    }
                    
                } else {
                    
                    // Id 3, from discountText. The dialog needs a Context, so when the view model
                    // returns none the tap does nothing.
                    SignUpViewModel checkoutviewmodel = this.viewModel;
                    if (checkoutviewmodel != null) 
                    {
                        Context context = checkoutviewmodel.getContext();
                        if (context != null) {
                            checkoutviewmodel.getDialogHelper().showMessageDialog(
                                context,
                                R.string.help_title,
                                R.string.dialog_code_help_message,
                                true,
                                R.string.dialog_dismiss,
                                null
                            );
                            return;
                        }
                    }
                    
                }
            } else {
                
                // Id 2, from helpIcon: hands the view model's navigator the SCAN_BARCODE action.
                SignUpViewModel checkoutviewmodel = this.viewModel;
                if (checkoutviewmodel != null) 
                {
                    NavigationUtils.navigate(checkoutviewmodel.getNavigator(), NavAction.SCAN_BARCODE);
                    return;
                }
                
            }
        } else {
            
            // Id 1, from backButton. It uses the presenter rather than the view model, so it still
            // acts while viewModel is null.
            TaggedAdapter adapter = presenter;
            if (adapter != null) {
                adapter.flush();
            }
            return;
        }
        
    }

    /**
     * Each block below is guarded by a mask made of the shared bits 65536 and 32768 plus the bit
     * of one view-model value. For example, 98305 = 65536 + 32768 + 1, so the password field is
     * reread after invalidateAll, after a 32768 change, or when onFieldChange sets its own bit 0.
     */
    @Override
    public final void executeBindings() {
        long flags;
        // The snapshot and reset happen under the lock, so a change notified during this pass sets
        // a fresh bit for the next pass instead of being wiped.
        synchronized (this) {
            flags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        SignUpViewModel checkoutviewmodel = this.viewModel;
        boolean termsAccepted;
        boolean showForm;
        boolean canSubmit;
        String codeText;
        int checkboxVisibility;
        boolean buttonEnabled;
        String emailErrorText;
        String titleText;
        String codeErrorText;
        FormTextWatcher phoneWatcher;
        FormTextWatcher emailWatcher;
        app.messaging.TaggedAdapter codeWatcher;
        String phoneErrorText;
        String buttonLabel;
        String footerLabel;
        String emailText;
        boolean emailEnabled;
        String phoneText;
        boolean phoneEnabled;
        boolean inputEnabled;
        // 114687 covers bits 0 to 16 except 16384, so any pending field or shared bit enters the
        // read phase. Otherwise every value keeps the default from the else branch at the end.
        if ((flags & 114687L) != 0L) {
            if ((flags & 98305L) != 0L) {
                ObservableField codeField = checkoutviewmodel != null ? checkoutviewmodel.getPasswordField() : null;
                // The local id passed here must equal the case number in onFieldChange() and the bit 1 << id.
                // Otherwise changes to this field mark the wrong bit.
                updateRegistration(0, codeField);
                // A null view model or a null field gives null text, which setText below receives
                // as is.
                if (codeField != null) {
                    codeText = (String) codeField.get();
                } else {
                    codeText = null;
                }
            } else {
                codeText = null;
            }
            if ((flags & 98306L) != 0L) {
                ObservableField emailError = checkoutviewmodel != null ? checkoutviewmodel.getEmailError() : null;
                updateRegistration(1, emailError);
                if (emailError != null) {
                    emailErrorText = (String) emailError.get();
                } else {
                    emailErrorText = null;
                }
            } else {
                emailErrorText = null;
            }
            if ((flags & 98308L) != 0L) {
                ObservableBoolean termsAcceptedField = checkoutviewmodel != null ? checkoutviewmodel.getTermsAccepted() : null;
                updateRegistration(2, termsAcceptedField);
                if (termsAcceptedField != null) {
                    termsAccepted = termsAcceptedField.get();
                } else {
                    termsAccepted = false;
                }
            } else {
                termsAccepted = false;
            }
            // The watchers' guard is only the two shared bits, so they are retargeted when the
            // whole view model changes, not on text edits. With a null view model all three locals
            // stay null and null watchers go to bindTextWatcher.
            if ((flags & 98304L) != 0L && checkoutviewmodel != null) {
                phoneWatcher = this.fieldCallbackA;
                if (phoneWatcher == null) {
                    // The phone and email watchers are the same class, told apart only by the 1
                    // and 0 given here.
                    phoneWatcher = new FormTextWatcher(1);
                    this.fieldCallbackA = phoneWatcher;
                }
                phoneWatcher.viewModel = checkoutviewmodel;

                emailWatcher = this.fieldCallbackB;
                if (emailWatcher == null) {
                    emailWatcher = new FormTextWatcher(0);
                    this.fieldCallbackB = emailWatcher;
                }
                emailWatcher.viewModel = checkoutviewmodel;

                codeWatcher = this.fieldCallbackC;
                if (codeWatcher == null) {
                    codeWatcher = new app.messaging.TaggedAdapter(20, false);
                    this.fieldCallbackC = codeWatcher;
                }
                codeWatcher.target = checkoutviewmodel;
            } else {
                phoneWatcher = null;
                emailWatcher = null;
                codeWatcher = null;
            }
            if ((flags & 98312L) != 0L) {
                ObservableField phoneField = checkoutviewmodel != null ? checkoutviewmodel.getPhoneField() : null;
                updateRegistration(3, phoneField);
                if (phoneField != null) {
                    phoneText = (String) phoneField.get();
                } else {
                    phoneText = null;
                }
            } else {
                phoneText = null;
            }
            if ((flags & 98320L) != 0L) {
                ObservableBoolean phoneEnabledField = checkoutviewmodel != null ? checkoutviewmodel.getShowPhoneError() : null;
                updateRegistration(4, phoneEnabledField);
                if (phoneEnabledField != null) {
                    phoneEnabled = phoneEnabledField.get();
                } else {
                    phoneEnabled = false;
                }
            } else {
                phoneEnabled = false;
            }
            if ((flags & 98336L) != 0L) {
                ObservableField phoneError = checkoutviewmodel != null ? checkoutviewmodel.getPhoneError() : null;
                updateRegistration(5, phoneError);
                if (phoneError != null) {
                    phoneErrorText = (String) phoneError.get();
                } else {
                    phoneErrorText = null;
                }
            } else {
                phoneErrorText = null;
            }
            // Bit 64 is the sign-up mode flag. It drives both labels and most visibility: when
            // true, the code-entry views show, and when false, the contact views show.
            long submitFlags = flags & 98368L;
            if (submitFlags != 0L) {
                ObservableBoolean canSubmitField = checkoutviewmodel != null ? checkoutviewmodel.getSignUpMode() : null;
                updateRegistration(6, canSubmitField);
                if (canSubmitField != null) {
                    canSubmit = canSubmitField.get();
                } else {
                    canSubmit = false;
                }
                if (submitFlags != 0L) {
                    // The chosen bits are ORed only into the local snapshot, never into
                    // dirtyFlags.
                    flags |= canSubmit ? 4456448L : 2228224L;
                }
                // Example: with mode false, termsText shows forgot_password_hint and the button
                // shows send_code; with mode true, both show sign_up_title.
                footerLabel = this.termsText.getResources().getString(!canSubmit ? R.string.forgot_password_hint : R.string.sign_up_title);
                // showForm is the exact inverse of the mode flag, and both are applied under this
                // same mask, so the two view groups set below are never visible together.
                showForm = !canSubmit;
                buttonLabel = this.checkoutButton.getResources().getString(canSubmit ? R.string.sign_up_title : R.string.send_code);
            } else {
                buttonLabel = null;
                canSubmit = false;
                showForm = false;
                footerLabel = null;
            }
            if ((flags & 98432L) != 0L) {
                ObservableField emailField = checkoutviewmodel != null ? checkoutviewmodel.getEmailField() : null;
                updateRegistration(7, emailField);
                if (emailField != null) {
                    emailText = (String) emailField.get();
                } else {
                    emailText = null;
                }
            } else {
                emailText = null;
            }
            if ((flags & 98560L) != 0L) {
                ObservableField titleField = checkoutviewmodel != null ? checkoutviewmodel.getErrorMessage() : null;
                updateRegistration(8, titleField);
                if (titleField != null) {
                    titleText = (String) titleField.get();
                } else {
                    titleText = null;
                }
            } else {
                titleText = null;
            }
            if ((flags & 98816L) != 0L) {
                ObservableBoolean secondaryEnabled = checkoutviewmodel != null ? checkoutviewmodel.getShowEmailError() : null;
                updateRegistration(9, secondaryEnabled);
                if (secondaryEnabled != null) {
                    emailEnabled = secondaryEnabled.get();
                } else {
                    emailEnabled = false;
                }
            } else {
                emailEnabled = false;
            }
            if ((flags & 99328L) != 0L) {
                ObservableBoolean inputEnabledField = checkoutviewmodel != null ? checkoutviewmodel.getShowPasswordError() : null;
                updateRegistration(10, inputEnabledField);
                if (inputEnabledField != null) {
                    inputEnabled = inputEnabledField.get();
                } else {
                    inputEnabled = false;
                }
            } else {
                inputEnabled = false;
            }
            if ((flags & 100352L) != 0L) {
                ObservableField codeError = checkoutviewmodel != null ? checkoutviewmodel.getPasswordError() : null;
                updateRegistration(11, codeError);
                if (codeError != null) {
                    codeErrorText = (String) codeError.get();
                } else {
                    codeErrorText = null;
                }
            } else {
                codeErrorText = null;
            }
            long checkboxFlags = flags & 102400L;
            if (checkboxFlags != 0L) {
                ObservableBoolean checkboxVisible = checkoutviewmodel != null ? checkoutviewmodel.getSignUpTitleVisible() : null;
                updateRegistration(12, checkboxVisible);
                boolean visible;
                if (checkboxVisible != null) {
                    visible = checkboxVisible.get();
                } else {
                    visible = false;
                }
                if (checkboxFlags != 0L) {
                    flags |= visible ? 1048576L : 524288L;
                }
                // INVISIBLE rather than GONE, so the hidden check box keeps its space in the
                // layout.
                if (!visible) {
                    checkboxVisibility = View.INVISIBLE;
                } else {
                    checkboxVisibility = View.VISIBLE;
                }
            } else {
                checkboxVisibility = View.VISIBLE;
            }
            if ((flags & 106496L) != 0L) {
                ObservableField loading = checkoutviewmodel != null ? checkoutviewmodel.getSubmitState() : null;
                updateRegistration(13, loading);
                // safeUnbox turns a null field or a null value into false, so the button stays
                // disabled until the submit state holds TRUE.
                buttonEnabled = ViewDataBinding.safeUnbox(loading != null ? (Boolean) loading.get() : null);
            } else {
                buttonEnabled = false;
            }
        } else {
            codeErrorText = null;
            emailWatcher = null;
            phoneWatcher = null;
            titleText = null;
            phoneText = null;
            buttonEnabled = false;
            termsAccepted = false;
            checkboxVisibility = View.VISIBLE;
            emailErrorText = null;
            phoneErrorText = null;
            footerLabel = null;
            phoneEnabled = false;
            buttonLabel = null;
            canSubmit = false;
            showForm = false;
            codeText = null;
            inputEnabled = false;
            emailText = null;
            emailEnabled = false;
            codeWatcher = null;
        }
        // Listeners are attached only on the full-pass bit, so they are set once per invalidateAll
        // and not again on field changes.
        if ((flags & 65536L) != 0L) {
            this.discountText.setOnClickListener(this.primaryClickListener);
            this.checkoutButton.setOnClickListener(this.tertiaryClickListener);
            // The plain checked-change slot gets null; checkedChangeListener goes in the
            // attribute-change slot, which reports user toggles back for two-way binding.
            CompoundButtonBindingAdapter.setListeners(this.termsCheckBox, null, this.checkedChangeListener);
            this.helpIcon.setOnClickListener(this.secondClickListener);
            this.backButton.setOnClickListener(this.backClickListener);
        }
        if ((flags & 98368L) != 0L) {
            InteropUtils.setVisible(this.discountText, canSubmit);
            BindingAdapters.setText(this.checkoutButton, buttonLabel);
            InteropUtils.setVisible(this.emailInput, showForm);
            InteropUtils.setVisible(this.passwordInput, canSubmit);
            InteropUtils.setVisible(this.flagIcon, showForm);
            InteropUtils.setVisible(this.cardIcon, showForm);
            InteropUtils.setVisible(this.lockIcon, canSubmit);
            InteropUtils.setVisible(this.helpIcon, canSubmit);
            InteropUtils.setVisible(this.labelText, showForm);
            InteropUtils.setVisible(this.hintText, showForm);
            InteropUtils.setVisible(this.linkText, showForm);
            InteropUtils.setVisible(this.captionText, canSubmit);
            BindingAdapters.setText(this.termsText, footerLabel);
        }
        if ((flags & 106496L) != 0L) {
            this.checkoutButton.setEnabled(buttonEnabled);
        }
        if ((flags & 98308L) != 0L) {
            // Compared first so setChecked runs only when the value differs, which keeps a toggle
            // that came from the box itself from being written straight back.
            if (this.termsCheckBox.isChecked() != termsAccepted) {
                this.termsCheckBox.setChecked(termsAccepted);
            }
        }
        if ((flags & 102400L) != 0L) {
            this.termsCheckBox.setVisibility(checkboxVisibility);
        }
        if ((flags & 98306L) != 0L) {
            // Pairings to keep in mind: email error goes to titleText, phone error to
            // subtitleText, password error to priceText, and error message to errorText.
            BindingAdapters.setText(this.titleText, emailErrorText);
        }
        if ((flags & 98336L) != 0L) {
            BindingAdapters.setText(this.subtitleText, phoneErrorText);
        }
        if ((flags & 100352L) != 0L) {
            BindingAdapters.setText(this.priceText, codeErrorText);
        }
        if ((flags & 98560L) != 0L) {
            BindingAdapters.setText(this.errorText, titleText);
        }
        if ((flags & 98320L) != 0L) {
            // Each input's enabled state follows its own show-error flag: phone here, email and
            // password below.
            this.phoneInput.setEnabled(phoneEnabled);
        }
        if ((flags & 98312L) != 0L) {
            BindingAdapters.setText(this.phoneInput, phoneText);
        }
        if ((flags & 98304L) != 0L) {
            BindingAdapters.bindTextWatcher(this.phoneInput, phoneWatcher, this.fieldCallbackD);
            BindingAdapters.bindTextWatcher(this.emailInput, emailWatcher, this.checkedChangeCallback);
            BindingAdapters.bindTextWatcher(this.passwordInput, codeWatcher, this.fieldCallbackE);
        }
        if ((flags & 98816L) != 0L) {
            this.emailInput.setEnabled(emailEnabled);
        }
        if ((flags & 98432L) != 0L) {
            BindingAdapters.setText(this.emailInput, emailText);
        }
        if ((flags & 99328L) != 0L) {
            this.passwordInput.setEnabled(inputEnabled);
            // helpIcon shares the password input's enabled state, so its tap (id 2) reaches
            // onClick only while the show-password-error flag is true.
            this.helpIcon.setEnabled(inputEnabled);
        }
        if ((flags & 98305L) != 0L) {
            BindingAdapters.setText(this.passwordInput, codeText);
        }
    }

    /**
     * Reads the flags under the same lock that executeBindings uses to clear them, so it never
     * sees a half-updated value.
     */
    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags == 0) {
                return false;
            }
            return true;
        }
    }

    /**
     * Assigns rather than ORs, which drops any pending field bits. This is harmless because every
     * mask in executeBindings contains 65536, so the next pass rereads everything anyway.
     */
    @Override
    public final void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 65536L;
        }
        requestRebind();
    }

    /**
     * Only whole-value notifications (BR._all, which ObservableField and ObservableBoolean send on
     * set) mark a bit; any other property id returns false and schedules nothing. Returning true
     * tells the base class to request a rebind.
     */
    @Override
    public final boolean onFieldChange(int localFieldId, Object obj, int fieldId) {
        // Local id to value: 0 password, 1 email error, 2 terms accepted, 3 phone, 4 show phone
        // error, 5 phone error, 6 sign-up mode, 7 email, 8 error message, 9 show email error, 10
        // show password error, 11 password error, 12 sign-up title visible, 13 submit state.
        switch (localFieldId) {
            case 0: {
                ObservableField field = (ObservableField) obj;
                if (fieldId != BR._all) {
                    return false;
                }
                synchronized (this) {
                    this.dirtyFlags |= 1;
                }
                return true;
            }
            case 1: {
                ObservableField field = (ObservableField) obj;
                if (fieldId != BR._all) {
                    return false;
                }
                synchronized (this) {
                    this.dirtyFlags |= 2;
                }
                return true;
            }
            case 2: {
                ObservableBoolean field = (ObservableBoolean) obj;
                if (fieldId != BR._all) {
                    return false;
                }
                synchronized (this) {
                    this.dirtyFlags |= 4;
                }
                return true;
            }
            case 3: {
                ObservableField field = (ObservableField) obj;
                if (fieldId != BR._all) {
                    return false;
                }
                synchronized (this) {
                    this.dirtyFlags |= 8;
                }
                return true;
            }
            case 4: {
                ObservableBoolean field = (ObservableBoolean) obj;
                if (fieldId != BR._all) {
                    return false;
                }
                synchronized (this) {
                    this.dirtyFlags |= 16;
                }
                return true;
            }
            case 5: {
                ObservableField field = (ObservableField) obj;
                if (fieldId != BR._all) {
                    return false;
                }
                synchronized (this) {
                    this.dirtyFlags |= 32;
                }
                return true;
            }
            case 6: {
                ObservableBoolean field = (ObservableBoolean) obj;
                if (fieldId != BR._all) {
                    return false;
                }
                synchronized (this) {
                    this.dirtyFlags |= 64;
                }
                return true;
            }
            case 7: {
                ObservableField field = (ObservableField) obj;
                if (fieldId != BR._all) {
                    return false;
                }
                synchronized (this) {
                    this.dirtyFlags |= 128;
                }
                return true;
            }
            case 8: {
                ObservableField field = (ObservableField) obj;
                if (fieldId != BR._all) {
                    return false;
                }
                synchronized (this) {
                    this.dirtyFlags |= 256;
                }
                return true;
            }
            case 9: {
                ObservableBoolean field = (ObservableBoolean) obj;
                if (fieldId != BR._all) {
                    return false;
                }
                synchronized (this) {
                    this.dirtyFlags |= 512;
                }
                return true;
            }
            case 10: {
                ObservableBoolean field = (ObservableBoolean) obj;
                if (fieldId != BR._all) {
                    return false;
                }
                synchronized (this) {
                    this.dirtyFlags |= 1024;
                }
                return true;
            }
            case 11: {
                ObservableField field = (ObservableField) obj;
                if (fieldId != BR._all) {
                    return false;
                }
                synchronized (this) {
                    this.dirtyFlags |= 2048;
                }
                return true;
            }
            case 12: {
                ObservableBoolean field = (ObservableBoolean) obj;
                if (fieldId != BR._all) {
                    return false;
                }
                synchronized (this) {
                    this.dirtyFlags |= 4096;
                }
                return true;
            }
            case 13: {
                ObservableField field = (ObservableField) obj;
                if (fieldId != BR._all) {
                    return false;
                }
                synchronized (this) {
                    this.dirtyFlags |= 8192;
                }
                return true;
            }
            // executeBindings registers no id above 13, so such ids mark nothing.
            default:
                return false;
        }
    }
}
