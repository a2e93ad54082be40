/*
 * Builds the Listener for one screen from an int kind fixed at construction, which picks one of
 * thirty branches. Most branches pair the shared AppComponent with a newly made module object and
 * the screen argument, cast to the fragment type that branch expects. Kinds 0 and 12 use only the
 * component and a constant and ignore the screen. Each call makes new module and holder objects,
 * so listeners from repeated calls share only the component.
 */
package app.injection;

import app.adapter.TaggedAdapter;
import convert.ProtocolConverter;
import app.core.TaggedHolder;
import core.FragmentInjector;
import app.core.TaggedHolder2;
import helpers.HelperFactory;
import app.prefs.ConfigHolder;
import items.ItemFactory;
import app.listen.Listener;
import app.listen.ListenerFactory;
import presentation.ui.authorization.login.LoginFragment;
import presentation.ui.authorization.signup.SignupInitialFragment;
import presentation.ui.authorization.signup.verify.SignupVerifyFragment;
import presentation.ui.buy.device.DorriLixFragment;
import presentation.ui.checkout.CheckoutFragment;
import presentation.ui.creditcard.bequick.CreditCardBqFragment;
import presentation.ui.faq.FaqFragment;
import presentation.ui.main.MainFragment;
import presentation.ui.permission.PermissionRationaleFragment;
import presentation.ui.plan.ChangePlanFragment;
import presentation.ui.profile.MyProfileFragment;
import presentation.ui.profile.autopay.AutopayFragment;
import presentation.ui.promotion.PromotionAppFragment;
import presentation.ui.purchase.cash.PayInCashFragment;
import presentation.ui.purchase.history.PurchaseHistoryFragment;
import presentation.ui.redeem.topup.RedeemTopupFragment;
import presentation.ui.renew.RenewFragment;
import presentation.ui.reward.RewardFragment;
import presentation.ui.reward.history.RewardHistoryFragment;
import presentation.ui.reward.store.StoreFragment;
import presentation.ui.settings.AppSettingsFragment;
import presentation.ui.splash.SplashFragment;
import presentation.ui.transfer.NumberTransferFragment;
import presentation.ui.transfer.confirmation.NumberTransferConfirmationFragment;
import presentation.ui.transfer.finalstep.NumberTransferFinalFragment;
import presentation.ui.transfer.status.NumberTransferStatusFragment;
import presentation.ui.wefi.hotspot.HotspotFragment;

public final class ScreenFactory implements ListenerFactory {
    // kind selects which screen (or service/activity) this factory builds for
    @Override
    public final Listener createListener(Object screen) {
        // Each cast throws ClassCastException when screen is not that branch's fragment type, so
        // callers must pair kind with the matching fragment, e.g. kind 11 needs a LoginFragment; a
        // null screen passes the cast and is handed on as null.
        switch(this.kind) {
            // Kind 0 builds its object from the component and the constant alone, so whatever
            // screen is passed has no effect.
            case  0: return new TaggedAdapter(this.component, 16);
            case  1: return new FragmentInjector(this.component, new ProtocolConverter(9), (AppSettingsFragment)screen);
            case  2: return new TaggedHolder(this.component, new ItemFactory(2), (AutopayFragment)screen);
            case  3: return new TaggedHolder2(this.component, new ScreenModule(22), (DorriLixFragment)screen);
            case  4: return new FragmentInjector(this.component, new HelperFactory(1), (ChangePlanFragment)screen);
            case  5: return new TaggedHolder(this.component, new TrimmingScreenModule(23), (CheckoutFragment)screen);
            case  6: return new TaggedHolder2(this.component, new TrimmingScreenModule(24), (CreditCardBqFragment)screen);
            case  7: return new FragmentInjector(this.component, new TrimmingScreenModule(29), (PermissionRationaleFragment)screen);
            // Kind 8 casts to the PermissionRationaleFragment in the main.permission package, not
            // the one imported for kind 7; the two share a simple name, so the full name is needed
            // to tell them apart.
            case  8: return new TaggedHolder(this.component, new logging.AppLog(29), (presentation.ui.main.permission.PermissionRationaleFragment)screen);
            case  9: return new TaggedHolder2(this.component, new ScreenModule(27), (FaqFragment)screen);
            case 10: return new FragmentInjector(this.component, new ItemFactory(20), (HotspotFragment)screen);
            case 11: return new TaggedHolder(this.component, new ScreenModule(16), (LoginFragment)screen);
            // Like kind 0, kind 12 ignores screen and uses only the component and a constant.
            case 12: return new ConfigHolder(this.component, 9);
            case 13: return new TaggedHolder2(this.component, new TrimmingScreenModule(27), (MainFragment)screen);
            case 14: return new FragmentInjector(this.component, new ProtocolConverter(1), (MyProfileFragment)screen);
            case 15: return new TaggedHolder(this.component, new HelperFactory(13), (NumberTransferConfirmationFragment)screen);
            case 16: return new TaggedHolder2(this.component, new ItemFactory(14), (NumberTransferFinalFragment)screen);
            case 17: return new FragmentInjector(this.component, new ProtocolConverter(11), (NumberTransferFragment)screen);
            case 18: return new TaggedHolder(this.component, new HelperFactory(17), (NumberTransferStatusFragment)screen);
            case 19: return new TaggedHolder2(this.component, new ItemFactory(3), (PayInCashFragment)screen);
            case 20: return new FragmentInjector(this.component, new ProtocolConverter(2), (PromotionAppFragment)screen);
            case 21: return new TaggedHolder(this.component, new ProtocolConverter(3), (PurchaseHistoryFragment)screen);
            case 22: return new TaggedHolder2(this.component, new ProtocolConverter(6), (RedeemTopupFragment)screen);
            case 23: return new FragmentInjector(this.component, new ItemFactory(7), (RenewFragment)screen);
            case 24: return new TaggedHolder(this.component, new HelperFactory(7), (RewardFragment)screen);
            case 25: return new TaggedHolder2(this.component, new ProtocolConverter(8), (RewardHistoryFragment)screen);
            case 26: return new FragmentInjector(this.component, new ScreenModule(18), (SignupInitialFragment)screen);
            case 27: return new TaggedHolder(this.component, new TrimmingScreenModule(18), (SignupVerifyFragment)screen);
            case 28: return new TaggedHolder2(this.component, new ProtocolConverter(10), (SplashFragment)screen);
            // Any kind outside 0..28, negative ones included, lands here, so such a factory must
            // receive a StoreFragment or the cast fails.
            default: return new ComponentHolder(this.component, new HelperFactory(9), (StoreFragment)screen);
        }
    }

    /**
     * kind is not range-checked here; a wrong value only shows up later, in createListener, as a
     * failed cast or as the default StoreFragment branch.
     */
    public ScreenFactory(AppComponent component, int kind) {
        this.kind = kind;
        this.component = component;
    }

    public final int kind;
    /**
     * Passed unchanged as the first argument in every branch, so every listener this factory
     * builds works from this same component.
     */
    public final AppComponent component;
}
