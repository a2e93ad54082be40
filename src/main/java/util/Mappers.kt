package util

import android.app.Activity
import android.content.res.Resources
import android.graphics.Typeface
import android.telephony.PhoneNumberUtils
import android.text.SpannableString
import android.text.method.PasswordTransformationMethod
import android.widget.EditText
import app.data2.UserBank
import app.data2.UserPlan
import app.data2.UserProfile
import app.listen.ListenerSource
import com.caltenex.my.R
import domain.model.exception.NoInternetException
import domain.model.exception.common.PortinCheckEligibilityInProgressException
import domain.model.exception.common.PortinCheckEligibilityNotEligibleException
import domain.model.exception.common.PortinFailedException
import domain.model.exception.common.PortinInvalidPasswordException
import domain.model.exception.common.PortinNotEligibleException
import domain.model.exception.common.PortinNotFoundException
import io.reactivex.exceptions.CompositeException
import java.io.IOException
import java.util.Locale
import presentation.core.FormStrings

/** Small helpers that the screens and the DI wiring share. */
object Mappers {

    /**
     * Injects an activity's members from the injector that the Application holds (see
     * BaseInjectableFragment for fragments). Throws when the Application holds none.
     */
    @JvmStatic
    fun inject(activity: Activity) {
        val application = activity.application as? ListenerSource
            ?: throw RuntimeException("${activity.application.javaClass.canonicalName} does not hold an injector")
        application.getListener().onEvent(activity)
    }

    /** Hides the typed password while keeping the field's normal font (not the monospace one). */
    @JvmStatic
    fun setupPasswordInput(field: EditText) {
        field.typeface = Typeface.DEFAULT
        field.transformationMethod = PasswordTransformationMethod.getInstance()
    }

    @JvmStatic
    fun checkNonnegative(value: Int, name: String): Int {
        if (value < 0) throw IllegalArgumentException("$name cannot be negative but was: $value")
        return value
    }

    /** A price in dollars with two decimals, e.g. 9.5 -> "$9.50". */
    @JvmStatic
    fun formatPrice(price: Float): SpannableString =
        SpannableString(String.format(Locale.US, "$%.2f", price))

    /** The account balance as shown on the screens, in dollars with two decimals. */
    @JvmStatic
    fun formatBalance(balance: Float): String = String.format(Locale.US, "$%.2f", balance)

    /** The account's reward points: the amount of its "Tapjoy" user bank, else 0. */
    @JvmStatic
    fun calculateBalance(profile: UserProfile): Float = tapjoyAmount(profile.userBanks)

    /** The plan's price in reward points: the amount of its "Tapjoy" bank price, else 0. */
    @JvmStatic
    fun calculateRatio(plan: UserPlan): Float = tapjoyAmount(plan.bankPrice)

    private fun tapjoyAmount(banks: List<Any>): Float =
        banks.filterIsInstance<UserBank>().firstOrNull { it.name == "Tapjoy" }?.amount ?: 0f

    /** A phone number in the device's local format; an empty number stays empty. */
    @JvmStatic
    fun formatPhone(phone: String, resources: Resources): String {
        if (phone.isEmpty()) return phone
        val country = resources.configuration.locale?.country?.takeIf { it.isNotEmpty() } ?: "US"
        return PhoneNumberUtils.formatNumber(phone, country) ?: phone
    }

    /**
     * The text shown for a failed request. A use case reports the domain exception of the API's
     * ERR- code (WorkRequestBuilder.mapException), or, for a code that maps to none, the
     * CompositeException whose first exception carries it; no connection gives the no-internet
     * text, a domain exception its message, anything else the general error text.
     */
    @JvmStatic
    fun errorMessage(error: Throwable?, resources: Resources): String {
        val cause = firstCause(error)
        return when {
            cause is NoInternetException || cause is IOException -> resources.getString(R.string.error_no_internet)
            cause != null && cause.javaClass.name.startsWith("domain.model.exception.") && !cause.message.isNullOrEmpty() ->
                cause.message!!
            else -> resources.getString(R.string.dialog_error)
        }
    }

    /**
     * The text for a failed number transfer: the form's port-in error text (FormStrings holds the
     * bundled text, replaced by the remote config's when it has one); other errors as errorMessage.
     */
    @JvmStatic
    fun portInErrorMessage(error: Throwable?, resources: Resources, strings: FormStrings): String {
        val cause = firstCause(error)
        val code = cause?.message
        val field = when {
            cause is PortinNotEligibleException || code == "ERR-422" -> strings.notEligibleError
            cause is PortinNotFoundException || code == "ERR-423" -> strings.notFoundError
            cause is PortinFailedException || code == "ERR-424" -> strings.failedError
            cause is PortinInvalidPasswordException || code == "ERR-425" -> strings.invalidPassError
            cause is PortinCheckEligibilityInProgressException || code == "ERR-426" -> strings.eligibilityInProgressError
            cause is PortinCheckEligibilityNotEligibleException || code == "ERR-427" -> strings.eligibilityNotEligibleError
            else -> null
        }
        return field?.get()?.toString() ?: errorMessage(error, resources)
    }

    private fun firstCause(error: Throwable?): Throwable? =
        if (error is CompositeException) error.exceptions.firstOrNull() else error
}
