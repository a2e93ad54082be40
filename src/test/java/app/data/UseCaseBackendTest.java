package app.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import app.api.ApiClient;
import app.api.AuthCookieStore;
import app.api.MockApi;
import app.auth.ForgotPasswordVerifyParams;
import app.auth.IsLoggedInUseCase;
import app.auth.LabelPair;
import app.auth.LogoutUseCase;
import app.auth.SendCodeParams;
import app.auth.SendCodeUseCase;
import app.auth.SendSignUpCodeUseCase;
import app.auth.SignInUseCase;
import app.auth.SignUpUseCase;
import app.auth.SignUpVerifyParams;
import app.auth.SignUpVerifyUseCase;
import app.auth.StringPair;
import app.data2.GiftCodeData;
import app.data2.LifelineRenewalFormData;
import app.data2.PortinData;
import app.data2.UserProfile;
import app.feature.ItemsUseCase;
import app.feature.SettingsUseCase;
import app.payment.*;
import storage.AppStorage;
import app.ui.base.BaseCallbackViewModel;
import app.usecase.FetchUseCase;
import app.usecase.StoreUseCase;
import app.usecase.UserDevicesUseCase;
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
import presentation.core.EmptyPlaceholder;
import presentation.core.EmptyState;
import app.injection.PreferencesProvider;
import app.network.ProviderFactory;
import retrofit2.Retrofit;
import usecase.PaymentProcessor;

/**
 * Each job through its use case, CacheManager, ApiClient and Retrofit against the backend
 * stand-in. Uses a plain Application until presentation.App compiles (then drop application=).
 */
@RunWith(RobolectricTestRunner.class)
public class UseCaseBackendTest {
    private static final String PHONE = "5551234567";
    private final EmptyPlaceholder te = new EmptyPlaceholder();
    private final EmptyState pet = new EmptyState();
    private CarrierBackend backend;
    private AppStorage storage;
    private ApiClient api;
    private CacheManager cache;
    private SessionHolder session;

    @Before
    public void setUp() throws Exception {
        backend = new CarrierBackend().start(0);
        System.setProperty("portal.url", backend.baseUrl());
        backend.addAccount(PHONE, "secret1", "Ann Lee", 20f);
        Context context = RuntimeEnvironment.getApplication();
        storage = new AppStorage(context.getSharedPreferences("test", Context.MODE_PRIVATE));
        // The app's own providers: Retrofit (ProviderFactory kind 5, reading portal.url) and ApiClient.
        javax.inject.Provider<Object> cookies = () -> new AuthCookieStore(storage);
        Retrofit retrofit = (Retrofit) new ProviderFactory(new Object(), cookies, 5).get();
        api = (ApiClient) new PreferencesProvider(() -> RuntimeEnvironment.getApplication(), () -> retrofit, 0).get();
        cache = new CacheManager(api, new MockApi(context, retrofit), storage, context);
        session = new SessionHolder(api, storage);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** Runs the use case as a screen does (io thread, answer on the main looper): its items, or the error's API code. */
    @SuppressWarnings("unchecked")
    private static <P> Object run(PaymentProcessor<P> useCase, P params) {
        List<Object> items = new ArrayList<>();
        Object[] error = {null};
        boolean[] done = {false};
        useCase.execute(new DisposableObserver<Object>() {
            @Override public void onNext(Object o) { items.add(o); }
            @Override public void onError(Throwable e) { error[0] = PaymentProcessor.Companion.apiCode(e); done[0] = true; }
            @Override public void onComplete() { done[0] = true; }
        }, params);
        long end = System.currentTimeMillis() + 10000;
        while (!done[0] && System.currentTimeMillis() < end) shadowOf(Looper.getMainLooper()).idle();
        if (error[0] != null) return error[0];
        return items.isEmpty() ? Unit.INSTANCE : items.get(0);
    }

    private void signIn() {
        assertTrue((Long) run(new SignInUseCase(session, te, pet), new StringPair(PHONE, "secret1")) > 0);
    }

    private UserProfile profile() {
        return (UserProfile) run(new GetLocalizedContentUseCase(cache, te, pet, null), null);
    }

    @Test
    public void signInIsLoggedInAndSignOut() {
        IsLoggedInUseCase isLoggedIn = new IsLoggedInUseCase(0L, cache, te, pet);
        assertEquals(false, run(isLoggedIn, null));
        assertEquals("ERR-409", run(new SignInUseCase(session, te, pet), new StringPair(PHONE, "wrong")));
        signIn();
        assertEquals(true, run(isLoggedIn, null));
        run(new LogoutUseCase(session, te, pet, null), null);
        assertEquals(-1L, storage.getUserId());
        assertEquals(false, run(isLoggedIn, null));
    }

    @Test
    public void signUpSendCodeVerifyAndForgotPassword() {
        assertEquals("ERR-406", run(new SignUpUseCase(session, te, pet), new LabelPair(PHONE, null)));
        run(new SignUpUseCase(session, te, pet), new LabelPair("5559876543", null));
        run(new SendCodeUseCase(session, te, pet), NotificationType.CALL);
        SignUpVerifyUseCase verify = new SignUpVerifyUseCase(session, te, pet);
        assertEquals("ERR-403", run(verify, new SignUpVerifyParams("x", "newpass", "newpass")));
        run(verify, new SignUpVerifyParams(backend.outbox.get("5559876543"), "newpass", "newpass"));
        assertEquals("5559876543", profile().getPhoneNumber());

        run(new SendSignUpCodeUseCase(session, te, pet), new SendCodeParams(PHONE, null, NotificationType.SMS));
        assertEquals(true, run(new app.auth.ForgotPasswordVerifyUseCase(session, te, pet),
                new ForgotPasswordVerifyParams(PHONE, null, backend.outbox.get(PHONE), "fresh1", "fresh1")));
        assertEquals("ERR-409", run(new SignInUseCase(session, te, pet), new StringPair(PHONE, "secret1")));
        assertTrue((Long) run(new SignInUseCase(session, te, pet), new StringPair(PHONE, "fresh1")) > 0);
    }

    @Test
    public void profileUpdatesAndPaymentToken() {
        signIn();
        UpdateProfileUseCase update = new UpdateProfileUseCase(cache, te, pet, null);
        assertEquals("ERR-400", run(update, new UpdateEmail("nope")));
        run(update, new UpdateEmail("ann@example.org"));
        assertEquals("ERR-207", run(update, new UpdatePassword("bad", "newpass", "newpass")));
        run(update, new UpdatePassword("secret1", "newpass", "newpass"));
        run(update, new UpdateCreditCard("Ann Lee", "4111111111111111", "10001", "123", new Date()));
        app.data2.PaymentTokenData token = (app.data2.PaymentTokenData) run(new CreatePaymentTokenUseCase(cache, te, pet, null), new PaymentTokenParam(null, true));
        assertFalse(token.getPaymentToken().isEmpty());
        UserProfile profile = profile();
        assertEquals("ann@example.org", profile.getEmail());
        assertEquals("**** 1111", profile.getCreditCard());
        assertEquals(true, profile.getAutopayEnabled());
        run(update, new AutoPayUpdate());
        assertEquals(false, profile().getAutopayEnabled());
        assertEquals(Unit.INSTANCE, run(new RegisterPushTokenUseCase(cache, te, pet, null), new TokenParam("fcm-1", 1, null)));
    }

    @Test
    public void plansTopupsPurchasesTaxAndHistory() {
        signIn();
        assertEquals(2, ((List<?>) run(new GetPaymentMethodsUseCase(cache, te, pet, null), null)).size());
        assertEquals(2, ((List<?>) run(new GetAddressUseCase(cache, te, pet, null), null)).size());
        assertEquals(1, ((List<?>) run(new GetCurrentProfileUseCase(cache, te, pet, null), null)).size());
        PurchaseUseCase purchase = new PurchaseUseCase(cache, te, pet, null);
        assertEquals("ERR-405", run(purchase, new FailureResult(2, new BalancePayment())));
        run(purchase, new FailureResult(1, new BalancePayment()));
        run(purchase, new TimeoutResult(11, new BalancePayment()));
        run(purchase, new SuccessResult(0, new PromoItemPayment()));
        assertEquals("ERR-411", run(purchase, new SuccessResult(0, new PromoItemPayment())));
        ShippingAddress address = new ShippingAddress("1 Main St", null, "New York", "NY", "10001");
        assertEquals("ERR-209", run(purchase, new CallbackResult(21, new SavedCardPayment(), address)));
        run(new UpdateProfileUseCase(cache, te, pet, null), new UpdateCreditCard("Ann Lee", "4111111111111111", "10001", "123", new Date()));
        run(purchase, new CallbackResult(21, new SavedCardPayment(), address));
        assertEquals(0f, profile().getBalance(), 0.001f);
        UserBalance balance = (UserBalance) run(new GetAutoPayUseCase(cache, te, pet, null), null);
        assertEquals(domain.model.UserBalanceType.AVAILABLE, balance.getData());
        assertEquals(100f, balance.getDataProgress(), 0.001f);
        assertEquals(4, ((List<?>) run(new GetProfileUseCase(cache, te, pet, null), null)).size());
        assertEquals(4, ((List<?>) run(new FetchConfigUseCase(cache, te, pet, null), null)).size());
        SettingsUseCase giftCodes = new SettingsUseCase(cache, te, pet, null);
        assertTrue(((GiftCodeData) run(giftCodes, null)).getStatus());
        assertEquals("ERR-411", run(giftCodes, null));
        CalculateTaxUseCase tax = new CalculateTaxUseCase(cache, te, pet, null);
        assertEquals(17.66f, ((app.data2.DeviceTaxData) run(tax, new CallbackResult(21, new MarkerItemX(), address))).getTax(), 0.001f);
        assertEquals("ERR-204", run(tax, new CallbackResult(99, new MarkerItemX(), address)));
    }

    @Test
    public void portInCreateCheckUpdateCancel() {
        signIn();
        PortInParams request = new PortInParams("5550001111", "ACC-1", "1234", 3);
        assertEquals("ERR-423", run(new LoadAccountUseCase(cache, te, pet, null), null));
        assertEquals("ERR-400", run(new PortInCheckUseCase(cache, te, pet, null), new PortInParams("1", "ACC-1", "1234", 3)));
        assertEquals(true, run(new PortInCheckUseCase(cache, te, pet, null), request));
        run(new PortInUseCase(cache, te, pet, null), request);
        PortinData pending = profile().getPortinData();
        assertEquals(PortinStatus.PENDING, pending.getStatus());
        assertTrue(pending.getCanCancelPortin());
        assertEquals("ERR-422", run(new PortInUseCase(cache, te, pet, null), request));
        run(new PortInWithPinUseCase(cache, te, pet, null), request);
        run(new LoadAccountUseCase(cache, te, pet, null), null);
        assertEquals(PortinStatus.CANCELED, profile().getPortinData().getStatus());
    }

    /** Store locator by ZIP, in the form the view models use: execute(callback, params) hands the result or the error to the callback. */
    @Test
    public void viewModelCallbackGetsResultOrError() {
        Object[] got = new Object[2];
        BaseCallbackViewModel callback = new BaseCallbackViewModel() {
            @Override public void onSuccess(Object value) { got[0] = value; }
            @Override public void onError(Throwable error) { got[1] = PaymentProcessor.Companion.apiCode(error); }
        };
        StoreUseCase stores = new StoreUseCase(new RepositoryWrapper(api), te, pet, null);
        stores.execute(callback, "1000");
        long end = System.currentTimeMillis() + 10000;
        while (got[1] == null && System.currentTimeMillis() < end) shadowOf(Looper.getMainLooper()).idle();
        assertEquals("ERR-400", got[1]);
        stores.execute(callback, "10002");
        while (got[0] == null && System.currentTimeMillis() < end) shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, ((List<?>) got[0]).size());
    }

    @Test
    public void faqDevicesAndLifelineForm() {
        assertEquals(3, ((List<?>) run(new ItemsUseCase(new RepositoryHolder(api), te, pet, null), null)).size());
        signIn();
        assertEquals(1, ((List<?>) run(new UserDevicesUseCase(cache, te, pet, null), null)).size());
        assertEquals(1, ((List<?>) run(new GetAccountUseCase(cache, te, pet, null), null)).size());
        LifelineRenewalFormData form = (LifelineRenewalFormData) run(
                new FetchUseCase(new StoreHolder(api, null, storage), te, pet, null), Unit.INSTANCE);
        assertTrue(form.getBody().contains(PHONE));
    }
}
