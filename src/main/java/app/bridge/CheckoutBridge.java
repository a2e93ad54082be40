/*
 * Receives calls from a web page through @JavascriptInterface and turns a checkout success into
 * in-app navigation. checkoutBequickSuccess reads the static callback and treats its target as a
 * WebViewModel. It clears that model's loading flag, then emits one NavAction on the model's
 * networkStatusStream, choosing the action and bundle from addingToCheckout. The callback is
 * shared static state assigned elsewhere; while it is null, a success call only logs.
 * checkoutBequickError only logs.
 */
package app.bridge;

import android.os.Bundle;
import android.webkit.JavascriptInterface;

import callbacks.CheckoutCallback;

import logging.AppLog;

import kotlin.Pair;

import presentation.core.NavAction;
import presentation.core.NavigationProcessor;
import presentation.ui.model.CheckoutItem;
import presentation.ui.model.ShippingItem;
import navigation.NavigationUtils;

public final class CheckoutBridge {

    public static final CheckoutBridge INSTANCE = new CheckoutBridge();
    public static CheckoutCallback callback;

    // تتصل بها الصفحة لتخبر التطبيق أن العملية نجحت
    @JavascriptInterface
    public final void checkoutBequickSuccess() {
        AppLog.debug(new Object[0]);

        // تأكد من وجود الـ callback قبل التنفيذ
        CheckoutCallback cb = callback;
        if (cb == null) {
            return;
        }

        // target must hold a WebViewModel; anything else makes this cast throw ClassCastException.
        WebViewModel vm = (WebViewModel) cb.target;

        NavigationProcessor stream = vm.networkStatusStream;

        vm.loading.set(false);

        if (vm.addingToCheckout.get()) {
            // A null checkoutItem skips the flag but still goes into the bundle as null.
            if (vm.checkoutItem != null) {
                vm.checkoutItem.setPaymentTokenValid(true);
            }

            Bundle bundle = NavigationUtils.bundleOf(
                    new Pair[]{
                            new Pair<String, CheckoutItem>("CHECKOUT_ITEM", vm.checkoutItem),
                            new Pair<String, ShippingItem>("SHIPPING_ITEM", vm.shippingItem)
                    }
            );

            NavigationUtils.navigate(
                    stream,
                    NavAction.ADD_CARD_TO_CHECKOUT,
                    bundle
            );
        } else {
            Bundle bundle = NavigationUtils.bundleOf(
                    new Pair[]{
                            new Pair<String, String>("CREDIT_CARD_TOKEN", vm.token)
                    }
            );

            NavigationUtils.navigate(
                    stream,
                    NavAction.UPDATE_CREDIT_CARD_TO_MY_PROFILE,
                    bundle
            );
        }
    }

    // تتصل بها الصفحة لتخبر التطبيق أنه يوجد خطأ
    @JavascriptInterface
    public final void checkoutBequickError() {
        AppLog.debug(new Object[0]);
    }
}
