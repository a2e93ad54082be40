/*
 * Builds and tracks the app's dialogs: informational bottom sheets, alert dialogs built from
 * strings or resource ids, and a device dialog that starts with a spinning icon and is later
 * switched to a failure or success state. Each method that builds a dialog stores it in dialog,
 * replacing the previous reference without dismissing it, so dismissAll reaches only the most
 * recent one. showLoading fills imageView and shows the dialog_device layout, and
 * updateProgressMessage and showTimedDialog then restyle whatever dialog is current. The loading
 * flag is cleared when the spinner starts and set once a result is shown.
 */
package app.ui.dialog

import android.app.Activity
import android.content.Context
import android.graphics.drawable.Drawable
import android.text.Html
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import android.widget.ImageView
import android.widget.TextView
import app.R.color
import app.R.dimen
import app.R.drawable
import app.R.id
import app.R.layout
import app.R.string
import android.app.Dialog
import android.content.DialogInterface
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.button.MaterialButton
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.internal.functions.Functions
import io.reactivex.internal.observers.LambdaObserver
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import presentation.ui.view.datausage.InfoDialogType
import util.Mappers

class DialogHelper {
    /**
     * False while showLoading's spinner runs; updateProgressMessage and showTimedDialog set it
     * true once the dialog shows a failure or success.
     */
    @JvmField
    var loading = false
    /**
     * The most recently shown dialog. Each show method overwrites it, and the result methods
     * modify whatever it holds at call time.
     */
    @JvmField
    var dialog: Dialog? = null
    /**
     * Only dismissed and cleared in this class; nothing here assigns it.
     */
    @JvmField
    var secondaryDialog: Dialog? = null
    /**
     * The icon from showLoading's layout, kept so the spinner can later be replaced by a result
     * icon.
     */
    @JvmField
    var imageView: ImageView? = null

    companion object {
        /**
         * Glide loads url as a drawable, scales it to fit inside the view keeping its aspect
         * ratio, and cross-fades it over the previous content.
         */
        fun loadImage(view: ImageView, url: String) {
            val scaled = Glide.with(view).asDrawable().load(url).fitCenter()
            scaled.transition(DrawableTransitionOptions.withCrossFade()).into(view)
        }
    }

    /**
     * Drops the references without dismissing anything; use dismissAll when the dialogs may still
     * be on screen.
     */
    fun reset() {
        this.secondaryDialog = null
        this.dialog = null
        this.imageView = null
    }

    fun dismissAll() {
        // Dismissal has to come before reset, because reset discards the only references to the
        // dialogs.
        dialog?.dismiss()
        secondaryDialog?.dismiss()
        reset()
    }

    fun showInfoDialog(
        context: Context,
        dialogType: InfoDialogType,
        callback: (() -> Unit)?,
    ) {
        // Stored at once, so dismissAll can reach the sheet even while it is still being set up.
        val dialog = BottomSheetDialog(context)
        this.dialog = dialog
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

        val view = inflater.inflate(layout.dialog_info, null)

        // Every lookup uses !!, so dialog_info must contain all seven ids or this method throws.
        val title = view.findViewById<TextView>(id.info_dialog_title)!!

        val message = view.findViewById<TextView>(id.info_dialog_message)!!

        val subtitle2 = view.findViewById<TextView>(id.info_dialog_subtitle2)!!

        val message3 = view.findViewById<TextView>(id.info_dialog_message3)!!

        val buttonContinue = view.findViewById<MaterialButton>(id.info_btnContinue)!!

        val buttonCancel = view.findViewById<MaterialButton>(id.info_btnCancel)!!

        val closeButton = view.findViewById<View>(id.info_dialog_close_btn)!!
        // Closing through this button never runs callback; only Continue does.
        closeButton.setOnClickListener { dialog.dismiss() }

        // Every type sets the title, subtitle2 and the continue label. Only DATA_TOPUP_INFO keeps
        // the cancel button, which closes the sheet.
        when (dialogType) {
            // Both bodies come from format strings with a link inserted and parsed as HTML, so the
            // views need LinkMovementMethod for those links to respond to taps.
            InfoDialogType.ILD_DEFAULT -> {
                title.setText(context.getString(string.intl_calling_title))
                subtitle2.setText(context.getString(string.intl_calling_more_info))
                buttonContinue.setText(context.getString(string.intl_rates_label2))
                buttonCancel.visibility = View.GONE
                // One shared LinkMovementMethod instance serves both message and message3.
                val movementMethod = LinkMovementMethod.getInstance()
                message.setText(
                    Html.fromHtml(
                        context.getString(
                            string.intl_calling_body_text,
                            "https://www.carrier.example/ILD",
                        ),
                        63,
                    ),
                )
                message.setMovementMethod(movementMethod)
                message.setLinksClickable(true)
                // Links use primaryColorRed instead of the theme's default link color.
                val colorInt = context.getColor(color.primaryColorRed)
                message.setLinkTextColor(colorInt)
                message3.setText(
                    Html.fromHtml(
                        context.getString(
                            string.more_info_here_text,
                            "https://support.carrier.example/s/article/international-calling-top-up",
                        ),
                        63,
                    ),
                )
                message3.setMovementMethod(movementMethod)
                message3.setLinksClickable(true)
                message3.setLinkTextColor(context.getColor(color.primaryColorRed))
            }

            // The two data-info types differ only in text. Both hide message3 and relabel Continue
            // as close, and that button still runs callback.
            InfoDialogType.LIMITED_DATA_INFO -> {
                title.setText(context.getString(string.data_limit_reduced_title))
                message.setText(context.getString(string.data_limit_reduced_text))
                subtitle2.setText(context.getString(string.more_info_text))
                message3.visibility = View.GONE
                buttonContinue.setText(context.getString(string.close_text))
                buttonCancel.visibility = View.GONE
            }

            InfoDialogType.UNLIMITED_DATA_INFO -> {
                title.setText(context.getString(string.unlimited_data_title))
                message.setText(context.getString(string.unlimited_data_text))
                subtitle2.setText(context.getString(string.more_info_text))
                message3.visibility = View.GONE
                buttonContinue.setText(context.getString(string.close_text))
                buttonCancel.visibility = View.GONE
            }

            InfoDialogType.DATA_TOPUP_INFO -> {
                title.setText(context.getString(string.data_topup_info))
                // The message view is given empty text here, while message3 is hidden.
                message.setText("")
                subtitle2.setText(context.getString(string.more_info_text))
                message3.visibility = View.GONE
                buttonContinue.setText(context.getString(string.go_to_data_add))
                buttonCancel.setText(context.getString(string.cancel_txt))
                // Cancel only dismisses and never calls callback.
                buttonCancel.setOnClickListener { dialog.dismiss() }
            }

            // The three purchase types share the has_questions subtitle and message and the
            // continue_to_buy label; only the title and body differ.
            InfoDialogType.PAY_AS_YOU_GO_TOPUP_INFO -> {
                title.setText(context.getString(string.pay_as_you_go_title))
                message.setText(context.getString(string.pay_as_you_go_message))
                subtitle2.setText(context.getString(string.has_questions_title))
                message3.setText(context.getString(string.has_questions_message))
                buttonContinue.setText(context.getString(string.continue_to_buy))
                buttonCancel.visibility = View.GONE
            }

            InfoDialogType.UNLIMITED_ILD_TOPUP_INFO -> {
                title.setText(context.getString(string.unlimited_international_topup_title))
                message.setText(context.getString(string.unlimited_international_topup_message))
                subtitle2.setText(context.getString(string.has_questions_title))
                message3.setText(context.getString(string.has_questions_message))
                buttonContinue.setText(context.getString(string.continue_to_buy))
                buttonCancel.visibility = View.GONE
            }

            InfoDialogType.ILD_PLAN_INFO -> {
                title.setText(context.getString(string.intl_planresidual_title))
                message.setText(context.getString(string.intl_planresidual_msg))
                subtitle2.setText(context.getString(string.has_questions_title))
                message3.setText(context.getString(string.has_questions_message))
                buttonContinue.setText(context.getString(string.continue_to_buy))
                buttonCancel.visibility = View.GONE
            }
        }

        // Dismissing first means the sheet is already closing when callback runs, even if callback
        // opens another dialog through this helper and replaces dialog.
        buttonContinue.setOnClickListener {
            dialog.dismiss()
            callback?.invoke()
        }
        dialog.setContentView(view)
        dialog.show()
    }

    fun showStringDialog(
        context: Context,
        titleText: Int,
        messageText: Int,
        cancelable: Boolean,
        buttonLabel: Int?,
        negative: Int? = null,
        callback: (() -> Unit)? = null,
    ) {
        // Resolves both resource ids to plain strings, then uses the same builder path as
        // showTextDialog.
        val title = context.getString(titleText)
        val message = context.getString(messageText)
        showDialog(context, title, message, cancelable, buttonLabel, negative, callback)
    }

    fun showTextDialog(
        context: Context,
        title: String,
        message: String,
        cancelable: Boolean,
        buttonLabel: Int?,
        negative: Int? = null,
        callback: (() -> Unit)?,
    ) {
        showDialog(context, title, message, cancelable, buttonLabel, negative, callback)
    }

    fun showMessageDialog(
        context: Context,
        titleText: Int,
        messageText: Int,
        cancelable: Boolean,
        buttonLabel: Int?,
        dispatcher: (() -> Any?)? = null,
    ) {
        // The message goes into a custom TextView instead of setMessage so that links in the
        // resource can be tapped. Passing setText the id keeps the resource's styled spans, which
        // the links depend on.
        val msg =
            TextView(context).apply {
                setText(messageText)
                setMovementMethod(LinkMovementMethod.getInstance())
                // Horizontal padding only, default_double on each side.
                val padding = context.getResources().getDimensionPixelSize(dimen.default_double)
                setPadding(padding, 0, padding, 0)
            }

        val builder = MaterialAlertDialogBuilder(context)
        builder.setTitle(context.getString(titleText))
        builder.setView(msg)
        builder.setCancelable(cancelable)
        // buttonLabel is nullable in the signature but required here, because a null value throws
        // at !!. The value dispatcher returns is ignored.
        builder.setPositiveButton(buttonLabel!!) { _, _ -> dispatcher?.invoke() }
        dialog = builder.show()
    }

    fun showDialog(
        context: Context,
        title: String,
        body: String,
        cancelable: Boolean,
        buttonLabel: Int?,
        negative: Int?,
        callback: (() -> Unit)?,
    ) {
        val builder = MaterialAlertDialogBuilder(context)
        builder.setTitle(title)
        builder.setMessage(body)
        builder.setCancelable(cancelable)
        // The positive button runs callback, and the alert's standard button handling closes the
        // dialog afterwards.
        builder.setPositiveButton(buttonLabel!!) { _, _ -> callback?.invoke() }
        // The negative button appears only when a label is given, and it just dismisses without
        // calling callback.
        if (negative != null) {
            builder.setNegativeButton(negative) { d: DialogInterface, _ -> d.dismiss() }
        }
        dialog = builder.show()
    }

    /**
     * Turns the current loading dialog into a failure state: fail icon, status text shown, failure
     * title, and cancel allowed again.
     */
    fun updateProgressMessage(msg: String) {
        val dialog = dialog
        if (dialog != null) {
            val img = imageView
            if (img != null) {
                img.setImageResource(drawable.fail_dialog_icon_animated)
                // Clearing the animation stops the rotation started in showLoading, so the new
                // icon stands still.
                img.setAnimation(null)
            }
            // The !! requires the current dialog to contain dialog_status_title, as the
            // dialog_device layout does; a plain alert here throws.
            val tv = dialog.findViewById<TextView>(id.dialog_status_title)!!
            tv.text = msg
            tv.setVisibility(View.VISIBLE)
            loading = true
            // The loading dialog was not cancelable; once it shows a failure, the user may close
            // it.
            dialog.setCancelable(true)
            dialog.setTitle(string.dialog_failed_title)
        }
    }

    fun showLoading(context: Context) {
        // Half the icon size is the pivot in pixels, so with a 48 px icon the rotation turns
        // around (24, 24), the icon's center.
        val density = context.getResources().getDimension(dimen.device_dialog_icon_size) / 2
        val rotate: Animation =
            RotateAnimation(
                0.0f,
                360.0f,
                density,
                density,
            )
        rotate.setInterpolator(AccelerateDecelerateInterpolator())
        // Repeats indefinitely at 700 ms per turn until a result method clears the animation.
        rotate.setRepeatCount(Animation.INFINITE)
        rotate.setDuration(700L)

        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val dialogView = inflater.inflate(layout.dialog_device, null)
        dialogView?.setOnClickListener(DialogButtonListener(this, 6))

        loading = false
        // Kept so the result methods can swap the icon; null if inflation gave no view.
        imageView =
            if (dialogView != null) {
                dialogView.findViewById(id.imgDeviceDialog)
            } else {
                null
            }
        imageView?.startAnimation(rotate)
        val builder = MaterialAlertDialogBuilder(context)
        builder.setTitle(string.dialog_loading_title)
        builder.setView(dialogView)
        // Not cancelable while loading; updateProgressMessage and showTimedDialog turn cancel back
        // on.
        builder.setCancelable(false)
        dialog = builder.show()
    }

    /**
     * Restyles the current dialog as a success and schedules it to close. The timer starts before
     * the null check, so it runs even when no dialog is stored.
     */
    fun showTimedDialog(callback: (() -> Unit)?) {
        val observable =
            Observable
                .just(true)
                .delay(4000L, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
        // After four seconds the dialog closes by itself.
        val observer = LambdaObserver<Boolean>(
            { dialog?.dismiss() },
            Functions.ON_ERROR_MISSING,
            Functions.EMPTY_ACTION,
            Functions.emptyConsumer(),
        )
        // The dismiss lambda reads the dialog field when the timer fires on the main thread, so it
        // closes whichever dialog is current at that moment.
        observable.subscribe(observer)
        dialog.also {
            if (it != null) {
                imageView.let {
                    if (it != null) {
                        it.setImageResource(drawable.success_dialog_icon_animated)
                        it.setAnimation(null)
                    }
                }
                loading = true
                it.setCancelable(true)
                it.setTitle(string.dialog_success_title)
                // The observer and callback go to the listener that runs when this dialog closes,
                // whether by the timer or by the user.
                it.setOnDismissListener(DisposeOnDismissListener(observer, callback))
            }
        }
    }

    /**
     * Reuses the dialog_device layout with the failure icon and a message mapped from error.
     * Unlike updateProgressMessage, every lookup is null-checked, so a missing view is just
     * skipped.
     */
    fun showError(
        context: Context,
        titleRes: Int,
        error: Throwable,
    ) {
        val msgString = Mappers.errorMessage(error, context.getResources())
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val dialogView = inflater.inflate(layout.dialog_device, null)
        dialogView?.setOnClickListener(DialogButtonListener(this, 3))
        if (dialogView != null) {
            val imgError = dialogView.findViewById<ImageView?>(id.imgDeviceDialog)
            if (imgError != null) {
                imgError.setImageResource(drawable.fail_dialog_icon_animated)
            }
            val txtError = dialogView.findViewById<TextView?>(id.dialog_status_title)
            if (txtError != null) {
                txtError.text = msgString
                txtError.setVisibility(View.VISIBLE)
            }
        }
        val builder = MaterialAlertDialogBuilder(context)
        builder.setTitle(titleRes)
        builder.setView(dialogView)
        builder.setCancelable(true)
        // DismissTargetListener receives this helper and 0 and runs when the error dialog closes.
        builder.setOnDismissListener(DismissTargetListener(this, 0))
        dialog = builder.show()
    }

    fun showAlert(
        context: Context,
        title: String,
        body: String,
    ) {
        // Shows nothing unless context is an Activity that is not finishing; in any other case
        // dialog keeps its previous value.
        val activity = context as? Activity
        if (activity != null && !activity.isFinishing) {
            val builder = MaterialAlertDialogBuilder(context)
            builder.setTitle(title)
            builder.setMessage(body)
            builder.setPositiveButton(string.ok) { d: DialogInterface, _ -> d.dismiss() }
            builder.setCancelable(true)
            dialog = builder.show()
        }
    }
}
