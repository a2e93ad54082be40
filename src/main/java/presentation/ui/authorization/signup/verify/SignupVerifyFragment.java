/*
 * Sets up the sign-up verification screen from its fragment arguments. It copies the mode, phone
 * number and email into the view model and turns on each delivery channel (SMS, email, call) only
 * if the arguments list it. bindLayout binds the view model and a click handler and applies the
 * same password filter to the password and confirmation fields.
 */
package presentation.ui.authorization.signup.verify;

import android.os.Bundle;

import androidx.databinding.ViewDataBinding;

import com.caltenex.my.R;

import domain.interactor.auth.NotificationType;

import java.util.List;

import javax.inject.Inject;

import mc.SignupVerifyBinding;

import pj.BindingHandler;

import presentation.ui.authorization.signup.verify.SignupVerifyViewModel;

import qc.a_2;

import zj.BaseFragment;

import mj.ErrorMessages;

public final class SignupVerifyFragment extends BaseFragment {
    @Inject
    public a_2<SignupVerifyViewModel> viewModel;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_signup_verify;
    }

    @Override
    public void bindLayout(ViewDataBinding binding, Bundle savedInstanceState) {
        SignupVerifyBinding verifyBinding = (SignupVerifyBinding) binding;
        verifyBinding.setViewModel(viewModel.get());
        verifyBinding.setHandler(new BindingHandler(this));

        // Both fields get the same filter so that the password and its confirmation accept the
        // same characters.
        ErrorMessages.applyPasswordFilter(verifyBinding.etPassword);
        ErrorMessages.applyPasswordFilter(verifyBinding.etPasswordConfirm);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SignupVerifyViewModel verifyViewModel = viewModel.get();
        Bundle arguments = getArguments();
        if (arguments != null) {
            // As on the first screen, a missing key means sign-up mode.
            verifyViewModel.isSignUpMode.set(arguments.getBoolean("SIGN_UP_MODE", true));
            // getString returns null when the key is absent, so phoneNumber and email may be null.
            verifyViewModel.phoneNumber = arguments.getString("PHONE_NUM");
            verifyViewModel.email = arguments.getString("EMAIL");
            List<?> notifications = arguments.getParcelableArrayList("AVAILABLE_NOTIFICATIONS");
            // With no list, the three availability flags keep their previous values. With a list,
            // each flag is true only if that exact NotificationType is in it; for example, a list
            // of [SMS] enables SMS and disables email and call.
            if (notifications != null) {
                verifyViewModel.isSmsAvailable.set(notifications.contains(NotificationType.SMS));
                verifyViewModel.isEmailAvailable.set(notifications.contains(NotificationType.EMAIL));
                verifyViewModel.isCallAvailable.set(notifications.contains(NotificationType.CALL));
            }
        }
    }
}
