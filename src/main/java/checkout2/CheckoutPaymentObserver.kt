/*
 * Handles the result of the purchase that CheckoutViewModel.submit starts, as the observer passed
 * to purchaseUseCase. On an error it puts a message into the progress dialog. On a value it
 * branches on the payment type chosen at checkout. For PAY_SAFE the value is a URL that a bottom
 * sheet's button opens in the browser; any other type records the purchase and shows a timed
 * dialog that ends in the view model's handleBack. It shares state only through the view model:
 * its dialogHelper, its activity and its topUpPending flag.
 */
package checkout2

import android.content.Context
import android.text.Html
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import app.ui.base.BaseCallbackViewModel
import com.caltenex.my.R
import logging.AppLog
import util.Mappers
import presentation.ui.adapter.PaymentItemType
import presentation.ui.model.Product
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

class CheckoutPaymentObserver(
    private val viewModel: CheckoutViewModel,
    private val itemName: String,
    private val amount: Double,
    private val itemType: Product.ProductItemType,
    private val paymentType: PaymentItemType
) : BaseCallbackViewModel() {
    /**
     * The message goes to the progress dialog only while an activity is attached; otherwise only
     * the log call runs.
     */
    override fun onError(error: Throwable) {
        AppLog.error()
        if (viewModel.activity != null) {
            viewModel.dialogHelper.updateProgressMessage(Mappers.errorMessage(error, viewModel.resources))
        }
    }

    override fun onNext(value: Any?) {
        // The cast throws if the use case emits anything but a String; for PAY_SAFE this string is
        // the URL the sheet's action button opens.
        val result = value as String
        if (paymentType === PaymentItemType.PAY_SAFE) {
            // Closes the dialog dialogHelper holds before the new sheet takes its place in that
            // field.
            viewModel.dialogHelper.dialog?.dismiss()
            val activity = viewModel.activity
            if (activity != null) {
                viewModel.analyticsLogger.trackScreen("Conveniently pay with cash")
                val dialogHelper = viewModel.dialogHelper
                val onPay = { viewModel.openInBrowser(result) }
                val dialog = BottomSheetDialog(activity)
                dialogHelper.dialog = dialog
                val inflater = activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
                val view = inflater.inflate(R.layout.bottom_sheet_pay_cash, null)
                // The action button closes the sheet first and then opens the result; the close
                // button only closes it.
                view.findViewById<View>(R.id.sheet_action_button)!!.setOnClickListener {
                    dialog.dismiss()
                    onPay()
                }
                view.findViewById<View>(R.id.btn_close)!!.setOnClickListener { dialog.dismiss() }
                val message = Html.fromHtml(activity.getString(R.string.pay_cash_sheet_message), Html.FROM_HTML_MODE_COMPACT)
                view.findViewById<TextView>(R.id.fragment_autopay_v12)!!.text = message
                // This view is looked up as nullable, so a layout without it still works, unlike
                // the views above, whose !! throws if they are missing.
                val linkText: TextView? = view.findViewById(R.id.pay_cash_stores_link)
                if (linkText != null) {
                    linkText.text = Html.fromHtml(
                        activity.getString(R.string.pay_cash_sheet_stores, "https://www.paysafecash.com/en-us/search-results/"),
                        Html.FROM_HTML_MODE_COMPACT
                    )
                    // Without LinkMovementMethod the links in the HTML text would not respond to
                    // taps.
                    linkText.movementMethod = LinkMovementMethod.getInstance()
                    linkText.linksClickable = true
                    linkText.setLinkTextColor(activity.getColor(R.color.pay_cash_link))
                }
                dialog.setContentView(view)
                dialog.show()
                // Fully expand the sheet on low-density screens
                if (activity.resources.displayMetrics.density < 1.4) {
                    dialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED
                }
            }
        } else {
            // This must be set before the timed dialog's callback reaches handleBack, which reads
            // the flag to decide whether to show the content cards sheet.
            if (itemType === Product.ProductItemType.TOPUP) viewModel.topUpPending = true
            viewModel.analyticsLogger.logPurchase(itemName, amount)
            viewModel.dialogHelper.showTimedDialog { viewModel.handleBack() }
        }
    }

}
