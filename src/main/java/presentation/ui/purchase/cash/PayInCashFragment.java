/*
 * Runs the pay-in-cash screen: it binds a PayInCashViewModel and a BindingHandler to the layout,
 * gives the model a context and a zip code from the passed checkout item, and then calls load. The
 * results appear in a vertical list with its own adapter. release clears the model's
 * subscriptions.
 */
package presentation.ui.purchase.cash;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import base.BaseFragment;

import com.caltenex.my.R;

import databinding.PayInCashBinding;

import handler.BindingHandler;

import inject.Provider;

import intrinsics.Intrinsics;

import payincash.PayInCashAdapter;

import presentation.ui.model.CheckoutItem;

public final class PayInCashFragment extends BaseFragment {
    /**
     * Injected provider for the cash-payment model. getViewModel fails if this is still unset.
     */
    public Provider<PayInCashViewModel> viewModel;

    @Override
    public void onBindingCreated(ViewDataBinding viewDataBinding, Bundle savedInstanceState) {
        PayInCashBinding binding = (PayInCashBinding) viewDataBinding;
        Intrinsics.checkNotNullParameter(binding, "binding");
        binding.setViewModel(getViewModel().get());
        binding.setHandler(new BindingHandler(this));
    }

    @Override
    public void release() {
        super.release();
        // Clears the model's subscriptions after the base class has released its own resources.
        getViewModel().get().subscriptions.clear();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PayInCashViewModel model = getViewModel().get();
        Context context = getContext();
        Bundle bundle = getArguments();
        model.context = context;
        CheckoutItem checkoutItem = bundle != null ? (CheckoutItem) bundle.getParcelable("CHECKOUT_ITEM") : null;
        // Falls back to an empty string when there are no arguments, no checkout item or no zip,
        // so load never sees a null zip code.
        model.zipCode = checkoutItem != null && checkoutItem.zipCode != null ? checkoutItem.zipCode : "";
        model.load();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_pay_in_cash;
    }

    /**
     * Returns the injected provider, or raises an uninitialized-property error for viewModel if it
     * was never set.
     */
    public final Provider<PayInCashViewModel> getViewModel() {
        Provider<PayInCashViewModel> provider = this.viewModel;
        if (provider != null) {
            return provider;
        }
        Intrinsics.throwUninitializedPropertyAccessException("viewModel");
        throw null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        PayInCashBinding binding = (PayInCashBinding) getBinding();
        if (binding != null) {
            RecyclerView recyclerView = binding.recyclerView;
            if (recyclerView != null) {
                // Orientation 1 is vertical, and false keeps the items in normal order.
                recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext(), 1, false));
                LayoutInflater layoutInflater = getLayoutInflater();
                Intrinsics.checkNotNullExpressionValue(layoutInflater, "layoutInflater");
                recyclerView.setAdapter(new PayInCashAdapter(layoutInflater));
            }
        }
    }
}
