/*
 * Shows the permission rationale layout. onCreate fills the view model's modalText with an
 * HTML-rendered string resource, and onBindingReady puts that view model and a BindingHandler for
 * this fragment on the layout binding. Both methods read the viewModel provider, which must be
 * injected before onCreate.
 */
package presentation.ui.main.permission;

import android.os.Bundle;
import android.text.Html;

import androidx.databinding.ViewDataBinding;

import com.caltenex.my.R;

import mc.PermissionRationaleBinding;

import pj.BindingHandler;

import qc.a_2;

import dk.PermissionRationaleViewModel;

import sf.d;

import zj.BaseFragment;

public final class PermissionRationaleFragment extends BaseFragment {
    /**
     * Read through get() on each use; if it is still null, d.m is called and the method throws.
     */
    public a_2<PermissionRationaleViewModel> viewModel;

    @Override
    public void onBindingReady(ViewDataBinding viewDataBinding, Bundle bundle) {
        PermissionRationaleBinding permissionRationaleBinding = (PermissionRationaleBinding) viewDataBinding;
        d.f(permissionRationaleBinding, "binding");
        a_2<PermissionRationaleViewModel> provider = this.viewModel;
        if (provider == null) {
            d.m("viewModel");
            throw null;
        }
        permissionRationaleBinding.setViewModel(provider.get());
        permissionRationaleBinding.setHandler(new BindingHandler(this));
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        a_2<PermissionRationaleViewModel> provider = this.viewModel;
        if (provider == null) {
            d.m("viewModel");
            throw null;
        }
        PermissionRationaleViewModel permissionRationaleViewModel = provider.get();
        // Html.fromHtml turns markup in the string resource into styled text, which is handed to
        // modalText through n.
        permissionRationaleViewModel.modalText.n(Html.fromHtml(permissionRationaleViewModel.context.getString(R.string.get_connected_modal)));
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_permission_rationale;
    }
}
