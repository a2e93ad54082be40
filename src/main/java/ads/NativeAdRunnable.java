/*
 * Wraps one of two static LevelPlayNativeAd calls as a Runnable, so it can be handed to an
 * executor or handler. The kind fixed at construction picks which call run() makes with the stored
 * ad and info.
 */
package ads;

import com.ironsource.mediationsdk.ads.nativead.LevelPlayNativeAd;
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;

public final class NativeAdRunnable implements Runnable {
    public final int kind;
    public final LevelPlayNativeAd ad;
    public final AdInfo info;

    public NativeAdRunnable(LevelPlayNativeAd levelPlayNativeAd, AdInfo adInfo, int kind) {
        this.kind = kind;
        this.ad = levelPlayNativeAd;
        this.info = adInfo;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Kind 0 calls d. Any other value, including negatives, falls through to f.
        switch (this.kind) {
            case 0:
                LevelPlayNativeAd.d(this.ad, this.info);
                return;
            default:
                LevelPlayNativeAd.f(this.ad, this.info);
                return;
        }
    }
}
