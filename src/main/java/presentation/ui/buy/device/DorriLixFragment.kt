/*
 * Drives the buy-a-device screen. onCreate puts the context and the "CHECKOUT_ITEM" argument on
 * the view model, applies deep-link state, then starts the profile load and the user-device fetch.
 * onBind wires the binding, the content-card banner in the primary list and a touch listener;
 * onViewCreated sets up the secondary list. The view model's context is shared state: onCreate
 * sets it, onBind fills it if it is empty, and releaseBinding clears it. The content-card helper
 * is kept in step with the fragment's pause, resume, save and restore callbacks.
 */
package presentation.ui.buy.device

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager

import com.braze.Braze

import app.ui.promo.PromoListAdapter

import app.ui.BindingFragment

import app.dorrilix.DeviceActionHandler
import app.dorrilix.DeviceDetailsViewModel
import androidx.recyclerview.widget.DefaultItemAnimator
import app.dorrilix.DeviceTapListener

import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding

import androidx.core.view.ViewCompat as InsetsCompat

import app.databinding.RecyclerBindingBase

import app.ui.base.BaseViewModel

import app.adapter.TaggedAdapter


import com.caltenex.my.R
import javax.inject.Inject

import kotlin.jvm.internal.Ref

import app.di.viewmodel.ResultCallback

import app.supplier.ValueSupplier

class DorriLixFragment : BindingFragment<RecyclerBindingBase>() {

    @Inject
    lateinit var viewModel: ValueSupplier<DeviceDetailsViewModel>

    override fun getLayoutResId() = R.layout.fragment_buy_device

    override fun onPostBind(binding: RecyclerBindingBase) {
        // The content is padded by the navigation bar so the list ends above it.
        InsetsCompat.setOnApplyWindowInsetsListener(binding.contentLayout) { view, insets ->
            view.updatePadding(bottom = insets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom)
            insets
        }
    }

    override fun onBind(binding: RecyclerBindingBase) {
        val viewModel = viewModel.get()
        binding.viewModel = viewModel

        binding.navigator = TaggedAdapter(this, 19)

        val userListView = binding.primaryList

        viewModel.analyticsLogger.trackScreen("Buy A Device")
        // releaseBinding sets the context to null when an earlier view is torn down, so a new view
        // takes it from the list view instead.
        if (viewModel.context == null) {
            viewModel.context = userListView.context
        }

        // The banner binding and the card refresh both need a context, which is why they run
        // inside this block; the cards are bound to the primary list under the key
        // "buy_device_banner".
        viewModel.context?.let { context ->
            viewModel.contentCardsHelper.bind(
                userListView,
                "buy_device_banner",
                DeviceActionHandler(viewModel, 1)
            )
            Braze.getInstance(context).requestContentCardsRefresh(true)
        }

        // Touch start coordinates shared with the listener
        val initialX = Ref.FloatRef()
        // Ref.FloatRef gives mutable boxes, so values the listener writes are kept between
        // separate touch events.
        val initialY = Ref.FloatRef()
        val onDeviceTapListener = DeviceTapListener(initialX, initialY, this)

        binding.primaryList.addOnItemTouchListener(onDeviceTapListener)
    }

    override fun releaseBinding() {
        super.releaseBinding()

        val viewModel = viewModel.get()
        // Clearing the context stops the view model from holding on to the released view's
        // context; the next onBind sets it again from the new list view.
        viewModel.context = null
        viewModel.dialogHelper.dismissAll()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding?.let {
            it.secondaryList?.let { productList ->
                with (productList) {
                    // A span count of 1 with vertical orientation places the products in a single
                    // column.
                    layoutManager = GridLayoutManager(context, 1, GridLayoutManager.VERTICAL, false)

                    adapter = PromoListAdapter(layoutInflater, 7)
                    itemAnimator = DefaultItemAnimator()
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val viewModel = viewModel.get()
        val context = context
        val arguments = arguments
        viewModel.context = context
        viewModel.checkoutItem = arguments?.getParcelable("CHECKOUT_ITEM")

        // The deep-link state is applied before the profile and device fetches run: the device
        // list selects the linked device once it arrives. A missing "deviceId" gives -1.
        if (BaseViewModel.hasDeepLinkIntent(arguments)) {
            // selectedIndex is null when there are no arguments; otherwise it is the "deviceId"
            // value.
            viewModel.selectedIndex = arguments?.getInt("deviceId", -1)
            context?.let { BaseViewModel.setAppInitialized(it) }
            logging.AppLog.debug()
        }

        // The profile load starts before the device fetch. Both are started on every onCreate, so
        // a recreated fragment requests them again.
        viewModel.loadUserProfile()
        viewModel.userDevicesUseCase.execute(ResultCallback(viewModel, 10), null)
    }

    override fun onPause() {
        super.onPause()
        viewModel.get().contentCardsHelper.onPause()
    }

    override fun onResume() {
        super.onResume()
        viewModel.get().contentCardsHelper.onResume()
    }

    /**
     * The content-card helper writes its own state into outState here.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        viewModel.get().let { viewModel ->
            viewModel.contentCardsHelper.onSaveInstanceState(outState)
        }
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // The helper gets back the bundle it filled in onSaveInstanceState; on a first creation
        // this bundle is null.
        viewModel.get().contentCardsHelper.onViewStateRestored(savedInstanceState)
    }
}
