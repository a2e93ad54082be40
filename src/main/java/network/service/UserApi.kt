/*
 * Declares the Retrofit endpoints for per-user account data, purchases, device and payment tokens,
 * and number port-in. Every method puts the Long user id into its {user_id} path segment. GET
 * methods send no body, while POST methods send a request object as the JSON body. Each returns an
 * RxJava Observable, so no request is made until it is subscribed. Port-in calls sit under
 * api/portin rather than api/users, and all of them are typed to ErrorResponse.
 */
package network.service

import io.reactivex.Observable
import data.network.api.BankTransactionResponse
import data.network.api.PaymentTokenRequest
import data.network.api.PaymentTokenResponse
import data.network.api.PortInRequest
import data.network.api.PurchaseHistoryResponse
import data.network.api.PurchaseRequest
import data.network.api.PurchaseResponse
import data.network.api.PushTokenRequest
import data.network.api.Response
import data.network.api.TaxRequest
import data.network.api.TaxResponse
import data.network.api.UpdateProfileRequest
import data.network.api.UserBalanceResponse
import data.network.api.UserDevicesResponse
import data.network.api.UserGiftCodeResponse
import data.network.api.UserPlansResponse
import data.network.api.UserProfileResponse
import data.network.api.UserTopupsResponse
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface UserApi {
    /**
     * The locale goes in as a _locale query parameter, so getProfile(42, "en") requests
     * api/users/42/profile?_locale=en.
     */
    @GET("api/users/{user_id}/profile")
    @Headers("Content-type: application/json; charset=UTF-8")
    fun getProfile(@Path("user_id") userId: Long, @Query("_locale") lang: String): Observable<UserProfileResponse>


    @GET("api/users/{user_id}/balance")
    @Headers("Content-type: application/json; charset=UTF-8")
    fun getBalance(@Path("user_id") userId: Long): Observable<UserBalanceResponse>

    @GET("api/users/{user_id}/plans")
    @Headers("Content-type: application/json; charset=UTF-8")
    fun getPlans(@Path("user_id") userId: Long): Observable<UserPlansResponse>

    @GET("api/users/{user_id}/devices")
    @Headers("Content-type: application/json; charset=UTF-8")
    fun getDevices(@Path("user_id") userId: Long): Observable<UserDevicesResponse>

    @GET("api/users/{user_id}/topups")
    @Headers("Content-type: application/json; charset=UTF-8")
    fun getTopups(@Path("user_id") userId: Long): Observable<UserTopupsResponse>

    /**
     * Shares UserTopupsResponse with getTopups; only the path differs.
     */
    @GET("api/users/{user_id}/topups/tapjoy")
    @Headers("Content-type: application/json; charset=UTF-8")
    fun getTapjoyTopups(@Path("user_id") userId: Long): Observable<UserTopupsResponse>

    @GET("api/users/{user_id}/history/purchase")
    @Headers("Content-type: application/json; charset=UTF-8")
    fun getPurchaseHistory(@Path("user_id") userId: Long): Observable<PurchaseHistoryResponse>

    /**
     * Bank history has its own BankTransactionResponse type, unlike the purchase history above.
     */
    @GET("api/users/{user_id}/history/bank")
    @Headers("Content-type: application/json; charset=UTF-8")
    fun getBankHistory(@Path("user_id") userId: Long): Observable<BankTransactionResponse>

    @GET("api/users/{user_id}/agcod")
    @Headers("Content-type: application/json; charset=UTF-8")
    fun getGiftCodes(@Path("user_id") userId: Long): Observable<UserGiftCodeResponse>

    @Headers("Content-type: application/json; charset=UTF-8")
    @POST("api/users/{user_id}/update")
    fun updateProfile(@Path("user_id") userId: Long, @Body request: UpdateProfileRequest): Observable<Response>

    @Headers("Content-type: application/json; charset=UTF-8")
    @POST("api/users/{user_id}/tax")
    fun submitTax(@Path("user_id") userId: Long, @Body request: TaxRequest): Observable<TaxResponse>

    @Headers("Content-type: application/json; charset=UTF-8")
    @POST("api/users/{user_id}/purchase")
    fun purchase(@Path("user_id") userId: Long, @Body request: PurchaseRequest): Observable<PurchaseResponse>

    /**
     * Returns the generic Response, while createPaymentToken below gets its own
     * PaymentTokenResponse.
     */
    @Headers("Content-type: application/json; charset=UTF-8")
    @POST("api/users/{user_id}/device-token/update")
    fun updateDeviceToken(@Path("user_id") userId: Long, @Body request: PushTokenRequest): Observable<Response>

    @Headers("Content-type: application/json; charset=UTF-8")
    @POST("api/users/{user_id}/payment-token/create")
    fun createPaymentToken(@Path("user_id") userId: Long, @Body request: PaymentTokenRequest): Observable<PaymentTokenResponse>

    /**
     * Create, check and update all send the same PortInRequest body type and differ only in the
     * last path segment.
     */
    @Headers("Content-type: application/json; charset=UTF-8")
    @POST("api/portin/{user_id}/create")
    fun createPortIn(@Path("user_id") userId: Long, @Body request: PortInRequest): Observable<ErrorResponse>

    @Headers("Content-type: application/json; charset=UTF-8")
    @POST("api/portin/{user_id}/check")
    fun checkPortIn(@Path("user_id") userId: Long, @Body request: PortInRequest): Observable<ErrorResponse>

    @Headers("Content-type: application/json; charset=UTF-8")
    @POST("api/portin/{user_id}/update")
    fun updatePortIn(@Path("user_id") userId: Long, @Body request: PortInRequest): Observable<ErrorResponse>

    /**
     * Unlike the other port-in calls it takes no body, so Retrofit posts an empty one.
     */
    @Headers("Content-type: application/json; charset=UTF-8")
    @POST("api/portin/{user_id}/cancel")
    fun cancelPortIn(@Path("user_id") userId: Long): Observable<ErrorResponse>
}
