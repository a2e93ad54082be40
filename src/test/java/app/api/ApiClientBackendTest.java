package app.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import org.robolectric.RuntimeEnvironment;
import app.storage.AppStorage;
import backend.CarrierBackend;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.GsonBuilder;
import com.google.gson.Strictness;
import data.network.api.CodeRequest;
import data.network.api.ForgotPasswordVerifyRequest;
import data.network.api.LogoutRequest;
import data.network.api.PaymentTokenRequest;
import data.network.api.PortInRequest;
import data.network.api.PurchaseRequest;
import data.network.api.PushTokenRequest;
import data.network.api.SignInRequest;
import data.network.api.SignUpRequest;
import data.network.api.SignUpVerifyRequest;
import data.network.api.TaxRequest;
import data.network.api.UpdateProfileRequest;
import data.network.model.payment.AddressZipDataItem;
import data.network.model.payment.DeviceData;
import data.network.model.payment.NotificationTypeData;
import data.network.model.payment.PaymentDataItem;
import data.network.model.payment.PaymentDataType;
import data.network.model.payment.PlanData;
import data.network.model.payment.TopupData;
import data.network.model.profile.EmailData;
import data.network.model.profile.PortinStatusDto;
import io.reactivex.Observable;
import io.reactivex.exceptions.CompositeException;
import java.util.concurrent.TimeUnit;
import okhttp3.OkHttpClient;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The app's ApiClient over Retrofit and its cookie store against the backend stand-in. Uses a plain
 * Application until presentation.App compiles (then drop the @Config).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class ApiClientBackendTest {
    private static final String PHONE = "5551234567";
    private CarrierBackend backend;
    private AppStorage storage;
    private ApiClient api;
    private long userId;

    @Before
    public void setUp() throws Exception {
        backend = new CarrierBackend().start(0);
        System.setProperty("portal.url", backend.baseUrl());
        userId = backend.addAccount(PHONE, "secret1", "Ann Lee", 20f);
        Context context = RuntimeEnvironment.getApplication();
        storage = new AppStorage(context.getSharedPreferences("test", Context.MODE_PRIVATE));
        // Built as app.network.ProviderFactory (kind 5) builds it.
        OkHttpClient http = new OkHttpClient.Builder().cookieJar(new AuthCookieStore(storage))
                .connectTimeout(60, TimeUnit.SECONDS).readTimeout(60, TimeUnit.SECONDS).build();
        Retrofit retrofit = new Retrofit.Builder().baseUrl(System.getProperty("portal.url")).client(http)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(new GsonBuilder().setStrictness(Strictness.LENIENT)
                        .setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'\"")
                        .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create()))
                .build();
        api = new ApiClient(retrofit);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private static String error(Observable<?> call) {
        try {
            call.blockingFirst();
        } catch (RuntimeException e) {
            Throwable t = e instanceof CompositeException ? ((CompositeException) e).getExceptions().get(0) : e;
            return t.getMessage();
        }
        throw new AssertionError("call did not fail");
    }

    private void signIn() {
        assertEquals(userId, api.signIn(new SignInRequest(PHONE, "secret1", 1)).blockingFirst().getData().getUserId());
    }

    @Test
    public void signInKeepsTheSessionUntilLogout() {
        assertEquals("ERR-409", error(api.signIn(new SignInRequest(PHONE, "wrong", 1))));
        assertEquals("ERR-401", error(api.getBalance(userId)));
        signIn();
        assertFalse(storage.getPreferences().getString("PREF_USER_AUTH_COOKIE", "").isEmpty());
        assertEquals(1024, (int) api.getBalance(userId).blockingFirst().getData().getData().getAmount());
        assertTrue(api.logout(new LogoutRequest(1)).blockingFirst().getStatus());
        assertEquals("ERR-401", error(api.getProfile(userId, "en")));
    }

    @Test
    public void signUpWithCodeAndResetPassword() {
        assertEquals("ERR-406", error(api.signUp(new SignUpRequest(PHONE, null, null, NotificationTypeData.SMS, 1))));
        api.signUp(new SignUpRequest("5559876543", null, null, NotificationTypeData.SMS, 1)).blockingFirst();
        assertNotNull(api.sendCode(new CodeRequest(NotificationTypeData.CALL, 1)).blockingFirst().getNotificationSentBy());
        assertEquals("ERR-403", error(api.verifySignUp(new SignUpVerifyRequest("000000x", "newpass", "newpass", 1))));
        String code = backend.outbox.get("5559876543");
        long newId = api.verifySignUp(new SignUpVerifyRequest(code, "newpass", "newpass", 1)).blockingFirst().getData().getUserId();
        assertEquals("5559876543", api.getProfile(newId, "en").blockingFirst().getData().getPhoneNumber());

        api.forgotPassword(new SignUpRequest(PHONE, null, null, NotificationTypeData.SMS, 1)).blockingFirst();
        api.verifyForgotPassword(new ForgotPasswordVerifyRequest(PHONE, null, backend.outbox.get(PHONE), "fresh1", "fresh1", 1)).blockingFirst();
        assertEquals("ERR-409", error(api.signIn(new SignInRequest(PHONE, "secret1", 1))));
        api.signIn(new SignInRequest(PHONE, "fresh1", 1)).blockingFirst();
    }

    @Test
    public void purchasesChangePlanBalanceAndHistory() {
        signIn();
        assertEquals(2, api.getPlans(userId).blockingFirst().getData().size());
        assertEquals(1, api.getTapjoyTopups(userId).blockingFirst().getData().size());
        PaymentDataItem balance = new PaymentDataItem(PaymentDataType.BALANCE);
        assertEquals("ERR-405", error(api.purchase(userId, new PurchaseRequest(balance, new PlanData(2), null))));
        api.purchase(userId, new PurchaseRequest(balance, new PlanData(1), null)).blockingFirst();
        api.purchase(userId, new PurchaseRequest(balance, new TopupData(11), null)).blockingFirst();
        assertEquals(0f, api.getProfile(userId, "en").blockingFirst().getData().getBalance(), 0.001f);
        assertEquals(1524, (int) api.getBalance(userId).blockingFirst().getData().getData().getAmount());
        assertEquals("Data 500 MB", api.getPurchaseHistory(userId).blockingFirst().getData().get(1).getName());
        assertTrue(api.getGiftCodes(userId).blockingFirst().getStatus());
        assertEquals("ERR-411", error(api.getGiftCodes(userId)));
        assertEquals("ERR-204", error(api.submitTax(userId, new TaxRequest(new DeviceData(99), new AddressZipDataItem("10001")))));
        assertEquals(17.66f, api.submitTax(userId, new TaxRequest(new DeviceData(21), new AddressZipDataItem("10001"))).blockingFirst().getData().getTax(), 0.001f);
    }

    @Test
    public void profileUpdatesTokensAndPortIn() {
        signIn();
        assertEquals("ERR-400", error(api.updateProfile(userId, new UpdateProfileRequest(new EmailData("nope")))));
        api.updateProfile(userId, new UpdateProfileRequest(new EmailData("ann@example.org"))).blockingFirst();
        assertNotNull(api.createPaymentToken(userId, new PaymentTokenRequest(null, true)).blockingFirst().getPayment_token());
        assertEquals("ann@example.org", api.getProfile(userId, "en").blockingFirst().getData().getEmail());
        assertTrue(api.getProfile(userId, "en").blockingFirst().getData().getAutopayEnabled());
        api.updateDeviceToken(userId, new PushTokenRequest("fcm-1", 1, 1, "android-1")).blockingFirst();

        PortInRequest request = new PortInRequest("5550001111", "ACC-1", "pin", 3);
        assertEquals("ERR-216", error(api.cancelPortIn(userId)));
        api.checkPortIn(userId, request).blockingFirst();
        api.createPortIn(userId, request).blockingFirst();
        assertEquals("ERR-216", error(api.createPortIn(userId, request)));
        api.updatePortIn(userId, request).blockingFirst();
        api.cancelPortIn(userId).blockingFirst();
        assertEquals(PortinStatusDto.CANCELED, api.getProfile(userId, "en").blockingFirst().getData().getPortinData().getStatus());
    }

    @Test
    public void faqStoresDevicesAndLifelineForm() {
        assertEquals(3, api.getFaq().blockingFirst().getData().size());
        assertEquals("ERR-400", error(api.getLocations("1000")));
        assertEquals(2, api.getLocations("10002").blockingFirst().getData().size());
        signIn();
        assertEquals(1, api.getDevices(userId).blockingFirst().getData().size());
        assertTrue(api.getRenewalForm(userId).blockingFirst().getData().getBody().contains(PHONE));
    }
}
