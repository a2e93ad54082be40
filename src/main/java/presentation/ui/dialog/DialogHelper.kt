/*
 * Builds and shows Material alert dialogs in the app's AlertDialogTheme, keeping the latest one in
 * dialog so later calls can change or close it. The purchase flow runs in order:
 * showPurchaseProcessing opens a locked dialog with a spinning icon, then showPurchaseSuccess or
 * showPurchaseError edit that same dialog and icon in place. The finished flag links the two
 * stages, turning on tap-to-dismiss only once a result is shown. The reset method drops
 * references, while dismissDialogs closes the dialogs before dropping them.
 */
package presentation.ui.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.drawable.Drawable
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.StringRes
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.caltenex.my.R
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.internal.functions.Functions
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

class DialogHelper {

    /**
     * Set by every show method here, which replaces the previous value without dismissing that
     * dialog.
     */
    var dialog: Dialog? = null
    /**
     * Dismissed together with dialog by dismissDialogs and cleared by reset.
     */
    var pendingDialog: Dialog? = null

    /**
     * Spinning icon from the purchase layout; success and error swap its image and stop the spin.
     */
    private var icon: ImageView? = null

    fun showLinkMessageDialog(
        context: Context,
        @StringRes titleResId: Int,
        @StringRes messageResId: Int,
        cancelable: Boolean,
        @StringRes positiveResId: Int? = null,
        positiveAction: (() -> Unit)? = null,
        @StringRes negativeResId: Int? = null,
        negativeAction: (() -> Unit)? = null
    ) {
        // A plain TextView with LinkMovementMethod is used instead of setMessage so that links in
        // the message resource respond to taps.
        val textView = TextView(context)
        textView.setText(messageResId)
        textView.movementMethod = LinkMovementMethod.getInstance()
        // The same dimension pads left and right; top and bottom padding stay zero.
        val marginHorz = context.resources.getDimensionPixelSize(R.dimen.label_top_margin)
        textView.setPadding(marginHorz, 0, marginHorz, 0)

        MaterialAlertDialogBuilder(context, R.style.AlertDialogTheme).run {
            setTitle(context.getString(titleResId))
            setView(textView)
            setCancelable(cancelable)
            // With no positiveResId no button is added, so positiveAction can never run.
            positiveResId?.let {
                setPositiveButton(positiveResId) { _, _ ->
                    positiveAction?.invoke()
                }
            }
            // Storing the shown dialog lets dismissDialogs close it later.
            dialog = show()
        }
    }

    fun showResourceDialog(
        context: Context,
        @StringRes titleResId: Int,
        @StringRes messageResId: Int,
        cancelable: Boolean,
        @StringRes positiveResId: Int? = null,
        @StringRes negativeResId: Int? = null,
        negativeAction: (() -> Unit)? = null,
        positiveAction: (() -> Unit)? = null
    ) {
        // Both strings are resolved here, then the text-based showDialog builds the dialog.
        val title = context.getString(titleResId)
        val message = context.getString(messageResId)
        showDialog(context, title, message, cancelable, positiveResId, negativeResId, null, positiveAction)
    }

    fun showDialog(
        context: Context,
        title: String, message: String,
        cancelable: Boolean,
        @StringRes positiveResId: Int? = null,
        @StringRes negativeResId: Int? = null,
        negativeAction: (() -> Unit)? = null,
        positiveAction: (() -> Unit)? = null
    ) {
        MaterialAlertDialogBuilder(context, R.style.AlertDialogTheme).run {
            setTitle(title)
            setMessage(message)
            setCancelable(cancelable)
            // Each button is added only when its resource id is non-null; a null action just
            // leaves the button to close the dialog.
            negativeResId?.let {
                setNegativeButton(negativeResId) { _, _ ->
                    negativeAction?.invoke()
                }
            }
            positiveResId?.let {
                setPositiveButton(positiveResId) { _, _ ->
                    positiveAction?.invoke()
                }
            }
            dialog = show()
        }
    }

    /**
     * False while the purchase is processing, true once success or error is shown; taps on the
     * purchase view dismiss only when true.
     */
    var finished: Boolean = false

    fun showPurchaseProcessing(context: Context) {

        val inflater: LayoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Pivot is half the icon dimension, e.g. a 48px icon spins about (24, 24), so the icon
        // turns in place.
        val iconSize = context.resources.getDimension(R.dimen.dialogIconSize)
        val iconCenterX = iconSize / 2
        val iconCenterY = iconCenterX
        val rotationAnimation = RotateAnimation(0f, 360f, iconCenterX, iconCenterY)

        rotationAnimation.interpolator = AccelerateDecelerateInterpolator()
        // Repeats forever at 700 ms per turn until a result screen clears the animation.
        rotationAnimation.repeatCount = Animation.INFINITE
        rotationAnimation.duration = 700

        // Inflated without a parent because the builder attaches it through setView.
        val view = inflater.inflate(R.layout.dialog_purchase, null)
        view?.setOnClickListener {
            if (finished) {
                dismissDialogs()
            }
        }

        // Cleared on each new flow so an earlier finished result cannot allow an early dismiss.
        finished = false

        icon = view?.findViewById(R.id.dialog_icon)
        icon?.startAnimation(rotationAnimation)

        MaterialAlertDialogBuilder(context, R.style.AlertDialogTheme).run {
            setTitle(R.string.dialog_purchase_processing)
            setView(view)
            // Back and outside taps cannot close it while processing; the result methods turn
            // cancelability back on.
            setCancelable(false)
            dialog = show()
        }

    }

    fun showPurchaseSuccess(dismissAction: (() -> Unit)?) {

        // Closes the dialog automatically after four seconds
        val intervalSubscription: Disposable = Observable.just(true)
            .delay(4000L, TimeUnit.MILLISECONDS)
            .subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { dialog?.dismiss() },
                Functions.ON_ERROR_MISSING,
                Functions.EMPTY_ACTION,
                Functions.emptyConsumer()
            )

        // The timer starts even if no dialog exists; in that case its dismiss call does nothing.
        dialog?.let {
            icon?.run {
                setImageResource(R.drawable.ic_purchase_done)
                // Clearing the animation stops the spin so the done icon stays still.
                animation = null
            }

            finished = true
            it.setCancelable(true)
            it.setTitle(R.string.dialog_purchase_complete)
            // Timer, tap and back all end here: the timer is disposed so it cannot fire again,
            // then dismissAction runs if given, otherwise references are cleared.
            it.setOnDismissListener {
                intervalSubscription.dispose()
                if (dismissAction == null) {
                    reset()
                } else {
                    dismissAction.invoke()
                }
            }
        }

    }

    /**
     * Same in-place update as success, but with no timer and no dismiss listener, so it stays open
     * until a tap or cancel.
     */
    fun showPurchaseError(msg: String) {

        dialog?.let {
            icon?.run {
                setImageResource(R.drawable.ic_purchase_error)
                animation = null
            }
            // Expects the dialog to hold the purchase layout, whose error text view is revealed
            // only here.
            val errorTextView = it.findViewById<TextView>(R.id.error_text) as TextView

            errorTextView.text = msg
            errorTextView.visibility = View.VISIBLE
            finished = true
            it.setCancelable(true)
            it.setTitle(R.string.dialog_purchase_error)
        }

    }

    fun showInfoDialog(context: Context, title: String, message: String) {
        MaterialAlertDialogBuilder(context, R.style.AlertDialogTheme).run {
            setTitle(title)
            setMessage(message)
            // The button closes the dialog; cancelable also lets back and outside taps close it.
            setPositiveButton(R.string.dialog_dismiss) { dialogInterface, _ ->
                dialogInterface.dismiss()
            }
            setCancelable(true)
            dialog = show()
        }
    }

    /**
     * Only drops references and dismisses nothing; dialogs still showing stay on screen.
     */
    fun reset() {
        dialog = null
        pendingDialog = null
        icon = null
    }

    /**
     * Dismissing must come before reset, since reset nulls the references these calls use.
     */
    fun dismissDialogs() {
        dialog?.dismiss()
        pendingDialog?.dismiss()
        reset()
    }

    /**
     * Glide ties the request to the view's lifecycle and shows the placeholder until the URL
     * loads.
     */
    fun loadImage(view: ImageView, url: String) {
        // Scaled to fit inside the view (fit centre, a scale-only transform).
        val request = Glide.with(view)
            .load(url)
            .fitCenter()
        val placeholderRequest = request.placeholder(R.drawable.app_promo_placeholder)
        // Cross-fade of 300 ms when the image appears
        val transition: DrawableTransitionOptions = DrawableTransitionOptions.withCrossFade(300)
        placeholderRequest.transition(transition).into(view)
    }
}
