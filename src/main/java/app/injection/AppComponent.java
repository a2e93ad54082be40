/*
 * Wires the app's dependencies. The constructor takes the application object and creates every
 * provider in a fixed order, passing earlier providers into the factories of later ones;
 * retrofitProvider, for example, feeds apiClientProvider and mockApiProvider, and they feed the
 * cache, session and store providers. The screen injectors each hold only this component and an
 * index, and build nothing until their get is called. fragmentInjectors then keys those injectors
 * by the activity, service or fragment class they belong to and hands the resulting map to a
 * TaggedAdapter.
 */
package app.injection;

import app.adapter.TaggedAdapter;
import app.network.ProviderFactory;
import com.google.common.collect.ImmutableMap;
import di.factories.ServiceFactory;
import presentation.MainActivity;
import presentation.handlers.WefiClientShutdownListener;
import presentation.messaging.AppFirebaseMessagingService;
import presentation.ui.authorization.login.LoginFragment;
import presentation.ui.authorization.signup.SignupInitialFragment;
import presentation.ui.authorization.signup.verify.SignupVerifyFragment;
import presentation.ui.authorization.signup.welcome.WelcomeFragment;
import presentation.ui.buy.device.DorriLixFragment;
import presentation.ui.checkout.CheckoutFragment;
import presentation.ui.creditcard.bequick.CreditCardBqFragment;
import presentation.ui.faq.FaqFragment;
import presentation.ui.main.MainFragment;
import presentation.ui.main.permission.PermissionRationaleFragment;
import presentation.ui.plan.ChangePlanFragment;
import presentation.ui.profile.MyProfileFragment;
import presentation.ui.profile.autopay.AutopayFragment;
import presentation.ui.promotion.PromotionAppFragment;
import presentation.ui.purchase.cash.PayInCashFragment;
import presentation.ui.purchase.history.PurchaseHistoryFragment;
import presentation.ui.purchase.topups.TopUpsFragment;
import presentation.ui.purchase.topups.details.TopUpDetailsFragment;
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
import presentation.ui.webview.WebViewFragment;
import presentation.ui.wefi.hotspot.HotspotFragment;
import app.ui.promo.PromoViewModelFactory;
import providers.InstanceProvider;
import providers.ProviderCache;
import util.Mappers;

/**
 * Builds the whole provider graph once, in the constructor. Most providers are wrapped in
 * ProviderCache.cached. The exceptions are loginCheckDelayProvider and the 34 injector fields, whose get
 * builds a new factory on every call.
 */
public final class AppComponent {
    /**
     * ComponentProvider and ScreenProvider read this through component.self and pass it to every
     * factory they create. As a field initializer it is set before the constructor body runs, so
     * it already refers to this object when the injectors below are created.
     */
    public final AppComponent self = this;

    /**
     * Wraps the constructor's application object. sharedPreferences, zennoviaManager,
     * eventTracker, mockApi and cacheManager all take this provider as an input.
     */
    public final InstanceProvider applicationProvider;
    public final InstanceProvider appStorageProvider;
    /**
     * Both apiClientProvider and mockApiProvider take this provider, so any change to how it is
     * built reaches every provider that depends on those two.
     */
    public final InstanceProvider retrofitProvider;
    public final InstanceProvider emptyPlaceholderProvider;
    public final InstanceProvider emptyStateProvider;
    /**
     * The 34 fields from here through topUpDetailsFragmentInjector are exactly the values that
     * fragmentInjectors registers, one per screen class.
     */
    public final ComponentProvider mainActivityInjector;
    public final ComponentProvider messagingServiceInjector;
    public final ComponentProvider mainFragmentInjector;
    public final ComponentProvider splashFragmentInjector;
    public final ComponentProvider appSettingsFragmentInjector;
    /**
     * These four use ScreenProvider, whose indices 0 to 3 are a numbering separate from
     * ComponentProvider's.
     */
    public final ScreenProvider loginFragmentInjector;
    public final ScreenProvider signupInitialFragmentInjector;
    public final ScreenProvider signupVerifyFragmentInjector;
    public final ScreenProvider myProfileFragmentInjector;
    public final ComponentProvider autopayFragmentInjector;
    public final ComponentProvider purchaseHistoryFragmentInjector;
    public final ComponentProvider topUpsFragmentInjector;
    public final ComponentProvider changePlanFragmentInjector;
    public final ComponentProvider checkoutFragmentInjector;
    public final ComponentProvider rewardFragmentInjector;
    public final ComponentProvider redeemTopupFragmentInjector;
    public final ComponentProvider faqFragmentInjector;
    public final ComponentProvider payInCashFragmentInjector;
    public final ComponentProvider welcomeFragmentInjector;
    public final ComponentProvider hotspotFragmentInjector;
    public final ComponentProvider mainPermissionRationaleFragmentInjector;
    public final ComponentProvider rewardHistoryFragmentInjector;
    public final ComponentProvider storeFragmentInjector;
    public final ComponentProvider promotionAppFragmentInjector;
    public final ComponentProvider dorriLixFragmentInjector;
    public final ComponentProvider renewFragmentInjector;
    public final ComponentProvider numberTransferFragmentInjector;
    public final ComponentProvider numberTransferConfirmationFragmentInjector;
    public final ComponentProvider numberTransferFinalFragmentInjector;
    public final ComponentProvider numberTransferStatusFragmentInjector;
    public final ComponentProvider creditCardBqFragmentInjector;
    public final ComponentProvider permissionRationaleFragmentInjector;
    public final ComponentProvider webViewFragmentInjector;
    public final ComponentProvider topUpDetailsFragmentInjector;
    public final InstanceProvider navigationProcessorProvider;
    public final InstanceProvider zennoviaManagerProvider;
    public final InstanceProvider errorProcessorProvider;
    public final InstanceProvider navigationEventsProvider;
    public final InstanceProvider publishProcessorProvider;
    public final InstanceProvider appEventsProvider;
    public final InstanceProvider permissionCheckerProvider;
    public final InstanceProvider prefsHolderProvider;
    public final InstanceProvider resourcesProvider;
    public final InstanceProvider profileStringsProvider;
    public final InstanceProvider formStringsProvider;
    public final InstanceProvider urlValidatorProvider;
    public final InstanceProvider remotePrefHolderProvider;
    public final InstanceProvider eventTrackerProvider;
    public final InstanceProvider dialogHelperProvider;
    public final InstanceProvider apiClientProvider;
    public final InstanceProvider mockApiProvider;
    public final InstanceProvider cacheManagerProvider;
    public final InstanceProvider creditCardScreenProvider;
    public final InstanceProvider sessionHolderProvider;
    public final InstanceProvider contentCardsHelperProvider;
    public final InstanceProvider eventProcessorProvider;
    public final InstanceProvider eventStreamProvider;
    /**
     * Its type is CoreProvider rather than InstanceProvider, matching the unwrapped value assigned
     * to it in the constructor.
     */
    public final CoreProvider loginCheckDelayProvider;
    public final InstanceProvider inputValidatorsProvider;
    public final InstanceProvider repositoryHolderProvider;
    public final InstanceProvider repositoryWrapperProvider;
    public final InstanceProvider storeHolderProvider;

    /**
     * Every provider field is final, so Java rejects any read of a field before its assignment;
     * reordering lines so that a provider is passed on before it is set will not compile. The
     * constructor itself calls no get.
     */
    public AppComponent(WefiClientShutdownListener app) {
        // CoreProvider index 3 receives the application object. The rest of the graph reaches the
        // application either through this provider or through app directly.
        applicationProvider = ProviderCache.cached(new CoreProvider(app, 3));
        // Kept as a local, so only appStorageProvider holds this cached provider.
        InstanceProvider sharedPreferencesProvider = ProviderCache.cached(new PreferencesProvider(app, applicationProvider, 1));
        // ServiceFactory index 13 takes sharedPreferencesProvider as its input.
        // cookieStoreFactory, permissionChecker, cacheManager, sessionHolder and storeHolder all
        // take appStorageProvider.
        appStorageProvider = ProviderCache.cached(new ServiceFactory(app, sharedPreferencesProvider, 13));
        // cookieStoreFactory itself is not wrapped in ProviderCache.cached; only the ProviderFactory that
        // holds it is.
        ServiceFactory cookieStoreFactory = new ServiceFactory(appStorageProvider, 15);
        // This is the ProviderFactory imported from app.network, at index 5, fed the unwrapped
        // cookieStoreFactory. It is a different class from app.factory.ProviderFactory, which is
        // used for cacheManagerProvider.
        retrofitProvider = ProviderCache.cached(new ProviderFactory(app, cookieStoreFactory, 5));
        // CoreProvider2 index 2 has no case of its own, so it falls to the default branch and
        // returns a new EmptyPlaceholder. Index 1 on the next line returns a new EmptyState.
        emptyPlaceholderProvider = ProviderCache.cached(new CoreProvider2(app, 2));
        emptyStateProvider = ProviderCache.cached(new CoreProvider2(app, 1));
        // Injector indices are case numbers in ComponentProvider.get, not positions in the field
        // list. mainActivityInjector is 10, so its get returns ScreenFactory(self, 12). Across the
        // 30 ComponentProvider fields, each index from 0 to 29 appears exactly once.
        mainActivityInjector = new ComponentProvider(this, 10);
        messagingServiceInjector = new ComponentProvider(this, 21);
        mainFragmentInjector = new ComponentProvider(this, 27);
        splashFragmentInjector = new ComponentProvider(this, 28);
        // ComponentProvider.get has no case for index 29, so this injector reaches the default
        // branch and yields ScreenFactory(self, 1). Any new index added here without a matching
        // case would land on that same branch.
        appSettingsFragmentInjector = new ComponentProvider(this, 29);
        // ScreenProvider index 0 gives ScreenFactory(self, 11), index 1 gives 26 and index 2 gives
        // 27.
        loginFragmentInjector = new ScreenProvider(this, 0);
        signupInitialFragmentInjector = new ScreenProvider(this, 1);
        signupVerifyFragmentInjector = new ScreenProvider(this, 2);
        // Index 3 is ScreenProvider's default branch, which gives ScreenFactory(self, 14).
        myProfileFragmentInjector = new ScreenProvider(this, 3);
        autopayFragmentInjector = new ComponentProvider(this, 0);
        purchaseHistoryFragmentInjector = new ComponentProvider(this, 1);
        topUpsFragmentInjector = new ComponentProvider(this, 2);
        changePlanFragmentInjector = new ComponentProvider(this, 3);
        checkoutFragmentInjector = new ComponentProvider(this, 4);
        rewardFragmentInjector = new ComponentProvider(this, 5);
        redeemTopupFragmentInjector = new ComponentProvider(this, 6);
        faqFragmentInjector = new ComponentProvider(this, 7);
        payInCashFragmentInjector = new ComponentProvider(this, 8);
        welcomeFragmentInjector = new ComponentProvider(this, 9);
        hotspotFragmentInjector = new ComponentProvider(this, 11);
        mainPermissionRationaleFragmentInjector = new ComponentProvider(this, 12);
        rewardHistoryFragmentInjector = new ComponentProvider(this, 13);
        storeFragmentInjector = new ComponentProvider(this, 14);
        promotionAppFragmentInjector = new ComponentProvider(this, 15);
        dorriLixFragmentInjector = new ComponentProvider(this, 16);
        renewFragmentInjector = new ComponentProvider(this, 17);
        numberTransferFragmentInjector = new ComponentProvider(this, 18);
        numberTransferConfirmationFragmentInjector = new ComponentProvider(this, 19);
        numberTransferFinalFragmentInjector = new ComponentProvider(this, 20);
        numberTransferStatusFragmentInjector = new ComponentProvider(this, 22);
        creditCardBqFragmentInjector = new ComponentProvider(this, 23);
        permissionRationaleFragmentInjector = new ComponentProvider(this, 24);
        webViewFragmentInjector = new ComponentProvider(this, 25);
        topUpDetailsFragmentInjector = new ComponentProvider(this, 26);
        // Must come before zennoviaManagerProvider and navigationEventsProvider, which
        // both take it. In CoreProvider2, index 0 builds NavigationProcessor.
        navigationProcessorProvider = ProviderCache.cached(new CoreProvider2(app, 0));
        // RepositoryProvider index 3 takes the application and navigation providers.
        // permissionCheckerProvider takes this provider in turn, so it must be assigned first.
        zennoviaManagerProvider = ProviderCache.cached(new RepositoryProvider(app, applicationProvider, navigationProcessorProvider, 3));
        errorProcessorProvider = ProviderCache.cached(new CoreProvider(app, 5));
        // ServiceFactory index 10 receives the same navigationProcessorProvider object that
        // zennoviaManagerProvider received.
        navigationEventsProvider = ProviderCache.cached(new ServiceFactory(app, navigationProcessorProvider, 10));
        publishProcessorProvider = ProviderCache.cached(new CoreProvider(app, 7));
        appEventsProvider = ProviderCache.cached(new CoreProvider(app, 6));
        // RepositoryProvider index 2 takes appStorage and zennoviaManager, in that order. Both are
        // assigned above it.
        permissionCheckerProvider = ProviderCache.cached(new RepositoryProvider(app, appStorageProvider, zennoviaManagerProvider, 2));
        prefsHolderProvider = ProviderCache.cached(new CoreProvider(app, 1));
        resourcesProvider = ProviderCache.cached(new CoreProvider(app, 9));
        // profileStrings and formStrings both read resourcesProvider and differ only in their
        // ServiceFactory index, 12 and 11.
        profileStringsProvider = ProviderCache.cached(new ServiceFactory(app, resourcesProvider, 12));
        formStringsProvider = ProviderCache.cached(new ServiceFactory(app, resourcesProvider, 11));
        urlValidatorProvider = ProviderCache.cached(new CoreProvider(app, 11));
        remotePrefHolderProvider = ProviderCache.cached(new CoreProvider(app, 8));
        eventTrackerProvider = ProviderCache.cached(new ServiceFactory(app, applicationProvider, 6));
        // Takes eventTrackerProvider, so this line must follow that assignment.
        dialogHelperProvider = ProviderCache.cached(new ServiceFactory(app, eventTrackerProvider, 7));
        // sessionHolder, cacheManager, repositoryHolder, repositoryWrapper and
        // storeHolder all take this field, so changing it affects all five.
        apiClientProvider = ProviderCache.cached(new PreferencesProvider(app, retrofitProvider, 0));
        // RepositoryProvider index 1 takes application and retrofit. Both cacheManagerProvider and
        // storeHolderProvider take mockApiProvider.
        mockApiProvider = ProviderCache.cached(new RepositoryProvider(app, applicationProvider, retrofitProvider, 1));
        // This class is written out in full because the imported ProviderFactory is the
        // app.network one. It takes four providers, in this order: apiClient, mockApi, appStorage
        // and application.
        cacheManagerProvider = ProviderCache.cached(new app.factory.ProviderFactory(app, apiClientProvider, mockApiProvider, appStorageProvider, applicationProvider));
        creditCardScreenProvider = ProviderCache.cached(new CoreProvider(app, 10));
        // RepositoryProvider index 0 takes apiClient, then appStorage. The same class serves
        // zennoviaManager and permissionChecker with indices 3 and 2 and different inputs.
        sessionHolderProvider = ProviderCache.cached(new RepositoryProvider(app, apiClientProvider, appStorageProvider, 0));
        contentCardsHelperProvider = ProviderCache.cached(new CoreProvider(app, 2));
        eventProcessorProvider = ProviderCache.cached(new CoreProvider(app, 4));
        // Takes eventProcessorProvider, which is assigned just above.
        eventStreamProvider = ProviderCache.cached(new ServiceFactory(app, eventProcessorProvider, 8));
        // Left unwrapped, so every get goes straight to CoreProvider index 12 with no
        // ProviderCache in between.
        loginCheckDelayProvider = new CoreProvider(app, 12);
        inputValidatorsProvider = ProviderCache.cached(new CoreProvider(app, 0));
        repositoryHolderProvider = ProviderCache.cached(new ServiceFactory(app, apiClientProvider, 9));
        repositoryWrapperProvider = ProviderCache.cached(new ServiceFactory(app, apiClientProvider, 14));
        // PromoViewModelFactory takes the same apiClient, mockApi and appStorage providers as the
        // cacheManager factory, without applicationProvider.
        storeHolderProvider = ProviderCache.cached(new PromoViewModelFactory(app, apiClientProvider, mockApiProvider, appStorageProvider));
    }

    /**
     * Each call builds a new map and a new TaggedAdapter. The values are the same 34 injector
     * fields every time, so the injectors are shared between the adapters returned.
     */
    public final TaggedAdapter fragmentInjectors() {
        // builderWithExpectedSize treats 34 only as a sizing hint, so a different number of puts
        // below still builds. Keeping the two equal avoids resizing the builder.
        Mappers.checkNonnegative(34, "expectedSize");
        ImmutableMap.Builder<Object, Object> injectorsBuilder = ImmutableMap.builderWithExpectedSize(34);
        injectorsBuilder.put(MainActivity.class, mainActivityInjector);
        injectorsBuilder.put(AppFirebaseMessagingService.class, messagingServiceInjector);
        injectorsBuilder.put(MainFragment.class, mainFragmentInjector);
        injectorsBuilder.put(SplashFragment.class, splashFragmentInjector);
        injectorsBuilder.put(AppSettingsFragment.class, appSettingsFragmentInjector);
        injectorsBuilder.put(LoginFragment.class, loginFragmentInjector);
        injectorsBuilder.put(SignupInitialFragment.class, signupInitialFragmentInjector);
        injectorsBuilder.put(SignupVerifyFragment.class, signupVerifyFragmentInjector);
        injectorsBuilder.put(MyProfileFragment.class, myProfileFragmentInjector);
        injectorsBuilder.put(AutopayFragment.class, autopayFragmentInjector);
        injectorsBuilder.put(PurchaseHistoryFragment.class, purchaseHistoryFragmentInjector);
        injectorsBuilder.put(TopUpsFragment.class, topUpsFragmentInjector);
        injectorsBuilder.put(ChangePlanFragment.class, changePlanFragmentInjector);
        injectorsBuilder.put(CheckoutFragment.class, checkoutFragmentInjector);
        injectorsBuilder.put(RewardFragment.class, rewardFragmentInjector);
        injectorsBuilder.put(RedeemTopupFragment.class, redeemTopupFragmentInjector);
        injectorsBuilder.put(FaqFragment.class, faqFragmentInjector);
        injectorsBuilder.put(PayInCashFragment.class, payInCashFragmentInjector);
        injectorsBuilder.put(WelcomeFragment.class, welcomeFragmentInjector);
        injectorsBuilder.put(HotspotFragment.class, hotspotFragmentInjector);
        // Two different classes named PermissionRationaleFragment are keys in this map: this one
        // from presentation.ui.main.permission, and one from presentation.ui.permission further
        // down. They are distinct Class objects with separate injectors, so they do not collide.
        injectorsBuilder.put(PermissionRationaleFragment.class, mainPermissionRationaleFragmentInjector);
        injectorsBuilder.put(RewardHistoryFragment.class, rewardHistoryFragmentInjector);
        injectorsBuilder.put(StoreFragment.class, storeFragmentInjector);
        injectorsBuilder.put(PromotionAppFragment.class, promotionAppFragmentInjector);
        injectorsBuilder.put(DorriLixFragment.class, dorriLixFragmentInjector);
        injectorsBuilder.put(RenewFragment.class, renewFragmentInjector);
        injectorsBuilder.put(NumberTransferFragment.class, numberTransferFragmentInjector);
        injectorsBuilder.put(NumberTransferConfirmationFragment.class, numberTransferConfirmationFragmentInjector);
        injectorsBuilder.put(NumberTransferFinalFragment.class, numberTransferFinalFragmentInjector);
        injectorsBuilder.put(NumberTransferStatusFragment.class, numberTransferStatusFragmentInjector);
        injectorsBuilder.put(CreditCardBqFragment.class, creditCardBqFragmentInjector);
        injectorsBuilder.put(presentation.ui.permission.PermissionRationaleFragment.class, permissionRationaleFragmentInjector);
        injectorsBuilder.put(WebViewFragment.class, webViewFragmentInjector);
        injectorsBuilder.put(TopUpDetailsFragment.class, topUpDetailsFragmentInjector);
        // buildOrThrow throws IllegalArgumentException if any class was put twice, so a duplicated
        // key fails on the first call to this method.
        ImmutableMap injectors = injectorsBuilder.buildOrThrow();
        // The second map handed to TaggedAdapter is always empty.
        ImmutableMap injectorsByName = ImmutableMap.of();
        return new TaggedAdapter(injectors, injectorsByName);
    }
}
