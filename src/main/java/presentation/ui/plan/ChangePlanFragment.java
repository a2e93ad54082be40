/*
 * Runs the change-plan screen: it binds a ChangePlanViewModel and a BindingHandler to the layout,
 * fills the model from the fragment arguments, and shows the plans in a vertical list. In onCreate
 * the model gets its context, current plan and checkout item before load and the plan use case
 * run, so both can read those values. release clears the model's subscriptions. Every lifecycle
 * method reaches the model through the injected provider.
 */
package presentation.ui.plan;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import base.BaseFragment;

import changeplan.ChangePlanViewModel;

import com.caltenex.my.R;

import databinding.ChangePlanBinding;

import handler.BindingHandler;

import inject.Provider;

import intrinsics.Intrinsics;

import planlist.ChangePlanAdapter;

import presentation.ui.model.CheckoutItem;

import usecase.UseCaseExecutor;

public final class ChangePlanFragment extends BaseFragment {
    /**
     * Injected provider for the screen's model. getViewModel fails if this is still unset.
     */
    public Provider<ChangePlanViewModel> viewModel;

    @Override
    public void onBindingCreated(ViewDataBinding viewDataBinding, Bundle savedInstanceState) {
        ChangePlanBinding binding = (ChangePlanBinding) viewDataBinding;
        Intrinsics.checkNotNullParameter(binding, "binding");
        // The layout reads its data from this model and sends user actions through the handler
        // wrapping this fragment.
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
        ChangePlanViewModel model = getViewModel().get();
        Context context = getContext();
        Bundle bundle = getArguments();
        // Set before load so the model has a context when it starts its work.
        model.context = context;
        // Without arguments, currentPlan and checkoutItem keep whatever values the model already
        // holds.
        if (bundle != null) {
            // A missing USER_PLAN key yields an empty string, not null.
            model.currentPlan.set(bundle.getString("USER_PLAN", ""));
            model.checkoutItem = (CheckoutItem) bundle.getParcelable("CHECKOUT_ITEM");
        }
        model.load();
        // Starts the plan use case with an observer that belongs to this model, so its results
        // land on the same model.
        UseCaseExecutor.execute$default(model.useCase, model.new PlanObserver(), null, 2, null);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_change_plan;
    }

    /**
     * Returns the injected provider. If it was never set, this raises an uninitialized-property
     * error for viewModel instead of returning null.
     */
    public final Provider<ChangePlanViewModel> getViewModel() {
        Provider<ChangePlanViewModel> provider = this.viewModel;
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
        ChangePlanBinding binding = (ChangePlanBinding) getBinding();
        if (binding != null) {
            RecyclerView recyclerView = binding.recyclerView;
            if (recyclerView != null) {
                // Orientation 1 is vertical, and false keeps the items in normal, unreversed
                // order.
                recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext(), 1, false));
                LayoutInflater layoutInflater = getLayoutInflater();
                Intrinsics.checkNotNullExpressionValue(layoutInflater, "layoutInflater");
                // Each new view gets a fresh adapter built with this fragment's inflater.
                recyclerView.setAdapter(new ChangePlanAdapter(layoutInflater));
            }
        }
    }
}
