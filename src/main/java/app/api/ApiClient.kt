/*
 * Forwards each API call to Retrofit-generated service proxies and passes every returned
 * Observable through one shared wrapper before the caller sees it. The class implements the same
 * five service interfaces it holds, so callers depend only on the interfaces while each method
 * delegates by name to the matching proxy. The companion's toObservableResult sends each emitted
 * response through ResponseMapper and routes failures through ErrorMapper, so every endpoint
 * reports server and transport errors the same way. Only the six methods not marked final can be
 * overridden; MockApi overrides exactly those six to serve bundled JSON.
 */
package app.api

import data.network.api.CodeRequest
import data.network.api.ForgotPasswordVerifyRequest
import data.network.api.LogoutRequest
import data.network.api.PaymentTokenRequest
import data.network.api.PortInRequest
import data.network.api.PurchaseRequest
import data.network.api.PushTokenRequest
import data.network.api.SignInRequest
import data.network.api.SignUpRequest
import data.network.api.SignUpVerifyRequest
import data.network.api.TaxRequest
import data.network.api.UpdateProfileRequest
import data.network.api.BankTransactionResponse
import data.network.api.FaqDataResponse
import data.network.api.LifelineResponse
import data.network.api.LocationDataResponse
import data.network.api.PaymentTokenResponse
import data.network.api.PurchaseHistoryResponse
import data.network.api.PurchaseResponse
import data.network.api.Response
import data.network.api.SignUpResponse
import data.network.api.TaxResponse
import data.network.api.UserBalanceResponse
import data.network.api.UserDataResponse
import data.network.api.UserDevicesResponse
import data.network.api.UserGiftCodeResponse
import data.network.api.UserPlansResponse
import data.network.api.UserProfileResponse
import data.network.api.UserTopupsResponse
import network.service.ErrorResponse
import io.reactivex.Observable
import io.reactivex.internal.functions.ObjectHelper
import io.reactivex.internal.fuseable.ScalarCallable
import io.reactivex.ObservableSource
import io.reactivex.functions.Function
import io.reactivex.internal.operators.observable.ObservableEmpty
import io.reactivex.internal.operators.observable.ObservableFlatMap
import io.reactivex.internal.operators.observable.ObservableOnErrorNext
import io.reactivex.internal.operators.observable.ObservableScalarXMap
import data.network.ErrorMapper
import data.network.ResponseMapper
import retrofit2.Retrofit
import network.service.AuthApi
import network.service.FaqApi
import network.service.LifelineApi
import network.service.StoreLocatorApi
import network.service.UserApi

/**
 * API client for API commands used within the Application
 */
open class ApiClient(retrofit: Retrofit) : AuthApi, UserApi, StoreLocatorApi, FaqApi,
    LifelineApi {

    /**
     * Each proxy is created once, when the client is built, from the single Retrofit instance
     * passed in, so that instance's settings apply to all five services.
     */
    val authService: AuthApi = retrofit.create(AuthApi::class.java)
    val accountService: UserApi = retrofit.create(UserApi::class.java)
    val storeLocatorService: StoreLocatorApi = retrofit.create(StoreLocatorApi::class.java)
    val faqService: FaqApi = retrofit.create(FaqApi::class.java)
    val lifelineService: LifelineApi = retrofit.create(LifelineApi::class.java)

    // Account related services
    final override fun getBalance(accountId: Long): Observable<UserBalanceResponse> {
        // Every wrapper here has the same shape, so a change to toObservableResult changes the
        // behaviour of all endpoints at once.
        return toObservableResult(accountService.getBalance(accountId))
    }

    /**
     * Left open, unlike most methods here, so MockApi can return a JSON asset instead of calling
     * the server; the other open ones are getTapjoyTopups, getProfile, submitTax, getBankHistory
     * and getRenewalForm.
     */
    override fun getDevices(accountId: Long): Observable<UserDevicesResponse> {
        return toObservableResult(accountService.getDevices(accountId))
    }

    final override fun createPaymentToken(
        accountId: Long,
        request: PaymentTokenRequest
    ): Observable<PaymentTokenResponse> {
        return toObservableResult(accountService.createPaymentToken(accountId, request))
    }

    final override fun getPurchaseHistory(userId: Long): Observable<PurchaseHistoryResponse> {
        return toObservableResult(accountService.getPurchaseHistory(userId))
    }

    override fun getTapjoyTopups(userId: Long): Observable<UserTopupsResponse> {
        return toObservableResult(accountService.getTapjoyTopups(userId))
    }

    final override fun getGiftCodes(userId: Long): Observable<UserGiftCodeResponse> {
        return toObservableResult(accountService.getGiftCodes(userId))
    }

    final override fun getLocations(zipCode: String): Observable<LocationDataResponse> {
        return toObservableResult(storeLocatorService.getLocations(zipCode))
    }

    final override fun updateProfile(accountId: Long, request: UpdateProfileRequest): Observable<Response> {
        return toObservableResult(accountService.updateProfile(accountId, request))
    }

    final override fun purchase(accountId: Long, request: PurchaseRequest): Observable<PurchaseResponse> {
        return toObservableResult(accountService.purchase(accountId, request))
    }

    final override fun getPlans(accountId: Long): Observable<UserPlansResponse> {
        return toObservableResult(accountService.getPlans(accountId))
    }

    /**
     * All four port-in calls emit ErrorResponse as their success type rather than Response.
     */
    final override fun updatePortIn(accountId: Long, request: PortInRequest): Observable<ErrorResponse> {
        return toObservableResult(accountService.updatePortIn(accountId, request))
    }

    final override fun createPortIn(accountId: Long, request: PortInRequest): Observable<ErrorResponse> {
        return toObservableResult(accountService.createPortIn(accountId, request))
    }

    final override fun cancelPortIn(accountId: Long): Observable<ErrorResponse> {
        return toObservableResult(accountService.cancelPortIn(accountId))
    }

    final override fun getTopups(accountId: Long): Observable<UserTopupsResponse> {
        return toObservableResult(accountService.getTopups(accountId))
    }

    override fun getProfile(accountId: Long, lang: String): Observable<UserProfileResponse> {
        return toObservableResult(accountService.getProfile(accountId, lang))
    }

    final override fun updateDeviceToken(accountId: Long, request: PushTokenRequest): Observable<Response> {
        return toObservableResult(accountService.updateDeviceToken(accountId, request))
    }

    override fun submitTax(accountId: Long, request: TaxRequest): Observable<TaxResponse> {
        return toObservableResult(accountService.submitTax(accountId, request))
    }

    final override fun checkPortIn(accountId: Long, request: PortInRequest): Observable<ErrorResponse> {
        return toObservableResult(accountService.checkPortIn(accountId, request))
    }

    /**
     * Expression-bodied, but it wraps the proxy result exactly as the block-bodied methods do.
     */
    override fun getBankHistory(userId: Long): Observable<BankTransactionResponse> =
        toObservableResult(accountService.getBankHistory(userId))

    final override fun signUp(request: SignUpRequest): Observable<SignUpResponse> {
        return toObservableResult(authService.signUp(request))
    }

    final override fun sendCode(request: CodeRequest): Observable<SignUpResponse> {
        return toObservableResult(authService.sendCode(request))
    }

    /**
     * forgotPassword reuses SignUpRequest as its body type and, like signUp and sendCode, emits
     * SignUpResponse.
     */
    final override fun forgotPassword(request: SignUpRequest): Observable<SignUpResponse> {
        return toObservableResult(authService.forgotPassword(request))
    }

    final override fun signIn(request: SignInRequest): Observable<UserDataResponse> {
        return toObservableResult(authService.signIn(request))
    }

    final override fun logout(request: LogoutRequest): Observable<Response> {
        return toObservableResult(authService.logout(request))
    }

    final override fun verifyForgotPassword(
        request: ForgotPasswordVerifyRequest
    ): Observable<Response> {
        return toObservableResult(authService.verifyForgotPassword(request))
    }

    final override fun verifySignUp(request: SignUpVerifyRequest): Observable<UserDataResponse> {
        return toObservableResult(authService.verifySignUp(request))
    }

    final override fun getFaq(): Observable<FaqDataResponse> {
        return toObservableResult(faqService.getFaq())
    }

    override fun getRenewalForm(accountId: Long): Observable<LifelineResponse> {
        return toObservableResult(lifelineService.getRenewalForm(accountId))
    }

    /**
     * toObservableResult builds by hand what flatMap with ResponseMapper followed by an
     * error-resume step through ErrorMapper would build, using the operator classes directly; the
     * true passed to ObservableOnErrorNext means a Throwable that is not an Exception, such as an
     * Error, skips ErrorMapper and reaches the subscriber unchanged.
     */
    companion object {
        @Suppress("UNCHECKED_CAST")
        fun <T : Any> toObservableResult(observable: Observable<T>): Observable<T> {
            // The server's status check: a response whose status is not true becomes an error.
            val mapper = ResponseMapper as Function<Any, ObservableSource<Any>>
            // This is the global default that plain flatMap also uses, 128 unless the
            // rx2.buffer-size system property changes it.
            val bufferSize = Observable.bufferSize()
            // These checks repeat the argument checks flatMap makes; both values are positive
            // here, so neither throws.
            ObjectHelper.verifyPositive(Int.MAX_VALUE, "maxConcurrency")
            ObjectHelper.verifyPositive(bufferSize, "bufferSize")
            // A scalar source is mapped directly; any other source goes through the flat-map operator
            val mapped: Observable<*> = if (observable is ScalarCallable<*>) {
                // call() reads the scalar's value at assembly time; for a source built by
                // Observable.just this is the value it was given.
                val value = observable.call()
                // A null scalar value becomes an Observable that completes without calling the
                // mapper; otherwise scalarXMap applies ResponseMapper to the value on
                // subscription, skipping the flat-map queueing.
                if (value == null) ObservableEmpty.INSTANCE else ObservableScalarXMap.scalarXMap(value, mapper)
            } else {
                // false means an error from the source or from any inner Observable ends the
                // stream at once instead of waiting for the others; Int.MAX_VALUE lets every inner
                // Observable that ResponseMapper returns run at the same time.
                ObservableFlatMap(observable as Observable<Any>, mapper, false, Int.MAX_VALUE, bufferSize)
            }
            // Network and parsing failures are turned into the app's errors by ErrorMapper.
            return ObservableOnErrorNext(mapped as Observable<Any>, ErrorMapper as Function<Throwable, ObservableSource<Any>>, true) as Observable<T>
        }
    }
}
