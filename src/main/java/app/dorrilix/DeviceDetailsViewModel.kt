/*
 * Drives a device purchase screen: it reloads the device list, shows a details dialog with a
 * thumbnail gallery for a chosen device, and sends the chosen product to checkout. A device click
 * that arrives before checkoutItem exists is parked in pendingDeviceClick and replayed when
 * bindCheckoutItem calls selectDevice(null). The dialog's buy button hands the device to a
 * DeviceActionHandler of kind 0, which either calls proceedToCheckout at once or asks for a color
 * first. The context field must be set before any dialog can appear, and dialogHelper holds the
 * dialog currently shown.
 */
package app.dorrilix

import android.content.Context
import android.content.res.Resources
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.databinding.ObservableField
import androidx.lifecycle.MutableLiveData as E_2
import app.analytics.EventTracker
import app.data2.InventoryData
import app.di.viewmodel.ResultCallback
import navigation.NavigationUtils
import app.ui.base.BaseItem
import app.ui.base.CheckoutViewModel
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import app.ui.dialog.DialogButtonListener
import app.ui.dialog.DialogHelper
import app.ui.listeners.ActionClickListener
import app.usecase.UserDevicesUseCase
import app.payment.GetLocalizedContentUseCase
import java.util.Objects
import presentation.core.NavAction
import presentation.core.NavigationProcessor
import presentation.ui.contentcard.ContentCardsHelper
import presentation.ui.model.CheckoutItem
import presentation.ui.model.Product

class DeviceDetailsViewModel(
    @JvmField val resources: Resources,
    @JvmField val analyticsLogger: EventTracker,
    @JvmField val userDevicesUseCase: UserDevicesUseCase,
    @JvmField val navigationProcessor: NavigationProcessor,
    @JvmField val dialogHelper: DialogHelper,
    @JvmField val contentCardsHelper: ContentCardsHelper,
    userProfileUseCase: GetLocalizedContentUseCase
) : CheckoutViewModel(userProfileUseCase) {

    @JvmField var shouldAutoProceed: Boolean = false
    @JvmField var context: Context? = null
    @JvmField var selectedIndex: Int? = null
    /**
     * Holds a device clicked while checkoutItem was still null; selectDevice shows it once a
     * checkout item exists and then clears it.
     */
    @JvmField var pendingDeviceClick: DeviceItem? = null
    @JvmField val lifecycleOwnerEvents: E_2<Array<DeviceItem>> = E_2()
    /**
     * DeviceActionHandler sets this from a count, making it true only when the count is above
     * zero.
     */
    @JvmField val uiState: ObservableField<Boolean> = ObservableField(false)

    /**
     * Each acknowledged message loads the devices again.
     */
    override fun markMessageShown() {
        super.markMessageShown()
        showLoading()
        // showLoading runs before the request, so the indicator is already up while the use case
        // works; 10 is the code passed to ResultCallback with this view model.
        userDevicesUseCase.execute(ResultCallback(this@DeviceDetailsViewModel, 10), null)
    }

    override fun bindCheckoutItem() {
        selectDevice(null)
    }

    fun showDeviceDialog(item: BaseItem) {
        val currentContext = context
        val device = item as? DeviceItem
        // Nothing can be inflated without a context, and only a DeviceItem carries the fields the
        // dialog fills, so any other item is ignored.
        if (currentContext == null || device == null) return

        val clickHandler = DeviceActionHandler(this@DeviceDetailsViewModel, 0)
        EventTracker.trackScreen("Device Description")
        val inflater = currentContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val dialogView = inflater.inflate(R.layout.dialog_view_data, null)
        dialogView.findViewById<TextView?>(R.id.label_item_name)?.setText(device.name)
        dialogView.findViewById<TextView?>(R.id.label_item_description)?.setText(device.description)
        dialogView.findViewById<TextView?>(R.id.label_item_price)?.setText(device.priceText)
        val itemImage = dialogView.findViewById<ImageView>(R.id.item_img)
        dialogView.findViewById<View>(R.id.btn_close)!!.setOnClickListener(DialogButtonListener(dialogHelper, 1))
        // Buy forwards this device to the kind-0 handler, which chooses between direct checkout
        // and the color dialog.
        dialogView.findViewById<View>(R.id.btn_buy)!!.setOnClickListener(
            ActionClickListener(2,
                dialogHelper,
                clickHandler,
                device
            )
        )

        val resources = currentContext.getResources()
        val thumbnailSize = resources.getDimensionPixelSize(R.dimen.buy_device_image_size)
        val thumbnailPadding = resources.getDimensionPixelSize(R.dimen.buy_device_image_padding)
        val thumbStrip = dialogView.findViewById<LinearLayout?>(R.id.img_gallery)

        if (thumbStrip != null) {
            for (image in device.gallery) {
                val thumb = ImageView(currentContext)
                thumb.setBackground(currentContext.resources.getDrawable(R.drawable.buy_device_item_bg, null))
                thumb.setPadding(thumbnailPadding, thumbnailPadding, thumbnailPadding, thumbnailPadding)

                val layoutParams = LinearLayout.LayoutParams(thumbnailSize, thumbnailSize).apply {
                    // Each side margin is a quarter of the thumbnail size; for example, a 100 px
                    // thumbnail gets 25 px on the left and 25 px on the right.
                    setMargins(thumbnailSize / 4, 0, thumbnailSize / 4, 0)
                }
                thumb.setLayoutParams(layoutParams)

                thumb.setTag(image.w320Url)

                val pagerHandler = ActionClickListener(3,
                    dialogHelper,
                    itemImage,
                    thumbStrip
                )
                thumb.setOnClickListener(pagerHandler)

                thumbStrip.addView(thumb)
                DialogHelper.loadImage(thumb, image.w320Url)
            }

            // Select the first thumbnail so the large image shows it
            val firstThumb: View? = if (thumbStrip.childCount > 0) thumbStrip.getChildAt(0) else null
            if (firstThumb != null) {
                firstThumb.performClick()
            }
        }

        val builder = MaterialAlertDialogBuilder(currentContext)
        builder.setView(dialogView)

        val alertDialog = builder.create()
        // The dialog is stored in dialogHelper before it is shown, and it is then shown through
        // that stored reference.
        dialogHelper.dialog = alertDialog
        val window = alertDialog.getWindow()
        if (window != null) {
            // A ColorDrawable with color 0 is fully transparent, so the inflated layout's own
            // background replaces the default window background.
            window.setBackgroundDrawable(ColorDrawable(0))
        }

        dialogHelper.dialog?.show()
    }

    fun selectDevice(device: DeviceItem?) {
        val currentCheckoutItem = checkoutItem
        val pending = pendingDeviceClick
        Objects.toString(currentCheckoutItem)
        Objects.toString(pending)
        Objects.toString(device)
        logging.AppLog.debug()
        // There are three cases. Without a checkout item the click is parked, and a null device
        // here overwrites any click already parked. With a checkout item, an explicit device is
        // shown at once, and a null device instead replays and clears the parked click.
        if (checkoutItem == null) {
            pendingDeviceClick = device
        } else if (device != null) {
            showDeviceDialog(device)
        } else if (pendingDeviceClick != null) {
            showDeviceDialog(pendingDeviceClick!!)
            pendingDeviceClick = null
        }
    }

    /**
     * Builds a DEVICE product whose id comes from the chosen inventory entry and stores it on
     * checkoutItem. It then navigates to checkout with the result of copy(), or with null when
     * there is no checkout item.
     */
    fun proceedToCheckout(device: DeviceItem, inventoryItem: InventoryData) {
        val product = Product(
            device.name,
            Product.ProductItemType.DEVICE,
            inventoryItem.id.toInt(),
            device.priceText.toString(),
            device.price.toDouble(),
            device.tapjoyValue,
            device.paymentMethods
        )
        val currentCheckoutItem = checkoutItem
        if (currentCheckoutItem != null) {
            currentCheckoutItem.product = product
        }
        val item = currentCheckoutItem?.copy()
        val bundle = NavigationUtils.bundleOf(Pair("CHECKOUT_ITEM", item))
        NavigationUtils.navigate(navigationProcessor, NavAction.BUY_DEVICE_TO_CHECKOUT, bundle)
    }
}
