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
import com.bumptech.glide.h
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy
import com.caltenex.my.R
import j7.b_2
import k4.m_2
import java.util.concurrent.TimeUnit

/**
 * Each show method replaces `dialog`; dismissDialogs dismisses both held dialogs and then drops
 * every reference through reset.
 */
class DialogHelper {

    var dialog: Dialog? = null
    var pendingDialog: Dialog? = null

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
        val textView = TextView(context)
        textView.setText(messageResId)
        // The message is shown in a TextView with LinkMovementMethod so links inside the string
        // react to taps.
        textView.movementMethod = LinkMovementMethod.getInstance()
        // Padding is horizontal only; the same dimension is used on both sides and none is added
        // above or below.
        val marginHorz = context.resources.getDimensionPixelSize(R.dimen.label_top_margin)
        textView.setPadding(marginHorz, 0, marginHorz, 0)

        b_2(context, R.style.AlertDialogTheme).run {
            a.d = context.getString(titleResId)
            a.q = textView
            a.k = cancelable
            positiveResId?.let {
                e(positiveResId) { _, _ ->
                    positiveAction?.invoke()
                }
            }
            dialog = b()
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
        b_2(context, R.style.AlertDialogTheme).run {
            a.d = title
            a.f = message
            a.k = cancelable
            negativeResId?.let {
                d(negativeResId) { _, _ ->
                    negativeAction?.invoke()
                }
            }
            positiveResId?.let {
                e(positiveResId) { _, _ ->
                    positiveAction?.invoke()
                }
            }
            dialog = b()
        }
    }

    /**
     * Gates tap-to-dismiss on the purchase view: false while processing, set true by
     * showPurchaseSuccess or showPurchaseError.
     */
    var finished: Boolean = false

    fun showPurchaseProcessing(context: Context) {

        val inflater: LayoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val iconSize = context.resources.getDimension(R.dimen.dialogIconSize)
        val iconCenterX = iconSize / 2
        val iconCenterY = iconCenterX
        // This constructor takes pivots in absolute pixels, so half the icon size centres the spin
        // on a square icon, e.g. 48 px gives a pivot of (24, 24).
        val rotationAnimation = RotateAnimation(0f, 360f, iconCenterX, iconCenterY)

        rotationAnimation.interpolator = AccelerateDecelerateInterpolator()
        rotationAnimation.repeatCount = Animation.INFINITE
        // One full turn every 700 ms, repeating until success or error removes the animation.
        rotationAnimation.duration = 700

        val view = inflater.inflate(R.layout.dialog_purchase, null)
        // Taps do nothing until a result is shown; after that a tap closes both dialogs and clears
        // the references.
        view?.setOnClickListener {
            if (finished) {
                dismissDialogs()
            }
        }

        // A previous purchase may have left this true; clearing it keeps taps inert while the new
        // purchase runs.
        finished = false

        icon = view?.findViewById(R.id.dialog_icon)
        icon?.startAnimation(rotationAnimation)

        b_2(context, R.style.AlertDialogTheme).run {
            g(R.string.dialog_purchase_processing)
            a.q = view
            // Back and outside touches can't close it while processing; success and error make it
            // cancelable again.
            a.k = false
            dialog = b()
        }

    }

    /**
     * Works on the dialog from showPurchaseProcessing. The timer starts even when no dialog is
     * held, in which case its dismiss does nothing.
     */
    fun showPurchaseSuccess(dismissAction: (() -> Unit)?) {

        // Closes the dialog automatically after four seconds
        val intervalSubscription: ke.b_2 = ie.l_2.h(true)
            .e(4000L, TimeUnit.MILLISECONDS)
            .m(df.a_2.b).j(je.a_2.a())
            .k(
                { dialog?.dismiss() },
                oe.a_2.e,
                oe.a_2.c,
                oe.a_2.d
            )

        dialog?.let {
            icon?.run {
                setImageResource(R.drawable.ic_purchase_done)
                // Dropping the animation stops the spin started in showPurchaseProcessing.
                animation = null
            }

            finished = true
            it.setCancelable(true)
            it.setTitle(R.string.dialog_purchase_complete)
            // Every dismissal path stops the timer. Without dismissAction the helper clears its
            // own references; otherwise that is left to the action.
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

    fun showPurchaseError(msg: String) {

        dialog?.let {
            icon?.run {
                setImageResource(R.drawable.ic_purchase_error)
                animation = null
            }
            // Requires content that has error_text, as the processing layout is expected to have;
            // the non-null cast throws if it is absent.
            val errorTextView = it.findViewById<TextView>(R.id.error_text) as TextView

            errorTextView.text = msg
            errorTextView.visibility = View.VISIBLE
            finished = true
            it.setCancelable(true)
            it.setTitle(R.string.dialog_purchase_error)
        }

    }

    fun showInfoDialog(context: Context, title: String, message: String) {
        b_2(context, R.style.AlertDialogTheme).run {
            a.d = title
            a.f = message
            e(R.string.dialog_dismiss) { dialogInterface, _ ->
                dialogInterface.dismiss()
            }
            a.k = true
            dialog = b()
        }
    }

    /**
     * Only forgets references and never dismisses; call dismissDialogs to close what is showing.
     */
    fun reset() {
        dialog = null
        pendingDialog = null
        icon = null
    }

    fun dismissDialogs() {
        dialog?.dismiss()
        pendingDialog?.dismiss()
        reset()
    }

    fun loadImage(view: ImageView, url: String) {
        val request = com.bumptech.glide.b_2.d(view)
            .m(url)
            .r(DownsampleStrategy.a, m_2())
        request.y = true
        val placeholderRequest = request.e(R.drawable.app_promo_placeholder)
        // Cross-fade of 300 ms when the image appears
        val transition: h<*, Drawable> = com.bumptech.glide.a_2()
        transition.a = v4.a_2(300, false)
        placeholderRequest.J(transition).G(view)
    }
}
