/*
 * Runs the profile screen and, when it is opened with arguments, applies a payment change instead
 * of loading the profile. With no arguments, onCreate only calls loadProfile. With arguments it
 * can send an AddCardRequest built from a parcelled CreditCard, a CardTokenRequest built from a
 * token string, or both. Each request goes through updateProfileUseCase with a PaymentInfoObserver
 * of the same model, and loading is set first. release clears the model's subscriptions, and
 * onDestroy disposes both use cases' disposables.
 */
package presentation.ui.profile;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;

import androidx.databinding.ViewDataBinding;

import base.BaseFragment;

import com.caltenex.my.R;

import databinding.MyProfileBinding;

import domain.interactor.base.CompletableUseCase;

import handler.BindingHandler;

import inject.Provider;

import intrinsics.Intrinsics;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import logging.Logger;

import presentation.ui.model.CreditCard;

import request.AddCardRequest;
import request.CardTokenRequest;

public final class MyProfileFragment extends BaseFragment {
    /**
     * Injected provider for the profile model. getViewModel fails if this is still unset.
     */
    public Provider<MyProfileViewModel> viewModel;

    @Override
    public void onBindingCreated(ViewDataBinding viewDataBinding, Bundle savedInstanceState) {
        MyProfileBinding binding = (MyProfileBinding) viewDataBinding;
        Intrinsics.checkNotNullParameter(binding, "binding");
        binding.setViewModel(getViewModel().get());
        binding.setHandler(new BindingHandler(this));
    }

    @Override
    public void release() {
        super.release();
        MyProfileViewModel model = getViewModel().get();
        // Clears only the subscriptions. The use-case disposables are handled in onDestroy.
        model.subscriptions.clear();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The profile use cases' requests start in onCreate, so they are disposed here, not with the view.
        MyProfileViewModel model = getViewModel().get();
        model.updateProfileUseCase.disposables.dispose();
        model.profileUseCase.disposables.dispose();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyProfileViewModel model = getViewModel().get();
        Context context = getContext();
        Bundle bundle = getArguments();
        model.context = context;
        Object obj = null;
        // If arguments are present, loadProfile is never called, even when they hold no card and
        // no token.
        if (bundle == null) {
            model.loadProfile();
        } else {
            Parcelable parcelable = bundle.getParcelable("CREDIT_CARD");
            // A CREDIT_CARD value of any other type is treated as absent, so no card request is
            // sent.
            if (parcelable instanceof CreditCard) {
                obj = parcelable;
            }
            CreditCard paymentInfo = (CreditCard) obj;
            if (paymentInfo != null) {
                String cardHolder = paymentInfo.cardHolderName;
                String creditCardNumber = paymentInfo.cardNumber;
                String zip = paymentInfo.billingZip;
                String cvc = paymentInfo.cvc;
                // If parsing fails, the epoch date stays in place and the card request is still
                // sent with it.
                Date expirationDate = new Date(0);
                try {
                    // The parser expects a full month name and a year joined by one space, using
                    // US English month names whatever the device locale is.
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MMMM yyyy", Locale.US);
                    StringBuilder stringBuilder = new StringBuilder();
                    expirationDate = simpleDateFormat.parse(stringBuilder.append(paymentInfo.expirationDateMonth).append(' ').append(paymentInfo.expirationDateYear).toString());
                } catch (ParseException e) {
                    Logger.logError(e);
                }
                // loading is raised before the request is started.
                model.loading.set(true);
                CompletableUseCase updateProfileUseCase = model.updateProfileUseCase;
                MyProfileViewModel.PaymentInfoObserver paymentInfoObserver = model.new PaymentInfoObserver();
                Intrinsics.checkNotNullExpressionValue(expirationDate, "expirationDate");
                updateProfileUseCase.execute(paymentInfoObserver, new AddCardRequest(cardHolder, creditCardNumber, zip, cvc, expirationDate));
            }
            // Checked separately from the card, so arguments that hold both send two update
            // requests.
            String string = bundle.getString("CREDIT_CARD_TOKEN");
            if (string != null) {
                model.loading.set(true);
                model.updateProfileUseCase.execute(model.new PaymentInfoObserver(), new CardTokenRequest(string));
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_my_profile;
    }

    /**
     * Returns the injected provider, or raises an uninitialized-property error for viewModel if it
     * was never set.
     */
    public final Provider<MyProfileViewModel> getViewModel() {
        Provider<MyProfileViewModel> provider = this.viewModel;
        if (provider != null) {
            return provider;
        }
        Intrinsics.throwUninitializedPropertyAccessException("viewModel");
        throw null;
    }
}
