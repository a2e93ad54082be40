/*
 * Holds three untyped fields whose meaning depends on which constructor filled them, and builds
 * work requests, looks up key primitives, returns an owner and clears disposables on top of them
 * by casting. The worker-class constructor puts a WorkSpecData in workSpec, which build and
 * setInitialDelay read and replace. The factory constructor puts a map there, which getPrimitive
 * reads. The other two constructors supply the CompositeDisposable for clearTags and the
 * UseCaseOwner for getOwner, and a method whose cast does not match the constructor used throws
 * ClassCastException. The companion helpers style views and translate coded errors inside a
 * CompositeException into domain exceptions.
 */
package base

import di.factories.UseCaseOwner

import logging.Logger
import app.core.WorkSpecData

import com.bumptech.glide.load.DataSource

import android.graphics.Color
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.Button
import android.widget.ImageView

import androidx.work.Constraints
import androidx.work.Data
import androidx.work.WorkRequest

import com.google.crypto.tink.config.internal.TinkFipsUtil
import com.google.crypto.tink.proto.KeyData
import com.google.crypto.tink.shaded.protobuf.ByteString
import com.google.crypto.tink.shaded.protobuf.InvalidProtocolBufferException
import com.google.crypto.tink.shaded.protobuf.MessageLite

import domain.model.exception.GeneralClientException
import domain.model.exception.NoInternetException
import domain.model.exception.common.BadRequestException
import domain.model.exception.common.BeQuickBalanceNotFoundException
import domain.model.exception.common.BeQuickBillingQuoteException
import domain.model.exception.common.BeQuickChangePlanException
import domain.model.exception.common.BeQuickCustomerPaymentException
import domain.model.exception.common.BeQuickGeneralException
import domain.model.exception.common.BeQuickGetPurchasesException
import domain.model.exception.common.BeQuickManualInvoiceException
import domain.model.exception.common.BeQuickPinFailedException
import domain.model.exception.common.BeQuickPlanNotFoundException
import domain.model.exception.common.BeQuickRequestTimeoutException
import domain.model.exception.common.BeQuickSkuNotFoundException
import domain.model.exception.common.BeQuickTelephoneNotFoundException
import domain.model.exception.common.BeQuickTelephoneUpdateException
import domain.model.exception.common.BeQuickUpdateAutopaymentException
import domain.model.exception.common.BeQuickUpdateProfileException
import domain.model.exception.common.BeQuickUserNotFoundException
import domain.model.exception.common.BeQuickVoidManualInvoiceException
import domain.model.exception.common.CashPaymentThresholdException
import domain.model.exception.common.ClaimCodeException
import domain.model.exception.common.ClaimCodeRedeemedException
import domain.model.exception.common.ClientConnectionHttpException
import domain.model.exception.common.ClientConnectionTimeoutException
import domain.model.exception.common.FeatureNotSupportedException
import domain.model.exception.common.GeneralApiException
import domain.model.exception.common.InsufficientUserBankBalance
import domain.model.exception.common.LoginException
import domain.model.exception.common.PaymentGatewayAuthorizationException
import domain.model.exception.common.PaymentGatewayCancelActionException
import domain.model.exception.common.PaymentGatewayCaptureActionException
import domain.model.exception.common.PlaceOrderException
import domain.model.exception.common.PortinCheckEligibilityInProgressException
import domain.model.exception.common.PortinCheckEligibilityNotEligibleException
import domain.model.exception.common.PortinFailedException
import domain.model.exception.common.PortinInvalidPasswordException
import domain.model.exception.common.PortinNotEligibleException
import domain.model.exception.common.PortinNotFoundException
import domain.model.exception.common.ProfileBalanceLowerThanProductPriceException
import domain.model.exception.common.RegisterUserDeviceException
import domain.model.exception.common.ServerBarcodeRecognitionException
import domain.model.exception.common.TcBankPurchaseException
import domain.model.exception.common.TdpGeneralException
import domain.model.exception.common.TdpTabletCheckException
import domain.model.exception.common.TruRewardsNotAvailableException
import domain.model.exception.common.UnauthorizedException
import domain.model.exception.common.UserAlreadyExistsException
import domain.model.exception.common.UserBankUsageException
import domain.model.exception.common.UserNotActiveException
import domain.model.exception.common.UserNotFoundException
import domain.model.exception.common.UsernameNotFoundException
import domain.model.exception.common.VerificationCodeDoesNotMatchException
import domain.model.exception.common.VerificationCodeLimitReachedException
import domain.model.exception.common.VerificationCodeServiceException
import errors.ErrorHelpers

import io.reactivex.exceptions.CompositeException

import java.security.GeneralSecurityException
import java.util.Collections
import java.util.HashMap
import java.util.UUID
import java.util.concurrent.TimeUnit

import presentation.core.EmptyState
import presentation.core.EmptyPlaceholder

import model.ViewState
import model.ButtonStyle

import primitives.PrimitiveFactory

import app.ui.base.BaseCallbackViewModel

import disposable.CompositeDisposable

abstract class WorkRequestBuilder {

    /**
     * Every constructor sets this, to an EmptyState, a UseCaseOwner, a WorkSpecData or a read-only
     * map of factories, depending on which constructor ran; every reader casts it to the type it
     * expects.
     */
    lateinit var workSpec: Any
    /**
     * Holds a CompositeDisposable, a LayoutInflater, a mutable set with the worker class name or a
     * primitive class; only clearTags reads it, and it needs the CompositeDisposable.
     */
    lateinit var tags: Any
    /**
     * Holds an EmptyPlaceholder, a ViewState, a UUID or the primitive class passed in; build
     * replaces it with a new UUID.
     */
    lateinit var workId: Any

    /**
     * The only constructor that gives tags a new CompositeDisposable, so clearTags works only on
     * instances made here.
     */
    constructor(useCaseExecutor: EmptyPlaceholder, postExecutionThread: EmptyState) {
        workId = useCaseExecutor
        workSpec = postExecutionThread
        tags = CompositeDisposable()
    }

    /**
     * Stores the UseCaseOwner in workSpec, which is what getOwner casts back; the inflater lands
     * in tags and the view state in workId.
     */
    constructor(
        builder: UseCaseOwner,
        backgroundColor: LayoutInflater,
        layoutListener: ViewState
    ) {
        workSpec = builder
        this.tags = backgroundColor
        workId = layoutListener
    }

    /**
     * Creates a builder for the given [Worker] class.
     * @param workerClass The worker class that will be used to create a work
     */
    constructor(workerClass: Class<*>) {
        // The random id is set first because the spec's id is its string form; the full worker
        // class name also becomes the first tag, e.g. "a.b.SyncWorker" gives tags
        // {"a.b.SyncWorker"}.
        workId = UUID.randomUUID()
        this.workSpec = WorkSpecData(
            id = workId.toString(), workerClassName = workerClass.name
        )
        this.tags = mutableSetOf(workerClass.name)
    }

    constructor(
        primitiveClass: Class<*>,
        vararg factories: PrimitiveFactory
    ) {
        // Indexes factories by the primitive class each one produces; a second factory for a class
        // already seen throws IllegalArgumentException, so no instance is made.
        val _primitives = HashMap<Class<*>, PrimitiveFactory>()
        for (factory in factories) {
            val primitive = factory.primitiveClass
            if (_primitives.containsKey(primitive)) {
                throw IllegalArgumentException(
                    ErrorHelpers.withClassName(primitive, "KeyTypeManager constructed with duplicate factories for primitive")
                )
            }
            _primitives[primitive] = factory
        }
        // The first factory's primitive class is kept in tags, and Void's class is used when no
        // factories are given.
        val primitiveLocal = if (factories.size > 0) factories[0].primitiveClass else Void::class.java
        this.workId = primitiveClass
        this.tags = primitiveLocal
        // The map is wrapped read-only; getPrimitive looks factories up in it by primitive class.
        this.workSpec = Collections.unmodifiableMap(_primitives)
    }

    /**
     * Creates the work with the builder's data and tags.
     * @return The new work
     */
    open fun build(): WorkRequest {
        // getBuilder runs before the checks below, so it is called even when a require then
        // throws.
        val builder = getBuilder()
        val workSpec: WorkSpecData = this.workSpec as WorkSpecData
        val constraints = workSpec.constraints
        // Constraints count as set if there are content URI triggers or the work needs a battery
        // that is not low, charging or an idle device.
        val hasConstraints = constraints.hasContentUriTriggers() || constraints.requiresBatteryNotLow() ||
            constraints.requiresCharging() || constraints.requiresDeviceIdle()
        // Expedited work may not carry these constraints: an expedited spec that requires charging
        // throws IllegalArgumentException, while one with only network or storage constraints
        // passes, since those are not checked here.
        require(!(workSpec.expedited && hasConstraints)) {
            "Expedited jobs only support network and storage constraints"
        }
        // Any positive initial delay on expedited work throws, e.g. setInitialDelay(1, SECONDS)
        // followed by build.
        require(!(workSpec.expedited && workSpec.initialDelay > 0)) { "Expedited jobs cannot be delayed" }
        // A trace tag that is already set is kept; otherwise it comes from the last dot-separated
        // part of the worker class name, e.g. "a.b.SyncWorker" gives "SyncWorker".
        if (workSpec.traceTag == null) {
            val nameParts =
                workSpec.workerClassName.split(".")
            // split never returns an empty list, so a name with no dot is used whole and last()
            // always has an element.
            val simpleName = if (nameParts.size == 1) {
                nameParts[0]
            } else {
                nameParts.last()
            }
            // Names longer than 127 characters are cut to their first 127; shorter ones are used
            // unchanged.
            workSpec.traceTag = if (simpleName.length > 127) simpleName.take(127) else simpleName
        }
        // Every build draws a new id, so the next build from the same builder starts from a spec
        // whose id differs from the one before.
        workId = UUID.randomUUID()
        // Copy of the current spec under the new id; input, output and constraints are copied too
        this.workSpec = WorkSpecData(
            id = workId.toString(),
            state = workSpec.state,
            workerClassName = workSpec.workerClassName,
            inputMergerClassName = workSpec.inputMergerClassName,
            input = Data(workSpec.input),
            output = Data(workSpec.output),
            initialDelay = workSpec.initialDelay,
            intervalDuration = workSpec.intervalDuration,
            flexDuration = workSpec.flexDuration,
            constraints = Constraints(workSpec.constraints),
            runAttemptCount = workSpec.runAttemptCount,
            backoffPolicy = workSpec.backoffPolicy,
            backoffDelayDuration = workSpec.backoffDelayDuration,
            lastEnqueueTime = workSpec.lastEnqueueTime,
            minimumRetentionDuration = workSpec.minimumRetentionDuration,
            scheduleRequestedAt = workSpec.scheduleRequestedAt,
            expedited = workSpec.expedited,
            outOfQuotaPolicy = workSpec.outOfQuotaPolicy,
            periodCount = workSpec.periodCount,
            nextScheduleTimeOverride = workSpec.nextScheduleTimeOverride,
            nextScheduleTimeOverrideGeneration = workSpec.nextScheduleTimeOverrideGeneration,
            stopReason = workSpec.stopReason,
            traceTag = workSpec.traceTag
        )
        // The returned request is the one getBuilder gave at the start, not one made from the spec
        // copied just above.
        return builder
    }

    abstract fun getBuilder(): WorkRequest

    abstract fun executeWith(useCase: BaseCallbackViewModel, dataInput: Any?)

    /**
     * By default the algorithm is reported as not FIPS compatible; subclasses can override this.
     */
    open fun getFipsCompatibility(): TinkFipsUtil.AlgorithmFipsCompatibility {
        return TinkFipsUtil.AlgorithmFipsCompatibility.ALGORITHM_NOT_FIPS
    }

    /**
     * The cast succeeds only for instances made with the UseCaseOwner constructor.
     */
    open fun getOwner(): UseCaseOwner {
        return workSpec as UseCaseOwner
    }

    abstract fun getContentView(): View

    /**
     * By default there is no click listener.
     */
    open fun getClickListener(): View.OnClickListener? {
        return null
    }

    abstract fun getImageView(): ImageView

    abstract fun getKeyType(): String

    /**
     * Works only after the factory constructor, since workSpec must be the factory map; a class
     * with no registered factory throws IllegalArgumentException naming it, and otherwise the
     * serialized key is passed to that factory's create.
     */
    @Throws(GeneralSecurityException::class)
    open fun getPrimitive(googleSerialized: MessageLite, primitiveClass: Class<*>): Any? {
        val factory = (workSpec as Map<*, *>)[primitiveClass] as PrimitiveFactory?
            ?: throw IllegalArgumentException("Requested primitive class ${primitiveClass.getCanonicalName()} not supported.")
        return factory.create(googleSerialized)
    }

    abstract fun getRootLayout(): ViewGroup

    abstract fun getSelf(): WorkRequestBuilder

    abstract fun inflate(
        actionListeners: HashMap<*, *>,
        dismissListener: View.OnClickListener
    ): ViewTreeObserver.OnGlobalLayoutListener

    abstract fun getDataSource(): DataSource

    abstract fun getKeyMaterialType(): KeyData.KeyMaterialType

    @Throws(InvalidProtocolBufferException::class)
    abstract fun parseKey(byteString: ByteString): MessageLite

    /**
     * The duration is converted first, e.g. 5 MINUTES becomes 300000 ms; the delay must then stay
     * below Long.MAX_VALUE minus the current time, so adding it to now cannot overflow a long.
     * toMillis saturates at Long.MAX_VALUE for huge inputs, and such values fail this check.
     */
    open fun setInitialDelay(duration: Long, timeUnit: TimeUnit): WorkRequestBuilder {
        (workSpec as WorkSpecData).initialDelay = timeUnit.toMillis(duration)
        require(Long.MAX_VALUE - System.currentTimeMillis() > (workSpec as WorkSpecData).initialDelay) { "The given initial delay is too large and will cause an overflow!" }
        // Returns getSelf so calls can be chained on the subclass's builder.
        return getSelf()
    }

    /**
     * tags must hold the CompositeDisposable set by the EmptyPlaceholder constructor, or the cast
     * throws ClassCastException.
     */
    open fun clearTags() {
        (tags as CompositeDisposable).clear()
    }

    @Throws(GeneralSecurityException::class)
    abstract fun validateKey(key: MessageLite)

    companion object {

        // Runs the builder's executeWith with no data input.
        @JvmStatic
        fun execute(builder: WorkRequestBuilder, execution: BaseCallbackViewModel) {
            builder.executeWith(execution, null)
        }

        @JvmStatic
        fun applyBackgroundColor(view: View?, viewStates: String?) {
            // A null view or a null or empty color string leaves the view unchanged; a string that
            // Color.parseColor rejects, such as "#GG0000", is logged and not thrown.
            if (view != null && !TextUtils.isEmpty(viewStates)) {
                try {
                    view.setBackgroundColor(Color.parseColor(viewStates))
                } catch (e: IllegalArgumentException) {
                    Logger.logError("Error parsing background color: " + e.toString() + " color: " + viewStates)
                }
            }
        }

        @JvmStatic
        fun applyButtonStyle(button: Button, buttonStyle: ButtonStyle) {
            val textColor = buttonStyle.viewState.textColor
            val buttonBackgroundColor = buttonStyle.backgroundColor
            // Only the background tint is guarded: a bad background color is logged and the text
            // is still set, but a bad text color on the last line throws IllegalArgumentException
            // to the caller.
            try {
                val background = button.background
                background.setTint(Color.parseColor(buttonBackgroundColor))
                button.background = background
            } catch (e: IllegalArgumentException) {
                Logger.logError("Error parsing background color: " + e.toString())
            }
            button.text = buttonStyle.viewState.text
            button.setTextColor(Color.parseColor(textColor))
        }

        /**
         * Maps the API error code carried as the message of the first wrapped exception
         * to the matching domain exception; anything else is returned unchanged.
         */
        @JvmStatic
        fun mapException(throwable: Throwable): Throwable {
            // Only a CompositeException is translated; any other throwable, even a lone
            // NoInternetException, is returned as it is.
            if (throwable is CompositeException) {
                // The mapping is based on the first wrapped exception, not on the composite itself.
                val firstThrowable = throwable.exceptions[0]
                // The first exception is replaced by a new NoInternetException built without
                // arguments.
                if (firstThrowable is NoInternetException) {
                    return NoInternetException()
                }
                // Each mapped exception wraps the first exception's cause, not the first exception
                // itself; e.g. a first message "ERR-401" with cause c gives
                // UnauthorizedException(c).
                val cause = firstThrowable.cause
                // Messages must match exactly; an unknown or null message falls to else, which
                // returns the whole composite unchanged.
                return when (firstThrowable.message) {
                    "ERR-001" -> ClientConnectionTimeoutException(cause)
                    "ERR-002" -> ClientConnectionHttpException(cause)
                    "ERR-003" -> GeneralClientException(cause)
                    "ERR-100" -> GeneralApiException(cause)
                    "ERR-101" -> FeatureNotSupportedException(cause)
                    "ERR-102" -> UsernameNotFoundException(cause)
                    "ERR-200" -> BeQuickGeneralException(cause)
                    "ERR-201" -> BeQuickRequestTimeoutException(cause)
                    "ERR-202" -> BeQuickUserNotFoundException(cause)
                    "ERR-203" -> BeQuickTelephoneNotFoundException(cause)
                    "ERR-204" -> BeQuickSkuNotFoundException(cause)
                    "ERR-205" -> BeQuickPlanNotFoundException(cause)
                    "ERR-206" -> BeQuickBalanceNotFoundException(cause)
                    "ERR-207" -> BeQuickUpdateProfileException(cause)
                    "ERR-208" -> BeQuickUpdateAutopaymentException(cause)
                    "ERR-209" -> BeQuickCustomerPaymentException(cause)
                    "ERR-210" -> BeQuickManualInvoiceException(cause)
                    "ERR-211" -> BeQuickVoidManualInvoiceException(cause)
                    "ERR-212" -> BeQuickBillingQuoteException(cause)
                    "ERR-213" -> BeQuickChangePlanException(cause)
                    "ERR-214" -> BeQuickGetPurchasesException(cause)
                    "ERR-215" -> BeQuickPinFailedException(cause)
                    "ERR-216" -> BeQuickTelephoneUpdateException(cause)
                    "ERR-400" -> BadRequestException(cause)
                    "ERR-401" -> UnauthorizedException(cause)
                    "ERR-402" -> VerificationCodeServiceException(cause)
                    "ERR-403" -> VerificationCodeDoesNotMatchException(cause)
                    "ERR-404" -> VerificationCodeLimitReachedException(cause)
                    "ERR-405" -> ProfileBalanceLowerThanProductPriceException(cause)
                    "ERR-406" -> UserAlreadyExistsException(cause)
                    "ERR-407" -> UserNotFoundException(cause)
                    "ERR-408" -> UserNotActiveException(cause)
                    "ERR-409" -> LoginException(cause)
                    "ERR-410" -> RegisterUserDeviceException(cause)
                    "ERR-411" -> UserBankUsageException(cause)
                    "ERR-412" -> InsufficientUserBankBalance(cause)
                    "ERR-413" -> PaymentGatewayAuthorizationException(cause)
                    "ERR-414" -> PaymentGatewayCaptureActionException(cause)
                    "ERR-415" -> PaymentGatewayCancelActionException(cause)
                    "ERR-416" -> PlaceOrderException(cause)
                    "ERR-417" -> ClaimCodeException(cause)
                    "ERR-418" -> ClaimCodeRedeemedException(cause)
                    "ERR-419" -> ServerBarcodeRecognitionException(cause)
                    "ERR-420" -> TdpGeneralException(cause)
                    "ERR-421" -> TdpTabletCheckException(cause)
                    "ERR-422" -> PortinNotEligibleException("Portin NotEligible", cause)
                    "ERR-423" -> PortinNotFoundException("Portin NotFound", cause)
                    "ERR-424" -> PortinFailedException("Portin Failed", cause)
                    "ERR-425" -> PortinInvalidPasswordException("Portin Invalid Password", cause)
                    "ERR-426" -> PortinCheckEligibilityInProgressException("Portin CheckEligibility In Progress", cause)
                    "ERR-427" -> PortinCheckEligibilityNotEligibleException("Portin CheckEligibility Not Eligible", cause)
                    "ERR-428" -> TcBankPurchaseException("TcBank purchase error", cause)
                    "ERR-429" -> CashPaymentThresholdException("Cash Payment Total is below minimum threshold", cause)
                    "ERR-430" -> TruRewardsNotAvailableException("TruRewards are not available as a payment method for the monthly bill", cause)
                    else -> throwable
                }
            }
            // Reached only when the throwable is not a CompositeException.
            return throwable
        }
    }
}
