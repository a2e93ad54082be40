/*
 * Renders one data-usage card: a progress bar, a percent label, a colour tint, an expiry date and
 * a used-amount title, all set by bindUsage. bindUsage first copies its five arguments into fields
 * and then works out every displayed value from them, so onSaveInstanceState only has to store
 * those fields plus the title. On restore, the stored values are read back and passed through
 * bindUsage again, which rebuilds the display the same way as the first bind.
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
import util.Mappers
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class TopupUsageView(context: Context, set: AttributeSet?)
    : ConstraintLayout(context, set, 0) {
    val titleText: TextView
    val dateText: TextView
    val percentText: TextView
    val percentLabel: TextView
    val progressBar: DataLeftProgressBar
    val tintView: View
    /**
     * These are the Bundle keys shared by save and restore. onRestoreInstanceState reads the name
     * and super-state entries by literal strings, so those literals must stay equal to keyName and
     * keySuperState.
     */
    val keyName = "KEY_NAME"
    val keyDays = "KEY_DAYS"
    val keyProgressMin = "KEY_PROGRESS_MIN"
    val keyProgressMax = "KEY_PROGRESS_MAX"
    val keyDataAmount = "KEY_DATA_AMOUNT"
    val keyDataType = "KEY_DATA_TYPE"
    val keySuperState = "KEY_SUPERSTATE"
    /**
     * Month and day without leading zeros, so 5 March formats as "3/5".
     */
    val datePattern = "M/d"
    var progressMin = 0
    var progressMax = 0
    var date: Date? = null
    var dataAmount = 0f
    var balanceType: UserBalanceType? = null

    init {
        val inflater = LayoutInflater.from(context)
        inflater.inflate(R.layout.card_resource_dataleft_progress, this, true)
        progressBar = findViewById<DataLeftProgressBar>(R.id.pb_gigs_left)!!
        titleText = findViewById<TextView>(R.id.tv_gigs_left_title)!!
        percentText = findViewById<TextView>(R.id.tv_gigs_left_percent)!!
        dateText = findViewById<TextView>(R.id.tv_gigs_left_days)!!
        percentLabel = findViewById<TextView>(R.id.tv_data_possessive)!!
        tintView = findViewById<View>(R.id.view_tint)!!
    }

    fun bindUsage(
        progressMin: Int,
        progressMax: Int,
        date: Date?,
        dataAmount: Float,
        balanceType: UserBalanceType?
    ) {
        this.progressMin = progressMin
        this.progressMax = progressMax
        this.date = date
        this.dataAmount = dataAmount
        this.balanceType = balanceType
        when (progressMax) {
            0 -> {
                percentLabel.setTextColor(resources.getColor(R.color.colorWhite, null))
                percentText.setTextColor(resources.getColor(R.color.colorWhite, null))
            }
            else -> {
                percentLabel.setTextColor(resources.getColor(R.color.colorBlack, null))
                percentText.setTextColor(resources.getColor(R.color.colorBlack, null))

            }
        }

        // A range shows only when min is below max. For example, 20 and 40 give "20-40 %", while
        // 40 and 40 give "40 %" and 50 and 30 give "30 %".
        val percentageLabel = if (progressMin < progressMax)
            "$progressMin-$progressMax %"
        else "$progressMax %"

        percentText.text = percentageLabel
        progressBar.setValues(progressMin, progressMax)
        // The tint depends only on progressMax, through usageColorRes; progressMin plays no part.
        val color = resources.getColor(usageColorRes(progressMax), null)
        tintView.backgroundTintList = ColorStateList.valueOf(color)

        // Locale.US keeps the digits fixed whatever the device locale is; a null date shows as
        // "-/-".
        val dateString = if (date != null) SimpleDateFormat(datePattern, Locale.US)
            .format(date) else "-/-"
        dateText.text = resources.getString(R.string.datacard_expiration, dateString)

        val usedText = resources.getString(
            R.string.datacard_used,
            formatDataAmount(dataAmount, resources)
        )
        titleText.text = usedText
    }


    override fun onRestoreInstanceState(state: Parcelable?) {
        val bundle = state as? Bundle

        // Missing keys fall back to Bundle defaults: 0 for the ints, 0f for the float, and null
        // for the two serializable values after the safe casts.
        val superState = if (bundle == null) state else bundle.let {
            val titleText = it.getString("KEY_NAME")
            this.titleText.text = titleText

            val progressMin = it.getInt(keyProgressMin)
            val progressMax = it.getInt(keyProgressMax)
            val date = it.getSerializable(keyDays) as? Date
            val dataAmount = it.getFloat(keyDataAmount)
            val balanceType = it.getSerializable(keyDataType) as? UserBalanceType
            // bindUsage also stores these values back into the fields, so a later save writes them
            // out again.
            bindUsage(progressMin, progressMax, date, dataAmount, balanceType)
            it.getParcelable<Parcelable?>("KEY_SUPERSTATE")
        }
        super.onRestoreInstanceState(superState)
    }

    override fun onSaveInstanceState(): Parcelable? {
        val bundle = Bundle()
        super.onSaveInstanceState()
        val titleText = this.titleText.text.toString()
        bundle.putString(keyName, titleText)
        // date and balanceType are written as Serializable values and may be null; restore reads
        // them back with safe casts.
        bundle.putSerializable(keyDays, date)
        bundle.putFloat(keyDataAmount, dataAmount)
        bundle.putInt(keyProgressMin, progressMin)
        bundle.putInt(keyProgressMax, progressMax)
        bundle.putSerializable(keyDataType, balanceType)
        bundle.putParcelable(keySuperState, super.onSaveInstanceState())
        return bundle
    }

    fun setOnInfoClickListener(listener: OnClickListener) {
        // The listener is attached to the title text only, not to the whole card.
        titleText.setOnClickListener(listener)
    }

}
