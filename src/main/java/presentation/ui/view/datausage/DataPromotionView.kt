/*
 * Shows a promotion banner with a title, an optional subtitle and an action button over a rounded
 * background. Its look is chosen entirely by a DataState. setDataState first resets the title,
 * button text, subtitle visibility, colours and text style to defaults, then overrides them for
 * the given state and applies them all at the end. A fresh background drawable is built on each
 * call. The current state is saved into a Bundle with the parent view's state nested inside it,
 * and on restore it is replayed through setDataState.
 */
package presentation.ui.view.datausage

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.os.Parcelable
import android.text.Html
import android.text.SpannableString
import android.text.Spanned
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.google.android.material.button.MaterialButton

import logging.Logger

class DataPromotionView(context: Context, attrs: AttributeSet?) :
    ConstraintLayout(context, attrs, 0) {

    val actionButton: MaterialButton
    val backgroundView: View
    val titleText: TextView
    val subtitleText: TextView


    val colorNeutral = resources.getColor(R.color.WhiteThree, null)
    val colorWarning = resources.getColor(R.color.Periwinkle, null)
    val colorWarningText = resources.getColor(R.color.VeryLightPink, null)
    val colorBorderError = resources.getColor(R.color.BrightRed, null)
    val colorLimitFill = resources.getColor(R.color.GunmetalFour, null)


    val colorTextPrimary = resources.getColor(R.color.DeepBlue, null)
    val colorButtonTint = resources.getColor(R.color.AzulBlue, null)
    val cornerRadius = resources.getDimension(R.dimen.x_5)
    val strokeWidth = resources.getDimensionPixelSize(R.dimen.x_1)

    private val stateKey = "KEY_STATE"
    private val superStateKey = "KEY_SUPERSTATE"

    /**
     * Starts as DEFAULT_GONE, but the view's visibility only changes once setDataState runs.
     */
    private var dataState = DataState.DEFAULT_GONE

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.data_promotion_view, this, true)
        // The !! makes construction fail immediately if the inflated layout lacks any of these
        // ids.
        actionButton = view.findViewById<MaterialButton>(R.id.actionButton)!!
        backgroundView = view.findViewById<View>(R.id.bgLayout)!!
        titleText = findViewById<TextView>(R.id.titleView)!!
        subtitleText = findViewById<TextView>(R.id.subtitleView)!!
    }

    override fun onRestoreInstanceState(state: Parcelable?) {
        var base = state
        // Only a Bundle is unpacked; any other Parcelable goes straight to super. A missing or
        // mistyped state falls back to DEFAULT_GONE.
        if (base is Bundle) {
            val dataState = base.getSerializable(stateKey) as? DataState
            setDataState(dataState ?: DataState.DEFAULT_GONE)
            // super must receive the nested parent state, not this view's own Bundle.
            base = base.getParcelable<Parcelable>(superStateKey)
        }
        super.onRestoreInstanceState(base)
    }

    override fun onSaveInstanceState(): Parcelable? {
        super.onSaveInstanceState()
        val bundle = Bundle()
        // DataState is an enum, so it can be stored as Serializable and read back with a safe
        // cast.
        bundle.putSerializable(stateKey, dataState)
        bundle.putParcelable(superStateKey, super.onSaveInstanceState())
        return bundle
    }

    fun setDataState(state: DataState) {

        dataState = state
        Logger.warn(state.toString())
        var titleTextSpanned: Spanned = SpannableString("")
        var backgroundColor = colorNeutral
        val background = GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            // Eight values give the x and y radius for each of the four corners, all equal here.
            cornerRadii = floatArrayOf(
                cornerRadius,
                cornerRadius,
                cornerRadius,
                cornerRadius,
                cornerRadius,
                cornerRadius,
                cornerRadius,
                cornerRadius
            )
        }
        var buttonTextColor = colorButtonTint
        var buttonTint = ColorStateList.valueOf(buttonTextColor)
        var buttonTextStyle = Typeface.BOLD
        var dataStateSubtitleVisibility = View.GONE
        // Reset on every call because only ILD_DATA changes the button text and shows the
        // subtitle.
        actionButton.setText(R.string.data_see_plans)
        subtitleText.visibility = dataStateSubtitleVisibility
        // Every branch sets visibility, so a banner hidden by DEFAULT_GONE reappears when a
        // visible state follows.
        when (dataState) {
            DataState.UNLIMITED_DEPLETED -> {
                visibility = View.VISIBLE
                titleTextSpanned =
                    Html.fromHtml(resources.getString(R.string.unlimited_depleted), Html.FROM_HTML_MODE_COMPACT)
                // Only the two depleted states get a border. Other states have none because the
                // drawable is created new on each call.
                background.setStroke(strokeWidth, colorBorderError)
                buttonTint = ColorStateList.valueOf(colorTextPrimary)
                backgroundColor = colorLimitFill
            }
            DataState.LIMITED_DEPLETED -> {
                visibility = View.VISIBLE
                titleTextSpanned = Html.fromHtml(resources.getString(R.string.data_avl), Html.FROM_HTML_MODE_COMPACT)
                background.setStroke(strokeWidth, colorWarning)
                buttonTint = ColorStateList.valueOf(colorTextPrimary)
                backgroundColor = colorWarningText
            }
            DataState.DEPLETE_WARNING -> {
                visibility = View.VISIBLE
                titleTextSpanned = SpannableString(resources.getString(R.string.almost_depleted))
                buttonTint = ColorStateList.valueOf(colorButtonTint)
                // In this state and ILD_DATA the button shows colorTextPrimary text on a
                // colorButtonTint background. The depleted states reverse this, with
                // colorButtonTint text on a colorTextPrimary tint.
                buttonTextColor = colorTextPrimary
                // DEPLETE_WARNING is the only state that changes the button text from bold to
                // normal style.
                buttonTextStyle = Typeface.NORMAL
                backgroundColor = colorNeutral
            }
            DataState.ILD_DATA -> {
                visibility = View.VISIBLE
                titleTextSpanned = SpannableString(resources.getString(R.string.ild_promo))
                subtitleText.text = resources.getString(R.string.ild_promo_sub_title)
                subtitleText.visibility = View.VISIBLE
                actionButton.setText(R.string.ild_promo_button)
                buttonTint = ColorStateList.valueOf(colorButtonTint)
                buttonTextColor = colorTextPrimary
                backgroundColor = colorNeutral
            }
            DataState.DEFAULT_GONE -> {
                // The title stays empty, and the whole banner is removed from layout.
                visibility = View.GONE
                backgroundColor = colorNeutral
            }

        }

        titleText.text = titleTextSpanned
        background.setColor(backgroundColor)
        backgroundView.background = background
        actionButton.backgroundTintList = buttonTint
        actionButton.setTextColor(buttonTextColor)
        // Keeps the button's current typeface family and applies only the chosen style to it.
        actionButton.setTypeface(actionButton.getTypeface(), buttonTextStyle)

    }

    fun setOnBuyClickListener(listener: OnClickListener) {
        actionButton.setOnClickListener(listener)
    }
}
