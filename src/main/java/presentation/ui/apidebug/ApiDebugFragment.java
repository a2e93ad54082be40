/*
 * Binds the API debug layout to a view model from viewModel.get() and the base fragment's handler,
 * triggers load in b, and empties the view cache in e0.
 */
package presentation.ui.apidebug;

import android.os.Bundle;

import androidx.databinding.ViewDataBinding;

import com.app.mobile.databinding.FragmentApidebugBinding;

import h.a_2;

import java.util.HashMap;

import presentation.ui.base.BaseFragment;

public final class ApiDebugFragment extends BaseFragment {

    public a_2<ApiDebugViewModel> viewModel;

    /**
     * The layout's binding expressions can reach the view model and the handler only after both
     * are set here.
     */
    public final void bindViewModel(FragmentApidebugBinding binding) {
        binding.setViewModel(viewModel.get());
        binding.setHandler(getBindingHandler());
    }

    @Override
    public void onBindingCreated(ViewDataBinding dataBinding, Bundle savedInstanceState) {
        bindViewModel((FragmentApidebugBinding) dataBinding);
    }

    @Override
    public int getLayoutId() {
        return com.caltenex.my.R.layout.fragment_apidebug;
    }

    @Override
    public void b(Bundle savedInstanceState) {
        super.b(savedInstanceState);
        viewModel.get().load();
    }
    @Override
    public void e0() {
        super.e0();
        clearFindViewByIdCache();
    }



    /**
     * Not assigned in this class, so it can be null; clearFindViewByIdCache checks for that before
     * clearing.
     */
    public HashMap viewCache;

    @Override
    public void clearFindViewByIdCache() {
        if (viewCache != null)
            viewCache.clear();
    }


}
