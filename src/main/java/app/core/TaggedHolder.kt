/*
 * Keeps two untyped slots whose meaning is fixed by whichever constructor built the instance, and
 * an integer tag that only inject and toString switch on. Every other method casts the slots to
 * the types its matching constructor stored, so calling a method on an instance built by another
 * constructor fails with a ClassCastException. The row-bounds form keeps a codeword array that
 * findNearest and toString read. The kind 16 form keeps a circular list of groups plus a
 * key-to-group map, shared by addToGroup, pollFromGroup and removeEldest. Other forms wrap a work
 * database, build screen view-model providers for inject, merge attributes, parse rollout
 * metadata, validate headers, load account and spot maps, and hold a cross-process file lock.
 */
package app.core

import android.content.Context
import android.database.Cursor
import android.graphics.Typeface
import android.os.Bundle
import android.util.Log

import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.work.impl.Processor
import androidx.work.impl.WorkDatabase
import androidx.work.impl.model.Preference as PreferenceEntry
import androidx.work.impl.model.PreferenceDao
import context.ContextHolder

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.firebase.remoteconfig.FirebaseRemoteConfigClientException
import com.bratenor.util.lang.xcpt.WfException
import com.bratenor.util.types.Ssid

import java.io.File
import java.io.IOException
import java.io.InputStream
import java.io.RandomAccessFile
import java.nio.channels.FileChannel
import java.nio.channels.FileLock
import java.nio.channels.OverlappingFileLockException
import java.util.ArrayList
import java.util.Formatter
import java.util.HashMap
import java.util.HashSet
import java.util.IdentityHashMap
import java.util.Locale
import java.util.concurrent.atomic.AtomicInteger

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

import app.analytics.AnalyticsMessageListener
import app.attrs.KeyedAttributes
import app.barcode.RowBounds
import app.barcode.RowCodeword
import app.breadcrumbs.BreadcrumbReceiver
import app.checkout.CheckoutViewModelFactory
import app.config.ConfigBranch
import app.config.ConfigNode
import app.di.viewmodel.FragmentViewModelProvider
import app.di.viewmodel.ScreenViewModelFactory
import app.events.AnalyticsEventSink
import app.factory.ProviderFactory
import app.fonts.CallbackExecutor
import app.fonts.FontFailureRunnable
import app.fonts.FontLoadResult
import app.http.HeaderListBuilder
import app.injection.AppComponent
import app.injection.ScreenModule
import app.injection.TrimmingScreenModule
import app.listen.Listener
import app.login.LoginViewModelFactory
import app.network.ConfigNodeList
import app.network.ConfigKeyListImpl
import app.network.ProviderFactory as NetworkProviderFactory
import app.permission.PermissionViewModelProvider
import app.pool.LinkedGroupEntry
import app.pool.PoolableKey
import prefs.ConfigObserver
import app.background.ConfigValues
import convert.ProtocolConverter
import helpers.HelperFactory
import items.ItemFactory
import prefs.ServerInfo
import app.presentation.ConfigHolderPresentation
import app.ui.promo.PromoViewModelFactory
import di.FragmentHolder
import di.LazyProviders
import app.referral.ReferralHandler
import app.remoteconfig.RemoteConfigCache
import app.remoteconfig.RemoteConfigSnapshot
import app.rollouts.AssignmentBuilder
import app.rollouts.AssignmentRecord
import app.rollouts.RolloutsSnapshot
import app.runnable.FontSuccessRunnable
import app.tasks.AttributeKey
import app.tasks.PendingTaskRegistry
import app.text.Texts
import app.typeface.FontCallback
import app.util.ResourceUtils
import app.viewmodels.HistoryViewModelFactory
import app.work.TaskRunner
import io.reactivex.Observable
import io.reactivex.processors.FlowableProcessor

import presentation.ui.authorization.login.LoginFragment
import presentation.ui.authorization.signup.verify.SignupVerifyFragment
import presentation.ui.checkout.CheckoutFragment
import presentation.ui.main.permission.PermissionRationaleFragment
import presentation.ui.profile.autopay.AutopayFragment
import presentation.ui.purchase.history.PurchaseHistoryFragment
import presentation.ui.reward.RewardFragment
import presentation.ui.transfer.confirmation.NumberTransferConfirmationFragment
import presentation.ui.transfer.status.NumberTransferStatusFragment

/**
 * Holder whose two slots, [primary] and [secondary], are interpreted according to [kind].
 */
class TaggedHolder : OnCompleteListener<Any?>, AnalyticsMessageListener, ConfigObserver, Listener {
    /**
     * Set once by a constructor and never changed. inject and toString choose their branch from
     * it; the other methods ignore it and rely only on what the slots hold.
     */
    @JvmField
    val kind: Int

    /**
     * Its runtime type depends on the constructor. Examples are a RoomDatabase, a RowBounds, the
     * list's sentinel entry, an AppComponent, or a File that getVolleyCacheDir creates on first
     * use. build replaces it with a new KeyedAttributes.
     */
    @JvmField
    var primary: Any? = null

    /**
     * Not always fixed after construction. putIdentity creates an identity map here on first use,
     * and build sets it back to null once that map has been merged.
     */
    @JvmField
    var secondary: Any? = null

    /**
     * Stores both slots exactly as given. createCrossProcessLock uses this form with kind 8,
     * passing the channel and the lock, which releaseLock later reads back in that order.
     */
    constructor(kind: Int, primary: Any?, secondary: Any?) {
        this.kind = kind
        this.primary = primary
        this.secondary = secondary
    }

    constructor(kind: Int, flag: Boolean) {
        // Only the tag is assigned, so both slots keep their null defaults.
        this.kind = kind
    }

    /**
     * Kind 0. insertInTransaction and getLongPreference read the database from primary and the
     * preference DAO from secondary.
     */
    constructor(db: WorkDatabase) {
        this.kind = 0
        this.primary = db
        this.secondary = db.preferenceDao()
    }

    /**
     * Kind 2. The array has one cell per row from minRow to maxRow inclusive. For example, minRow
     * 3 and maxRow 7 give 5 cells, and row 3 maps to index 0 through toArrayIndex.
     */
    constructor(bounds: RowBounds) {
        this.kind = 2
        this.primary = RowBounds(bounds)
        this.secondary = arrayOfNulls<RowCodeword>(bounds.maxRow - bounds.minRow + 1)
    }

    /**
     * Kind 12. stopWork reads the processor from primary and the executor from secondary.
     */
    constructor(processor: Processor, workTaskExecutor: TaskRunner) {
        this.kind = 12
        this.primary = processor
        this.secondary = workTaskExecutor
    }

    // Detects the development platform (Unity or Flutter) the app was built with.
    constructor(holder: ContextHolder) {
        this.kind = 18
        val context = holder.context as Context
        // The lookup is by resource name and type. A result of 0 means no such string resource is
        // bundled, which sends control to the asset check below.
        val identifier = ResourceUtils.getResourceId(
            context,
            "com.google.firebase.crashlytics.unity_version",
            "string"
        )
        if (identifier != 0) {
            this.primary = "Unity"
            // Both the version string and the platform name are stored, so secondary is non-null
            // only on this branch.
            val string = context.resources.getString(identifier)
            this.secondary = string
            val message = Texts.concatPair("Unity Editor version is: ", string)
            if (Log.isLoggable("FirebaseCrashlytics", Log.VERBOSE)) {
                Log.v("FirebaseCrashlytics", message, null)
            }
        } else {
            var isFlutter = false
            // Asset access is skipped when the asset manager is null. In that case isFlutter stays
            // false.
            if (context.assets != null) {
                try {
                    // Only whether the open succeeds matters. The stream is closed at once, and an
                    // IOException, such as a missing file, leaves the flag false without logging
                    // anything.
                    val stream: InputStream? = context.assets.open("flutter_assets/NOTICES.Z")
                    stream?.close()
                    isFlutter = true
                } catch (e: IOException) {
                }
            }
            if (isFlutter) {
                this.primary = "Flutter"
                this.secondary = null
                if (Log.isLoggable("FirebaseCrashlytics", Log.VERBOSE)) {
                    Log.v("FirebaseCrashlytics", "Development platform is: Flutter", null)
                }
            } else {
                // When neither check matches, both slots stay null.
                this.primary = null
                this.secondary = null
            }
        }
    }

    /**
     * Kind 16 gets a sentinel entry with a null key plus the key-to-group map that the grouping
     * methods use. Kind 20 gets two counters starting at 0. Any other value gets two empty lists.
     */
    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            16 -> {
                // This null-keyed entry is the sentinel of the circular list. removeEldest and
                // toString stop walking when they get back to it, and the grouping methods treat
                // its prev and next as the two ends of the list.
                this.primary = LinkedGroupEntry(null)
                this.secondary = HashMap<Any?, Any?>()
            }

            20 -> {
                this.primary = AtomicInteger()
                this.secondary = AtomicInteger()
            }

            else -> {
                this.primary = ArrayList<Any?>()
                this.secondary = ArrayList<Any?>()
            }
        }
    }

    /**
     * Kind 14. primary stays null until getVolleyCacheDir first derives the cache directory from
     * the context held in secondary.
     */
    constructor(context: Context) {
        this.kind = 14
        this.secondary = context
        this.primary = null
    }

    /**
     * Kind 6. secondary stays null until putIdentity first adds a pending entry, and build merges
     * those entries into these attributes.
     */
    constructor(attributes: KeyedAttributes) {
        this.kind = 6
        this.primary = attributes
    }

    /**
     * Kind 24. This form builds the login view-model chain. Scheduler and session providers feed
     * two factories, which feed LoginViewModelFactory, which is wrapped and handed to a
     * FragmentViewModelProvider. The component stays in primary so that inject can later read the
     * fragment injectors and event stream from it.
     */
    constructor(component: AppComponent, module: ScreenModule, fragment: LoginFragment) {
        this.kind = 24
        this.primary = component
        // The fragment is wrapped by FragmentHolder.of rather than passed directly into the
        // provider.
        val fragmentInstance = FragmentHolder.of(fragment)
        val authRepository = component.sessionHolderProvider
        val ioScheduler = component.emptyPlaceholderProvider
        val uiScheduler = component.emptyStateProvider
        val promoFactory = PromoViewModelFactory(authRepository, ioScheduler, uiScheduler, 7)
        val api = component.cacheManagerProvider
        val session = component.errorProcessorProvider
        val providerFactory = ProviderFactory(api, ioScheduler, uiScheduler, session, 21)
        val validator = component.inputValidatorsProvider
        val resources = component.resourcesProvider
        val analytics = component.navigationProcessorProvider
        val permissions = component.eventProcessorProvider
        val errorHandler = component.eventTrackerProvider
        val loginFactory = LoginViewModelFactory(
            validator, resources, analytics, permissions, promoFactory, providerFactory, errorHandler
        )
        val networkFactory = NetworkProviderFactory(loginFactory, 6)
        // inject's kind 24 branch wraps this provider with LazyProviders.toLazy and assigns it to
        // the fragment's viewModel field.
        this.secondary = FragmentViewModelProvider(module, fragmentInstance, networkFactory, 21)
    }

    constructor(component: AppComponent, module: TrimmingScreenModule, fragment: SignupVerifyFragment) {
        // Kind 29 has no branch of its own in inject. It is handled by the else branch, which
        // casts the target to SignupVerifyFragment.
        this.kind = 29
        this.primary = component
        val fragmentInstance = FragmentHolder.of(fragment)
        val authRepository = component.sessionHolderProvider
        val ioScheduler = component.emptyPlaceholderProvider
        val uiScheduler = component.emptyStateProvider
        // Four promo factories share the same three providers and differ only in their trailing
        // integer. That integer is passed through unchanged.
        val promoFactory8 = PromoViewModelFactory(authRepository, ioScheduler, uiScheduler, 8)
        val promoFactory10 = PromoViewModelFactory(authRepository, ioScheduler, uiScheduler, 10)
        val promoFactory6 = PromoViewModelFactory(authRepository, ioScheduler, uiScheduler, 6)
        val promoFactory5 = PromoViewModelFactory(authRepository, ioScheduler, uiScheduler, 5)
        val validator = component.inputValidatorsProvider
        val resources = component.resourcesProvider
        val analytics = component.navigationProcessorProvider
        val errorHandler = component.eventTrackerProvider
        val presentation = ConfigHolderPresentation(
            validator, resources, analytics, promoFactory8, promoFactory10, promoFactory6, promoFactory5, errorHandler
        )
        val networkFactory = NetworkProviderFactory(presentation, 6)
        this.secondary = FragmentViewModelProvider(module, fragmentInstance, networkFactory, 23)
    }

    constructor(component: AppComponent, module: ItemFactory, fragment: AutopayFragment) {
        // Kind 21. inject's branch for this tag casts its target to AutopayFragment.
        this.kind = 21
        this.primary = component
        val fragmentInstance = FragmentHolder.of(fragment)
        val api = component.cacheManagerProvider
        val ioScheduler = component.emptyPlaceholderProvider
        val uiScheduler = component.emptyStateProvider
        val session = component.errorProcessorProvider
        // Two provider factories are built from identical inputs, differing only in their trailing
        // integer, and ScreenViewModelFactory takes both.
        val providerFactory24 = ProviderFactory(api, ioScheduler, uiScheduler, session, 24)
        val providerFactory20 = ProviderFactory(api, ioScheduler, uiScheduler, session, 20)
        val resources = component.resourcesProvider
        val errorHandler = component.eventTrackerProvider
        val analytics = component.navigationProcessorProvider
        val user = component.dialogHelperProvider
        val screenFactory = ScreenViewModelFactory(resources, errorHandler, analytics, providerFactory24, providerFactory20, user)
        val networkFactory = NetworkProviderFactory(screenFactory, 6)
        this.secondary = FragmentViewModelProvider(module, fragmentInstance, networkFactory, 2)
    }

    constructor(component: AppComponent, module: ProtocolConverter, fragment: PurchaseHistoryFragment) {
        // Kind 27. inject's matching branch casts its target to PurchaseHistoryFragment.
        this.kind = 27
        this.primary = component
        val fragmentInstance = FragmentHolder.of(fragment)
        val api = component.cacheManagerProvider
        val ioScheduler = component.emptyPlaceholderProvider
        val uiScheduler = component.emptyStateProvider
        val session = component.errorProcessorProvider
        val providerFactory = ProviderFactory(api, ioScheduler, uiScheduler, session, 11)
        val resources = component.resourcesProvider
        val errorHandler = component.eventTrackerProvider
        val historyFactory = HistoryViewModelFactory(resources, errorHandler, providerFactory, 1)
        val networkFactory = NetworkProviderFactory(historyFactory, 6)
        this.secondary = FragmentViewModelProvider(module, fragmentInstance, networkFactory, 5)
    }

    constructor(component: AppComponent, module: TrimmingScreenModule, fragment: CheckoutFragment) {
        // Kind 22. This is the only screen form whose inject branch also sets an event processor,
        // fetched from the same appEventsProvider that is passed to CheckoutViewModelFactory here.
        this.kind = 22
        this.primary = component
        val fragmentInstance = FragmentHolder.of(fragment)
        val api = component.cacheManagerProvider
        val ioScheduler = component.emptyPlaceholderProvider
        val uiScheduler = component.emptyStateProvider
        val session = component.errorProcessorProvider
        val providerFactory16 = ProviderFactory(api, ioScheduler, uiScheduler, session, 16)
        val providerFactory9 = ProviderFactory(api, ioScheduler, uiScheduler, session, 9)
        val resources = component.resourcesProvider
        val validator = component.inputValidatorsProvider
        val user = component.dialogHelperProvider
        val analytics = component.navigationProcessorProvider
        val eventProcessor = component.appEventsProvider
        val payment = component.contentCardsHelperProvider
        val settings = component.appStorageProvider
        val errorHandler = component.eventTrackerProvider
        val checkoutFactory = CheckoutViewModelFactory(
            resources, validator, user, analytics, eventProcessor, payment, providerFactory16, providerFactory9, settings, errorHandler
        )
        val networkFactory = NetworkProviderFactory(checkoutFactory, 6)
        this.secondary = FragmentViewModelProvider(module, fragmentInstance, networkFactory, 26)
    }

    constructor(referral: io.branch.referral.b_2, handler: ReferralHandler) {
        // Kind 4. The slot order is the reverse of the parameter order: the handler goes in
        // primary and the referral object in secondary.
        this.kind = 4
        this.secondary = referral
        this.primary = handler
    }

    constructor(component: AppComponent, module: HelperFactory, fragment: RewardFragment) {
        // Kind 28. inject's matching branch casts its target to RewardFragment.
        this.kind = 28
        this.primary = component
        val fragmentInstance = FragmentHolder.of(fragment)
        val api = component.cacheManagerProvider
        val ioScheduler = component.emptyPlaceholderProvider
        val uiScheduler = component.emptyStateProvider
        val session = component.errorProcessorProvider
        val providerFactory = ProviderFactory(api, ioScheduler, uiScheduler, session, 24)
        val appContext = component.applicationProvider
        val resources = component.resourcesProvider
        val settings = component.appStorageProvider
        val analytics = component.navigationProcessorProvider
        val errorHandler = component.eventTrackerProvider
        val user = component.dialogHelperProvider
        val eventProcessor = component.appEventsProvider
        val presentation = ConfigHolderPresentation(
            appContext, resources, settings, analytics, providerFactory, errorHandler, user, eventProcessor
        )
        val networkFactory = NetworkProviderFactory(presentation, 6)
        this.secondary = FragmentViewModelProvider(module, fragmentInstance, networkFactory, 10)
    }

    constructor(component: AppComponent, module: logging.AppLog, fragment: PermissionRationaleFragment) {
        // Kind 23. Unlike the other screen forms, secondary holds a PermissionViewModelProvider,
        // and inject's kind 23 branch casts it to that type accordingly.
        this.kind = 23
        this.primary = component
        val fragmentInstance = FragmentHolder.of(fragment)
        val resources = component.resourcesProvider
        val errorHandler = component.eventTrackerProvider
        val permissions = component.eventProcessorProvider
        val promoFactory = PromoViewModelFactory(resources, errorHandler, permissions, 11)
        val networkFactory = NetworkProviderFactory(promoFactory, 6)
        this.secondary = PermissionViewModelProvider(module, fragmentInstance, networkFactory, 0)
    }

    constructor(component: AppComponent, module: HelperFactory, fragment: NumberTransferConfirmationFragment) {
        // Kind 25. inject's matching branch casts its target to
        // NumberTransferConfirmationFragment.
        this.kind = 25
        this.primary = component
        val fragmentInstance = FragmentHolder.of(fragment)
        val api = component.cacheManagerProvider
        val ioScheduler = component.emptyPlaceholderProvider
        val uiScheduler = component.emptyStateProvider
        val session = component.errorProcessorProvider
        val providerFactory = ProviderFactory(api, ioScheduler, uiScheduler, session, 14)
        val resources = component.resourcesProvider
        val errorHandler = component.eventTrackerProvider
        val user = component.dialogHelperProvider
        val transferRepository = component.formStringsProvider
        val analytics = component.navigationProcessorProvider
        val screenFactory = ScreenViewModelFactory(
            resources, errorHandler, user, transferRepository, analytics, providerFactory, 5
        )
        val networkFactory = NetworkProviderFactory(screenFactory, 6)
        this.secondary = FragmentViewModelProvider(module, fragmentInstance, networkFactory, 16)
    }

    constructor(component: AppComponent, module: HelperFactory, fragment: NumberTransferStatusFragment) {
        // Kind 26. inject's matching branch casts its target to NumberTransferStatusFragment.
        this.kind = 26
        this.primary = component
        val fragmentInstance = FragmentHolder.of(fragment)
        val api = component.cacheManagerProvider
        val ioScheduler = component.emptyPlaceholderProvider
        val uiScheduler = component.emptyStateProvider
        val session = component.errorProcessorProvider
        val providerFactory24 = ProviderFactory(api, ioScheduler, uiScheduler, session, 24)
        val providerFactory12 = ProviderFactory(api, ioScheduler, uiScheduler, session, 12)
        val resources = component.resourcesProvider
        val errorHandler = component.eventTrackerProvider
        val user = component.dialogHelperProvider
        val transferRepository = component.formStringsProvider
        val statusPoller = component.creditCardScreenProvider
        val analytics = component.navigationProcessorProvider
        val presentation = ConfigHolderPresentation(
            resources, errorHandler, user, transferRepository, statusPoller, providerFactory24, analytics, providerFactory12
        )
        val networkFactory = NetworkProviderFactory(presentation, 6)
        this.secondary = FragmentViewModelProvider(module, fragmentInstance, networkFactory, 18)
    }

    fun toArrayIndex(row: Int): Int {
        // The result is offset from the lower bound, for example minRow 10 and row 12 give index
        // 2. It is a valid index into the codeword array only for rows between minRow and maxRow.
        return row - (this.primary as RowBounds).minRow
    }

    fun insertInTransaction(entry: PreferenceEntry) {
        val db = this.primary as RoomDatabase
        // Room's main-thread assertion runs before the transaction opens, so a call from the main
        // thread fails without touching the database.
        db.assertNotMainThread()
        db.beginTransaction()
        try {
            (this.secondary as PreferenceDao).insertPreference(entry)
            // setTransactionSuccessful is reached only if insert returns normally. endTransaction
            // sits in finally and runs either way.
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }

    fun deliverResult(result: FontLoadResult) {
        // This expects the general constructor with the callback in primary and the executor in
        // secondary. Both outcomes are posted to the executor rather than run on the calling
        // thread.
        val executor = this.secondary as CallbackExecutor
        val callback = this.primary as FontCallback
        val status = result.status
        // Status 0 takes the success path, which hands over the typeface even if it is null. Any
        // other status is forwarded unchanged to the failure runnable.
        if (status == 0) {
            val typeface: Typeface? = result.typeface
            executor.execute(FontSuccessRunnable(1, callback, typeface))
            return
        }
        executor.execute(FontFailureRunnable(status, 0, callback))
    }

    fun addToGroup(key: PoolableKey, value: Any?) {
        // Groups are keyed by PoolableKey, and each group keeps its values in a list. New values
        // are appended to the end, while pollFromGroup and removeEldest take from the end, so a
        // group returns its values last-in-first-out.
        val groups = this.secondary as HashMap<Any?, Any?>
        var entry = groups[key] as LinkedGroupEntry?
        if (entry == null) {
            entry = LinkedGroupEntry(key)
            entry.prev = entry
            val head = this.primary as LinkedGroupEntry
            // A new group is linked in just before the sentinel, at head.prev. That is the end
            // where removeEldest starts looking, so a group nobody has polled is the first to be
            // drained.
            entry.prev = head.prev
            entry.next = head
            head.prev = entry
            entry.prev.next = entry
            groups[key] = entry
        } else {
            // An equal key is already stored in the map, so the caller's key instance is offered
            // back and the group keeps its original key.
            key.offer()
        }
        if (entry.values == null) {
            entry.values = ArrayList<Any?>()
        }
        entry.values.add(value)
    }

    fun releaseLock() {
        // The lock is released before its channel is closed. An IOException is logged and not
        // rethrown, and if release throws, the close call is not reached.
        try {
            (this.secondary as FileLock).release()
            (this.primary as FileChannel).close()
        } catch (e: IOException) {
            Log.e("CrossProcessLock", "encountered error while releasing, ignoring", e)
        }
    }

    fun removeEldest(): Any? {
        // The walk goes backward from head.prev, the end opposite to where pollFromGroup places
        // groups. It returns the last value of the first group that still has one. For example,
        // with groups A=[x] and B=[] and B at the tail, B is unlinked and dropped first, and then
        // x is returned from A.
        val head = this.primary as LinkedGroupEntry
        var entry = head.prev
        while (true) {
            val reachedHead = entry.equals(head)
            val key = entry.key
            var removed: Any? = null
            // Returning null here means every group was empty and has now been removed, because
            // the walk came back around to the sentinel.
            if (reachedHead) {
                return null
            }
            val values = entry.values
            var size = if (values != null) values.size else 0
            if (size > 0) {
                size--
                removed = entry.values.removeAt(size)
            }
            if (removed != null) {
                return removed
            }
            // Unlink the now empty group and let its key go back to the pool.
            val previous = entry.prev
            previous.next = entry.next
            entry.next.prev = previous
            (this.secondary as HashMap<Any?, Any?>).remove(key)
            (key as PoolableKey).offer()
            // Only the neighbours' links were changed, so the unlinked entry's prev still points
            // to the next group to check.
            entry = entry.prev
        }
    }

    fun putIdentity(key: AttributeKey, value: Any?) {
        // The identity map is created lazily with capacity 1. Keys are compared by reference, so
        // two distinct AttributeKey objects that are equal still occupy separate entries.
        if (this.secondary == null) {
            this.secondary = IdentityHashMap<Any?, Any?>(1)
        }
        (this.secondary as IdentityHashMap<Any?, Any?>).put(key, value)
    }

    fun stopWork(workSpecId: String, reason: Int) {
        // The processor is read into a local before scheduling. The stop then happens on the task
        // runner's thread, and the caller does not wait for it.
        val processor = this.primary as Processor
        (this.secondary as TaskRunner).runOnTaskThread(Runnable { processor.stopWork(workSpecId) })
    }

    override fun onEvent(id: Int, extras: Bundle) {
        val locale = Locale.US
        // The message is built even when verbose logging is off; only the Log call is guarded.
        val message = "Analytics listener received message. ID: " + id + ", Extras: " + extras
        if (Log.isLoggable("FirebaseCrashlytics", Log.VERBOSE)) {
            Log.v("FirebaseCrashlytics", message, null)
        }
        val name = extras.getString("name")
        // Events without a "name" extra are dropped. A missing "params" bundle is replaced with an
        // empty one, so routing below always has a bundle to read.
        if (name != null) {
            var params = extras.getBundle("params")
            if (params == null) {
                params = Bundle()
            }
            val receiver: AnalyticsEventSink?
            if ("clx" == params.getString("_o")) {
                receiver = this.primary as ConfigNodeList?
            } else {
                receiver = this.secondary as BreadcrumbReceiver?
            }
            receiver?.onAnalyticsEvent(params, name)
        }
    }

    @Throws(WfException::class)
    fun loadAccount(branch: ConfigBranch?) {
        // A null branch is ignored.
        if (branch == null) {
            return
        }
        var spots: ConfigKeyListImpl? = null
        // Holds the spot currently open; cleared once that spot is closed.
        var spot: ConfigBranch? = null
        try {
            branch.Open()
            // The account info goes into primary's map keyed by its name, so a second branch with
            // the same name replaces the first.
            val info = readAccountInfo(branch)
            (this.primary as MutableMap<Any?, Any?>).put(info.name, info)
            spots = branch.getOrCreateList("spots")
            spots.Open()
            val size = spots.children.size
            var i = 0
            while (i < size) {
                spot = spots.getItem(i)
                spot.Open()
                loadSsidEntry(spot, info)
                spot.Close()
                // spot is cleared after each successful Close, so the catch block only closes a
                // spot that failed while it was open.
                spot = null
                i++
            }
        } catch (e: Throwable) {
            // On any throwable, the open spot and the spots list are closed and the same throwable
            // is rethrown.
            closeAll(spot, spots)
            throw e
        }
        // On the normal path every spot is already closed, so only the spots list is closed here.
        closeAll(null, spots)
    }

    @Throws(WfException::class)
    fun loadSsidEntry(spot: ConfigBranch, info: ServerInfo) {
        var entryInfo = info
        // A missing "ssid" becomes an empty string, which still goes through Ssid.FromString. If
        // that returns null, a WfException quoting the text is thrown.
        var ssidText = spot.GetString("ssid")
        if (ssidText == null) {
            ssidText = ""
        }
        val loginPrefix = spot.GetString("login_prefix") ?: ""
        val loginSuffix = spot.GetString("login_suffix") ?: ""
        // The override applies only when the spot has at least one non-empty login field.
        // Otherwise the same ServerInfo object is stored for every such SSID.
        if (loginPrefix.length > 0 || loginSuffix.length > 0) {
            // The account fields sit in ServerInfo's slots in create's order (account_create in
            // name ... support in anonIdentity, has_credentials in autoConnect); the spot's login
            // prefix and suffix take the place of the account's.
            entryInfo = ServerInfo.create(
                info.name, info.ssid, info.passphrase, info.eapMethod,
                info.eapIdentity, info.phase2, info.caCert, info.clientCert,
                info.privateKey, info.anonIdentity, loginPrefix, loginSuffix, info.autoConnect
            )
        }
        // Entries are keyed by the parsed Ssid, so a later spot with the same SSID overwrites an
        // earlier one.
        val ssid = Ssid.FromString(ssidText)
            ?: throw WfException(Texts.concatTriple("Bad SSID: \"", ssidText, "\""))
        (this.secondary as MutableMap<Any?, Any?>).put(ssid, entryInfo)
    }

    /** As a screen's injector (the Listener that the screen factories hand out), each event injects its screen. */
    override fun onEvent(obj: Any?) {
        inject(obj)
    }

    fun inject(target: Any?) {
        // Each branch casts the target to the fragment type that the constructor with that tag was
        // built for. A different target type throws ClassCastException. Any tag not listed,
        // including 29, falls to the else branch.
        when (kind) {
            21 -> {
                val fragment = target as AutopayFragment
                fragment.dispatchingAndroidInjector = (this.primary as AppComponent).fragmentInjectors()
                fragment.viewModel = LazyProviders.toLazy(this.secondary as FragmentViewModelProvider)
            }

            22 -> {
                val fragment = target as CheckoutFragment
                val component = this.primary as AppComponent
                fragment.dispatchingAndroidInjector = component.fragmentInjectors()
                fragment.viewModel = LazyProviders.toLazy(this.secondary as FragmentViewModelProvider)
                // This provider is read at inject time, and its result is cast to the fragment's
                // FlowableProcessor type.
                fragment.eventProcessor = component.appEventsProvider.get() as FlowableProcessor<presentation.core.Event>
            }

            23 -> {
                val fragment = target as PermissionRationaleFragment
                fragment.dispatchingAndroidInjector = (this.primary as AppComponent).fragmentInjectors()
                fragment.viewModel = LazyProviders.toLazy(this.secondary as PermissionViewModelProvider)
            }

            24 -> {
                val fragment = target as LoginFragment
                val component = this.primary as AppComponent
                fragment.dispatchingAndroidInjector = component.fragmentInjectors()
                // The event observer is fetched from its provider at inject time.
                fragment.eventObserver = component.eventStreamProvider.get() as Observable<*>
                fragment.viewModel = LazyProviders.toLazy(this.secondary as FragmentViewModelProvider)
            }

            25 -> {
                val fragment = target as NumberTransferConfirmationFragment
                fragment.dispatchingAndroidInjector = (this.primary as AppComponent).fragmentInjectors()
                fragment.viewModel = LazyProviders.toLazy<Any?>(this.secondary as FragmentViewModelProvider)
            }

            26 -> {
                val fragment = target as NumberTransferStatusFragment
                fragment.dispatchingAndroidInjector = (this.primary as AppComponent).fragmentInjectors()
                fragment.viewModel = LazyProviders.toLazy(this.secondary as FragmentViewModelProvider)
            }

            27 -> {
                val fragment = target as PurchaseHistoryFragment
                fragment.dispatchingAndroidInjector = (this.primary as AppComponent).fragmentInjectors()
                fragment.viewModel = LazyProviders.toLazy(this.secondary as FragmentViewModelProvider)
            }

            28 -> {
                val fragment = target as RewardFragment
                fragment.dispatchingAndroidInjector = (this.primary as AppComponent).fragmentInjectors()
                fragment.viewModel = LazyProviders.toLazy(this.secondary as FragmentViewModelProvider)
            }

            else -> {
                val fragment = target as SignupVerifyFragment
                fragment.dispatchingAndroidInjector = (this.primary as AppComponent).fragmentInjectors()
                fragment.viewModel = LazyProviders.toLazy(this.secondary as FragmentViewModelProvider)
            }
        }
    }

    // Merges the pending entries with the existing ones, pending entries winning.
    fun build(): KeyedAttributes {
        // When nothing is pending, the existing attributes are returned unchanged. For example,
        // existing {a:1, b:2} with pending {b:9} becomes {b:9, a:1}.
        if (this.secondary != null) {
            val pending = this.secondary as IdentityHashMap<Any?, Any?>
            for (entry in ((this.primary as KeyedAttributes).values as Map<Any?, Any?>).entries) {
                if (!pending.containsKey(entry.key)) {
                    pending.put(entry.key, entry.value)
                }
            }
            this.primary = KeyedAttributes(this.secondary as IdentityHashMap<Any?, Any?>)
            // Clearing the slot makes the next putIdentity start a fresh pending map on top of the
            // merged attributes.
            this.secondary = null
        }
        return this.primary as KeyedAttributes
    }

    fun getVolleyCacheDir(): File {
        // The File is created once and cached in primary. Creating it only builds a path to
        // "volley" under the cache directory; nothing is created on disk here.
        if (this.primary == null) {
            this.primary = File((this.secondary as Context).cacheDir, "volley")
        }
        return this.primary as File
    }

    override fun onComplete(task: Task<Any?>) {
        // The task's own result is ignored. Only the matching completion source is removed from
        // the registry, under the registry's own lock.
        val registry = this.primary as PendingTaskRegistry
        val source = this.secondary as TaskCompletionSource<*>
        synchronized(registry.lock) {
            registry.pendingSources.remove(source)
        }
    }

    fun pollFromGroup(key: PoolableKey): Any? {
        // A key with no group still gets an empty group, which is added to the map and moved to
        // the front. A miss therefore registers the key, and the call returns null.
        val groups = this.secondary as HashMap<Any?, Any?>
        var entry = groups[key] as LinkedGroupEntry?
        if (entry == null) {
            entry = LinkedGroupEntry(key)
            groups[key] = entry
        } else {
            key.offer()
        }
        // Move the group right behind the head, marking it as most recently used.
        val previous = entry.prev
        previous.next = entry.next
        entry.next.prev = previous
        val head = this.primary as LinkedGroupEntry
        entry.prev = head
        entry.next = head.next
        entry.next.prev = entry
        entry.prev.next = entry
        val values = entry.values
        var size = if (values != null) values.size else 0
        if (size > 0) {
            size--
            return entry.values.removeAt(size)
        }
        return null
    }

    @Throws(FirebaseRemoteConfigClientException::class)
    fun parseRolloutsState(snapshot: RemoteConfigSnapshot): RolloutsSnapshot {
        // One assignment is built per rollout. Any JSONException while reading a rollout's
        // required fields ends the whole parse with FirebaseRemoteConfigClientException, so no
        // partial snapshot is returned.
        val rollouts: JSONArray = snapshot.rolloutsMetadata
        val templateVersion = snapshot.templateVersion
        val assignments = HashSet<Any?>()
        var i = 0
        while (i < rollouts.length()) {
            try {
                val rollout: JSONObject = rollouts.getJSONObject(i)
                val rolloutId = rollout.getString("rolloutId")
                val parameterKeys: JSONArray = rollout.getJSONArray("affectedParameterKeys")
                if (parameterKeys.length() > 1) {
                    Log.w(
                        "FirebaseRemoteConfig",
                        String.format(
                            "Rollout has multiple affected parameter keys.Only the first key will be included in RolloutsState. rolloutId: %s, affectedParameterKeys: %s",
                            rolloutId, parameterKeys
                        )
                    )
                }
                // Only the first affected key is used, and the warning above reports any extra
                // keys. An empty key array gives the empty string as the key.
                val parameterKey = parameterKeys.optString(0, "")
                // The parameter value is looked up in the active cache in primary first, then in
                // the defaults cache in secondary, and otherwise set to "". For example, a key
                // missing from the active cache but holding "v" in the defaults gives "v".
                val active = (this.primary as RemoteConfigCache).getCached()
                var fallbackValue: String? = null
                var parameterValue: String?
                if (active != null) {
                    parameterValue = try {
                        // getString throws JSONException for a missing key. That case is caught
                        // and treated as no value, so it does not abort the parse.
                        active.configs.getString(parameterKey)
                    } catch (e: JSONException) {
                        null
                    }
                } else {
                    parameterValue = null
                }
                if (parameterValue == null) {
                    val defaults = (this.secondary as RemoteConfigCache).getCached()
                    if (defaults != null) {
                        try {
                            fallbackValue = defaults.configs.getString(parameterKey)
                        } catch (e: JSONException) {
                        }
                    }
                    if (fallbackValue != null) {
                        parameterValue = fallbackValue
                    } else {
                        parameterValue = ""
                    }
                }
                val schemaVersion = AssignmentRecord.schemaVersion
                val builder = AssignmentBuilder()
                if (rolloutId == null) {
                    throw NullPointerException("Null rolloutId")
                }
                builder.rolloutId = rolloutId
                val variantId = rollout.getString("variantId")
                if (variantId == null) {
                    throw NullPointerException("Null variantId")
                }
                builder.variantId = variantId
                if (parameterKey == null) {
                    throw NullPointerException("Null parameterKey")
                }
                builder.parameterKey = parameterKey
                builder.parameterValue = parameterValue
                builder.templateVersion = templateVersion
                builder.setFlags = (builder.setFlags.toInt() or 1).toByte()
                assignments.add(builder.build())
                i++
            } catch (e: JSONException) {
                throw FirebaseRemoteConfigClientException(
                    "Exception parsing rollouts metadata to create RolloutsState.",
                    e
                )
            }
        }
        return RolloutsSnapshot(assignments)
    }

    // Looks for a codeword on the given row, then on up to four rows above or below it.
    fun findNearest(row: Int): RowCodeword? {
        val codewords = this.secondary as Array<RowCodeword?>
        val exact = codewords[toArrayIndex(row)]
        if (exact != null) {
            return exact
        }
        // The range covers distances 1 to 4. At each distance the row above is checked before the
        // row below, so with the exact row and row-1 empty, a codeword at row+1 wins over one at
        // row-2.
        for (distance in 1 until 5) {
            val above = toArrayIndex(row) - distance
            // Neighbour indexes that fall outside the array are skipped rather than read.
            if (above >= 0) {
                val codeword = codewords[above]
                if (codeword != null) {
                    return codeword
                }
            }
            val below = toArrayIndex(row) + distance
            if (below < codewords.size) {
                val codeword = codewords[below]
                if (codeword != null) {
                    return codeword
                }
            }
        }
        return null
    }

    fun getLongPreference(key: String?): Long? {
        // The query has one bind argument.
        val query = RoomSQLiteQuery.acquire("SELECT long_value FROM Preference where `key`=?", 1)
        query.bindString(1, key)
        val db = this.primary as RoomDatabase
        db.assertNotMainThread()
        val cursor: Cursor = db.query(query)
        try {
            // The result is null both when no row matches and when the stored long_value is NULL.
            return if (cursor.moveToFirst() && !cursor.isNull(0)) cursor.getLong(0) else null
        } finally {
            // The cursor is closed and the query released in finally, so both happen even when
            // reading throws.
            cursor.close()
            query.release()
        }
    }

    override fun toString(): String {
        return when (kind) {
            // Kind 2 prints one line per array cell: the cell index, then the codeword's row
            // number and value, or blank columns for an empty cell, for example "  0:  12| 45".
            // use closes the Formatter afterwards.
            2 -> Formatter().use { formatter ->
                val codewords = this.secondary as Array<RowCodeword?>
                var row = 0
                for (codeword in codewords) {
                    if (codeword == null) {
                        formatter.format("%3d:    |   %n", row)
                        // row counts array cells starting at 0, independent of the codeword's own
                        // rowNumber.
                        row++
                    } else {
                        formatter.format("%3d: %3d|%3d%n", row, codeword.rowNumber, codeword.value)
                        row++
                    }
                }
                formatter.toString()
            }

            // Kind 16 lists groups from head.next, the most recently polled end, toward the tail,
            // each with its value count. An example is "GroupedLinkedMap( {k1:2}, {k2:0} )".
            16 -> {
                val builder = StringBuilder("GroupedLinkedMap( ")
                val head = this.primary as LinkedGroupEntry
                var entry = head.next
                var hasEntries = false
                while (!entry.equals(head)) {
                    builder.append('{')
                    builder.append(entry.key)
                    builder.append(':')
                    val values = entry.values
                    builder.append(if (values != null) values.size else 0)
                    builder.append("}, ")
                    entry = entry.next
                    hasEntries = true
                }
                if (hasEntries) {
                    // Removes the trailing ", " left by the last group. This runs only when at
                    // least one group was printed, so an empty list prints "GroupedLinkedMap(  )".
                    builder.delete(builder.length - 2, builder.length)
                }
                builder.append(" )").toString()
            }

            else -> super.toString()
        }
    }

    fun addHeader(name: String, value: String?) {
        // namesAndValues holds alternating names and values, so names sit at even indexes.
        val namesAndValues = (this.secondary as HeaderListBuilder).namesAndValues
        // Name and value are both rejected if any character is a control character at or below
        // 0x1f or is at or above 0x7f. The value is checked before trimming.
        if (name.isEmpty()) {
            throw IllegalArgumentException("name is empty")
        }
        val length = name.length
        var i = 0
        for (index in 0 until length) {
            val ch = name[index]
            if (ch <= '\u001f' || ch >= '\u007f') {
                throw IllegalArgumentException(
                    String.format(
                        "Unexpected char %#04x at %d in header name: %s",
                        Integer.valueOf(ch.code), Integer.valueOf(index), name
                    )
                )
            }
        }
        if (value == null) {
            throw IllegalArgumentException("value == null")
        }
        val valueLength = value.length
        for (index in 0 until valueLength) {
            val ch = value[index]
            if (ch <= '\u001f' || ch >= '\u007f') {
                throw IllegalArgumentException(
                    String.format(
                        "Unexpected char %#04x at %d in header value: %s",
                        Integer.valueOf(ch.code), Integer.valueOf(index), value
                    )
                )
            }
        }
        // The list stores name/value pairs; drop every existing pair with the same name.
        while (i < namesAndValues.size) {
            if (name.equals(namesAndValues[i] as String?, ignoreCase = true)) {
                namesAndValues.removeAt(i)
                namesAndValues.removeAt(i)
                // Subtracting 2 offsets the i += 2 below, so the index stays on the pair that slid
                // into the removed position.
                i -= 2
            }
            i += 2
        }
        namesAndValues.add(name)
        // The value is trimmed only when stored, after validation. For example, adding "accept" to
        // ["Accept","a","X","b"] leaves ["X","b","accept", trimmed value].
        namesAndValues.add(value.trim())
    }

    companion object {
        @JvmStatic
        @Throws(WfException::class)
        fun readAccountInfo(branch: ConfigBranch): ServerInfo {
            // Every missing string becomes "", and a missing has_credentials reads as false. The
            // 13 values are passed to ServerInfo.create in the order that loadSsidEntry relies on.
            val accountCreate = branch.GetString("account_create") ?: ""
            val accountEdit = branch.GetString("account_edit") ?: ""
            val balancePrefix = branch.GetString("balance_prefix") ?: ""
            val balanceSuffix = branch.GetString("balance_suffix") ?: ""
            val balanceTag = branch.GetString("balance_tag") ?: ""
            val balance = branch.GetString("balance") ?: ""
            val forgotPassword = branch.GetString("forgot_password") ?: ""
            val loginPrefix = branch.GetString("login_prefix") ?: ""
            val loginSuffix = branch.GetString("login_suffix") ?: ""
            val name = branch.GetString("name") ?: ""
            val recharge = branch.GetString("recharge") ?: ""
            val support = branch.GetString("support")
            return ServerInfo.create(
                accountCreate, accountEdit, balancePrefix, balanceSuffix, balanceTag, balance,
                forgotPassword, name, recharge, support ?: "", loginPrefix, loginSuffix,
                ConfigValues.readBoolean(branch, "has_credentials", false)
            )
        }

        @JvmStatic
        fun closeAll(spot: ConfigBranch?, node: ConfigKeyListImpl?) {
            // Null arguments are skipped.
            spot?.Close()
            node?.Close()
            spot?.Close()
        }

        @JvmStatic
        fun createCrossProcessLock(context: Context): TaggedHolder? {
            var channel: FileChannel? = null
            var lock: FileLock? = null
            try {
                // The lock file sits in the app's files directory and is created if absent.
                // FileChannel.lock blocks until an exclusive lock across processes is granted.
                val file = File(context.filesDir, "generatefid.lock")
                channel = RandomAccessFile(file, "rw").channel
                lock = channel.lock()
                // Kind 8 with the channel in primary and the lock in secondary matches what
                // releaseLock casts.
                return TaggedHolder(8, channel, lock)
            } catch (e: Throwable) {
                // Only I/O failures, errors and overlapping locks are ignored.
                if (e !is IOException && e !is Error && e !is OverlappingFileLockException) {
                    throw e
                }
                Log.e("CrossProcessLock", "encountered error while creating and acquiring the lock, ignoring", e)
                if (lock != null) {
                    try {
                        lock.release()
                    } catch (ignored: IOException) {
                    }
                }
                // channel is non-null only if opening the file succeeded. Close failures during
                // this cleanup are ignored.
                if (channel != null) {
                    try {
                        channel.close()
                    } catch (ignored: IOException) {
                    }
                }
            }
            return null
        }
    }
}
