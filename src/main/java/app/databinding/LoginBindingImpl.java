/*
 * Binds a LoginViewModel to a login screen: six ObservableFields (email, login-enabled flag,
 * success message, balance, password, error) feed text views, edit texts and a button's enabled
 * state, and three buttons route clicks back to the model. A long bit mask records what changed:
 * each field's change handler sets its own bit, invalidateAll sets 0x80, and executeBindings takes
 * and clears the mask under the object's lock, then refreshes only views whose masks overlap it.
 * Each field is registered under the local id, 0 to 5, that onFieldChange switches on, so a
 * notification reaches the right bit.
 */
package app.databinding;

import android.os.Bundle;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import app.BR;
import com.google.android.material.button.MaterialButton;

import kotlin.Pair;

import app.binding.BindingAdapters;
import app.factory.CallbackBinder;
import app.login.LoginViewModel;
import app.messaging.TaggedAdapter;
import app.util2.InteropUtils;
import callback.ClickHandler;
import callback.ClickListener;
import navigation.NavigationUtils;
import presentation.core.NavAction;
import presentation.ui.view.login.LoginProgressView;

public final class LoginBindingImpl extends LoginBinding implements ClickHandler {
    /**
     * Passed as the fixed third argument to bindTextListeners for the email field, next to the
     * model-bound listener; it is built once here rather than lazily.
     */
    public final TaggedAdapter emailInverseListener = new TaggedAdapter(this, 13);
    /**
     * Created on the first pass that has a non-null model, then reused; each such pass points its
     * owner at the current model.
     */
    public CallbackBinder loginTextListener;
    /**
     * Constructed with callback ids 1, 2 and 3 (mCallback9, mCallback10, mCallback11); onClick
     * tells the buttons apart only by that id.
     */
    public final ClickListener mCallback10;
    public final ClickListener mCallback11;
    public final ClickListener mCallback9;
    public final CallbackBinder passwordInverseListener = new CallbackBinder(this, 4);
    public TaggedAdapter passwordTextListener;
    /**
     * Lazily created and reused like loginTextListener; its owner is set to the model and it
     * becomes the password field's editor action listener.
     */
    public DeferredSupplier viewModelHolder;
    /**
     * Starts with every bit set, but the constructor's invalidateAll overwrites it with 0x80. Bits
     * 1, 2, 4, 8, 16 and 32 mark the six observable fields, 0x80 forces a full refresh, and 0x40
     * appears in every model mask but is set by no method in this class.
     */
    public long dirtyFlags = -1L;
    // Maps view ids to their index in the bound views array.
    public static final SparseIntArray viewIdIndex = new SparseIntArray();

    static {
        viewIdIndex.put(R.id.guideline, 9);
        viewIdIndex.put(R.id.image10, 10);
        viewIdIndex.put(R.id.label11, 11);
        viewIdIndex.put(R.id.image12, 12);
        viewIdIndex.put(R.id.label13, 13);
        viewIdIndex.put(R.id.image14, 14);
        viewIdIndex.put(R.id.label15, 15);
        viewIdIndex.put(R.id.fragment_login_v16, 16);
        viewIdIndex.put(R.id.label17, 17);
    }

    public LoginBindingImpl(View view) {
        // Asks mapBindings for 18 view slots; the ids in viewIdIndex fill indices 9 to 17 of the
        // returned array.
        this(view, mapBindings(null, view, 18, null, viewIdIndex));
    }

    private LoginBindingImpl(View view, Object[] views) {
        super(null, view, ((MaterialButton)views[7]), ((MaterialButton)views[8]), ((MaterialButton)views[6]), ((TextView)views[4]), ((TextView)views[2]), ((TextView)views[5]), ((EditText)views[1]), ((EditText)views[3]), ((LoginProgressView)views[16]), ((ConstraintLayout)views[0]));
        Guideline guideline = (Guideline) views[9];
        ImageView image14 = (ImageView) views[14];
        ImageView image12 = (ImageView) views[12];
        ImageView image10 = (ImageView) views[10];
        TextView label15 = (TextView) views[15];
        TextView label13 = (TextView) views[13];
        TextView label11 = (TextView) views[11];
        TextView label17 = (TextView) views[17];
        this.loginButton.setTag(null);
        this.registerButton.setTag(null);
        this.forgotButton.setTag(null);
        this.titleText.setTag(null);
        this.subtitleText.setTag(null);
        this.errorText.setTag(null);
        this.emailField.setTag(null);
        this.passwordField.setTag(null);
        this.rootLayout.setTag(null);
        this.setRootTag(view);
        // Ids 1, 2 and 3 are the values onClick branches on; which button receives which listener
        // is decided in executeBindings.
        this.mCallback9 = new ClickListener(this, 1);
        this.mCallback10 = new ClickListener(this, 2);
        this.mCallback11 = new ClickListener(this, 3);
        // Sets the 0x80 bit and requests a rebind, so the first executeBindings refreshes every
        // view and attaches the click listeners.
        this.invalidateAll();
    }

    @Override
    public final void executeBindings() {
        long dirty;
        // Copies and zeroes the mask under the lock, so a field change arriving while views are
        // being updated sets a fresh bit for the next pass instead of being erased.
        synchronized (this) {
            dirty = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        LoginViewModel model = this.viewModel;
        boolean loginEnabled = false;
        CallbackBinder emailTextListener;
        String emailText;
        String subtitleText;
        String passwordText;
        String errorText;
        DeferredSupplier actionHolder;
        String titleText;
        TaggedAdapter passwordListener;
        // Gathers new values only when one of the low eight bits is set; otherwise every local is
        // null, and no view update below runs because each of their masks lies within 0xff.
        if ((0xffL & dirty) != 0L) {
            // With a null model this block is skipped and the three listeners stay null, so null
            // is what bindTextListeners and setEditorActionListener receive below.
            if ((dirty & 0xc0L) != 0L && model != null) {
                emailTextListener = this.loginTextListener;
                if (emailTextListener == null) {
                    emailTextListener = new CallbackBinder(5, false);
                    this.loginTextListener = emailTextListener;
                }
                emailTextListener.owner = model;
                actionHolder = this.viewModelHolder;
                if (actionHolder == null) {
                    actionHolder = new DeferredSupplier();
                    this.viewModelHolder = actionHolder;
                }
                actionHolder.owner = model;
                passwordListener = this.passwordTextListener;
                if (passwordListener == null) {
                    passwordListener = new TaggedAdapter(14, false);
                    this.passwordTextListener = passwordListener;
                }
                passwordListener.target = model;
            } else {
                actionHolder = null;
                emailTextListener = null;
                passwordListener = null;
            }
            // 0xc1 is field bit 1 plus 0x40 and 0x80: after invalidateAll (dirty 0x80) every block
            // like this one runs, while an email change alone (dirty 0x01) runs this block and
            // skips the others.
            if ((dirty & 0xc1L) != 0L) {
                ObservableField emailField;
                if (model != null) {
                    emailField = model.getEmailField();
                } else {
                    emailField = null;
                }
                // Registers the field under local id 0, matching case 0 of onFieldChange; with a
                // null model the registration gets null.
                updateRegistration(0, emailField);
                if (emailField != null) {
                    emailText = (String) emailField.get();
                } else {
                    emailText = null;
                }
            } else {
                emailText = null;
            }
            if ((dirty & 0xc2L) != 0L) {
                ObservableField loginEnabledField;
                if (model != null) {
                    loginEnabledField = model.getLoginEnabled();
                } else {
                    loginEnabledField = null;
                }
                updateRegistration(1, loginEnabledField);
                // safeUnbox turns a missing field or a null value into false.
                loginEnabled = ViewDataBinding.safeUnbox(loginEnabledField != null ? (Boolean) loginEnabledField.get() : null);
            }
            if ((dirty & 0xc4L) != 0L) {
                ObservableField subtitleField;
                if (model != null) {
                    subtitleField = model.getSuccessMessage();
                } else {
                    subtitleField = null;
                }
                updateRegistration(2, subtitleField);
                if (subtitleField != null) {
                    subtitleText = (String) subtitleField.get();
                } else {
                    subtitleText = null;
                }
            } else {
                subtitleText = null;
            }
            if ((dirty & 0xc8L) != 0L) {
                ObservableField titleField;
                if (model != null) {
                    titleField = model.getBalanceField();
                } else {
                    titleField = null;
                }
                updateRegistration(3, titleField);
                if (titleField != null) {
                    titleText = (String) titleField.get();
                } else {
                    titleText = null;
                }
            } else {
                titleText = null;
            }
            if ((dirty & 0xd0L) != 0L) {
                ObservableField passwordField;
                if (model != null) {
                    passwordField = model.getPasswordField();
                } else {
                    passwordField = null;
                }
                updateRegistration(4, passwordField);
                if (passwordField != null) {
                    passwordText = (String) passwordField.get();
                } else {
                    passwordText = null;
                }
            } else {
                passwordText = null;
            }
            if ((dirty & 0xe0L) != 0L) {
                ObservableField errorField;
                if (model != null) {
                    errorField = model.getErrorMessage();
                } else {
                    errorField = null;
                }
                updateRegistration(5, errorField);
                if (errorField != null) {
                    errorText = (String) errorField.get();
                } else {
                    errorText = null;
                }
            } else {
                errorText = null;
            }
        } else {
            errorText = null;
            titleText = null;
            emailTextListener = null;
            actionHolder = null;
            emailText = null;
            subtitleText = null;
            passwordListener = null;
            passwordText = null;
        }
        // Only the 0x80 bit attaches click listeners, so they are set on the first pass and after
        // invalidateAll, not on field changes: loginButton gets id 2, registerButton id 3 and
        // forgotButton id 1.
        if ((dirty & 0x80L) != 0L) {
            this.loginButton.setOnClickListener(this.mCallback10);
            this.registerButton.setOnClickListener(this.mCallback11);
            this.forgotButton.setOnClickListener(this.mCallback9);
        }
        if ((dirty & 0xc2L) != 0L) {
            // The value read from getLoginEnabled drives registerButton's enabled state; with no
            // model or a null value the button is disabled.
            this.registerButton.setEnabled(loginEnabled);
        }
        if ((dirty & 0xc8L) != 0L) {
            BindingAdapters.bindText(this.titleText, titleText);
        }
        if ((dirty & 0xc4L) != 0L) {
            BindingAdapters.bindText(this.subtitleText, subtitleText);
        }
        if ((dirty & 0xe0L) != 0L) {
            BindingAdapters.bindText(this.errorText, errorText);
        }
        if ((dirty & 0xc1L) != 0L) {
            BindingAdapters.bindText(this.emailField, emailText);
        }
        // Runs on 0x40 or 0x80, re-pointing both text fields' change listeners and the password
        // editor action at the current model holders.
        if ((dirty & 0xc0L) != 0L) {
            BindingAdapters.bindTextListeners(this.emailField, emailTextListener, this.emailInverseListener);
            InteropUtils.setEditorActionListener(this.passwordField, actionHolder);
            BindingAdapters.bindTextListeners(this.passwordField, passwordListener, this.passwordInverseListener);
        }
        if ((dirty & 0xd0L) != 0L) {
            BindingAdapters.bindText(this.passwordField, passwordText);
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit, including the initial -1 before invalidateAll, counts as pending work.
            if (this.dirtyFlags == 0L) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 128L;
        }
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the id given to updateRegistration in executeBindings; unknown ids
        // return false and mark nothing dirty.
        switch(localFieldId) {
            case 0: {
                return this.onChangeviewModelEmail(((ObservableField)object), fieldId);
            }
            case 1: {
                return this.onChangeviewModelIsLoading(((ObservableField)object), fieldId);
            }
            case 2: {
                return this.onChangeviewModelSubtitle(((ObservableField)object), fieldId);
            }
            case 3: {
                return this.onChangeviewModelTitle(((ObservableField)object), fieldId);
            }
            case 4: {
                return this.onChangeviewModelPassword(((ObservableField)object), fieldId);
            }
            case 5: {
                return this.onChangeviewModelError(((ObservableField)object), fieldId);
            }
            default: {
                return false;
            }
        }
    }

    @Override
    public final void onClick(View view, int callbackId) {
        LoginViewModel model;
        // Id 3 (registerButton) calls login, id 2 (loginButton) navigates to
        // LOGIN_TO_SIGNUP_INITIAL with SIGN_UP_MODE false, and id 1 (forgotButton) navigates to
        // the same action with no arguments; any other id, or a null model, does nothing.
        if(callbackId != 1) {
            if(callbackId != 2) {
                if(callbackId == 3) {
                    model = this.viewModel;
                    if(model != null) {
                        model.login();
                    }
                }
            }
            else {
                model = this.viewModel;
                if(model != null) {
                    // Builds a one-entry Bundle whose SIGN_UP_MODE key holds false for the
                    // navigation call.
                    Pair signUpMode = new Pair("SIGN_UP_MODE", Boolean.FALSE);
                    Bundle bundle = NavigationUtils.bundleOf(new Pair[]{signUpMode});
                    NavigationUtils.navigateWithArgs(model.getNavigator(), NavAction.LOGIN_TO_SIGNUP_INITIAL, bundle);
                }
            }
        }
        else {
            model = this.viewModel;
            if(model != null) {
                NavigationUtils.navigate(model.getNavigator(), NavAction.LOGIN_TO_SIGNUP_INITIAL);
            }
        }
    }

    private boolean onChangeviewModelEmail(ObservableField field, int fieldId) {
        // Only a whole-object change (BR._all) marks bit 1 and returns true; a notification for
        // any other property id is ignored and returns false.
        if(fieldId == BR._all) {
            synchronized(this) {
                this.dirtyFlags |= 1;
                return true;
            }
        }

        return false;
    }

    private boolean onChangeviewModelError(ObservableField field, int fieldId) {
        // Same rule for bit 32, which the 0xe0 mask picks up to refresh errorText from
        // getErrorMessage.
        if(fieldId == BR._all) {
            synchronized(this) {
                this.dirtyFlags |= 32;
                return true;
            }
        }

        return false;
    }

    private boolean onChangeviewModelIsLoading(ObservableField field, int fieldId) {
        // Bit 2 feeds the 0xc2 mask, which re-reads the enabled flag for registerButton.
        if(fieldId == BR._all) {
            synchronized(this) {
                this.dirtyFlags |= 2;
                return true;
            }
        }

        return false;
    }

    private boolean onChangeviewModelPassword(ObservableField field, int fieldId) {
        // Bit 16 feeds the 0xd0 mask, refreshing the password edit text.
        if(fieldId == BR._all) {
            synchronized(this) {
                this.dirtyFlags |= 16;
                return true;
            }
        }

        return false;
    }

    private boolean onChangeviewModelSubtitle(ObservableField field, int fieldId) {
        // Bit 4, through the 0xc4 mask, refreshes subtitleText from getSuccessMessage.
        if(fieldId == BR._all) {
            synchronized(this) {
                this.dirtyFlags |= 4;
                return true;
            }
        }

        return false;
    }

    private boolean onChangeviewModelTitle(ObservableField field, int fieldId) {
        // Bit 8, through the 0xc8 mask, refreshes titleText from getBalanceField.
        if(fieldId == BR._all) {
            synchronized(this) {
                this.dirtyFlags |= 8;
                return true;
            }
        }

        return false;
    }
}
