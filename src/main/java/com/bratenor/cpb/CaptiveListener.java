/*
 * Forwards WebView callbacks to static handlers: a bypass start goes to CaptiveWebView's logging,
 * and loading-state changes go to BackService.
 */
package com.bratenor.cpb;

public final class CaptiveListener implements CaptiveWebView.ProgressListener, CaptiveWebView.OnBypassStartListener {

    @Override
    public void onBypassStarted() { //bypass log
        CaptiveWebView.logBypassStart();
    }

    @Override
    public void progressStateChanged(boolean isLoading) {
        BackService.onProgressStateChanged(isLoading);
    }
}
