/*
 * Receives rewarded-video events from the LevelPlay SDK and mirrors ad availability into the view
 * model's rewardAvailable value. Code holding the view model can then read whether a rewarded
 * video can be shown. Each callback reads the shared AppLog from ValueHolder before logging.
 */
package app.offerwall;

import app.holder.ValueHolder;

import logging.AppLog;

import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.LevelPlayRewardedVideoListener;

/**
 * Only onAdAvailable and onAdUnavailable change view-model state. Every other callback just calls
 * AppLog.debug with no arguments.
 */
public final class RewardedVideoListener implements LevelPlayRewardedVideoListener {
    /**
     * Owner of the rewardAvailable value written by the availability callbacks. It is set once at
     * construction and never reassigned.
     */
    public final OfferwallViewModel viewModel;

    public RewardedVideoListener(OfferwallViewModel offerwallViewModel) {
        this.viewModel = offerwallViewModel;
    }

    @Override // com.ironsource.mediationsdk.sdk.LevelPlayRewardedVideoListener
    public final void onAdAvailable(AdInfo adInfo) {
        AppLog logUtils = ValueHolder.instance;
        // getClass() throws NullPointerException if ValueHolder.instance is null, before AppLog.debug
        // runs.
        logUtils.getClass();
        AppLog.debug(new Object[0]);
        // In this listener rewardAvailable is set to TRUE here. onAdUnavailable sets it back to
        // FALSE.
        this.viewModel.rewardAvailable.update(Boolean.TRUE);
    }

    @Override // com.ironsource.mediationsdk.sdk.LevelPlayRewardedVideoListener
    public final void onAdClicked(Placement placement, AdInfo adInfo) {
        AppLog logUtils = ValueHolder.instance;
        logUtils.getClass();
        AppLog.debug(new Object[0]);
    }

    @Override // com.ironsource.mediationsdk.sdk.LevelPlayRewardedVideoListener
    public final void onAdClosed(AdInfo adInfo) {
        AppLog logUtils = ValueHolder.instance;
        logUtils.getClass();
        AppLog.debug(new Object[0]);
    }

    @Override // com.ironsource.mediationsdk.sdk.LevelPlayRewardedVideoListener
    public final void onAdOpened(AdInfo adInfo) {
        AppLog logUtils = ValueHolder.instance;
        logUtils.getClass();
        AppLog.debug(new Object[0]);
    }

    @Override // com.ironsource.mediationsdk.sdk.LevelPlayRewardedVideoListener
    public final void onAdRewarded(Placement placement, AdInfo adInfo) {
        AppLog logUtils = ValueHolder.instance;
        // Each getter is guarded separately, so a null placement skips all three reads and still
        // reaches the log call below.
        if (placement != null) {
            placement.getPlacementName();
        }
        if (placement != null) {
            placement.getRewardName();
        }
        if (placement != null) {
            placement.getRewardAmount();
        }
        logUtils.getClass();
        AppLog.debug(new Object[0]);
    }

    @Override // com.ironsource.mediationsdk.sdk.LevelPlayRewardedVideoListener
    public final void onAdShowFailed(IronSourceError ironSourceError, AdInfo adInfo) {
        AppLog logUtils = ValueHolder.instance;
        // A failed show leaves rewardAvailable unchanged. Only onAdAvailable and onAdUnavailable
        // move it.
        logUtils.getClass();
        AppLog.debug(new Object[0]);
    }

    @Override // com.ironsource.mediationsdk.sdk.LevelPlayRewardedVideoListener
    public final void onAdUnavailable() {
        AppLog logUtils = ValueHolder.instance;
        logUtils.getClass();
        AppLog.debug(new Object[0]);
        // The update comes after the log call. If ValueHolder.instance is null, getClass throws
        // first and the flag keeps its old value.
        this.viewModel.rewardAvailable.update(Boolean.FALSE);
    }
}
