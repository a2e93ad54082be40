/*
 * Maps an integer id to a fragment type and a view model class, then returns the view model for
 * the fragment currently held by fragmentHolder. Each call to get() reads the held instance, casts
 * it to the fragment type chosen by providerId, and asks the object returned by factoryProvider
 * for a LazyViewModelHolder. That holder is then asked for a view model of the chosen class for
 * that fragment. Both the fragment and the holder are looked up fresh on every call rather than
 * cached, so the held instance must already be set and be of the matching type before get() runs.
 */
package app.di.viewmodel

import presentation.payment2.PaymentCardViewModel
import app.dorrilix.DeviceDetailsViewModel
import app.store.StoreSearchViewModel
import app.bridge.WebViewModel
import app.faq.FaqViewModel
import app.platform.NearbyWifiViewModel
import app.network.ProviderFactory
import app.injection.LazyViewModelHolder
import app.login.LoginViewModel
import presentation.ui.main.MainViewModel
import presentation.payment.ProfileViewModel
import app.ui.promo.PromoListViewModel
import di.FragmentHolder
import providers.Provider
import app.ui.history.PurchaseHistoryViewModel
import app.webview.LifelineRenewViewModel
import app.offerwall.OfferwallViewModel
import rewards.history.RewardHistoryViewModel
import app.start.StartViewModel
import app.signup.SignUpViewModel
import app.verification.ContactViewModel
import splash.SplashViewModel
import app.store2.StoreViewModel
import app.topup.TopUpViewModel
import transfer.NumberTransferViewModel
import app.portin.PortInViewModel
import app.factory.TransferViewModel
import app.shop.ShopViewModel
import app.network2.DotsViewModel
import presentation.ui.authorization.login.LoginFragment
import presentation.ui.authorization.signup.SignupInitialFragment
import presentation.ui.authorization.signup.verify.SignupVerifyFragment
import presentation.ui.authorization.signup.welcome.WelcomeFragment
import presentation.ui.buy.device.DorriLixFragment
import presentation.ui.checkout.CheckoutFragment
import presentation.ui.creditcard.bequick.CreditCardBqFragment
import presentation.ui.faq.FaqFragment
import presentation.ui.main.MainFragment
import presentation.ui.plan.ChangePlanFragment
import presentation.ui.profile.MyProfileFragment
import presentation.ui.profile.autopay.AutopayFragment
import presentation.ui.promotion.PromotionAppFragment
import presentation.ui.purchase.cash.PayInCashFragment
import presentation.ui.purchase.history.PurchaseHistoryFragment
import presentation.ui.purchase.topups.TopUpsFragment
import presentation.ui.purchase.topups.details.TopUpDetailsFragment
import presentation.ui.redeem.topup.RedeemTopupFragment
import presentation.ui.renew.RenewFragment
import presentation.ui.reward.RewardFragment
import presentation.ui.reward.history.RewardHistoryFragment
import presentation.ui.reward.store.StoreFragment
import presentation.ui.settings.AppSettingsFragment
import presentation.ui.splash.SplashFragment
import presentation.ui.transfer.NumberTransferFragment
import presentation.ui.transfer.confirmation.NumberTransferConfirmationFragment
import presentation.ui.transfer.finalstep.NumberTransferFinalFragment
import presentation.ui.transfer.status.NumberTransferStatusFragment
import presentation.ui.webview.WebViewFragment
import presentation.ui.wefi.hotspot.HotspotFragment

/**
 * Supplies the view model for the fragment held by [fragmentHolder]; [providerId] selects the fragment type.
 */
class FragmentViewModelProvider(component: Any?,
                                val fragmentHolder: FragmentHolder,
                                val factoryProvider: ProviderFactory,
                                val providerId: Int) : Provider {

    /**
     * The providerId is fixed at construction, so one instance always takes the same branch. Ids 0
     * to 28 each name one fragment and view model pair, and every other value, including
     * negatives, falls to the else branch. Each branch uses Kotlin's unchecked as casts, so a held
     * fragment of another type, or a factory result that is not a LazyViewModelHolder, throws
     * ClassCastException instead of returning null.
     */
    override fun get(): Any = when(providerId) {
        // Example: with providerId 0 the held instance must be a ChangePlanFragment, and the
        // result is whatever the holder returns for PlanListViewModel.
        0 -> {
            // The fragment cast comes before factoryProvider.get(), so a mismatched fragment fails
            // before the factory is touched.
            val fragment = fragmentHolder.instance as ChangePlanFragment
            // The factory is asked again in every branch and on every call. Whether it hands back
            // the same holder each time depends on ProviderFactory.
            val holder = factoryProvider.get() as LazyViewModelHolder
            // The result is returned as Any, so callers must cast it to the view model type that
            // matches their providerId.
            holder.getViewModel(fragment, PlanListViewModel::class)
        }
        1 -> {
            val fragment = fragmentHolder.instance as MyProfileFragment
            val holder = factoryProvider.get() as LazyViewModelHolder
            holder.getViewModel(fragment, ProfileViewModel::class)
        }
        2 -> {
            val fragment = fragmentHolder.instance as AutopayFragment
            val holder = factoryProvider.get() as LazyViewModelHolder
            holder.getViewModel(fragment, PaymentCardViewModel::class)
        }
        3 -> {
            val fragment = fragmentHolder.instance as PromotionAppFragment
            val holder = factoryProvider.get() as LazyViewModelHolder
            holder.getViewModel(fragment, PromoListViewModel::class)
        }
        4 -> {
            val fragment = fragmentHolder.instance as PayInCashFragment
            val holder = factoryProvider.get() as LazyViewModelHolder
            holder.getViewModel(fragment, StoreSearchViewModel::class)
        }
        5 -> {
            val fragment = fragmentHolder.instance as PurchaseHistoryFragment
            val holder = factoryProvider.get() as LazyViewModelHolder
            holder.getViewModel(fragment, PurchaseHistoryViewModel::class)
        }
        6 -> {
            val fragment = fragmentHolder.instance as TopUpsFragment
            val holder = factoryProvider.get() as LazyViewModelHolder
            holder.getViewModel(fragment, TopUpViewModel::class)
        }
        7 -> {
            val fragment = fragmentHolder.instance as TopUpDetailsFragment
            val holder = factoryProvider.get() as LazyViewModelHolder
            // Ids 7, 8 and 26 each use a different class named CheckoutViewModel, from the
            // packages checkout, app.checkout and checkout2. The package qualifiers keep them
            // apart, so changing one does not affect the others.
            holder.getViewModel(fragment, checkout.CheckoutViewModel::class)
        }
        8 -> {
            val fragment = fragmentHolder.instance as RedeemTopupFragment
            val holder = factoryProvider.get() as LazyViewModelHolder
            // This is the app.checkout variant, distinct from the class used by id 7 even though
            // the simple names match.
            holder.getViewModel(fragment, app.checkout.CheckoutViewModel::class)
        }
        9 -> {
            val fragment = fragmentHolder.instance as RenewFragment
            val holder = factoryProvider.get() as LazyViewModelHolder
            holder.getViewModel(fragment, LifelineRenewViewModel::class)
        }
        10 -> {
            val fragment = fragmentHolder.instance as RewardFragment
            val holder = factoryProvider.get() as LazyViewModelHolder
            holder.getViewModel(fragment, OfferwallViewModel::class)
        }
        11 -> {
            val fragment = fragmentHolder.instance as RewardHistoryFragment
            val holder = factoryProvider.get() as LazyViewModelHolder
            holder.getViewModel(fragment, RewardHistoryViewModel::class)
        }
        12 -> {
            val fragment = fragmentHolder.instance as StoreFragment
            val holder = factoryProvider.get() as LazyViewModelHolder
            holder.getViewModel(fragment, StoreViewModel::class)
        }
        13 -> {
            val fragment = fragmentHolder.instance as AppSettingsFragment
            val holder = factoryProvider.get() as LazyViewModelHolder
            // Pairings follow the branch, not name similarity; here the settings fragment receives
            // StartViewModel, so check the branch before renaming or moving either class.
            holder.getViewModel(fragment, StartViewModel::class)
        }
        14 -> {
            val fragment = fragmentHolder.instance as SplashFragment
            val holder = factoryProvider.get() as LazyViewModelHolder
            holder.getViewModel(fragment, SplashViewModel::class)
        }
        15 -> {
            val fragment = fragmentHolder.instance as NumberTransferFragment
            val holder = factoryProvider.get() as LazyViewModelHolder
            holder.getViewModel(fragment, NumberTransferViewModel::class)
        }
        16 -> {
            val fragment = fragmentHolder.instance as NumberTransferConfirmationFragment
            val holder = factoryProvider.get() as LazyViewModelHolder
            // This PortInViewModel is the imported app.portin class. Id 18 uses the separately
            // qualified portin.ui.PortInViewModel, which is a different type.
            holder.getViewModel(fragment, PortInViewModel::class)
        }
        17 -> {
            val fragment = fragmentHolder.instance as NumberTransferFinalFragment
            val holder = factoryProvider.get() as LazyViewModelHolder
            holder.getViewModel(fragment, TransferViewModel::class)
        }
        18 -> {
            val fragment = fragmentHolder.instance as NumberTransferStatusFragment
            val holder = factoryProvider.get() as LazyViewModelHolder
            // This fully qualified name is needed because the simple name PortInViewModel already
            // refers to the app.portin class imported at the top.
            holder.getViewModel(fragment, portin.ui.PortInViewModel::class)
        }
        19 -> {
            val fragment = fragmentHolder.instance as WebViewFragment
            val holder = factoryProvider.get() as LazyViewModelHolder
            // WebViewFragment is served ShopViewModel, while the class named WebViewModel goes to
            // CreditCardBqFragment in id 27.
            holder.getViewModel(fragment, ShopViewModel::class)
        }
        20 -> {
            val fragment = fragmentHolder.instance as HotspotFragment
            val holder = factoryProvider.get() as LazyViewModelHolder
            holder.getViewModel(fragment, NearbyWifiViewModel::class)
        }
        21 -> {
            val fragment = fragmentHolder.instance as LoginFragment
            val holder = factoryProvider.get() as LazyViewModelHolder
            holder.getViewModel(fragment, LoginViewModel::class)
        }
        22 -> {
            val fragment = fragmentHolder.instance as SignupInitialFragment
            val holder = factoryProvider.get() as LazyViewModelHolder
            holder.getViewModel(fragment, SignUpViewModel::class)
        }
        23 -> {
            val fragment = fragmentHolder.instance as SignupVerifyFragment
            val holder = factoryProvider.get() as LazyViewModelHolder
            holder.getViewModel(fragment, ContactViewModel::class)
        }
        24 -> {
            val fragment = fragmentHolder.instance as WelcomeFragment
            val holder = factoryProvider.get() as LazyViewModelHolder
            holder.getViewModel(fragment, DotsViewModel::class)
        }
        25 -> {
            val fragment = fragmentHolder.instance as DorriLixFragment
            val holder = factoryProvider.get() as LazyViewModelHolder
            holder.getViewModel(fragment, DeviceDetailsViewModel::class)
        }
        26 -> {
            val fragment = fragmentHolder.instance as CheckoutFragment
            val holder = factoryProvider.get() as LazyViewModelHolder
            // This is the third CheckoutViewModel, taken from package checkout2 and used only for
            // CheckoutFragment.
            holder.getViewModel(fragment, checkout2.CheckoutViewModel::class)
        }
        27 -> {
            val fragment = fragmentHolder.instance as CreditCardBqFragment
            val holder = factoryProvider.get() as LazyViewModelHolder
            // The credit card fragment shares the same holder lookup as every other branch; only
            // the fragment type and view model class differ.
            holder.getViewModel(fragment, WebViewModel::class)
        }
        28 -> {
            val fragment = fragmentHolder.instance as FaqFragment
            val holder = factoryProvider.get() as LazyViewModelHolder
            holder.getViewModel(fragment, FaqViewModel::class)
        }
        else -> {
            // Any id outside 0 to 28 lands here, so an id with no branch of its own still requires
            // the held instance to be a MainFragment. Otherwise it throws ClassCastException
            // rather than falling back quietly.
            val fragment = fragmentHolder.instance as MainFragment
            val holder = factoryProvider.get() as LazyViewModelHolder
            // Adding a new fragment means adding a numbered branch above this one. If its id is
            // left out, that fragment reaches this cast and fails.
            holder.getViewModel(fragment, MainViewModel::class)
        }
    }
}
