package app.factory;

import app.ui.base.BaseItem;

import app.zennovia.ZennoviaListener;

import androidx.databinding.InverseBindingListener;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.databinding.AccountSettingsBinding;
import app.databinding.ContactDetailBinding;
import app.databinding.EditorFormBinding;
import app.databinding.LoginBinding;
import app.databinding.LoginBindingImpl;
import app.databinding.LoginFormBindingBase;
import app.databinding.LoginFormBindingImpl;
import app.databinding.RedeemTopupBindingImpl;
import app.databinding.SignUpFormBindingImpl;
import app.databinding.TopUpsBindingImpl;
import app.login.LoginViewModel;
import app.util2.InteropUtils;

import presentation.core.InputValidators;

import transfer.NumberTransferViewModel;

import callback.ItemChangeListener;

import java.util.ArrayDeque;
import java.util.List;

/**
 * One callback object whose kind picks its job. Kind 26 (built from the kind alone) is a small pool
 * of reusable objects (items). Built with an owner, it hands on the events of the owner's list: a
 * value given to invoke is the item picked, passed to the owner's onItemChanged. The bindings that
 * set the owner later (a view model) build it from the kind and a flag, which is ignored. Kind 13 is
 * the SDK client's listener that a screen installs (the nearby Wi-Fi screen): the SDK's start and
 * its search results go on to the owner, itself a ZennoviaListener. The bindings that make it with
 * themselves as owner use it for their two-way values (onChange); the login and number transfer
 * forms use it as a text watcher (onTextChanged, kinds 5 and 8).
 */
public final class CallbackBinder implements ZennoviaListener, InverseBindingListener, TextViewBindingAdapter.OnTextChanged {
    public final int kind;
    public Object owner;
    public final ArrayDeque<Object> items = new ArrayDeque<>();

    public CallbackBinder(int kind) {
        this.kind = kind;
    }

    public CallbackBinder(int kind, boolean flag) {
        this.kind = kind;
    }

    public CallbackBinder(Object owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    /** The item of the owner's list that was picked goes to the owner's onItemChanged. */
    public void invoke(Object value) {
        ((ItemChangeListener) owner).onItemChanged((BaseItem) value);
    }

    /** The SDK is (already) initialized: the owner starts, as on the SDK's own start. */
    public void onInitialized() {
        onStart();
    }

    @Override
    public void onStart() {
        ((ZennoviaListener) owner).onStart();
    }

    @Override
    public void onResults(List list) {
        ((ZennoviaListener) owner).onResults(list);
    }

    /**
     * A two-way value changed in its view: the view's current value goes to the owner binding's
     * view model (nothing while the binding has none). The login step forms (kinds 6 and 7) bind
     * no view model and only read the text.
     */
    @Override
    public void onChange() {
        switch (kind) {
            case 4: {
                LoginBinding binding = (LoginBindingImpl) owner;
                String text = TextViewBindingAdapter.getTextString(binding.passwordField);
                if (binding.viewModel != null) {
                    binding.viewModel.getPasswordField().set(text);
                }
                return;
            }
            case 6: {
                LoginFormBindingBase binding = (LoginFormBindingImpl) owner;
                TextViewBindingAdapter.getTextString(binding.name);
                return;
            }
            case 7: {
                LoginFormBindingBase binding = (SignUpFormBindingImpl) owner;
                TextViewBindingAdapter.getTextString(binding.name);
                return;
            }
            case 9: {
                EditorFormBinding binding = (EditorFormBinding) owner;
                String text = TextViewBindingAdapter.getTextString(binding.inputField);
                if (binding.itemViewModel != null) {
                    binding.itemViewModel.getTitle().set(text);
                }
                return;
            }
            case 10: {
                TopUpsBindingImpl binding = (TopUpsBindingImpl) owner;
                int position = InteropUtils.getSelectedPosition(binding.recyclerView);
                if (binding.viewModel != null) {
                    binding.viewModel.selectedIndex.set(position);
                }
                return;
            }
            case 11: {
                RedeemTopupBindingImpl binding = (RedeemTopupBindingImpl) owner;
                String text = TextViewBindingAdapter.getTextString(binding.mCodeInput);
                if (binding.mRedeemViewModel != null) {
                    binding.mRedeemViewModel.getTitle().set(text);
                }
                return;
            }
            case 12: {
                AccountSettingsBinding binding = (ContactDetailBinding) owner;
                String text = TextViewBindingAdapter.getTextString(binding.codeInput);
                if (binding.viewModel != null) {
                    binding.viewModel.getPasswordField().set(text);
                }
                return;
            }
            default:
        }
    }

    /**
     * The text watchers made from the kind and a flag, with the view model as owner. Kind 5, the
     * login form's e-mail: a phone number or an e-mail address is a valid login, and the login
     * button follows both fields. Kind 8, the number transfer form's PIN: its error is cleared and
     * the form's state refreshed, as for the account number.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (kind == 5) {
            LoginViewModel model = (LoginViewModel) owner;
            model.setEmailValid(InputValidators.EMAIL_PATTERN.matches(s) || InputValidators.PHONE_PATTERN.matches(s));
            model.getLoginEnabled().set(model.getEmailValid() && model.getPasswordValid());
        } else if (kind == 8) {
            NumberTransferViewModel model = (NumberTransferViewModel) owner;
            model.getPinError().set("");
            model.refreshState();
        }
    }
}
