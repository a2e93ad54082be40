/*
 * Runs the purchase-history screen: it binds a PurchaseHistoryViewModel and a BindingHandler to
 * the layout, starts loading in onCreate, and shows the entries in a vertical list. onCreate calls
 * load and then starts the history use case with an observer that belongs to the same model. Both
 * the binding and onCreate check the provider inline and fail if it was never injected.
 */
package presentation.ui.purchase.history;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import base.BaseFragment;

import com.caltenex.my.R;

import databinding.PurchaseHistoryBinding;

import handler.BindingHandler;

import inject.Provider;

import intrinsics.Intrinsics;

import purchasehistory.PurchaseHistoryAdapter;
import purchasehistory.PurchaseHistoryViewModel;

public final class PurchaseHistoryFragment extends BaseFragment {
    /**
     * Injected provider for the history model. It must be set before onCreate or onBindingCreated
     * runs.
     */
    public Provider<PurchaseHistoryViewModel> viewModel;

    @Override
    public void onBindingCreated(ViewDataBinding viewDataBinding, Bundle savedInstanceState) {
        PurchaseHistoryBinding binding = (PurchaseHistoryBinding) viewDataBinding;
        Intrinsics.checkNotNullParameter(binding, "binding");
        Provider<PurchaseHistoryViewModel> provider = this.viewModel;
        if (provider == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            throw null;
        }
        // The layout reads from this model and sends user actions through the handler wrapping
        // this fragment.
        binding.setViewModel(provider.get());
        binding.setHandler(new BindingHandler(this));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Provider<PurchaseHistoryViewModel> provider = this.viewModel;
        if (provider == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            throw null;
        }
        PurchaseHistoryViewModel model = provider.get();
        model.load();
        // Starts the history request with null as its argument, and the results go to the model's
        // HistoryObserver.
        model.historyUseCase.execute(model.new HistoryObserver(), null);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_purchase_history;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        PurchaseHistoryBinding binding = (PurchaseHistoryBinding) getBinding();
        if (binding != null) {
            RecyclerView recyclerView = binding.recyclerView;
            if (recyclerView != null) {
                // Orientation 1 is vertical, and false keeps the items in normal order.
                recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext(), 1, false));
                LayoutInflater layoutInflater = getLayoutInflater();
                Intrinsics.checkNotNullExpressionValue(layoutInflater, "layoutInflater");
                // Each new view gets a fresh adapter built with this fragment's inflater.
                recyclerView.setAdapter(new PurchaseHistoryAdapter(layoutInflater));
            }
        }
    }
}
