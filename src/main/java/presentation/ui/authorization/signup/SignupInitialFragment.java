/*
 * Drives the first sign-up or login screen. onCreate sets the mode from the fragment arguments,
 * then wires the terms, phone, email and password listeners and subscribes to the view model's
 * state stream. bindLayout attaches the same view model and a click handler to the layout.
 * onDestroy releases the subscription and the other disposables, so the view model outlives
 * nothing it started here.
 */
package presentation.ui.authorization.signup;

import android.content.Context;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;

import androidx.databinding.ViewDataBinding;

import com.caltenex.my.R;

import ad.ConsumerWrapper;
import ad.FunctionWrapper;

import javax.inject.Inject;

import ke.b_2;

import mc.SignupInitialBinding;

import pj.BindingHandler;

import qc.a_2;

import sj.ViewModelListener;

import zj.BaseFragment;

public final class SignupInitialFragment extends BaseFragment {
    @Inject
    public a_2<SignupInitialViewModel> viewModel;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_signup_initial;
    }

    @Override
    public void bindLayout(ViewDataBinding binding, Bundle savedInstanceState) {
        SignupInitialBinding signupBinding = (SignupInitialBinding) binding;
        signupBinding.setViewModel(viewModel.get());
        signupBinding.setHandler(new BindingHandler(this));

        // LinkMovementMethod makes the link spans in this text view clickable; without it they
        // render but ignore taps.
        signupBinding.tvLinks.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SignupInitialViewModel signupViewModel = getViewModel().get();
        Context context = getContext();
        Bundle arguments = getArguments();
        // The view model keeps the fragment's Context, which is null if the fragment is not
        // attached yet.
        signupViewModel.context = context;
        if (arguments != null) {
            // A missing key defaults to true, so the screen opens in sign-up mode unless told
            // otherwise. With no arguments at all, none of the three flags is touched.
            boolean isSignUpMode = arguments.getBoolean("SIGN_UP_MODE", true);
            signupViewModel.isSignUpMode.set(isSignUpMode);
            signupViewModel.showSignUpOptions.set(isSignUpMode);
            // isLoginMode is only ever set to true here and never cleared, so it keeps whatever
            // value it held before in sign-up mode.
            if (!isSignUpMode) {
                signupViewModel.isLoginMode.set(Boolean.TRUE);
            }
        }
        // Accepting or rejecting the terms is reported to the view model through this listener.
        signupViewModel.termsAccepted.addListener(new ViewModelListener(signupViewModel));
        // State updates and errors are passed back to the view model
        signupViewModel.disposable = signupViewModel.stateObservable.subscribe(
                new ConsumerWrapper(new SignupInitialViewModel$init$3(signupViewModel), 5),
                new FunctionWrapper(SignupInitialViewModel$init$4.INSTANCE, 6));
        // Phone, email and password share one callback, so a change to any of them triggers the
        // same handling.
        signupViewModel.phoneNumber.addListener(signupViewModel.fieldChangedCallback);
        signupViewModel.email.addListener(signupViewModel.fieldChangedCallback);
        signupViewModel.password.addListener(signupViewModel.fieldChangedCallback);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        SignupInitialViewModel signupViewModel = getViewModel().get();
        // The subscription may still be null if it was never stored, hence the check before
        // disposing.
        b_2 disposable = signupViewModel.disposable;
        if (disposable != null) {
            disposable.dispose();
        }
        signupViewModel.disposables.clear();
    }

    public final a_2<SignupInitialViewModel> getViewModel() {
        return viewModel;
    }
}
