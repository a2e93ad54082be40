/*
 * Runs the app's use cases end to end against a CarrierBackend server, using the providers of the
 * AppComponent that the started App already built, so each job passes through the component's
 * cache manager, API client and Retrofit. setUp points portal.url at the server and seeds one
 * account before the component's Retrofit is first used. The uc and auth helpers build use cases
 * by kind number over those providers, and run executes one and pumps the main looper until it
 * ends. Tests assert on the first item returned or on the simple class name of the error.
 */
package app.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import app.auth.ForgotPasswordVerifyParams;
import app.auth.LabelPair;
import app.auth.SendCodeParams;
import app.auth.SignUpVerifyParams;
import app.auth.StringPair;
import app.data2.GiftCodeData;
import app.data2.LifelineRenewalFormData;
import app.data2.PortinData;
import app.data2.UserProfile;
import app.factory.ProviderFactory;
import app.injection.AppComponent;
import app.injection.ComponentProvider;
import app.payment.*;
import app.ui.promo.PromoViewModelFactory;
import java.util.Map;
import presentation.App;
import presentation.MainActivity;
import providers.InstanceProvider;
import storage.AppStorage;
import app.ui.base.BaseCallbackViewModel;
import app.usecase.StoreUseCase;
import backend.CarrierBackend;
import domain.interactor.auth.NotificationType;
import domain.model.PortinStatus;
import domain.model.UserBalance;
import io.reactivex.observers.DisposableObserver;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import kotlin.Unit;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import usecase.PaymentProcessor;

/**
 * Each job through its use case, CacheManager, ApiClient and Retrofit against the backend
 * stand-in, built as the started App builds them (its AppComponent's providers and use-case kinds).
 */
@RunWith(RobolectricTestRunner.class)
public class UseCaseBackendTest {
    /**
     * The seeded account's number: tests sign in with it and read the codes the server sent to it
     * from backend.outbox.
     */
    private static final String PHONE = "5551234567";
    private CarrierBackend backend;
    private AppStorage storage;
    private AppComponent c;

    @Before
    public void setUp() throws Exception {
        backend = new CarrierBackend().start(0);
        System.setProperty("portal.url", backend.baseUrl());
        backend.addAccount(PHONE, "secret1", "Ann Lee", 20f);
        // The component that the started App built (its injector map holds it); its Retrofit is made
        // on first use, so it reads portal.url set above.
        App app = (App) RuntimeEnvironment.getApplication();
        Map<?, ?> injectors = (Map<?, ?>) app.dispatchingAndroidInjector.value;
        // The map's entry for MainActivity is a ComponentProvider whose component supplies every
        // provider the helpers use, so use cases here are built from the same providers the App
        // uses.
        c = ((ComponentProvider) injectors.get(MainActivity.class.getName())).component;
        // Lets tests read the stored user id directly, as the sign-out test does.
        storage = (AppStorage) c.appStorageProvider.get();
    }

    /** A use case as the screens' injectors build it: ProviderFactory kind over the component's providers. */
    @SuppressWarnings("unchecked")
    private <P> PaymentProcessor<P> uc(InstanceProvider source, int kind) {
        // ProviderFactory.get builds the use case chosen by kind from the given data source plus
        // the component's placeholder, empty-state and error-processor providers.
        return (PaymentProcessor<P>) new ProviderFactory(source, c.emptyPlaceholderProvider, c.emptyStateProvider, c.errorProcessorProvider, kind).get();
    }

    private <P> PaymentProcessor<P> uc(int kind) {
        // Defaults the data source to the cache manager, the source most jobs in these tests go
        // through.
        return uc(c.cacheManagerProvider, kind);
    }

    /** A sign-in/sign-up use case as the login and sign-up screens build it. */
    @SuppressWarnings("unchecked")
    private <P> PaymentProcessor<P> auth(int kind) {
        // Unlike uc, this factory takes the session holder and no error-processor provider.
        return (PaymentProcessor<P>) new PromoViewModelFactory(c.sessionHolderProvider, c.emptyPlaceholderProvider, c.emptyStateProvider, kind).get();
    }

    @After
    public void tearDown() {
        // Stops the server after each test; portal.url stays set until the next setUp overwrites
        // it.
        backend.stop();
    }

    /** Runs the use case as a screen does (io thread, answer on the main looper): its items, or the name of the error's domain exception. */
    @SuppressWarnings("unchecked")
    private static <P> Object run(PaymentProcessor<P> useCase, P params) {
        List<Object> items = new ArrayList<>();
        // The list and single-element arrays let the anonymous observer hand back results, since
        // captured locals must be effectively final.
        Object[] error = {null};
        boolean[] done = {false};
        useCase.execute(new DisposableObserver<Object>() {
            @Override public void onNext(Object o) { items.add(o); }
            // Only the simple class name is kept, so assertions compare names such as
            // LoginException; onError also ends the wait.
            @Override public void onError(Throwable e) { error[0] = e.getClass().getSimpleName(); done[0] = true; }
            @Override public void onComplete() { done[0] = true; }
        }, params);
        // Results arrive on the main looper, which Robolectric runs only when idled, so the loop
        // idles it until done is set or 30 seconds pass.
        long end = System.currentTimeMillis() + 30000;
        while (!done[0] && System.currentTimeMillis() < end) shadowOf(Looper.getMainLooper()).idle();
        if (error[0] != null) return error[0];
        // Only the first onNext item is returned; a job that completes with no items, or times out
        // with none, yields Unit.INSTANCE.
        return items.isEmpty() ? Unit.INSTANCE : items.get(0);
    }

    private void signIn() {
        // Sign-in emits a Long, and any positive value counts as success.
        assertTrue((Long) run(auth(7), new StringPair(PHONE, "secret1")) > 0);
    }

    private UserProfile profile() {
        return (UserProfile) run(uc(24), null);
    }

    @Test
    public void signInIsLoggedInAndSignOut() {
        // Built by hand because its provider list differs from uc's: the login-check delay and
        // cache manager come first, and there is no error processor.
        PaymentProcessor<Object> isLoggedIn = (PaymentProcessor<Object>) new ProviderFactory(c.loginCheckDelayProvider, c.cacheManagerProvider, c.emptyPlaceholderProvider, c.emptyStateProvider, 6).get();
        assertEquals(false, run(isLoggedIn, null));
        assertEquals("LoginException", run(auth(7), new StringPair(PHONE, "wrong")));
        signIn();
        assertEquals(true, run(isLoggedIn, null));
        // Kind 5 over the session holder signs out; afterwards the stored user id reads -1 and the
        // login check answers false again.
        run(uc(c.sessionHolderProvider, 5), null);
        assertEquals(-1L, storage.getUserId());
        assertEquals(false, run(isLoggedIn, null));
    }

    @Test
    public void signUpSendCodeVerifyAndForgotPassword() {
        // The seeded number is already registered, so sign-up rejects it; a fresh number then goes
        // through code sending and verification.
        assertEquals("UserAlreadyExistsException", run(auth(9), new LabelPair(PHONE, null)));
        run(auth(9), new LabelPair("5559876543", null));
        run(auth(8), NotificationType.CALL);
        PaymentProcessor<Object> verify = auth(10);
        // The same verify use case is reused: a wrong code fails, then the code the server
        // recorded in its outbox for the new number succeeds, and profile then reports that
        // number.
        assertEquals("VerificationCodeDoesNotMatchException", run(verify, new SignUpVerifyParams("x", "newpass", "newpass")));
        run(verify, new SignUpVerifyParams(backend.outbox.get("5559876543"), "newpass", "newpass"));
        assertEquals("5559876543", profile().getPhoneNumber());

        // Password reset: a code is sent to the seeded number by SMS and verified with a new
        // password, after which the old password fails and the new one signs in.
        run(auth(5), new SendCodeParams(PHONE, null, NotificationType.SMS));
        assertEquals(true, run(auth(6),
                new ForgotPasswordVerifyParams(PHONE, null, backend.outbox.get(PHONE), "fresh1", "fresh1")));
        assertEquals("LoginException", run(auth(7), new StringPair(PHONE, "secret1")));
        assertTrue((Long) run(auth(7), new StringPair(PHONE, "fresh1")) > 0);
    }

    @Test
    public void profileUpdatesAndPaymentToken() {
        signIn();
        PaymentProcessor<Object> update = uc(20);
        // One update use case takes several parameter types; a malformed email and a wrong current
        // password are each refused with their own exception name.
        assertEquals("BadRequestException", run(update, new UpdateEmail("nope")));
        run(update, new UpdateEmail("ann@example.org"));
        assertEquals("BeQuickUpdateProfileException", run(update, new UpdatePassword("bad", "newpass", "newpass")));
        run(update, new UpdatePassword("secret1", "newpass", "newpass"));
        run(update, new UpdateCreditCard("Ann Lee", "4111111111111111", "10001", "123", new Date()));
        // The token is requested after a card is saved; the profile then shows that card masked to
        // its last four digits and autopay on until AutoPayUpdate turns it off.
        app.data2.PaymentTokenData token = (app.data2.PaymentTokenData) run(uc(10), new PaymentTokenParam(null, true));
        assertFalse(token.getPaymentToken().isEmpty());
        UserProfile profile = profile();
        assertEquals("ann@example.org", profile.getEmail());
        assertEquals("**** 1111", profile.getCreditCard());
        assertEquals(true, profile.getAutopayEnabled());
        run(update, new AutoPayUpdate());
        assertEquals(false, profile().getAutopayEnabled());
    }

    @Test
    public void plansTopupsPurchasesTaxAndHistory() {
        signIn();
        assertEquals(2, ((List<?>) run(uc(23), null)).size());
        assertEquals(2, ((List<?>) run(uc(25), null)).size());
        assertEquals(1, ((List<?>) run(uc(19), null)).size());
        PaymentProcessor<Object> purchase = uc(16);
        // The first balance purchase fails on price against balance while the next two succeed;
        // paying for the same promo item a second time fails with UserBankUsageException.
        assertEquals("ProfileBalanceLowerThanProductPriceException", run(purchase, new FailureResult(2, new BalancePayment())));
        run(purchase, new FailureResult(1, new BalancePayment()));
        run(purchase, new TimeoutResult(11, new BalancePayment()));
        run(purchase, new SuccessResult(0, new PromoItemPayment()));
        assertEquals("UserBankUsageException", run(purchase, new SuccessResult(0, new PromoItemPayment())));
        ShippingAddress address = new ShippingAddress("1 Main St", null, "New York", "NY", "10001");
        // A saved-card purchase fails until a card is stored with UpdateCreditCard, then succeeds
        // with the same result and address.
        assertEquals("BeQuickCustomerPaymentException", run(purchase, new CallbackResult(211, new SavedCardPayment(), address)));
        run(uc(20), new UpdateCreditCard("Ann Lee", "4111111111111111", "10001", "123", new Date()));
        run(purchase, new CallbackResult(211, new SavedCardPayment(), address));
        assertEquals(0f, profile().getBalance(), 0.001f);
        UserBalance balance = (UserBalance) run(uc(21), null);
        assertEquals(domain.model.UserBalanceType.AVAILABLE, balance.getData());
        assertEquals(1f, balance.getDataProgress(), 0.001f);
        assertEquals(4, ((List<?>) run(uc(11), null)).size());
        assertEquals(4, ((List<?>) run(uc(18), null)).size());
        PaymentProcessor<Object> giftCodes = uc(4);
        // The same gift-code use case succeeds once and fails with ClaimCodeException on the
        // second run.
        assertTrue(((GiftCodeData) run(giftCodes, null)).getStatus());
        assertEquals("ClaimCodeException", run(giftCodes, null));
        PaymentProcessor<Object> tax = uc(9);
        // Tax for the same result and address as the card purchase comes to 17.66; the other
        // result fails with BeQuickSkuNotFoundException.
        assertEquals(17.66f, ((app.data2.DeviceTaxData) run(tax, new CallbackResult(211, new MarkerItemX(), address))).getTax(), 0.001f);
        assertEquals("BeQuickSkuNotFoundException", run(tax, new CallbackResult(99, new MarkerItemX(), address)));
    }

    @Test
    public void portInCreateCheckUpdateCancel() {
        signIn();
        PortInParams request = new PortInParams("5550001111", "ACC-1", "1234", 3);
        // Kind 12 fails with PortinNotFoundException before any port-in exists, and kind 15
        // rejects a one-digit number before accepting the full request.
        assertEquals("PortinNotFoundException", run(uc(12), null));
        assertEquals("BadRequestException", run(uc(15), new PortInParams("1", "ACC-1", "1234", 3)));
        assertEquals(true, run(uc(15), request));
        // Kind 13 leaves a pending, cancellable port-in and refuses a repeat as not eligible;
        // after kind 14 and a run of kind 12 the status reads CANCELED.
        run(uc(13), request);
        PortinData pending = profile().getPortinData();
        assertEquals(PortinStatus.PENDING, pending.getStatus());
        assertTrue(pending.getCanCancelPortin());
        assertEquals("PortinNotEligibleException", run(uc(13), request));
        run(uc(14), request);
        run(uc(12), null);
        assertEquals(PortinStatus.CANCELED, profile().getPortinData().getStatus());
    }

    /** Store locator by ZIP, in the form the view models use: execute(callback, params) hands the result or the error to the callback. */
    @Test
    public void viewModelCallbackGetsResultOrError() {
        Object[] got = new Object[2];
        BaseCallbackViewModel callback = new BaseCallbackViewModel() {
            @Override public void onSuccess(Object value) { got[0] = value; }
            @Override public void onError(Throwable error) { got[1] = error.getClass().getSimpleName(); }
        };
        // StoreUseCase is driven by execute(callback, params) instead of an observer, so the loops
        // wait on the callback's slots rather than using run.
        StoreUseCase stores = (StoreUseCase) new ProviderFactory(c.repositoryWrapperProvider, c.emptyPlaceholderProvider, c.emptyStateProvider, c.errorProcessorProvider, 7).get();
        stores.execute(callback, "1000");
        // Both waits share this one 30-second deadline, so the second lookup gets only the time
        // the first left.
        long end = System.currentTimeMillis() + 30000;
        while (got[1] == null && System.currentTimeMillis() < end) shadowOf(Looper.getMainLooper()).idle();
        // A four-digit ZIP is refused as a bad request; the five-digit one returns two stores.
        assertEquals("BadRequestException", got[1]);
        stores.execute(callback, "10002");
        while (got[0] == null && System.currentTimeMillis() < end) shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, ((List<?>) got[0]).size());
    }

    @Test
    public void faqDevicesAndLifelineForm() {
        // This job runs before signIn, so it succeeds without a session.
        assertEquals(4, ((List<?>) run(uc(c.repositoryHolderProvider, 3), null)).size());
        signIn();
        assertEquals(1, ((List<?>) run(uc(22), null)).size());
        // The form job takes Unit as its parameter and returns a body that holds the account's
        // phone number.
        LifelineRenewalFormData form = (LifelineRenewalFormData) run(
                uc(c.storeHolderProvider, 8), Unit.INSTANCE);
        assertTrue(form.getBody().contains(PHONE));
    }
}
