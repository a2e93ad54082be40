/*
 * Receives the results of the FAQ list load and of the gift code request, and turns them into
 * screen state on its FaqViewModel owner. The kind given at construction picks the path: 0 is the
 * FAQ list, and any other value is the gift code dialog, which FaqViewModel.openGiftCode opens
 * beforehand. On the dialog path each view is looked up and changed only when it is found, so a
 * missing dialog or view leaves the screen untouched.
 */
package app.faq

import android.view.View
import app.R
import app.ui.base.BaseCallbackViewModel
import com.google.android.material.button.MaterialButton
import app.ui.dialog.DialogButtonListener
import presentation.ui.faq.FaqViewModelGiftCodeObserverOnNext
import util.Mappers
import app.data2.FaqData
import app.data2.GiftCodeData
import presentation.ui.faq.FaqItemeType

class FaqObserver(val owner: FaqViewModel, val kind: Int) : BaseCallbackViewModel() {

    override fun onError(e: Throwable) {
        when (kind) {
            // The list path has no dialog to update, so it ends the spinner and posts the mapped
            // error text with a delay.
            0 -> {
                logging.AppLog.error()
                owner.hideLoading()
                owner.postMessageWithDelay(Mappers.errorMessage(e, owner.resources))
            }
            else -> {
                logging.AppLog.error()
                val dialogHelper = owner.dialogHelper
                val message = Mappers.errorMessage(e, owner.resources)
                val dialog = dialogHelper.dialog
                // Without an open dialog, the error is only logged and nothing on screen changes.
                if (dialog != null) {
                    // The progress image becomes a static error icon, and clearing its animation
                    // stops the spinning.
                    val icon = dialogHelper.imageView
                    if (icon != null) {
                        icon.setImageResource(R.drawable.ic_gift_code_error)
                        icon.animation = null
                    }
                    // The action is hidden because there is no code to act on, so only the close
                    // button is left to offer.
                    val actionView = dialog.findViewById<View>(R.id.gift_code_action)
                    if (actionView != null) {
                        actionView.visibility = View.GONE
                    }
                    val secondaryButton = dialog.findViewById<MaterialButton>(R.id.gift_code_close)
                    if (secondaryButton != null) {
                        secondaryButton.visibility = View.VISIBLE
                        secondaryButton.setOnClickListener(DialogButtonListener(dialogHelper, 0))
                    }
                    val messageButton = dialog.findViewById<MaterialButton>(R.id.gift_code_message)
                    if (messageButton != null) {
                        messageButton.text = message
                        messageButton.visibility = View.VISIBLE
                    }
                    dialogHelper.loading = true
                    dialog.setCancelable(true)
                }
            }
        }
    }

    override fun onSuccess(o: Any?) {
        when (kind) {
            // Each FaqData becomes a DEFAULT entry, and when owner.hasAgCode is true a synthetic
            // AG code entry with id -1 is appended last. For example, three FAQ items with
            // hasAgCode true publish an array of four. hasAgCode is read when the response
            // arrives, not when the request started. The spinner is hidden only after liveData
            // holds the new array.
            0 -> owner.liveData.setValue(o.let {
                (it as List<FaqData>).mapTo(ArrayList(), { FaqItemViewModel(it.id, it.title, it.description, FaqItemeType.DEFAULT) }).toMutableList()
            }.apply {
                if (owner.hasAgCode) owner.resources.run {
                    add(FaqItemViewModel(-1L, getString(R.string.faq_agcod_title), getString(R.string.faq_agcod_description), FaqItemeType.AGCODE))
                }
            }.toTypedArray()).also { owner.hideLoading() }
            else -> {
                // The code is stored on the owner before any view work, so it is kept even when no
                // dialog is open.
                val code = (o as GiftCodeData).code
                owner.selectedCode = code
                val dialogHelper = owner.dialogHelper
                val onAction = FaqViewModelGiftCodeObserverOnNext(owner)
                val dialog = dialogHelper.dialog
                if (dialog != null) {
                    val icon = dialogHelper.imageView
                    if (icon != null) {
                        // On success the progress image is hidden rather than swapped for an icon.
                        icon.visibility = View.GONE
                        icon.animation = null
                    }
                    dialog.setCancelable(true)
                    val firstView = dialog.findViewById<View>(R.id.fragment_autopay_v12)
                    if (firstView != null) {
                        firstView.visibility = View.VISIBLE
                    }
                    val secondView = dialog.findViewById<View>(R.id.fragment_autopay_v16)
                    if (secondView != null) {
                        secondView.visibility = View.VISIBLE
                    }
                    val thirdView = dialog.findViewById<View>(R.id.gift_code_content3)
                    if (thirdView != null) {
                        thirdView.visibility = View.VISIBLE
                    }
                    val actionButton = dialog.findViewById<MaterialButton>(R.id.gift_code_action)
                    if (actionButton != null) {
                        actionButton.visibility = View.VISIBLE
                        // The action button first dismisses the dialogs and then runs the owner's
                        // follow-up.
                        actionButton.setOnClickListener {
                            dialogHelper.dismissAll()
                            onAction()
                        }
                    }
                    val secondaryButton = dialog.findViewById<MaterialButton>(R.id.gift_code_close)
                    if (secondaryButton != null) {
                        secondaryButton.visibility = View.VISIBLE
                        // The close listener here gets 5, where the error path passes 0.
                        secondaryButton.setOnClickListener(DialogButtonListener(dialogHelper, 5))
                    }
                    val codeButton = dialog.findViewById<MaterialButton>(R.id.gift_code_value)
                    if (codeButton != null) {
                        // The received code is shown as this button's text.
                        codeButton.text = code
                        codeButton.visibility = View.VISIBLE
                    }
                }
            }
        }
    }
}
