/*
 * Shows the FAQ list. onCreate passes the activity and an availability flag to the view model,
 * shows progress and starts the FAQ use case. onViewCreated puts a vertical list with a FaqAdapter
 * into the recycler view. onLeave clears the view model's disposables so work started here ends
 * when the user leaves the screen.
 */
package presentation.ui.faq;

import android.os.Bundle;
import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.caltenex.my.R;

import bk.FaqAdapter;

import fd.UseCaseExecutor;

import javax.inject.Inject;

import mc.FaqBinding;

import pj.BindingHandler;

import qc.a_2;

import zj.BaseFragment;

public final class FaqFragment extends BaseFragment {
    @Inject
    public a_2<FaqViewModel> viewModel;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_faq;
    }

    @Override
    public void bindLayout(ViewDataBinding binding, Bundle savedInstanceState) {
        FaqBinding faqBinding = (FaqBinding) binding;
        faqBinding.setViewModel(getViewModel().get());
        faqBinding.setHandler(new BindingHandler(this));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FaqViewModel faqViewModel = getViewModel().get();
        FragmentActivity activity = getActivity();
        Bundle arguments = getArguments();
        // The activity is null if the fragment is not attached yet.
        faqViewModel.activity = activity;
        // False when there are no arguments or when the key is absent, because getBoolean defaults
        // to false.
        faqViewModel.isAgcodAvailable = arguments != null && arguments.getBoolean("IS_AGCOD_AVAILABLE");
        // Progress is shown before the request starts so it is visible until FaqObserver receives
        // a result.
        faqViewModel.showProgress();
        // Runs the FAQ use case with its default parameters
        UseCaseExecutor.execute$default(faqViewModel.faqUseCase, faqViewModel.new FaqObserver(), null, 2, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FaqBinding binding = (FaqBinding) getBinding();
        // The list is set up only when the binding and its recycler view exist.
        if (binding != null && binding.recyclerView != null) {
            // A LinearLayoutManager built from the view's context lays the items out in one
            // vertical column.
            binding.recyclerView.setLayoutManager(new LinearLayoutManager(binding.recyclerView.getContext()));
            binding.recyclerView.setAdapter(new FaqAdapter(false, getLayoutInflater()));
        }
    }

    @Override
    public void onLeave() {
        super.onLeave();
        // Clearing happens on leave, not on destroy, so a FAQ request still pending when the user
        // leaves is dropped.
        getViewModel().get().disposables.clear();
    }

    public final a_2<FaqViewModel> getViewModel() {
        return viewModel;
    }
}
