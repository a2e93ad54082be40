/*
 * Packs several unrelated helpers into one class. The integer kind, fixed by the constructor,
 * decides what first and second hold and which methods apply. Kind 2 is a polynomial over
 * PrimeFieldTables whose coefficients are stored highest degree first, and add, subtract and
 * multiply return new polynomials. Kinds 21 to 29 build a FragmentViewModelProvider for one screen
 * and later fill that screen's fields through inject or onEvent. Kind 13 runs Volley requests with
 * conditional cache headers and retries with backoff, kind 14 keeps Tink constructor and wrapper
 * registries, and kind 16 keeps reference-counted write locks per key. Every method casts first
 * and second to the types its own kind's constructor stored, so it only works on an instance built
 * for that kind.
 */
package app.core;

import errors.ErrorHelpers;
import prefs.NetworkKey;

import ui.buttons.CallStatus;
import ui.buttons.DataCollectionState;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;
import androidx.work.impl.WorkDatabase_Impl;

import com.android.volley.AuthFailureError;
import com.android.volley.ClientError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.inappmessaging.FirebaseInAppMessagingDisplay;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.security.GeneralSecurityException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayDeque;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import app.di.viewmodel.FragmentViewModelProvider;
import app.factory.CallbackBinder;
import app.factory.ProviderFactory;
import app.galois.PrimeFieldTables;
import app.injection.AppComponent;
import app.injection.ScreenModule;
import app.injection.TrimmingScreenModule;
import app.listen.Listener;
import analytics.AdIdObserver;
import analytics.AnalyticsLog;
import analytics.HardwareIdResult;
import bundles.QuadProvider;
import callbacks.DisplayCallbacks;
import checks.Checks;
import commonutil.BackoffRetryPolicy;
import commonutil.WriteLock;
import connector.ConnectorRegistry;
import connector.EventNamesListener;
import continuations.TaggedContinuation;
import crashfiles.ReportFileStore;
import crashfiles.ReportPersistence;
import crypto.CryptoPrimitive;
import cryptowrap.PrimitiveWrapperSpec;
import di.FragmentHolder;
import di.LazyProviders;
import display.BuyDeviceDependencies;
import display.InAppDisplay;
import emoji2.EmojiEditableFactory;
import emoji2.EmojiTextWatcher;
import events.Event2;
import faq.FaqDependencies;
import graphics.InsetValues;
import http.ProtocolConverter;
import com.android.volley.Cache;
import com.android.volley.Request;
import httpcore.HttpResult;
import httpcore.NetLog;
import com.android.volley.RetryPolicy;
import main.MainDependencies;
import model.MessageModel;
import items.ItemFactory;
import providers.InstanceProvider;
import netutil.NetworkHelper;
import payments.PaymentDependencies;
import presentation.core.NavigationProcessor;
import presentation.core.PermissionChecker;
import redeem.RedeemDependencies;
import io.reactivex.Observable;
import shared.TaggedType;
import subscribers.EventSubscriber;
import com.google.common.base.MoreObjects;

import presentation.ui.buy.device.DorriLixFragment;
import presentation.ui.creditcard.bequick.CreditCardBqFragment;
import presentation.ui.faq.FaqFragment;
import presentation.ui.main.MainFragment;
import presentation.ui.purchase.cash.PayInCashFragment;
import presentation.ui.redeem.topup.RedeemTopupFragment;
import presentation.ui.reward.history.RewardHistoryFragment;
import presentation.ui.splash.SplashFragment;
import presentation.ui.transfer.finalstep.NumberTransferFinalFragment;

/**
 * Holder whose behaviour is selected by {@code kind}; each constructor fixes the kind it serves.
 */
public final class TaggedHolder2 implements FirebaseInAppMessagingDisplay, EventNamesListener, TaggedType, SuccessContinuation, Listener {
    /**
     * Set once by each constructor and never changed. inject and toString switch on it, so an
     * instance keeps one role for its whole life. first and second stay public and mutable, and
     * their meaning depends entirely on kind: for kind 2 they are the field and the coefficient
     * array, and for the screen kinds they are the AppComponent and the FragmentViewModelProvider.
     */
    public final int kind;
    public Object first;
    public Object second;

    /**
     * Builds a kind-2 polynomial with coefficients ordered from the highest degree down, so [3, 0,
     * 5] means 3x^2 + 5. After stripping, the first coefficient is zero only for the
     * single-element zero polynomial. isZero, getDegree and toString rely on that.
     */
    public TaggedHolder2(PrimeFieldTables field, int[] coefficients) {
        this.kind = 2;
        if (coefficients.length != 0) {
            this.first = field;
            int length = coefficients.length;
            // Strip leading zero coefficients, keeping a single zero for the zero polynomial
            if (length > 1 && coefficients[0] == 0) {
                int firstNonZero = 1;
                while (firstNonZero < length && coefficients[firstNonZero] == 0) {
                    firstNonZero++;
                }
                // Every coefficient was zero, for example [0, 0, 0], so the result collapses to
                // [0] rather than an empty array. An empty array would break getCoefficient and
                // isZero.
                if (firstNonZero == length) {
                    this.second = new int[]{0};
                    return;
                }
                // Example: [0, 0, 4, 1] stops the scan at firstNonZero = 2, so trimmed has length
                // 4 - 2 = 2 and becomes [4, 1], which is 4x + 1.
                int[] trimmed = new int[length - firstNonZero];
                this.second = trimmed;
                System.arraycopy(coefficients, firstNonZero, trimmed, 0, trimmed.length);
                return;
            }
            // No leading zero (or just one coefficient), so the caller's array is stored as it is,
            // not copied. Later writes to that array by the caller would change this polynomial.
            this.second = coefficients;
            return;
        }
        // An empty coefficient array is rejected outright, so every kind-2 instance holds at least
        // one coefficient.
        throw new IllegalArgumentException();
    }

    /**
     * Kind 0 keeps the work database in first. It pairs it with a WorkProgressInserter built over
     * the same database, so both fields point at one database instance.
     */
    public TaggedHolder2(WorkDatabase_Impl database) {
        this.kind = 0;
        this.first = database;
        this.second = new WorkProgressInserter(database, 3);
    }

    /**
     * Kind 14 copies the registry's two maps into fresh HashMaps. The register methods below then
     * add to these copies, and the registry's own maps are left untouched. The copy is shallow, so
     * the constructor and wrapper objects themselves are shared.
     */
    public TaggedHolder2(com.google.crypto.tink.internal.r_2 registry) {
        this.kind = 14;
        HashMap constructors = new HashMap();
        this.first = constructors;
        constructors.putAll(registry.a);
        HashMap wrappers = new HashMap();
        this.second = wrappers;
        wrappers.putAll(registry.b);
    }

    /**
     * Kind 17 wires emoji handling into an EditText. It adds an EmojiTextWatcher as a text-change
     * listener and swaps in a process-wide EmojiEditableFactory, so the field's text passes
     * through both.
     */
    public TaggedHolder2(EditText editText) {
        this.kind = 17;
        this.first = editText;
        EmojiTextWatcher watcher = new EmojiTextWatcher(editText);
        this.second = watcher;
        editText.addTextChangedListener(watcher);
        // Double-checked locking. The outer null test avoids taking the lock once the shared
        // factory exists, and the inner test stops two threads that both saw null from each
        // creating a factory.
        if (EmojiEditableFactory.instance == null) {
            synchronized (EmojiEditableFactory.lock) {
                if (EmojiEditableFactory.instance == null) {
                    EmojiEditableFactory emojiEditableFactory = new EmojiEditableFactory();
                    try {
                        // The hidden framework class is looked up without initialising it. Any
                        // failure is swallowed, so the factory is still published with
                        // editableClass left unset, and the EditText is configured either way.
                        EmojiEditableFactory.editableClass = Class.forName("android.text.DynamicLayout$ChangeWatcher", false, EmojiEditableFactory.class.getClassLoader());
                    } catch (Throwable th) {
                    }
                    EmojiEditableFactory.instance = emojiEditableFactory;
                }
            }
        }
        // Runs on every construction, even when the factory already existed, so each EditText gets
        // the same shared instance.
        editText.setEditableFactory(EmojiEditableFactory.instance);
    }

    /**
     * Generic one-object form. Kind 20 stores the object in first and records the constructing
     * thread in second; every other kind puts the object in second and leaves first null.
     */
    public TaggedHolder2(Object obj, int kind) {
        this.kind = kind;
        switch (kind) {
            case 20:
                this.first = obj;
                this.second = Thread.currentThread();
                return;
            default:
                this.second = obj;
                this.first = null;
                return;
        }
    }

    /**
     * Kind 6 wraps a failed CallStatus. second stays null, so toString reports the error rather
     * than a config.
     */
    public TaggedHolder2(CallStatus status) {
        this.kind = 6;
        this.second = null;
        this.first = status;
        // Guava's checkArgument throws IllegalArgumentException for an OK status. The check runs
        // after the fields are set, so a rejected status never yields a usable instance.
        com.google.common.base.Preconditions.checkArgument(!status.isOk(), "cannot use OK status: %s", status);
    }

    /**
     * Kind 24 is the main screen. All the screen constructors follow one pattern: first keeps the
     * AppComponent so inject can fetch fragment injectors and providers later, and second becomes
     * a FragmentViewModelProvider built from the module, the fragment wrapped in a FragmentHolder,
     * and a dependency bundle assembled from AppComponent providers.
     */
    public TaggedHolder2(AppComponent appComponent, TrimmingScreenModule module, MainFragment mainFragment) {
        this.kind = 24;
        this.first = appComponent;
        FragmentHolder fragmentHolder = FragmentHolder.of(mainFragment);
        InstanceProvider primarySource = appComponent.cacheManagerProvider;
        InstanceProvider base = appComponent.emptyPlaceholderProvider;
        InstanceProvider auxiliary = appComponent.emptyStateProvider;
        InstanceProvider support = appComponent.errorProcessorProvider;
        // Four ProviderFactory instances share the cache, placeholder, empty-state and error
        // providers and differ only in their last argument. One uses the session holder in place
        // of the cache manager as its first source.
        MainDependencies mainDependencies = new MainDependencies(appComponent.resourcesProvider, appComponent.applicationProvider, appComponent.dialogHelperProvider, appComponent.navigationProcessorProvider, appComponent.zennoviaManagerProvider, appComponent.permissionCheckerProvider, new ProviderFactory(primarySource, base, auxiliary, support, 24), new ProviderFactory(primarySource, base, auxiliary, support, 21), new ProviderFactory(appComponent.sessionHolderProvider, base, auxiliary, support, 5), new ProviderFactory(primarySource, base, auxiliary, support, 16), new ProviderFactory(primarySource, base, auxiliary, support, 17), appComponent.appStorageProvider, appComponent.eventTrackerProvider, appComponent.contentCardsHelperProvider, appComponent.appEventsProvider);
        this.second = new FragmentViewModelProvider(module, fragmentHolder, new app.network.ProviderFactory(mainDependencies, 6), 29);
    }

    /**
     * Kind 29, the splash screen, is also the case that inject falls back to under default.
     */
    public TaggedHolder2(AppComponent appComponent, convert.ProtocolConverter converter, SplashFragment splashFragment) {
        this.kind = 29;
        this.first = appComponent;
        FragmentHolder fragmentHolder = FragmentHolder.of(splashFragment);
        ProviderFactory splashFactory = new ProviderFactory(appComponent.loginCheckDelayProvider, appComponent.cacheManagerProvider, appComponent.emptyPlaceholderProvider, appComponent.emptyStateProvider, 6);
        QuadProvider splashDependencies = new QuadProvider(appComponent.applicationProvider, splashFactory, appComponent.navigationProcessorProvider, appComponent.appStorageProvider, 2);
        this.second = new FragmentViewModelProvider(converter, fragmentHolder, new app.network.ProviderFactory(splashDependencies, 6), 14);
    }

    /**
     * Kind 27. The redeem screen's bundle needs only resources, event tracking and navigation.
     * inject additionally hands this fragment the app events processor.
     */
    public TaggedHolder2(AppComponent appComponent, convert.ProtocolConverter converter, RedeemTopupFragment redeemTopupFragment) {
        this.kind = 27;
        this.first = appComponent;
        FragmentHolder fragmentHolder = FragmentHolder.of(redeemTopupFragment);
        RedeemDependencies redeemDependencies = new RedeemDependencies(appComponent.resourcesProvider, appComponent.eventTrackerProvider, appComponent.navigationProcessorProvider, 2);
        this.second = new FragmentViewModelProvider(converter, fragmentHolder, new app.network.ProviderFactory(redeemDependencies, 6), 8);
    }

    /**
     * Kind 23. The FAQ bundle combines plain AppComponent providers with three ProviderFactory
     * instances, one of which is built on the repository holder rather than the cache manager.
     */
    public TaggedHolder2(AppComponent appComponent, ScreenModule module, FaqFragment faqFragment) {
        this.kind = 23;
        this.first = appComponent;
        FragmentHolder fragmentHolder = FragmentHolder.of(faqFragment);
        InstanceProvider primarySource = appComponent.cacheManagerProvider;
        InstanceProvider base = appComponent.emptyPlaceholderProvider;
        InstanceProvider auxiliary = appComponent.emptyStateProvider;
        InstanceProvider support = appComponent.errorProcessorProvider;
        ProviderFactory primaryFactory = new ProviderFactory(primarySource, base, auxiliary, support, 4);
        ProviderFactory faqFactory = new ProviderFactory(appComponent.repositoryHolderProvider, base, auxiliary, support, 3);
        ProviderFactory sharedFactory = new ProviderFactory(primarySource, base, auxiliary, support, 24);
        FaqDependencies faqDependencies = new FaqDependencies(appComponent.applicationProvider, appComponent.resourcesProvider, appComponent.eventTrackerProvider, appComponent.navigationProcessorProvider, appComponent.dialogHelperProvider, primaryFactory, faqFactory, sharedFactory);
        this.second = new FragmentViewModelProvider(module, fragmentHolder, new app.network.ProviderFactory(faqDependencies, 6), 28);
    }

    /**
     * Kind 26. The payment bundle gets the repository wrapper through cashFactory, together with
     * resources, tracking, navigation and dialogs.
     */
    public TaggedHolder2(AppComponent appComponent, ItemFactory module, PayInCashFragment payInCashFragment) {
        this.kind = 26;
        this.first = appComponent;
        FragmentHolder fragmentHolder = FragmentHolder.of(payInCashFragment);
        // The store locator (the search by ZIP that the pay-in-cash screen runs) stands at index 7 on the profile service.
        ProviderFactory cashFactory = new ProviderFactory(appComponent.repositoryWrapperProvider, appComponent.emptyPlaceholderProvider, appComponent.emptyStateProvider, appComponent.errorProcessorProvider, 7);
        PaymentDependencies paymentDependencies = new PaymentDependencies(appComponent.resourcesProvider, appComponent.eventTrackerProvider, cashFactory, appComponent.navigationProcessorProvider, appComponent.dialogHelperProvider);
        this.second = new FragmentViewModelProvider(module, fragmentHolder, new app.network.ProviderFactory(paymentDependencies, 6), 4);
    }

    /**
     * Kind 28. The history bundle is a QuadProvider over resources, tracking and two factories
     * built from the same four shared providers.
     */
    public TaggedHolder2(AppComponent appComponent, convert.ProtocolConverter converter, RewardHistoryFragment rewardHistoryFragment) {
        this.kind = 28;
        this.first = appComponent;
        FragmentHolder fragmentHolder = FragmentHolder.of(rewardHistoryFragment);
        InstanceProvider primarySource = appComponent.cacheManagerProvider;
        InstanceProvider base = appComponent.emptyPlaceholderProvider;
        InstanceProvider auxiliary = appComponent.emptyStateProvider;
        InstanceProvider support = appComponent.errorProcessorProvider;
        ProviderFactory sharedFactory = new ProviderFactory(primarySource, base, auxiliary, support, 24);
        ProviderFactory historyFactory = new ProviderFactory(primarySource, base, auxiliary, support, 18);
        QuadProvider historyDependencies = new QuadProvider(appComponent.resourcesProvider, appComponent.eventTrackerProvider, sharedFactory, historyFactory, 1);
        this.second = new FragmentViewModelProvider(converter, fragmentHolder, new app.network.ProviderFactory(historyDependencies, 6), 11);
    }

    /**
     * Kind 21. This screen's bundle mixes two cache-based factories with the content-cards helper
     * and dialog support.
     */
    public TaggedHolder2(AppComponent appComponent, ScreenModule module, DorriLixFragment dorriLixFragment) {
        this.kind = 21;
        this.first = appComponent;
        FragmentHolder fragmentHolder = FragmentHolder.of(dorriLixFragment);
        InstanceProvider primarySource = appComponent.cacheManagerProvider;
        InstanceProvider base = appComponent.emptyPlaceholderProvider;
        InstanceProvider auxiliary = appComponent.emptyStateProvider;
        InstanceProvider support = appComponent.errorProcessorProvider;
        ProviderFactory deviceFactory = new ProviderFactory(primarySource, base, auxiliary, support, 22);
        ProviderFactory sharedFactory = new ProviderFactory(primarySource, base, auxiliary, support, 24);
        BuyDeviceDependencies dorriLixDependencies = new BuyDeviceDependencies(appComponent.resourcesProvider, appComponent.eventTrackerProvider, deviceFactory, appComponent.navigationProcessorProvider, appComponent.dialogHelperProvider, appComponent.contentCardsHelperProvider, sharedFactory);
        this.second = new FragmentViewModelProvider(module, fragmentHolder, new app.network.ProviderFactory(dorriLixDependencies, 6), 25);
    }

    /**
     * Kind 25. The final transfer step needs no cache or error providers; its factory is built
     * straight from resources, tracking, form strings and navigation.
     */
    public TaggedHolder2(AppComponent appComponent, ItemFactory module, NumberTransferFinalFragment numberTransferFinalFragment) {
        this.kind = 25;
        this.first = appComponent;
        FragmentHolder fragmentHolder = FragmentHolder.of(numberTransferFinalFragment);
        ProviderFactory transferFactory = new ProviderFactory(appComponent.resourcesProvider, appComponent.eventTrackerProvider, appComponent.formStringsProvider, appComponent.navigationProcessorProvider, 0);
        this.second = new FragmentViewModelProvider(module, fragmentHolder, new app.network.ProviderFactory(transferFactory, 6), 17);
    }

    /**
     * Kind 22. The card payment bundle takes its arguments in a different order from the
     * pay-in-cash one, and it adds the app events provider.
     */
    public TaggedHolder2(AppComponent appComponent, TrimmingScreenModule module, CreditCardBqFragment creditCardBqFragment) {
        this.kind = 22;
        this.first = appComponent;
        FragmentHolder fragmentHolder = FragmentHolder.of(creditCardBqFragment);
        ProviderFactory cardFactory = new ProviderFactory(appComponent.cacheManagerProvider, appComponent.emptyPlaceholderProvider, appComponent.emptyStateProvider, appComponent.errorProcessorProvider, 10);
        PaymentDependencies paymentDependencies = new PaymentDependencies(appComponent.resourcesProvider, appComponent.eventTrackerProvider, appComponent.navigationProcessorProvider, appComponent.appEventsProvider, cardFactory);
        this.second = new FragmentViewModelProvider(module, fragmentHolder, new app.network.ProviderFactory(paymentDependencies, 6), 27);
    }

    /**
     * Kind 9 pairs an event with a synchronized map, so several threads can read and write second
     * without further locking.
     */
    public TaggedHolder2(Event2 event2) {
        this.kind = 9;
        this.first = event2;
        this.second = Collections.synchronizedMap(new HashMap());
    }

    /**
     * Kind 13 is the HTTP executor used by performRequest. first performs the raw request, and
     * second is passed as the third argument to NetworkHelper.readBytes on every response.
     */
    public TaggedHolder2(ProtocolConverter protocolConverter) {
        this.kind = 13;
        this.first = protocolConverter;
        this.second = new com.android.volley.toolbox.a();
    }

    /**
     * Raw form that stores both objects as given, with no checks. Kind 8 instances for toString
     * and kind 14 retry attempts are built this way or with the swapped variant.
     */
    public TaggedHolder2(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    /**
     * Same as the three-argument form but with the objects swapped: the second argument goes to
     * first and the first argument to second.
     */
    public TaggedHolder2(int kind, Object second, Object first, boolean flag) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    /**
     * Leaves first and second null. Only kind is set.
     */
    public TaggedHolder2(int kind, boolean flag) {
        this.kind = kind;
    }

    /**
     * Kind 16 holds what releaseLock expects: a map from key to WriteLock in first and a
     * CallbackBinder pool in second. Any other kind gets two empty HashMaps.
     */
    public TaggedHolder2(int kind) {
        this.kind = kind;
        switch (kind) {
            case 16:
                this.first = new HashMap();
                this.second = new CallbackBinder(26);
                return;
            default:
                this.first = new HashMap();
                this.second = new HashMap();
                return;
        }
    }

    /**
     * Kind 18 keeps only the context, in first. Other kinds put the context in second, where
     * getAppVersion and getHardwareId read it, and an AdIdObserver with no ad id in first.
     */
    public TaggedHolder2(Context context, int kind) {
        this.kind = kind;
        switch (kind) {
            case 18:
                this.first = context;
                this.second = null;
                return;
            default:
                this.second = context;
                AdIdObserver observer = new AdIdObserver();
                observer.adId = null;
                observer.adTrackingState = 0;
                this.first = observer;
                return;
        }
    }

    /**
     * Kind 15 keeps only the pager, in second, for getPageCount; first stays null.
     */
    public TaggedHolder2(ViewPager2 viewPager2) {
        this.kind = 15;
        this.second = viewPager2;
    }

    /**
     * Returns the holder stored in field c of the object that b_2.i() returns, or null when that
     * call returns null. getHardwareId reads its AdIdObserver through this.
     */
    public static TaggedHolder2 current() {
        io.branch.referral.b_2 branch = io.branch.referral.b_2.i();
        if (branch == null) {
            return null;
        }
        return (TaggedHolder2) branch.c;
    }

    /**
     * Treats null, the empty string and the sentinel "bnc_no_value" alike. getAppVersion and
     * getHardwareId use that same sentinel for a missing value.
     */
    public static boolean isNoValue(String value) {
        return TextUtils.isEmpty(value) || value.equals("bnc_no_value");
    }

    /**
     * Expects first to be an origin name and second a ConnectorRegistry. The set is forwarded only
     * when the origin is exactly "fiam", has a non-null subscriber registered, and the set is
     * non-empty; otherwise the call does nothing.
     */
    @Override
    public void onEventNames(HashSet set) {
        ConnectorRegistry registry = (ConnectorRegistry) second;
        String origin = (String) first;
        ConcurrentHashMap listeners = registry.listeners;
        if (!origin.isEmpty() && listeners.containsKey(origin) && listeners.get(origin) != null && origin.equals("fiam") && !set.isEmpty()) {
            ((EventSubscriber) listeners.get(origin)).registerEventNames(set);
        }
    }

    /**
     * Adds two polynomials over the same field, term by term from the low-degree end. Different
     * fields throw IllegalArgumentException. A zero operand returns the other operand itself, not
     * a copy.
     */
    public TaggedHolder2 add(TaggedHolder2 other) {
        PrimeFieldTables field = (PrimeFieldTables) first;
        if (!field.equals((PrimeFieldTables) other.first)) {
            throw new IllegalArgumentException("ModulusPolys do not have same ModulusGF field");
        }
        if (isZero()) {
            return other;
        }
        if (other.isZero()) {
            return this;
        }
        int[] larger = (int[]) second;
        int[] smaller = (int[]) other.second;
        // Makes larger the longer array. On equal lengths they are swapped too, which changes
        // nothing because field addition is applied pairwise either way.
        if (larger.length <= smaller.length) {
            int[] swap = larger;
            larger = smaller;
            smaller = swap;
        }
        int[] sum = new int[larger.length];
        int lengthDiff = larger.length - smaller.length;
        // The top lengthDiff coefficients exist only in the longer polynomial and are copied
        // unchanged. Example: [1, 2, 3] + [4, 5] gives lengthDiff 1, so sum[0] = 1, sum[1] =
        // add(4, 2) and sum[2] = add(5, 3).
        System.arraycopy(larger, 0, sum, 0, lengthDiff);
        for (int index = lengthDiff; index < larger.length; index++) {
            sum[index] = field.add(smaller[index - lengthDiff], larger[index]);
        }
        // Going through the field constructor strips any leading zeros left where high terms
        // cancelled, which keeps isZero and getDegree correct.
        return new TaggedHolder2(field, sum);
    }

    /**
     * Three-way result. It returns null for any event other than the back key being released, TRUE
     * when a click listener in second was run with first as its view, and FALSE when there is no
     * listener. Reacting only to ACTION_UP keeps one press from firing the listener twice.
     */
    public Boolean handleBackKey(KeyEvent event) {
        if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            View.OnClickListener listener = (View.OnClickListener) second;
            if (listener != null) {
                listener.onClick((ViewGroup) first);
                return Boolean.TRUE;
            }
            return Boolean.FALSE;
        }
        return null;
    }

    /**
     * Evaluates the polynomial at point using only the field's add and multiply. Points 0 and 1
     * take shortcuts: the constant term and the plain sum of all coefficients.
     */
    public int evaluateAt(int point) {
        PrimeFieldTables field = (PrimeFieldTables) first;
        int[] coefficients = (int[]) second;
        int index = 0;
        if (point == 0) {
            return getCoefficient(0);
        }
        int position = 1;
        // At 1 every power of x is 1, so the value is just the field sum of the coefficients.
        if (point == 1) {
            int length = coefficients.length;
            int result = 0;
            for (; index < length; index++) {
                result = field.add(result, coefficients[index]);
            }
            return result;
        }
        // Horner's scheme
        int result = coefficients[0];
        int length = coefficients.length;
        // Each step multiplies the running value by point and adds the next lower coefficient.
        // Example: [2, 3, 4] at 5 goes 2, then 2·5 + 3 = 13, then 13·5 + 4 = 69.
        for (; position < length; position++) {
            result = field.add(field.multiply(point, result), coefficients[position]);
        }
        return result;
    }

    /**
     * Shows at most one in-app message at a time. If the display in first already holds a message,
     * the new trigger is logged and dropped. Otherwise the message and its callbacks are stored on
     * the display before it is shown on the activity in second.
     */
    @Override
    public void displayMessage(MessageModel message, DisplayCallbacks callbacks) {
        InAppDisplay display = (InAppDisplay) first;
        Activity activity = (Activity) second;
        if (display.inAppMessage == null) {
            display.inAppMessage = message;
            display.callbacks = callbacks;
            display.showActiveMessage(activity);
            return;
        }
        FiamLog.info("Active FIAM exists. Skipping trigger");
    }

    /**
     * Reads versionName from the package manager using the context in second. A null context, any
     * exception or an empty name all give the sentinel "bnc_no_value", so callers never get null
     * or an empty string.
     */
    public String getAppVersion() {
        Context context = (Context) second;
        String versionName;
        if (context != null) {
            try {
                versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            } catch (Exception e) {
                AnalyticsLog.log("Caught Exception, error obtaining AppVersion " + e.getMessage());
                versionName = "";
            }
        } else {
            versionName = "";
        }
        return TextUtils.isEmpty(versionName) ? "bnc_no_value" : versionName;
    }

    /**
     * Because arrays are stored highest degree first, degree d sits at index length - 1 - d. For
     * [3, 0, 5], degree 0 reads index 2 (5) and degree 2 reads index 0 (3). A degree above
     * getDegree throws ArrayIndexOutOfBoundsException.
     */
    public int getCoefficient(int degree) {
        int[] coefficients = (int[]) second;
        return coefficients[coefficients.length - 1 - degree];
    }

    /**
     * Returns 0 while the ViewPager2 in second has no adapter attached.
     */
    public int getPageCount() {
        RecyclerView.Adapter adapter = ((ViewPager2) second).getAdapter();
        if (adapter != null) {
            return adapter.getItemCount();
        }
        return 0;
    }

    /**
     * One less than the array length, so [7] and the zero polynomial [0] both have degree 0.
     */
    public int getDegree() {
        return ((int[]) second).length - 1;
    }

    /**
     * Starts from the sentinel with isReal true. It then tries the system android_id and falls
     * back to a random UUID that is persisted, in which case isReal is set to false.
     */
    public HardwareIdResult getHardwareId() {
        Context context = (Context) second;
        HardwareIdResult result = new HardwareIdResult();
        result.isReal = true;
        result.id = "bnc_no_value";
        // The system id is read only when a context exists and no advertising id has been recorded
        // on the current holder's observer. If an ad id is present, id stays null and the stored
        // random id is used instead.
        boolean noAdId = TextUtils.isEmpty(((AdIdObserver) current().first).adId);
        String id;
        if (context != null && noAdId) {
            id = Settings.Secure.getString(context.getContentResolver(), "android_id");
        } else {
            id = null;
        }
        // Fall back to a stored random id when no system id is available
        if (id == null) {
            // The stored UUID is reused across calls. A new one is generated and saved only when
            // none is stored, or when the stored value is empty or the sentinel, so repeated calls
            // return the same id.
            id = NetworkKey.getInstance(context).getString("bnc_randomly_generated_uuid");
            if (TextUtils.isEmpty(id) || id.equals("bnc_no_value")) {
                id = UUID.randomUUID().toString();
                NetworkKey.getInstance(context).putString("bnc_randomly_generated_uuid", id);
            }
            // Marks the result as not coming from the system. This applies whether the stored id
            // was reused or freshly generated.
            result.isReal = false;
        }
        result.id = id;
        return result;
    }

    /**
     * Fills a screen fragment's injected fields from the AppComponent in first and the provider in
     * second. The view model is wrapped as a lazy value, so it is only created when the fragment
     * first asks for it.
     */
    public void inject(Object obj) {
        switch (kind) {
            case 21:
                {
                    DorriLixFragment fragment = (DorriLixFragment) obj;
                    fragment.dispatchingAndroidInjector = ((AppComponent) this.first).fragmentInjectors();
                    fragment.viewModel = LazyProviders.toLazy((FragmentViewModelProvider) second);
                    return;
                }
            case 22:
                {
                    CreditCardBqFragment fragment = (CreditCardBqFragment) obj;
                    fragment.dispatchingAndroidInjector = ((AppComponent) this.first).fragmentInjectors();
                    fragment.viewModel = LazyProviders.toLazy((FragmentViewModelProvider) second);
                    return;
                }
            case 23:
                {
                    FaqFragment fragment = (FaqFragment) obj;
                    fragment.dispatchingAndroidInjector = ((AppComponent) this.first).fragmentInjectors();
                    fragment.viewModel = LazyProviders.toLazy((FragmentViewModelProvider) second);
                    return;
                }
            // The main screen also gets the navigation processor, the event stream and the
            // permission checker. Each is taken from its provider at injection time rather than
            // lazily.
            case 24:
                {
                    MainFragment fragment = (MainFragment) obj;
                    AppComponent appComponent = (AppComponent) this.first;
                    fragment.dispatchingAndroidInjector = appComponent.fragmentInjectors();
                    fragment.viewModel = LazyProviders.toLazy((FragmentViewModelProvider) second);
                    fragment.coreHelper = (NavigationProcessor) appComponent.navigationProcessorProvider.get();
                    fragment.eventObserver = (Observable) appComponent.eventStreamProvider.get();
                    fragment.coreBridge = (PermissionChecker) appComponent.permissionCheckerProvider.get();
                    return;
                }
            case 25:
                {
                    NumberTransferFinalFragment fragment = (NumberTransferFinalFragment) obj;
                    fragment.dispatchingAndroidInjector = ((AppComponent) this.first).fragmentInjectors();
                    fragment.viewModel = LazyProviders.toLazy((FragmentViewModelProvider) second);
                    return;
                }
            case 26:
                {
                    PayInCashFragment fragment = (PayInCashFragment) obj;
                    fragment.dispatchingAndroidInjector = ((AppComponent) this.first).fragmentInjectors();
                    fragment.viewModel = LazyProviders.toLazy((FragmentViewModelProvider) second);
                    return;
                }
            // Besides the common fields, the redeem screen receives the app events processor
            // straight from its provider.
            case 27:
                {
                    RedeemTopupFragment fragment = (RedeemTopupFragment) obj;
                    AppComponent appComponent = (AppComponent) this.first;
                    fragment.dispatchingAndroidInjector = appComponent.fragmentInjectors();
                    fragment.viewModel = LazyProviders.toLazy((FragmentViewModelProvider) second);
                    fragment.processor = (io.reactivex.processors.FlowableProcessor) appComponent.appEventsProvider.get();
                    return;
                }
            case 28:
                {
                    RewardHistoryFragment fragment = (RewardHistoryFragment) obj;
                    fragment.dispatchingAndroidInjector = ((AppComponent) this.first).fragmentInjectors();
                    fragment.viewModel = LazyProviders.toLazy((FragmentViewModelProvider) second);
                    return;
                }
            // Kind 29 (splash) arrives here. Any other unlisted kind would also reach this cast to
            // SplashFragment.
            default:
                {
                    SplashFragment fragment = (SplashFragment) obj;
                    fragment.dispatchingAndroidInjector = ((AppComponent) this.first).fragmentInjectors();
                    fragment.viewModel = LazyProviders.toLazy((FragmentViewModelProvider) second);
                    return;
                }
        }
    }

    // As a screen's injector (the Listener that the screen factories hand out), each event injects its screen.
    @Override
    public void onEvent(Object obj) {
        inject(obj);
    }

    /**
     * Looks only at the leading coefficient. That is enough because the field constructor strips
     * leading zeros, so only [0] starts with zero.
     */
    public boolean isZero() {
        return ((int[]) second)[0] == 0;
    }

    /**
     * Multiplies every coefficient by a field scalar. Scalar 0 returns the field's shared zero
     * polynomial, and scalar 1 returns this same instance rather than a copy.
     */
    public TaggedHolder2 multiplyByScalar(int scalar) {
        int[] coefficients = (int[]) second;
        PrimeFieldTables field = (PrimeFieldTables) first;
        if (scalar == 0) {
            return field.zero;
        }
        if (scalar == 1) {
            return this;
        }
        int length = coefficients.length;
        int[] product = new int[length];
        for (int index = 0; index < length; index++) {
            product[index] = field.multiply(coefficients[index], scalar);
        }
        return new TaggedHolder2(field, product);
    }

    /**
     * Multiplies two polynomials over the same field, returning the field's zero if either operand
     * is zero and throwing for different fields.
     */
    public TaggedHolder2 multiply(TaggedHolder2 other) {
        PrimeFieldTables field = (PrimeFieldTables) first;
        if (!field.equals((PrimeFieldTables) other.first)) {
            throw new IllegalArgumentException("ModulusPolys do not have same ModulusGF field");
        }
        if (!isZero() && !other.isZero()) {
            int[] coefficients = (int[]) second;
            int length = coefficients.length;
            int[] otherCoefficients = (int[]) other.second;
            int otherLength = otherCoefficients.length;
            // A product of lengths m and n has m + n - 1 coefficients, for example two degree-1
            // polynomials give three. Each index pair adds into slot index + otherIndex, so [1, 1]
            // times [1, 1] yields [1, 2, 1] under field addition.
            int[] product = new int[length + otherLength - 1];
            for (int index = 0; index < length; index++) {
                int coefficient = coefficients[index];
                for (int otherIndex = 0; otherIndex < otherLength; otherIndex++) {
                    int target = index + otherIndex;
                    product[target] = field.add(product[target], field.multiply(coefficient, otherCoefficients[otherIndex]));
                }
            }
            return new TaggedHolder2(field, product);
        }
        return field.zero;
    }

    /**
     * Runs a Volley request through the converter in first, retrying in a loop until it succeeds,
     * hits an error that may not be retried, or the request's BackoffRetryPolicy runs out of
     * retries. Each failed attempt is turned into a labelled error and passed to the retry step at
     * the bottom of the loop.
     */
    public HttpResult performRequest(Request request) {
        try {
            long requestStart = SystemClock.elapsedRealtime();
            while (true) {
                com.android.volley.toolbox.a httpResponse = null;
                byte[] responseContents = null;
                IOException exception;
                try {
                    Cache.Entry cacheEntry = request.getCacheEntry();
                    Map headers;
                    // With no cache entry no conditional headers are sent. Otherwise the ETag
                    // becomes If-None-Match and a positive lastModified becomes an
                    // If-Modified-Since date in GMT with US English names. A lastModified of 0
                    // sends no date header.
                    if (cacheEntry == null) {
                        headers = Collections.EMPTY_MAP;
                    } else {
                        HashMap conditionalHeaders = new HashMap<>();
                        String etag = cacheEntry.etag;
                        if (etag != null) {
                            conditionalHeaders.put("If-None-Match", etag);
                        }
                        long lastModified = cacheEntry.lastModified;
                        if (lastModified > 0L) {
                            Locale locale = Locale.US;
                            DateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", locale);
                            format.setTimeZone(TimeZone.getTimeZone("GMT"));
                            conditionalHeaders.put("If-Modified-Since", format.format(new Date(lastModified)));
                        }
                        headers = conditionalHeaders;
                    }
                    // The map here and the list below are used read-only. The response's header
                    // list is wrapped as unmodifiable before it is passed on.
                    httpResponse = ((ProtocolConverter) this.first).performRequest(request, headers);
                    int statusCode = httpResponse.a;
                    List responseHeaders = Collections.unmodifiableList(httpResponse.b);
                    // A 304 means the cached copy is still valid. It returns at once through
                    // notModifiedResponse without reading a body.
                    if (statusCode == HttpURLConnection.HTTP_NOT_MODIFIED) {
                        SystemClock.elapsedRealtime();
                        return NetworkHelper.notModifiedResponse(request, responseHeaders);
                    }
                    InputStream content = (InputStream) httpResponse.d;
                    if (content != null) {
                        // A missing body stream is treated as an empty body. That keeps
                        // responseContents non-null on this path, which the error handling below
                        // uses to tell an error response apart from a failed read.
                        responseContents = NetworkHelper.readBytes(content, httpResponse.c, (com.android.volley.toolbox.a) second);
                    } else {
                        responseContents = new byte[0];
                    }
                    long requestLifetime = SystemClock.elapsedRealtime() - requestStart;
                    // Log slow requests, or all requests when logging is enabled
                    if (NetLog.enabled || requestLifetime > 3000L) {
                        Long lifetime = requestLifetime;
                        Object size;
                        if (responseContents != null) {
                            size = responseContents.length;
                        } else {
                            size = "null";
                        }
                        Object[] args = new Object[5];
                        args[0] = request;
                        args[1] = lifetime;
                        args[2] = size;
                        args[3] = statusCode;
                        args[4] = ((BackoffRetryPolicy) request.getRetryPolicy()).retryCount;
                        NetLog.debug("HTTP response for request=<%s> [lifetime=%d], [size=%s], [rc=%d], [retryCount=%s]",
                                args);
                    }
                    // Any status outside 200 to 299 is thrown as a plain IOException. The shared
                    // catch below then classifies it using the response and body captured above.
                    if (statusCode < 200 || statusCode > 299) {
                        throw new IOException();
                    }
                    SystemClock.elapsedRealtime();
                    return new HttpResult(statusCode, responseContents, false, responseHeaders);
                } catch (IOException e) {
                    exception = e;
                }
                TaggedPair retryAttempt;
                // Socket timeouts are always retried under the "socket" label.
                if (exception instanceof SocketTimeoutException) {
                    TimeoutError timeoutError = new TimeoutError();
                    retryAttempt = new TaggedPair(14, "socket", timeoutError, false);
                } else {
                    // A bad URL is never retried. It leaves the loop at once as a RuntimeException
                    // carrying the URL.
                    if (exception instanceof MalformedURLException) {
                        String message = "Bad URL " + request.getUrl();
                        throw new RuntimeException(message, exception);
                    }
                    // A response arrived, so the failure was a bad status or a failed body read. A
                    // body read failure leaves responseContents null and is retried as a "network"
                    // error.
                    if (httpResponse != null) {
                        Object[] args = new Object[2];
                        int statusCode = httpResponse.a;
                        args[0] = statusCode;
                        args[1] = request.getUrl();
                        NetLog.error("Unexpected response code %d for %s", args);
                        if (responseContents != null) {
                            List responseHeaders = Collections.unmodifiableList(httpResponse.b);
                            SystemClock.elapsedRealtime();
                            HttpResult result = new HttpResult(statusCode, responseContents, false, responseHeaders);
                            // 401 and 403 are retried as "auth" failures. Any other 4xx fails at
                            // once with ClientError.
                            if (statusCode != HttpURLConnection.HTTP_UNAUTHORIZED && statusCode != HttpURLConnection.HTTP_FORBIDDEN) {
                                if (statusCode >= 400 && statusCode <= 499) {
                                    throw new ClientError(result);
                                }
                                // A 5xx is retried only when the request allows retrying server
                                // errors. Every other status that reaches this test fails at once
                                // with ServerError; for example a 302 carrying a body, or a 500 on
                                // a request that disallows server retries.
                                if (statusCode < 500 || statusCode > 599 || !request.shouldRetryServerErrors()) {
                                    throw new ServerError(result);
                                }
                                ServerError serverError = new ServerError(result);
                                retryAttempt = new TaggedPair(14, "server", serverError, false);
                            } else {
                                AuthFailureError authFailureError = new AuthFailureError(result);
                                retryAttempt = new TaggedPair(14, "auth", authFailureError, false);
                            }
                        } else {
                            NetworkError networkError = new NetworkError();
                            retryAttempt = new TaggedPair(14, "network", networkError, false);
                        }
                    } else {
                        // No response at all: either fail with NoConnectionError at once, or retry
                        // under the "connection" label, depending on the request.
                        if (!request.shouldRetryConnectionErrors()) {
                            throw new NoConnectionError(exception);
                        }
                        NoConnectionError noConnectionError = new NoConnectionError();
                        retryAttempt = new TaggedPair(14, "connection", noConnectionError, false);
                    }
                }
                // The label selects the marker text. timeoutMs is read before the backoff step
                // below, so each marker shows the timeout the failed attempt used.
                String logPrefix = (String) retryAttempt.first;
                RetryPolicy retryPolicy = request.getRetryPolicy();
                int timeoutMs = request.getTimeoutMs();
                try {
                    VolleyError error = (VolleyError) retryAttempt.second;
                    BackoffRetryPolicy policy = (BackoffRetryPolicy) retryPolicy;
                    // Each retry bumps the count and doubles the policy timeout, because the
                    // multiplier is 1.0. Example: 2500 ms becomes 5000 ms and then 10000 ms.
                    int retryCount = ++policy.retryCount;
                    int currentTimeout = policy.timeoutMs;
                    policy.timeoutMs = currentTimeout + (int) (currentTimeout * 1.0F);
                    // Once the count passes maxRetries, the classified error is thrown, caught
                    // just below to add the give-up marker, and rethrown out of the method. With
                    // maxRetries 1, the second failure gives up.
                    if (retryCount > policy.maxRetries) {
                        throw error;
                    }
                } catch (VolleyError e) {
                    request.addMarker(logPrefix + "-timeout-giveup [timeout=" + timeoutMs + "]");
                    throw e;
                }
                // Adds a retry marker and loops to send the request again, with fresh conditional
                // headers built from the cache entry.
                request.addMarker(logPrefix + "-retry [timeout=" + timeoutMs + "]");
            }
        } catch (Throwable thrown) {
            // Checked Volley errors leave the method unchanged, without being declared or wrapped.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Registers a Tink primitive constructor keyed by its key class paired with CryptoPrimitive.
     * Registering an equal constructor for a key already present does nothing, while a different
     * one throws GeneralSecurityException.
     */
    public void registerPrimitiveConstructor(com.google.crypto.tink.internal.PrimitiveConstructor<?, ?> constructor) throws GeneralSecurityException {
        HashMap constructors = (HashMap) this.first;
        com.google.crypto.tink.internal.q index = new com.google.crypto.tink.internal.q(constructor.getKeyClass(), CryptoPrimitive.class);
        if (constructors.containsKey(index)) {
            com.google.crypto.tink.internal.PrimitiveConstructor<?, ?> existing = (com.google.crypto.tink.internal.PrimitiveConstructor<?, ?>) constructors.get(index);
            // Equality is tested in both directions, so a constructor whose equals is not
            // symmetric is still rejected.
            if (!existing.equals(constructor) || !constructor.equals(existing)) {
                throw new GeneralSecurityException("Attempt to register non-equal PrimitiveConstructor object for already existing object of type: "
                        + index);
            }
            return;
        }
        constructors.put(index, constructor);
    }

    /**
     * Registers a wrapper keyed by its input class with the same rules as constructors. null is
     * refused with NullPointerException, an equal repeat does nothing, and a non-equal one throws.
     */
    public void registerPrimitiveWrapper(PrimitiveWrapperSpec wrapper) throws GeneralSecurityException {
        HashMap wrappers = (HashMap) second;
        if (wrapper == null) {
            throw new NullPointerException("wrapper must be non-null");
        }
        Class inputClass = wrapper.getInputClass();
        if (wrappers.containsKey(inputClass)) {
            PrimitiveWrapperSpec existing = (PrimitiveWrapperSpec) wrappers.get(inputClass);
            if (!existing.equals(wrapper) || !wrapper.equals(existing)) {
                throw new GeneralSecurityException(ErrorHelpers.withClassName(inputClass,
                        "Attempt to register non-equal PrimitiveWrapper object or input class object for already existing object of type"));
            }
            return;
        }
        wrappers.put(inputClass, wrapper);
    }

    /**
     * Decrements the WriteLock count for safeKey in the kind-16 map and unlocks it. The entry must
     * exist and be held, otherwise this throws. When the count reaches zero, the lock leaves the
     * map and may be kept in the pool for reuse.
     */
    public void releaseLock(String safeKey) {
        WriteLock writeLock;
        synchronized (this) {
            // Bookkeeping happens under this object's monitor, so counting and removal cannot
            // interleave with another thread changing the same map.
            Object found = ((HashMap) this.first).get(safeKey);
            Checks.notNull(found, "Argument must not be null");
            writeLock = (WriteLock) found;
            int interestedThreads = writeLock.interestedThreads;
            if (interestedThreads < 1) {
                throw new IllegalStateException("Cannot release a lock that is not held, safeKey: " + safeKey
                        + ", interestedThreads: " + writeLock.interestedThreads);
            }
            // Example: a count of 2 drops to 1 and the entry stays. A count of 1 drops to 0 and
            // the entry is removed and checked to be the very lock that was decremented.
            if ((writeLock.interestedThreads = interestedThreads - 1) == 0) {
                WriteLock removed = (WriteLock) ((HashMap) this.first).remove(safeKey);
                if (!removed.equals(writeLock)) {
                    throw new IllegalStateException("Removed the wrong lock, expected to remove: " + writeLock
                            + ", but actually removed: " + removed + ", safeKey: " + safeKey);
                }
                // Return the lock to the pool while it holds fewer than 10 entries
                CallbackBinder pool = (CallbackBinder) second;
                // The pool's deque has its own lock because other code may reach the pool without
                // holding this object's monitor.
                synchronized ((ArrayDeque) pool.items) {
                    if (((ArrayDeque) pool.items).size() < 10) {
                        ((ArrayDeque) pool.items).offer(removed);
                    }
                }
            }
        }
        // The unlock runs after the monitor is released, so a thread blocked on this lock does not
        // also contend for the map while it wakes.
        writeLock.lock.unlock();
    }

    /**
     * Subtracts by negating each coefficient of other and adding. Fields must match, and
     * subtracting zero returns this unchanged.
     */
    public TaggedHolder2 subtract(TaggedHolder2 other) {
        if (!((PrimeFieldTables) this.first).equals((PrimeFieldTables) other.first)) {
            throw new IllegalArgumentException("ModulusPolys do not have same ModulusGF field");
        }
        if (other.isZero()) {
            return this;
        }
        PrimeFieldTables field = (PrimeFieldTables) other.first;
        int[] coefficients = (int[]) other.second;
        int length = coefficients.length;
        int[] negated = new int[length];
        // The final modulo maps a coefficient of 0 to 0 rather than to MODULUS, so negated values
        // stay inside the field range.
        for (int index = 0; index < length; index++) {
            int coefficient = coefficients[index];
            // Additive inverse modulo 929
            negated[index] = (PrimeFieldTables.MODULUS - coefficient) % PrimeFieldTables.MODULUS;
        }
        return add(new TaggedHolder2(field, negated));
    }

    /**
     * Decides what happens to cached crash reports based on the Boolean it receives. false deletes
     * them and completes the controller's pending task; true releases the data-collection gate and
     * chains further work.
     */
    @Override
    public Task then(Object obj) {
        Boolean send = (Boolean) obj;
        com.google.firebase.crashlytics.internal.common.a controller = (com.google.firebase.crashlytics.internal.common.a) second;
        // On false, report files are removed from the crash directory (filtered) and from the
        // reports, priority and native directories, then q completes with null. A finished task is
        // returned, so nothing is sent.
        if (!send) {
            if (Log.isLoggable("FirebaseCrashlytics", Log.VERBOSE)) {
                Log.v("FirebaseCrashlytics", "Deleting cached crash reports...", null);
            }
            ReportFileStore fileStore = controller.g;
            java.io.FilenameFilter reportFilter = com.google.firebase.crashlytics.internal.common.a.r;
            for (File file : ReportFileStore.toList(((File) fileStore.crashDir).listFiles(reportFilter))) {
                file.delete();
            }
            ReportFileStore reportStore = controller.m.c.fileStore;
            ReportPersistence.deleteFiles(ReportFileStore.toList(((File) reportStore.reportsDir).listFiles()));
            ReportPersistence.deleteFiles(ReportFileStore.toList(((File) reportStore.priorityReportsDir).listFiles()));
            ReportPersistence.deleteFiles(ReportFileStore.toList(((File) reportStore.nativeReportsDir).listFiles()));
            // trySetResult does nothing if q has already completed, so a repeated decision does
            // not throw.
            controller.q.trySetResult(null);
            return Tasks.forResult(null);
        }
        // On true, the data-collection source completes first, and only then does the task in
        // first continue on the controller's executor with a TaggedContinuation of kind 13.
        if (Log.isLoggable("FirebaseCrashlytics", Log.DEBUG)) {
            Log.d("FirebaseCrashlytics", "Sending cached crash reports...", null);
        }
        boolean booleanValue = send;
        DataCollectionState dataCollectionState = controller.b;
        if (!booleanValue) {
            throw new IllegalStateException("An invalid data collection token was used.");
        }
        ((TaskCompletionSource) dataCollectionState.dataCollectionSource).trySetResult(null);
        return ((Task) this.first).onSuccessTask(controller.e.a, new TaggedContinuation(this, 13));
    }

    /**
     * Only kinds 2, 6 and 8 have their own text. Every other kind falls back to Object.toString.
     */
    @Override
    public String toString() {
        switch (kind) {
            case 2:
                {
                    // Walks from the highest degree down, skipping zero coefficients. Example: [3,
                    // 0, 5] prints "3x^2 + 5" and [1, 1] prints "x + 1". The zero polynomial
                    // prints an empty string.
                    StringBuilder builder = new StringBuilder(getDegree() * 8);
                    for (int degree = getDegree(); degree >= 0; degree--) {
                        int coefficient = getCoefficient(degree);
                        if (coefficient != 0) {
                            if (coefficient < 0) {
                                builder.append(" - ");
                                coefficient = -coefficient;
                            } else if (builder.length() > 0) {
                                builder.append(" + ");
                            }
                            // A coefficient of 1 is omitted before x, but it is still printed for
                            // the constant term.
                            if (degree == 0 || coefficient != 1) {
                                builder.append(coefficient);
                            }
                            if (degree != 0) {
                                if (degree == 1) {
                                    builder.append('x');
                                } else {
                                    builder.append("x^");
                                    builder.append(degree);
                                }
                            }
                        }
                    }
                    return builder.toString();
                }
            // Shows the config when second is set, otherwise the failed status in first. The
            // CallStatus constructor leaves second null, so such instances report their error.
            case 6:
                {
                    Object config = second;
                    String description;
                    if (config != null) {
                        MoreObjects.ToStringHelper helper = MoreObjects.toStringHelper(this);
                        helper.add("config", config);
                        description = helper.toString();
                    } else {
                        MoreObjects.ToStringHelper helper = MoreObjects.toStringHelper(this);
                        helper.add("error", (CallStatus) first);
                        description = helper.toString();
                    }
                    return description;
                }
            // Kind 8 prints two InsetValues as lower and upper bounds.
            case 8:
                return "Bounds{lower=" + (InsetValues) first + " upper=" + (InsetValues) second + "}";
            default:
                return super.toString();
        }
    }

    // Rethrows checked errors without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The generic T is inferred as RuntimeException at the call site and the cast is erased,
        // so any Throwable passes through unchanged. The declared return type lets callers write
        // throw sneakyThrow(...) so the compiler sees the path end.
        throw (T) thrown;
    }
}
