package presentation.ui.main

import app.analytics.EventTracker
import android.os.Bundle
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.D0_2
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.U_2
import app.factory.CallbackHolder
import app.ui.BindingFragment
import com.braze.Braze
import app.databinding.DataUsageBinding
import app.databinding.DataUsageBindingImpl
import app.databinding.MainScreenBaseBinding
import app.databinding.MainScreenBinding
import disposable.CompositeDisposable
import drawerlayout.support.DrawerCloseAction
import functions.RxFunctions
import main.MainFragmentCallback
import home.MainTabListener
import presentation.ui.main.MainViewModel
import home.MainViewModelCallback
import presentation.ui.view.datausage.PagerObserver
import io.reactivex.internal.disposables.DisposableHelper
import io.reactivex.internal.observers.LambdaObserver
import javax.inject.Inject
import menu.MainPresenter
import app.drawer.NavigationDrawerListener
import presentation.core.ErrorConsumer
import presentation.core.NavigationProcessor
import presentation.core.PermissionChecker
import app.ui.promo.PromoListAdapter
import rx.Single
import app.supplier.ValueSupplier
import androidx.core.view.ViewCompat as InsetsCompat
import wrappers.ActionWrapper

/**
 * Home screen: binds the view model to the layout and drawer header, and wires tabs, the promo
 * pager and content cards. Subscriptions made in onBind are disposed in releaseBinding.
 */
class MainFragment : BindingFragment<DataUsageBinding>() {

    override fun getLayoutResId() = 2131492976

    @Inject
    lateinit var viewModel: ValueSupplier<MainViewModel>

    @Inject
    lateinit var coreHelper: NavigationProcessor

    @Inject
    lateinit var eventObserver: Single

    @Inject
    lateinit var coreBridge: PermissionChecker

    val disposables = CompositeDisposable()
    /**
     * Its enabled state is set in onBind from the drawer state.
     */
    val backPressCallback = CallbackHolder(this, 4)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel.get().handleArguments(arguments)
        // Registered with this fragment as lifecycle owner, so the callback is removed when the
        // fragment is destroyed.
        requireActivity()
            .onBackPressedDispatcher
            .addCallback(this, backPressCallback)
    }

    override fun onPostBind(binding: ViewDataBinding) = with(binding as DataUsageBinding) {
        InsetsCompat.setOnApplyWindowInsetsListener(
            footerLayout,
            com.bratenor.engine.profiles.authorisation.a(10, this@MainFragment, this)
        )
    }

    override fun onBind(binding: ViewDataBinding) {
        val dataUsageBinding = binding as DataUsageBinding
        val mainViewModel = viewModel.get()
        val impl = dataUsageBinding as DataUsageBindingImpl
        impl.mViewModel = mainViewModel
        synchronized(impl) {
            impl.mDirtyFlags = impl.mDirtyFlags or 0x200000L
        }
        impl.notifyPropertyChanged(2)
        impl.requestRebind()
        val drawerLayout = dataUsageBinding.drawerLayout
        impl.mPresenter = MainPresenter(drawerLayout, 24)
        synchronized(impl) {
            impl.mDirtyFlags = impl.mDirtyFlags or 0x100000L
        }
        impl.notifyPropertyChanged(1)
        impl.requestRebind()

        drawerLayout.addDrawerListener(NavigationDrawerListener(this, 1))

        // Binds the navigation header view, resolving its layout from the view tag when no binding exists yet
        val childAt = dataUsageBinding.navigationView.getChildAt(1)
        var headerBinding: ViewDataBinding? = ViewDataBinding.getBinding(childAt)
        if (headerBinding == null) {
            val tag = childAt.tag as? String
                ?: throw IllegalArgumentException("View is not a binding layout")
            val mapper = DataBindingUtil.sMapper
            val layoutId = mapper.getLayoutId(tag)
            // A layout id of 0 means the tag matches no known binding layout.
            if (layoutId == 0) {
                throw IllegalArgumentException("View is not a binding layout. Tag: $tag")
            }
            headerBinding = mapper.b(childAt, layoutId)
        }
        // If no header binding could be obtained, the header is left unbound.
        val mainScreenBaseBinding = headerBinding as MainScreenBaseBinding?
        if (mainScreenBaseBinding != null) {
            val headerImpl = mainScreenBaseBinding as MainScreenBinding
            headerImpl.mViewModel = mainViewModel
            synchronized(headerImpl) {
                headerImpl.mDirtyFlags = headerImpl.mDirtyFlags or 0x80L
            }
            headerImpl.notifyPropertyChanged(2)
            headerImpl.requestRebind()
            mainScreenBaseBinding.helpText.isSelected = true
        }

        val drawerView = dataUsageBinding.drawerLayout.findDrawerWithGravity(8388611)
        // Enabled only when findDrawerWithGravity finds a drawer and DrawerLayout.m returns true
        // for it. Otherwise back presses fall through to other handlers.
        backPressCallback.isEnabled = if (drawerView != null) DrawerLayout.m(drawerView) else false

        mainViewModel.drawerCloseAction = DrawerCloseAction(drawerLayout)
        val eventsObserver = LambdaObserver<Any>(
            ActionWrapper(MainFragmentCallback(this, 0), 5),
            ActionWrapper(ErrorConsumer(8), 6),
            RxFunctions.EMPTY_ACTION
        )
        eventObserver.subscribe(eventsObserver)
        // Tracked so that disposables.clear() in releaseBinding ends this subscription.
        disposables.add(eventsObserver)

        val topupsPager = dataUsageBinding.topupsPager
        topupsPager.layoutManager = LinearLayoutManager(topupsPager.context, LinearLayoutManager.HORIZONTAL, false)
        topupsPager.adapter = PromoListAdapter(layoutInflater, 5)

        val tabListener = MainTabListener(mainViewModel)
        val selectedListeners = dataUsageBinding.tabLayout.selectedListeners
        // Skips adding when an equal listener is already registered, so a repeated onBind does not
        // add a duplicate.
        if (!selectedListeners.contains(tabListener)) {
            selectedListeners.add(tabListener)
        }

        val context = context
        EventTracker.trackScreen("Home")
        // Set to null again in releaseBinding.
        mainViewModel.context = context

        val updates = mainViewModel.repository.updates
        val updatesObserver = LambdaObserver<Any>(
            ActionWrapper(MainViewModelCallback(mainViewModel, 0), 10),
            RxFunctions.ERROR_CONSUMER,
            RxFunctions.EMPTY_ACTION
        )
        updates.subscribe(updatesObserver)
        // Held on the view model rather than in disposables, and disposed separately in
        // releaseBinding.
        mainViewModel.singleObserver = updatesObserver

        mainViewModel.contentCardHandler.attach(
            dataUsageBinding.contentCardsPager,
            "home_screen_carousel",
            MainViewModelCallback(mainViewModel, 1)
        )
        Braze.getInstance(mainViewModel.appContext).requestContentCardsRefreshFromCache()

        val snapHelper: D0_2 = U_2()
        val pager = dataUsageBinding.topupsPager
        snapHelper.a(pager)
        val pageIndicator = dataUsageBinding.pageIndicator
        pageIndicator.pager = pager
        pager.addOnScrollListener(pageIndicator.scrollListener)
        // Keeps the page indicator in step with both scrolling and adapter data changes.
        pager.adapter?.registerAdapterDataObserver(PagerObserver(pageIndicator, pager))

        // A balance response that arrived while unbound is applied once and cleared, before
        // fetchData requests fresh data.
        mainViewModel.pendingBalanceResponse?.let {
            mainViewModel.applyBalance(it)
            mainViewModel.pendingBalanceResponse = null
        }
        mainViewModel.fetchData()
    }

    override fun releaseBinding() {
        super.releaseBinding()
        disposables.clear()
        viewModel.get().run {
            context = null
            singleObserver?.let { DisposableHelper.dispose(it) }
            subscriptions.clear()
        }
    }

    override fun onPause() {
        super.onPause()
        viewModel.get().contentCardHandler.pause()
    }

    override fun onResume() {
        super.onResume()
        viewModel.get().contentCardHandler.resume()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        viewModel.get().run {
            // Content card state written here is read back in onViewStateRestored.
            contentCardHandler.saveState(outState)
        }
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // A set flag selects the second tab and a clear flag the first. The range check below
        // skips selection when the layout has fewer tabs.
        val selectedIndex = if (viewModel.get().selectedTabFlag.get()) 1 else 0
        (binding as DataUsageBinding?)?.tabLayout?.let { tabLayout ->
            val tab = if (selectedIndex >= 0 && selectedIndex < tabLayout.tabCount) {
                tabLayout.tabs[selectedIndex]
            } else {
                null
            }
            if (tab != null) {
                val parent = tab.parent
                    ?: throw IllegalArgumentException("Tab not attached to a TabLayout")
                parent.selectTab(tab)
            }
        }
        viewModel.get().contentCardHandler.restoreState(savedInstanceState)
    }
}
