/*
 * Shows a plan's data usage: the plan name with its amount, a percentage range, the renewal date
 * and a DataLeftProgressBar. bindUsage is the single path that stores the inputs in public fields
 * and pushes them into the child views. setDataUsage and onRestoreInstanceState both go through
 * it. Saved state holds those fields and the plan-name text in a Bundle, with the parent view's
 * state nested inside.
 */
package presentation.ui.view.datausage



import android.content.Context
import android.content.res.ColorStateList
import android.os.Bundle
import android.os.Parcelable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import domain.model.UserBalanceType

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

open class DataUsageView(context: Context, attributes: AttributeSet?) :
    ConstraintLayout(context, attributes, 0) {

    var dataBar: DataLeftProgressBar
    var planName: TextView
    var renewValue: TextView
    var dataValue: TextView
    var remain: TextView
    var strokeView: View

    var renewDate: Date? = null
    var dataAmount = 0.0f
    /**
     * Raw percentages. The bar clamps its own copies, but the text and the border colour use these
     * values unclamped.
     */
    var progressMin = 0
    var progressMax = 0

    private val nameKey = "KEY_NAME"
    private val daysKey = "KEY_DAYS"
    private val progressMinKey = "KEY_PROGRESS_MIN"
    private val progressMaxKey = "KEY_PROGRESS_MAX"
    private val dataAmountKey = "KEY_DATA_AMOUNT"
    private val dataTypeKey = "KEY_DATA_TYPE"


    private val superStateKey = "KEY_SUPERSTATE"
    private val datePattern = "M/d"
    var balanceType: UserBalanceType? = null

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.data_usage_progress_view, this, true)
        dataBar = view.findViewById<DataLeftProgressBar>(R.id.plan_progress)!!
        planName = view.findViewById<TextView>(R.id.tvPlanName)!!
        dataValue = view.findViewById<TextView>(R.id.tvDataLeft)!!
        renewValue = view.findViewById<TextView>(R.id.tvRenewDays)!!
        remain = view.findViewById<TextView>(R.id.tvRemain)!!
        strokeView = view.findViewById<View>(R.id.bgLayout)!!
    }

    fun bindUsage(
        progressMin: Int,
        progressMax: Int,
        renewDate: Date?,
        dataAmount: Float,
        balanceType: UserBalanceType?
    ) {
        this.progressMin = progressMin
        this.progressMax = progressMax
        this.renewDate = renewDate
        this.dataAmount = dataAmount
        this.balanceType = balanceType

        // A maximum of 0 switches both usage labels to a faded colour.
        if (progressMax == 0) {
            remain.setTextColor(resources.getColor(R.color.veryLightPinkBg, null))
            dataValue.setTextColor(resources.getColor(R.color.veryLightPinkBg, null))
        } else {
            remain.setTextColor(resources.getColor(R.color.ViolaceousBlue, null))
            dataValue.setTextColor(resources.getColor(R.color.ViolaceousBlue, null))
        }

        // For example, 30 and 60 show "30-60 %", while 60 and 60 or 70 and 60 show "60 %".
        dataValue.text = if (progressMin >= progressMax) {
            "$progressMax %"
        } else {
            "$progressMin-$progressMax %"
        }
        dataBar.setValues(progressMin, progressMax)
        // Formatted as month/day in the US locale, so March 5 shows "3/5". A null date shows
        // "-/-".
        val days = if (renewDate != null) {
            SimpleDateFormat(datePattern, Locale.US).format(renewDate)
        } else {
            "-/-"
        }
        renewValue.text = resources.getString(
            R.string.data_usage_settings, days
        )
        // Tints the border with the same usageColorRes lookup the bar uses, but applied to the raw
        // progressMax.
        val tintList = ColorStateList.valueOf(resources.getColor(usageColorRes(progressMax), null))
        strokeView.backgroundTintList = tintList

        // UNLIMITED balances use a fixed string. Every other type, including null, goes through
        // formatDataAmount.
        val amountText =
            if (balanceType == UserBalanceType.UNLIMITED)
                resources.getString(R.string.free_unlimited_mb)
            else
                formatDataAmount(dataAmount, resources)
        planName.text = resources.getString(R.string.data_mb_plan, amountText)
    }

    override fun onRestoreInstanceState(state: Parcelable?) {
        var base = state
        if (base is Bundle) {
            // bindUsage below rebuilds planName, so this restored text is replaced.
            planName.text = base.getString(nameKey)
            progressMin = base.getInt(progressMinKey)
            progressMax = base.getInt(progressMaxKey)
            // A missing date or balance type restores as null. Missing ints and floats read back
            // as 0 from the Bundle getters.
            val date = base.getSerializable(daysKey) as? Date
            val dataAmount = base.getFloat(dataAmountKey)
            val balanceType = base.getSerializable(dataTypeKey) as? UserBalanceType
            bindUsage(progressMin, progressMax, date, dataAmount, balanceType)
            base = base.getParcelable<Parcelable>(superStateKey)
        }
        super.onRestoreInstanceState(base)
    }

    override fun onSaveInstanceState(): Parcelable? {
        super.onSaveInstanceState()
        val bundle = Bundle()
        bundle.putString(nameKey, planName.text.toString())
        // Both the date and the balance type go in as Serializable. Restore casts them back with
        // as?, which yields null on a type mismatch.
        bundle.putSerializable(daysKey, renewDate)
        bundle.putFloat(dataAmountKey, dataAmount)
        bundle.putInt(progressMinKey, progressMin)
        bundle.putInt(progressMaxKey, progressMax)
        bundle.putSerializable(dataTypeKey, balanceType)
        bundle.putParcelable(superStateKey, super.onSaveInstanceState())
        return bundle
    }

    fun setDataUsage(item: DataUsageModel) {
        bindUsage(item.progressMin, item.progressMax, item.renewDate, item.dataAmount, item.balanceType)
    }

    fun setOnInfoClickListener(listener: OnClickListener) {
        planName.setOnClickListener(listener)
    }
}
