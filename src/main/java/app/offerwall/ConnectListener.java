/*
 * Handles Tapjoy connection callbacks for an offerwall view model. Failure and warning pass the
 * code and message to the base listener, then log with no arguments. Success logs, registers the
 * user id from the view model's storage with Tapjoy, then asks the same view model to load the
 * offerwall. The view model is the shared state: it supplies the id and receives the load request.
 */
package app.offerwall;

import app.holder.ValueHolder;

import logging.AppLog;

import com.tapjoy.TJConnectListener;
import com.tapjoy.Tapjoy;

import listeners.ProtocolConverter;

import storage.AppStorage;

public final class ConnectListener extends TJConnectListener {
    public final OfferwallViewModel viewModel;

    public ConnectListener(OfferwallViewModel offerwallViewModel) {
        this.viewModel = offerwallViewModel;
    }

    @Override // com.tapjoy.TJConnectListener
    public final void onConnectFailure(int code, String str) {
        super.onConnectFailure(code, str);
        AppLog logUtils = ValueHolder.instance;
        logUtils.getClass();
        AppLog.debug(new Object[0]);
    }

    @Override // com.tapjoy.TJConnectListener
    public final void onConnectSuccess() {
        AppLog logUtils = ValueHolder.instance;
        OfferwallViewModel offerwallViewModel = this.viewModel;
        AppStorage appStorage = offerwallViewModel.storage;
        appStorage.getUserId();
        logUtils.getClass();
        AppLog.debug(new Object[0]);
        // The numeric user id is sent as its decimal string, for example 42 becomes "42".
        // loadOfferwall runs on the next line without waiting for the ProtocolConverter listener
        // passed here.
        Tapjoy.setUserID(String.valueOf(appStorage.getUserId()), new ProtocolConverter(7));
        OfferwallViewModel.loadOfferwall(offerwallViewModel);
    }

    @Override // com.tapjoy.TJConnectListener
    public final void onConnectWarning(int code, String str) {
        super.onConnectWarning(code, str);
        AppLog logUtils = ValueHolder.instance;
        logUtils.getClass();
        AppLog.debug(new Object[0]);
    }
}
