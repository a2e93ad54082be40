/*
 * Wires one screen's view model. Each secondary constructor takes a screen type and sets
 * viewModelProvider to a provider that builds that screen's view model from AppComponent's
 * providers. onEvent later gives the screen the component's fragment injectors and a Lazy over
 * that provider. Most screens go through bind, which keeps the view model in the fragment's store
 * under a numeric id; the permission screen instead asks a LazyViewModelHolder by class.
 * Dependencies are read inside the build lambdas, so they are fetched when the view model is
 * built, not when the injector is made.
 */
package core

import android.content.Context
import android.content.res.Resources
import app.analytics.EventTracker
import app.auth.SendSignUpCodeUseCase
import app.auth.SignUpUseCase
import app.cardtype.CreditCardScreen
import app.di.viewmodel.FragmentViewModelProvider
import app.di.viewmodel.PlanListViewModel
import app.factory.ProviderFactory
import app.injection.AppComponent
import app.injection.LazyViewModelHolder
import app.injection.ScreenModule
import app.injection.TrimmingScreenModule
import app.listen.Listener
import app.payment.GetLocalizedContentUseCase
import app.payment.GetPaymentMethodsUseCase
import app.payment.PortInCheckUseCase
import app.payment.PortInWithPinUseCase
import app.payment.UpdateProfileUseCase
import app.platform.NearbyWifiViewModel
import app.signup.SignUpViewModel
import app.start.StartViewModel
import app.ui.dialog.DialogHelper
import app.ui.promo.PromoViewModelFactory
import app.usecase.FetchUseCase
import app.webview.LifelineRenewViewModel
import app.zennovia.ZennoviaManager
import convert.ProtocolConverter
import di.FragmentHolder
import di.LazyProviders
import helpers.HelperFactory
import io.reactivex.Completable
import io.reactivex.processors.FlowableProcessor
import items.ItemFactory
import javax.inject.Provider
import onboarding.PermissionStepViewModel
import presentation.core.FormStrings
import presentation.core.InputValidators
import presentation.core.NavigationProcessor
import presentation.core.PermissionChecker
import presentation.core.ProfileStrings
import presentation.payment.ProfileViewModel
import presentation.ui.authorization.signup.SignupInitialFragment
import presentation.ui.authorization.signup.welcome.WelcomeFragment
import presentation.ui.permission.PermissionRationaleFragment
import presentation.ui.plan.ChangePlanFragment
import presentation.ui.profile.MyProfileFragment
import presentation.ui.promotion.PromotionAppFragment
import presentation.ui.purchase.topups.details.TopUpDetailsFragment
import presentation.ui.renew.RenewFragment
import presentation.ui.settings.AppSettingsFragment
import presentation.ui.transfer.NumberTransferFragment
import presentation.ui.wefi.hotspot.HotspotFragment
import splash.RequestHandler
import storage.AppStorage
import transfer.NumberTransferViewModel

/**
 * The injector of the screens that the component's screen factories hand a FragmentInjector (and
 * of the top-up details and welcome screens): it builds the screen's view-model provider from
 * AppComponent's providers when it is made, and on its event sets the screen's injector and its
 * lazy view model.
 */
class FragmentInjector private constructor(val component: AppComponent, val fragment: Any) : Listener {

    /**
     * Each secondary constructor sets this, so it is ready whenever onEvent reads it.
     */
    private lateinit var viewModelProvider: Provider<*>

    /** The view model that [build] makes, kept in fragment's store under FragmentViewModelProvider's id. */
    private fun bind(module: Any, id: Int, build: () -> Any) {
        // The build lambda becomes a Provider wrapped with 6, the same wrapping the permission
        // screen uses. FragmentViewModelProvider receives it together with module, the fragment's
        // holder and the screen's id.
        val factory = app.network.ProviderFactory(Provider { build() }, 6)
        // Ids per screen: settings 13, change plan 0, hotspot 20, my profile 1, number transfer
        // 15, promotion 3, renew 9, sign-up 22, top-up details 7, welcome 24.
        viewModelProvider = FragmentViewModelProvider(module, FragmentHolder.of(fragment), factory, id)
    }

    /**
     * Each call makes a new ProviderFactory over the cache-manager, placeholder, state and
     * error-processor providers. The index picks the use case, as the casts at the call sites
     * show: 23 payment methods, 24 localized content, 20 profile update, 15 port-in check, 14
     * port-in with PIN.
     */
    private fun useCase(index: Int) = ProviderFactory(
        component.cacheManagerProvider, component.emptyPlaceholderProvider, component.emptyStateProvider,
        component.errorProcessorProvider, index
    )

    /**
     * These are computed properties: every read calls the provider again and casts the result. A
     * provider of the wrong type therefore fails with ClassCastException only when a view model is
     * built, not when the injector is made.
     */
    private val resources get() = component.resourcesProvider.get() as Resources
    private val analytics get() = component.eventTrackerProvider.get() as EventTracker
    private val navigator get() = component.navigationProcessorProvider.get() as NavigationProcessor
    private val dialogs get() = component.dialogHelperProvider.get() as DialogHelper
    private val wefiClient get() = component.zennoviaManagerProvider.get() as ZennoviaManager
    private val permissions get() = component.permissionCheckerProvider.get() as PermissionChecker
    private val validators get() = component.inputValidatorsProvider.get() as InputValidators
    private val appEvents get() = component.appEventsProvider.get() as FlowableProcessor<*>
    /**
     * Each read makes a fresh use-case factory with index 24 and asks it once; the plan, profile
     * and number-transfer view models all take this value.
     */
    private val userProfile get() = useCase(24).get() as GetLocalizedContentUseCase

    constructor(component: AppComponent, module: ProtocolConverter, fragment: AppSettingsFragment) : this(component, fragment) {
        bind(module, 13) {
            // The application context and app storage are read from the component directly,
            // because no property above wraps them.
            StartViewModel(component.applicationProvider.get() as Context, component.appStorageProvider.get() as AppStorage,
                analytics, navigator, wefiClient)
        }
    }

    constructor(component: AppComponent, module: HelperFactory, fragment: ChangePlanFragment) : this(component, fragment) {
        bind(module, 0) {
            PlanListViewModel(resources, analytics, navigator, dialogs, useCase(23).get() as GetPaymentMethodsUseCase, userProfile)
        }
    }

    constructor(component: AppComponent, module: TrimmingScreenModule, fragment: PermissionRationaleFragment) :
        this(component, fragment) {
        // No FragmentViewModelProvider id stands for this screen: its view model is kept in its store directly.
        val holder = app.network.ProviderFactory(Provider {
            PermissionStepViewModel(navigator, analytics, permissions, resources, wefiClient,
                component.profileStringsProvider.get() as ProfileStrings)
        }, 6)
        // Every get() asks holder, cast to LazyViewModelHolder, for the fragment's
        // PermissionStepViewModel by class, so the holder decides which instance the screen gets.
        viewModelProvider = Provider {
            (holder.get() as LazyViewModelHolder).getViewModel(fragment, PermissionStepViewModel::class)
        }
    }

    constructor(component: AppComponent, module: ItemFactory, fragment: HotspotFragment) : this(component, fragment) {
        bind(module, 20) { NearbyWifiViewModel(analytics, navigator, wefiClient, dialogs, permissions) }
    }

    constructor(component: AppComponent, module: ProtocolConverter, fragment: MyProfileFragment) : this(component, fragment) {
        bind(module, 1) {
            ProfileViewModel(resources, navigator, userProfile, useCase(20).get() as UpdateProfileUseCase, analytics, dialogs,
                component.creditCardScreenProvider.get() as CreditCardScreen, validators)
        }
    }

    /**
     * The 15 given to bind and the 15 given to useCase go to different classes; nothing in this
     * class links the view-model id to the port-in check index.
     */
    constructor(component: AppComponent, module: ProtocolConverter, fragment: NumberTransferFragment) : this(component, fragment) {
        bind(module, 15) {
            // The form starts no request of its own when it opens: its handler's request is already complete.
            NumberTransferViewModel(resources, analytics, component.formStringsProvider.get() as FormStrings, navigator,
                RequestHandler(Completable.complete()), userProfile, useCase(15).get() as PortInCheckUseCase,
                useCase(14).get() as PortInWithPinUseCase)
        }
    }

    constructor(component: AppComponent, module: ProtocolConverter, fragment: PromotionAppFragment) : this(component, fragment) {
        // PromoViewModelFactory is made once, when the injector is made, and get() asks it again
        // at each build. Its last argument differs per use: 0 promotion, 1 top-up details, 4
        // welcome, 9 sign-up and 5 send-code.
        val factory = PromoViewModelFactory(component.eventTrackerProvider, component.prefsHolderProvider,
            component.navigationProcessorProvider, 0)
        bind(module, 3) { factory.get() }
    }

    constructor(component: AppComponent, module: ItemFactory, fragment: RenewFragment) : this(component, fragment) {
        // The lifeline renewal form (index 8) reads the user's id from the store holder.
        val renewalForm = ProviderFactory(component.storeHolderProvider, component.emptyPlaceholderProvider,
            component.emptyStateProvider, component.errorProcessorProvider, 8)
        // The renewal form is built here rather than through useCase(8): useCase always passes
        // cacheManagerProvider first, and this form takes storeHolderProvider in that place.
        bind(module, 9) {
            LifelineRenewViewModel(renewalForm.get() as FetchUseCase, resources, analytics, navigator, appEvents, dialogs)
        }
    }

    constructor(component: AppComponent, module: ScreenModule, fragment: SignupInitialFragment) :
        this(component, fragment) {
        // Both use cases share the session-holder, placeholder and state providers and differ only
        // in 9 versus 5; each factory is asked once per build.
        val signUp = PromoViewModelFactory(component.sessionHolderProvider, component.emptyPlaceholderProvider,
            component.emptyStateProvider, 9)
        val sendSignUpCode = PromoViewModelFactory(component.sessionHolderProvider, component.emptyPlaceholderProvider,
            component.emptyStateProvider, 5)
        bind(module, 22) {
            // The error processor is read straight from errorProcessorProvider as a
            // FlowableProcessor, unlike the use-case factories, which take that provider as an
            // argument.
            SignUpViewModel(validators, resources, navigator, component.errorProcessorProvider.get() as FlowableProcessor<*>, dialogs,
                signUp.get() as SignUpUseCase, sendSignUpCode.get() as SendSignUpCodeUseCase, appEvents, analytics)
        }
    }

    constructor(component: AppComponent, module: ProtocolConverter, fragment: TopUpDetailsFragment) : this(component, fragment) {
        // Top-up details and welcome pass the same three providers (resources, event tracker,
        // navigation) in different orders, with 1 and 4 as the last argument.
        val factory = PromoViewModelFactory(component.resourcesProvider, component.eventTrackerProvider,
            component.navigationProcessorProvider, 1)
        bind(module, 7) { factory.get() }
    }

    constructor(component: AppComponent, module: logging.AppLog, fragment: WelcomeFragment) : this(component, fragment) {
        val factory = PromoViewModelFactory(component.navigationProcessorProvider, component.eventTrackerProvider,
            component.resourcesProvider, 4)
        bind(module, 24) { factory.get() }
    }

    /** Sets the screen's injector and its lazy view model (built on first use). */
    override fun onEvent(obj: Any?) {
        // This is read on each event, so a screen gets the component's fragment injectors as they
        // are at that moment.
        val injector = component.fragmentInjectors()
        // Screens are matched by type, and anything that is none of the first ten is cast to
        // WelcomeFragment, so null or any other type makes that cast throw. Each call wraps
        // viewModelProvider in a new Lazy.
        when (obj) {
            is AppSettingsFragment -> { obj.dispatchingAndroidInjector = injector; obj.viewModel = LazyProviders.toLazy<Any?>(viewModelProvider) }
            is ChangePlanFragment -> { obj.dispatchingAndroidInjector = injector; obj.viewModel = LazyProviders.toLazy(viewModelProvider) }
            is PermissionRationaleFragment -> { obj.dispatchingAndroidInjector = injector; obj.viewModel = LazyProviders.toLazy<Any?>(viewModelProvider) }
            is HotspotFragment -> { obj.dispatchingAndroidInjector = injector; obj.viewModel = LazyProviders.toLazy(viewModelProvider) }
            is MyProfileFragment -> { obj.dispatchingAndroidInjector = injector; obj.viewModel = LazyProviders.toLazy(viewModelProvider) }
            is NumberTransferFragment -> { obj.dispatchingAndroidInjector = injector; obj.viewModel = LazyProviders.toLazy<Any?>(viewModelProvider) }
            is PromotionAppFragment -> { obj.dispatchingAndroidInjector = injector; obj.viewModel = LazyProviders.toLazy(viewModelProvider) }
            is RenewFragment -> { obj.dispatchingAndroidInjector = injector; obj.viewModel = LazyProviders.toLazy(viewModelProvider) }
            is SignupInitialFragment -> { obj.dispatchingAndroidInjector = injector; obj.viewModel = LazyProviders.toLazy(viewModelProvider) }
            is TopUpDetailsFragment -> { obj.dispatchingAndroidInjector = injector; obj.viewModel = LazyProviders.toLazy(viewModelProvider) }
            else -> { val screen = obj as WelcomeFragment; screen.dispatchingAndroidInjector = injector; screen.viewModel = LazyProviders.toLazy(viewModelProvider) }
        }
    }
}
