/*
 * Handles card payment through an embedded web page. onCreate reads add or edit mode and the
 * checkout and shipping items, shows progress and starts the payment use case for that item.
 * onViewCreated hands the WebView to the view model, configures it, installs a client and a
 * JavaScript bridge named "Android", and then loads the page. onLeave removes that bridge and
 * switches the window back from resize to pan mode, undoing the change made in onViewCreated.
 */
package presentation.ui.creditcard.bequick;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.databinding.ViewDataBinding;

import com.caltenex.my.R;

import id.PaymentRequest;

import java.util.Objects;

import javax.inject.Inject;

import mc.CreditCardBqBinding;

import pj.BindingHandler;

import presentation.core.Event;
import presentation.ui.model.CheckoutItem;
import presentation.ui.model.ShippingItem;

import qc.a_2;

import y5.EventEmitter;

import yj.CreditCardBqViewModel;
import yj.CreditCardBqWebViewClient;
import yj.JsCallback;

import zj.BaseFragment;

public final class CreditCardBqFragment extends BaseFragment {
    @Inject
    public a_2<CreditCardBqViewModel> viewModel;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_credit_card_bq;
    }

    @Override
    public void bindLayout(ViewDataBinding binding, Bundle savedInstanceState) {
        CreditCardBqBinding bqBinding = (CreditCardBqBinding) binding;
        bqBinding.setViewModel(getViewModel().get());
        bqBinding.setHandler(new BindingHandler(this));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CreditCardBqViewModel bqViewModel = getViewModel().get();
        Bundle arguments = getArguments();
        if (arguments != null) {
            // True only for the exact add-action string; a missing value means edit mode.
            bqViewModel.isAddMode.set(Objects.equals(arguments.getString("CREDIT_CARD_ACTION_TYPE"), "CREDIT_CARD_ACTION_ADD"));
            bqViewModel.checkoutItem = (CheckoutItem) arguments.getParcelable("CHECKOUT_ITEM");
            bqViewModel.shippingItem = (ShippingItem) arguments.getParcelable("SHIPPING_ITEM");
            CheckoutItem checkoutItem = bqViewModel.checkoutItem;
            if (checkoutItem != null) {
                checkoutItem.isCreditCardFlow = true;
            }
        }
        // The progress indicator is shown before the request so it covers the wait for
        // PaymentObserver's result.
        bqViewModel.showProgress();
        // The mode is read after the arguments are applied. Without arguments it is whatever
        // isAddMode already held.
        boolean isAddMode = bqViewModel.isAddMode.get();
        CheckoutItem checkoutItem = bqViewModel.checkoutItem;
        bqViewModel.paymentUseCase.execute(bqViewModel.new PaymentObserver(),
                new PaymentRequest(checkoutItem != null ? checkoutItem.itemId : null, isAddMode));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        CreditCardBqBinding binding = (CreditCardBqBinding) getBinding();
        // Without a binding or WebView nothing is set up, and the page is never loaded.
        if (binding != null && binding.webView != null) {
            WebView webView = binding.webView;
            CreditCardBqViewModel bqViewModel = getViewModel().get();
            bqViewModel.webView = webView;
            WebView.setWebContentsDebuggingEnabled(false);
            WebSettings settings = webView.getSettings();
            // JavaScript must be on for the page to reach the "Android" bridge registered below.
            settings.setJavaScriptEnabled(true);
            settings.setAllowFileAccessFromFileURLs(false);
            settings.setAllowUniversalAccessFromFileURLs(false);
            // DOM storage is enabled for the page's own storage use.
            settings.setDomStorageEnabled(true);
            settings.setAllowContentAccess(true);
            settings.setAllowFileAccess(true);
            webView.setWebViewClient(new CreditCardBqWebViewClient(bqViewModel));
            // The page's JavaScript calls back into the view model through this bridge
            CreditCardBqViewModel.JsBridge bridge = CreditCardBqViewModel.JsBridge.INSTANCE;
            // callback is a static field on a single shared bridge, so it always points at the
            // view model of the fragment that set it last.
            CreditCardBqViewModel.JsBridge.callback = new JsCallback(bqViewModel);
            // The name "Android" must match the one removed in onLeave.
            webView.addJavascriptInterface(bridge, "Android");
            // The ready flag and the resize mode are set before loadPage, so the page loads into a
            // configured view with the window resizing for the keyboard.
            bqViewModel.isWebViewReady = true;
            EventEmitter.emit(bqViewModel.eventProcessor, Event.SET_ADJUST_RESIZE);
            bqViewModel.loadPage();
        }
    }

    @Override
    public void onLeave() {
        super.onLeave();
        CreditCardBqViewModel bqViewModel = getViewModel().get();
        WebView webView = bqViewModel.webView;
        if (webView != null) {
            webView.removeJavascriptInterface("Android");
        }
        EventEmitter.emit(bqViewModel.eventProcessor, Event.SET_ADJUST_PAN);
    }

    public final a_2<CreditCardBqViewModel> getViewModel() {
        return viewModel;
    }
}
