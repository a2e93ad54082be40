/*
 * Backs a device purchase screen: recordPauseTime loads the user's devices into devicesLiveData,
 * and onItemClick opens a dialog with the device details, an image gallery and a buy button.
 * Buying picks a path by inventory count: with none or one item it goes straight to checkout, and
 * with several it first opens a colour choice. Every checkout path sets a Product on checkoutItem
 * and navigates with a copy of it in a bundle. The activity must be set before item clicks, and
 * dialogHelper holds whichever dialog was shown last.
 */
package presentation.ui.buy.device

import android.app.Activity
import android.content.res.Resources
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.core.view.iterator
import androidx.lifecycle.MutableLiveData
import base.DeviceObserver
import base.ListItem
import com.caltenex.my.R
import data.DeviceResponse
import data.InventoryItem
import devices.DeviceComparator
import devices.DeviceListItem
import dialogs.AlertDialogBuilder
import errors.ErrorMessages
import kotlin.jvm.internal.Ref
import listeners.BuyClickListener
import listeners.BuyPositiveListener
import listeners.CloseClickListener
import listeners.GalleryClickListener
import listeners.SingleChoiceListener
import logging.Logger
import navigation.navigate
import presentation.core.NavAction
import presentation.core.NavigationProcessor
import presentation.ui.BaseViewModel
import presentation.ui.dialog.DialogHelper
import presentation.ui.model.CheckoutItem
import presentation.ui.model.Product
import usecase.UserDevicesUseCase

class DorriLixViewModel(
    val resources: Resources,
    val userDevicesUseCase: UserDevicesUseCase,
    val navigationProcessor: NavigationProcessor,
    val dialogHelper: DialogHelper
): BaseViewModel() {

    /**
     * Needed for any dialog; onItemClick does nothing while it is null.
     */
    var activity: Activity? = null
    val devicesLiveData = MutableLiveData<Array<DeviceListItem>>()
    /**
     * When null, no Product is stored and the checkout bundle carries null.
     */
    var checkoutItem: CheckoutItem? = null
    var purchaseInProgress: Boolean = false

    /**
     * After the base call, shows loading and requests devices; DevicesObserver receives either the
     * result or the error.
     */
    override fun recordPauseTime() {
        super.recordPauseTime()
        showLoading()
        userDevicesUseCase.execute(DevicesObserver(), null)
    }

    fun onItemClick(item: ListItem) {

        // Returns silently if there is no activity or the item is not a DeviceListItem.
        val context = activity ?: return
        val deviceListItem = (item as? DeviceListItem)?: return
        val dialogHelper = this.dialogHelper

        // Run by BuyClickListener with the clicked device; branches on how many inventory items
        // the device has.
        val purchaseListener: (p0: Any?) -> Unit = { data ->

            val device = data as DeviceListItem

            if(device.inventory.isEmpty()) {
                Logger.logDebug("Device item inventory isEmpty")
                // With no inventory item, -1 is used as the product id; apart from that, this path
                // matches proceedToCheckout.
                val product = Product(
                    device.name,
                    Product.ProductItemType.DEVICE,
                    -1,
                    device.price.toString(),
                    device.priceValue
                )
                checkoutItem?.product = product
                val bundle = bundleOf("CHECKOUT_ITEM" to checkoutItem?.copy())
                navigationProcessor.navigate(NavAction.BUY_DEVICE_TO_CHECKOUT, bundle)
            } else if(device.inventory.size == 1) {
                proceedToCheckout(device, device.inventory[0])
            } else {

                // Read again when the buy runs, because activity is a var and may be null by then;
                // in that case nothing happens.
                val localActivity = activity
                if(localActivity != null) {
                    val purchaseCallback: (InventoryItem) -> Unit = { selectedInventoryItem -> proceedToCheckout(device, selectedInventoryItem) }

                    //color selection dialog, the selected index is shared with the buy button
                    val selectedIndex = Ref.IntRef()
                    val builder = AlertDialogBuilder(localActivity, R.style.AlertDialogTheme)
                    builder.setTitle(R.string.dialog_select_device_color)
                    // Labels keep inventory order, so dialog position i names device.inventory[i].
                    val colors = device.inventory.map { it.color }.toTypedArray()
                    // A new IntRef holds 0, so the first colour starts checked.
                    val checkedItem = selectedIndex.element
                    val choiceListener = SingleChoiceListener(selectedIndex, 1)
                    val params = builder.params
                    params.n = colors
                    params.p = choiceListener
                    params.s = checkedItem
                    params.r = true
                    builder.setPositiveButton(R.string.buy_device_buy_btn,
                        BuyPositiveListener(purchaseCallback, device, selectedIndex))
                    // Replaces the info dialog reference held by dialogHelper.
                    dialogHelper.dialog = builder.show()
                }
            }

        }

        //cool method to create alert dialog with custom view
        //2. Get the custom layout
        val inflater = context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val layout = inflater.inflate(R.layout.dialog_device_info, null)

        //3. set data
        layout.findViewById<TextView?>(R.id.label_item_name)?.text = deviceListItem.name
        layout.findViewById<TextView?>(R.id.label_item_description)?.text = deviceListItem.description
        layout.findViewById<TextView?>(R.id.label_item_price)?.text = deviceListItem.price
        val mainItemImage = layout.findViewById<ImageView?>(R.id.item_img)

        //set click listeners
        layout.findViewById<View>(R.id.btn_close).setOnClickListener(CloseClickListener(dialogHelper, 0))
        layout.findViewById<View>(R.id.btn_buy).setOnClickListener(
            BuyClickListener(dialogHelper, purchaseListener, deviceListItem))

        //create the gallery
        val iconSize = context.resources.getDimensionPixelSize(R.dimen.gallery_img_size)
        val iconPadding = context.resources.getDimensionPixelSize(R.dimen.gallery_img_padding)
        val linearLayoutGallery = layout.findViewById<LinearLayout?>(R.id.img_gallery)

        linearLayoutGallery?.run {
            for(imageItem in deviceListItem.images) {

                val imageView = ImageView(context)
                imageView.background = context.resources.getDrawable(R.drawable.gallery_img_selector, null)
                imageView.setPadding(iconPadding, iconPadding, iconPadding, iconPadding)

                val layoutParams = LinearLayout.LayoutParams(iconSize, iconSize)
                // Margins are a quarter of the icon size on each side: an 80 px icon gets 20 px
                // left and right.
                val layoutMargin = iconSize/4

                layoutParams.setMargins(layoutMargin, 0, layoutMargin, 0)
                imageView.layoutParams = layoutParams
                // The tag keeps the URL with its thumbnail; every thumbnail's click listener
                // shares the same main image and gallery.
                imageView.tag = imageItem.url
                imageView.setOnClickListener(GalleryClickListener(dialogHelper, mainItemImage, linearLayoutGallery))

                addView(imageView)
                dialogHelper.loadImage(imageView, imageItem.url)
            }

            //select first image
            for(imageView in this) {
                imageView.performClick()
                break
            }
        }

        //create the dialog
        val builder = AlertDialogBuilder(context, R.style.AlertDialogTheme)
        val params = builder.params
        params.q = layout
        val dialog = builder.create()
        dialogHelper.dialog = dialog

        //set background transparent
        val window = dialog.window
        // A transparent window background means only the custom layout is drawn, not the default
        // dialog frame.
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        //show dialog
        dialogHelper.dialog?.show()
    }

    /**
     * Builds a DEVICE Product from the device and the chosen inventory id converted to Int, then
     * navigates to checkout with a copy of checkoutItem; it is reached from the one-item case and
     * from the colour dialog's callback.
     */
    fun proceedToCheckout(device: DeviceListItem, inventoryItem: InventoryItem) {
        //show device item purchase screen
        val product = Product(
            device.name,
            Product.ProductItemType.DEVICE,
            inventoryItem.id.toInt(),
            device.price.toString(),
            device.priceValue
        )
        checkoutItem?.product = product
        val bundle = bundleOf("CHECKOUT_ITEM" to checkoutItem?.copy())
        navigationProcessor.navigate(NavAction.BUY_DEVICE_TO_CHECKOUT, bundle)
    }

    /**
     * Inner so it can use the view model's resources and devicesLiveData.
     */
    inner class DevicesObserver: DeviceObserver() {

        override fun onError(error: Throwable) {
            Logger.logError(error)
            // Turns the error into a displayable message using resources before reporting the load
            // failure.
            onContentLoadError(ErrorMessages.getMessage(error, resources))
        }

        override fun onSuccess(result: Any?) {
            // Wraps each response, sorts with DeviceComparator and then reverses, so if the
            // comparator ranks A, B, C, the list holds C, B, A.
            val devices = result as List<DeviceResponse>
            devicesLiveData.j(
                devices.map { DeviceListItem(it) }
                    .sortedWith(DeviceComparator()).reversed()
                    .toTypedArray())
            showEmptyState()
        }
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
