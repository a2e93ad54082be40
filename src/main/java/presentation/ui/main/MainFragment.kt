/*
 * Builds the home screen, driven by one MainViewModel: a drawer with a navigation header, tabs, a
 * horizontally paged promo list with a page indicator, and a content-card carousel. onBind sets
 * the model and presenters on the bindings, wires the drawer, tabs and both lists, and subscribes
 * twice to the injected event stream. releaseBinding disposes both subscriptions and clears the
 * model's context and disposables. A back-press callback registered in onCreate is enabled from
 * the drawer's open state. Lifecycle calls are forwarded to the model's content-cards helper, and
 * the selected tab is restored from the model's flag.
 */
package presentation.ui.main

import app.analytics.EventTracker
import android.os.Bundle
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.SnapHelper
import androidx.recyclerview.widget.LinearLayoutManager
import android.view.View
import androidx.core.view.GravityCompat
import app.factory.CallbackHolder
import app.prefs.ConfigHolder
import app.ui.BindingFragment
import com.braze.Braze
import app.databinding.DataUsageBinding
import app.databinding.DataUsageBindingImpl
import app.databinding.MainScreenBaseBinding
import app.databinding.MainScreenBinding
import com.caltenex.my.R
import disposable.CompositeDisposable
import drawerlayout.support.DrawerCloseAction
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import io.reactivex.internal.functions.Functions
import main.MainFragmentCallback
import home.MainTabListener
import presentation.ui.main.MainViewModel
import presentation.ui.view.datausage.PagerObserver
import io.reactivex.internal.observers.LambdaObserver
import javax.inject.Inject
import app.drawer.NavigationDrawerListener
import insets.InsetsHandler
import presentation.core.ConcatError
import presentation.core.EventData
import presentation.core.NavigationProcessor
import presentation.core.PermissionChecker
import app.ui.promo.PromoListAdapter
import app.supplier.ValueSupplier
import androidx.core.view.ViewCompat as InsetsCompat

class MainFragment : BindingFragment<DataUsageBinding>() {

    override fun getLayoutResId() = R.layout.fragment_main

    @Inject
    lateinit var viewModel: ValueSupplier<MainViewModel>

    @Inject
    lateinit var coreHelper: NavigationProcessor

    @Inject
    lateinit var eventObserver: Observable<*>

    @Inject
    lateinit var coreBridge: PermissionChecker

    /**
     * Holds the first event subscription made in onBind; releaseBinding clears it.
     */
    val disposables = CompositeDisposable()
    val backPressCallback = CallbackHolder(this, 4)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The fragment is passed as the lifecycle owner, so the dispatcher removes the callback
        // when the fragment is destroyed.
        requireActivity()
            .onBackPressedDispatcher
            .addCallback(this, backPressCallback)
    }

    override fun onPostBind(binding: DataUsageBinding) = with(binding) {
        InsetsCompat.setOnApplyWindowInsetsListener(
            footerLayout,
            InsetsHandler(this@MainFragment, 10)
        )
    }

    override fun onBind(binding: DataUsageBinding) {
        val dataUsageBinding = binding
        val mainViewModel = viewModel.get()
        val impl = dataUsageBinding as DataUsageBindingImpl
        impl.viewModel = mainViewModel
        // After each setter, a dirty bit is set under the binding's lock, followed by a
        // property-change notice and requestRebind. This way the new value is applied on the next
        // rebind without a full invalidateAll.
        synchronized(impl) {
            impl.dirtyFlags = impl.dirtyFlags or 0x200000L
        }
        impl.notifyPropertyChanged(2)
        impl.requestRebind()
        val drawerLayout = dataUsageBinding.drawerLayout
        impl.presenter = ConfigHolder(drawerLayout, 24)
        synchronized(impl) {
            impl.dirtyFlags = impl.dirtyFlags or 0x100000L
        }
        impl.notifyPropertyChanged(1)
        impl.requestRebind()

        drawerLayout.addDrawerListener(NavigationDrawerListener(this, 1))

        // Binds the navigation header view, resolving its layout from the view tag when no binding exists yet
        val childAt = dataUsageBinding.navigationView.getChildAt(1)
        // DataBindingUtil.bind throws IllegalArgumentException for a view whose tag names no
        // binding layout.
        val headerBinding: ViewDataBinding? =
            DataBindingUtil.getBinding<ViewDataBinding>(childAt) ?: DataBindingUtil.bind<ViewDataBinding>(childAt)
        // A header bound to another binding class makes this cast throw ClassCastException. When
        // the header has no binding, the block is skipped.
        val mainScreenBaseBinding = headerBinding as MainScreenBaseBinding?
        if (mainScreenBaseBinding != null) {
            val headerImpl = mainScreenBaseBinding as MainScreenBinding
            headerImpl.viewModel = mainViewModel
            synchronized(headerImpl) {
                headerImpl.mDirtyFlags = headerImpl.mDirtyFlags or 0x80L
            }
            headerImpl.notifyPropertyChanged(2)
            headerImpl.invalidateAll()
            // TextView's selected state is what lets a marquee ellipsize keep scrolling.
            mainScreenBaseBinding.helpText.isSelected = true
        }

        // Enabled only when there is a start drawer and it is open. Otherwise back presses fall
        // through to other handlers.
        backPressCallback.setEnabled(dataUsageBinding.drawerLayout.isDrawerOpen(GravityCompat.START))

        // This gives the model a way to close this drawer.
        mainViewModel.drawerCloseAction = DrawerCloseAction(drawerLayout)
        val fragmentCallback = MainFragmentCallback(this, 0)
        // Errors on the stream are passed to ConcatError. Adding the observer to disposables ties
        // this subscription's end to releaseBinding.
        val eventsObserver = LambdaObserver<Any>(
            Consumer { fragmentCallback(it) },
            Consumer { ConcatError(it) },
            Functions.EMPTY_ACTION,
            Functions.emptyConsumer()
        )
        @Suppress("UNCHECKED_CAST")
        (eventObserver as Observable<Any>).subscribe(eventsObserver)
        disposables.add(eventsObserver)

        val topupsPager = dataUsageBinding.listView
        topupsPager.layoutManager = LinearLayoutManager(topupsPager.context, LinearLayoutManager.HORIZONTAL, false)
        // This adapter must be set before the PagerObserver registration further down, because
        // that registration goes through adapter?. and is skipped when no adapter is set.
        topupsPager.adapter = PromoListAdapter(layoutInflater, 5)

        val tabListener = MainTabListener(mainViewModel)
        // TabLayout skips adding when an equal listener is already registered, so a repeated
        // onBind does not add a duplicate.
        dataUsageBinding.tabLayout.addOnTabSelectedListener(tabListener)

        val context = context
        EventTracker.trackScreen("Home")
        mainViewModel.activityContext = context

        // The app's events (UPDATE_PROFILE) reload the profile.
        val eventHandler = BindEventHandler(mainViewModel)
        // Errors here use ON_ERROR_MISSING, which reports them to RxJavaPlugins as
        // OnErrorNotImplementedException. This observer is kept in pendingRequest, not in
        // disposables, and releaseBinding disposes it there.
        val updatesObserver = LambdaObserver<Any>(
            Consumer { eventHandler(it as EventData) },
            Functions.ON_ERROR_MISSING,
            Functions.EMPTY_ACTION,
            Functions.emptyConsumer()
        )
        @Suppress("UNCHECKED_CAST")
        (eventObserver as Observable<Any>).subscribe(updatesObserver)
        mainViewModel.pendingRequest = updatesObserver

        // The carousel shows only while Braze has cards for it.
        val contentCardsPager = dataUsageBinding.usageList
        mainViewModel.contentCardsHelper.bind(
            contentCardsPager,
            "home_screen_carousel"
        ) { count -> contentCardsPager.visibility = if ((count as Int) > 0) View.VISIBLE else View.GONE }
        mainViewModel.contentCardsHelper.refresh(true)

        // Snapping to one item per fling makes the horizontal list act as a pager. The indicator
        // tracks scrolling through its listener and adapter changes through PagerObserver.
        val snapHelper: SnapHelper = PagerSnapHelper()
        val pager = dataUsageBinding.listView
        snapHelper.attachToRecyclerView(pager)
        val pageIndicator = dataUsageBinding.pageIndicator
        pageIndicator.pager = pager
        pager.addOnScrollListener(pageIndicator.scrollListener)
        pager.adapter?.registerAdapterDataObserver(PagerObserver(pageIndicator, pager))

        // A balance handed in the arguments (USER_BALANCE, from the login) is applied once and
        // cleared; bind requests the rest fresh.
        mainViewModel.bind(context, arguments)
        arguments?.remove("USER_BALANCE")
    }

    override fun releaseBinding() {
        super.releaseBinding()
        // This disposes the first event subscription; pendingRequest below disposes the second, so
        // neither keeps handling events after release.
        disposables.clear()
        viewModel.get().run {
            // This clears the context that onBind set on the model.
            activityContext = null
            pendingRequest?.dispose()
            compositeDisposable.clear()
        }
    }

    override fun onPause() {
        super.onPause()
        // The content-cards helper receives pause and resume alongside the fragment.
        viewModel.get().contentCardsHelper.onPause()
    }

    override fun onResume() {
        super.onResume()
        viewModel.get().contentCardsHelper.onResume()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        viewModel.get().run {
            contentCardsHelper.onSaveInstanceState(outState)
        }
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // A true flag selects the second tab and false the first. For example, true gives index 1,
        // which selects a tab only when tabCount is at least 2; otherwise nothing is selected.
        val selectedIndex = if (viewModel.get().selectedTabFlag.get()) 1 else 0
        binding?.tabLayout?.let { tabLayout ->
            val tab = if (selectedIndex >= 0 && selectedIndex < tabLayout.tabCount) {
                tabLayout.getTabAt(selectedIndex)
            } else {
                null
            }
            if (tab != null) {
                // A tab from getTabAt normally has its parent set. One without a parent makes this
                // throw IllegalArgumentException instead of being skipped.
                val parent = tab.parent
                    ?: throw IllegalArgumentException("Tab not attached to a TabLayout")
                parent.selectTab(tab)
            }
        }
        // The helper's saved state is restored after the tab selection above.
        viewModel.get().contentCardsHelper.onViewStateRestored(savedInstanceState)
    }
}
