/*
 * Opens the credit-card screen in add or edit mode and hands the checkout and shipping items from
 * the arguments to the view model. It registers observers for card-added and card-error events. It
 * also asks for the keyboard to be hidden when the user leaves.
 */
package presentation.ui.creditcard;

import android.os.Bundle;

import androidx.databinding.ViewDataBinding;

import com.caltenex.my.R;

import io.reactivex.processors.PublishProcessor;

import java.util.Objects;

import javax.inject.Inject;

import mc.CreditCardBinding;

import pj.BindingHandler;

import presentation.core.Event;
import presentation.ui.model.CheckoutItem;
import presentation.ui.model.ShippingItem;

import qc.a_2;

import xj.CardAddedObserver;
import xj.CardErrorObserver;
import xj.CreditCardViewModel;

import y5.EventEmitter;

import zj.BaseFragment;

public final class CreditCardFragment extends BaseFragment {
    @Inject
    public a_2<CreditCardViewModel> viewModel;
    @Inject
    public PublishProcessor<Event> eventProcessor;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_credit_card;
    }

    @Override
    public void bindLayout(ViewDataBinding binding, Bundle savedInstanceState) {
        CreditCardBinding creditCardBinding = (CreditCardBinding) binding;
        creditCardBinding.setViewModel(viewModel.get());
        creditCardBinding.setHandler(new BindingHandler(this));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CreditCardViewModel creditCardViewModel = viewModel.get();
        Bundle arguments = getArguments();
        if (arguments != null) {
            // Add mode is on only when the action string equals "CREDIT_CARD_ACTION_ADD" exactly.
            // A missing key yields null, which Objects.equals treats as not equal, so the mode is
            // false.
            creditCardViewModel.isAddMode.set(Objects.equals(arguments.getString("CREDIT_CARD_ACTION_TYPE"), "CREDIT_CARD_ACTION_ADD"));
            creditCardViewModel.checkoutItem = (CheckoutItem) arguments.getParcelable("CHECKOUT_ITEM");
            creditCardViewModel.shippingItem = (ShippingItem) arguments.getParcelable("SHIPPING_ITEM");
            CheckoutItem checkoutItem = creditCardViewModel.checkoutItem;
            // The flag is set on the checkout item the view model now holds, marking it as being
            // in the credit-card flow. There is nothing to mark when no item was passed.
            if (checkoutItem != null) {
                checkoutItem.isCreditCardFlow = true;
            }
        }
        // Both observers are built around this view model, so card results are handled by it
        // rather than by the fragment.
        creditCardViewModel.cardAddedEvents.observe(new CardAddedObserver(creditCardViewModel));
        creditCardViewModel.cardErrorEvents.observe(new CardErrorObserver(creditCardViewModel));
    }

    @Override
    public void onLeave() {
        super.onLeave();
        // The keyboard is hidden by emitting an event on the shared processor, not by calling the
        // input method manager directly.
        EventEmitter.emit(eventProcessor, Event.HIDE_KEYBOARD);
    }
}
