/*
 * Implements six API interfaces by forwarding each call to an implementation of that interface,
 * taken from the container passed to the constructor, and passes every resulting Observable
 * through call(). call() turns a response whose success flag is not true into an error. It also
 * replaces common network, HTTP and JSON failures with short coded errors, so both server-side
 * refusals and transport failures arrive on the error path.
 */
package data.network

import api.AccountApi
import api.AccountBalanceResponse
import api.AccountDetailsResponse
import api.AccountHistoryResponse
import api.AccountItemResponse
import api.AccountPlansResponse
import api.AccountProfileResponse
import api.AccountSettingsRequest
import api.AccountSettingsResponse
import api.AccountStatusResponse
import api.AccountUsageResponse
import api.AddAccountItemRequest
import api.BaseResponse
import api.CreateOrderRequest
import api.DeviceApi
import api.DevicesResponse
import api.LocationApi
import api.LocationResponse
import api.NotificationApi
import api.NotificationsResponse
import api.OrderApi
import api.OrderPreviewRequest
import api.OrderRequest
import api.OrderResponse
import api.OrderStatusRequest
import api.OrderSummaryRequest
import api.OrderSummaryResponse
import api.PaymentApi
import api.RemoveAccountItemRequest
import api.SubmitOrderRequest
import api.UpdateAccountItemRequest
import api.UpdateAccountRequest
import api.UpdateAccountResponse
import com.google.gson.JsonSyntaxException
import domain.model.exception.NoInternetException
import io.reactivex.Observable
import retrofit2.HttpException
import tk.x_2
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

open class NetworkDataSource(container: x_2) : OrderApi, AccountApi, LocationApi, DeviceApi, PaymentApi,
    NotificationApi {

    /**
     * Each delegate is fetched once, at construction, and kept for the object's lifetime.
     */
    @JvmField val orderApi: OrderApi = container.b(OrderApi::class.java)
    @JvmField val accountApi: AccountApi = container.b(AccountApi::class.java)
    @JvmField val locationApi: LocationApi = container.b(LocationApi::class.java)
    @JvmField val deviceApi: DeviceApi = container.b(DeviceApi::class.java)
    @JvmField val paymentApi: PaymentApi = container.b(PaymentApi::class.java)
    @JvmField val notificationApi: NotificationApi = container.b(NotificationApi::class.java)

    /**
     * A success of false or null both count as failure. The built RuntimeException takes
     * statusCode as its message and wraps description in a cause Throwable. That error also
     * reaches onErrorResumeNext, where it matches no branch and is rethrown as is. Example: a DNS
     * failure maps to NoInternetException("ERR-002"), while an HTTP error status, which surfaces
     * as HttpException, maps to a plain Throwable with the same "ERR-002" text, so callers that
     * need to tell them apart must check the type.
     */
    fun <T : BaseResponse> Observable<T>.call(): Observable<T> {
        return flatMap { originalResponse ->
            if (originalResponse.success == true) {
                Observable.just(originalResponse)
            } else {
                // return an error with some information, using the original response
                // and the original statusCode & description
                Observable.error<T>(
                    RuntimeException(
                        originalResponse.statusCode,
                        Throwable(originalResponse.description)
                    )
                )
            }
        }.onErrorResumeNext { t: Throwable ->
            throw when (t) {
                is UnknownHostException -> NoInternetException("ERR-002")
                is ConnectException -> NoInternetException("ERR-002")
                is SocketTimeoutException -> Throwable("ERR-001")
                is HttpException -> Throwable("ERR-002")
                is JsonSyntaxException -> Throwable("ERR-003")
                else -> t
            }
        }
    }

    /**
     * Methods that return BaseResponse itself get only the success check and the error mapping;
     * nothing else is read from the body here.
     */
    override fun submitOrder(request: SubmitOrderRequest): Observable<BaseResponse> {
        return orderApi.submitOrder(request).call()
    }

    override fun createOrder(request: CreateOrderRequest): Observable<OrderResponse> {
        return orderApi.createOrder(request).call()
    }

    override fun placeOrder(request: OrderRequest): Observable<OrderResponse> {
        return orderApi.placeOrder(request).call()
    }

    override fun updateOrder(request: OrderRequest): Observable<OrderResponse> {
        return orderApi.updateOrder(request).call()
    }

    override fun getOrderPreview(request: OrderPreviewRequest): Observable<OrderSummaryResponse> {
        return orderApi.getOrderPreview(request).call()
    }

    override fun updateOrderStatus(request: OrderStatusRequest): Observable<BaseResponse> {
        return orderApi.updateOrderStatus(request).call()
    }

    override fun getOrderSummary(request: OrderSummaryRequest): Observable<OrderSummaryResponse> {
        return orderApi.getOrderSummary(request).call()
    }

    /**
     * Account calls all go to accountApi and pass id through unchanged.
     */
    override fun getAccountProfile(id: Long): Observable<AccountProfileResponse> {
        return accountApi.getAccountProfile(id).call()
    }

    override fun getAccountStatus(id: Long): Observable<AccountStatusResponse> {
        return accountApi.getAccountStatus(id).call()
    }

    override fun updateAccountItem(id: Long, request: UpdateAccountItemRequest): Observable<BaseResponse> {
        return accountApi.updateAccountItem(id, request).call()
    }

    override fun updateAccountSettings(id: Long, request: AccountSettingsRequest): Observable<AccountSettingsResponse> {
        return accountApi.updateAccountSettings(id, request).call()
    }

    override fun getAccountUsage(id: Long): Observable<AccountUsageResponse> {
        return accountApi.getAccountUsage(id).call()
    }

    override fun getAccountUsageSummary(id: Long): Observable<AccountUsageResponse> {
        return accountApi.getAccountUsageSummary(id).call()
    }

    /**
     * A null key is passed on to accountApi as is.
     */
    override fun getAccountItem(id: Long, key: String?): Observable<AccountItemResponse> {
        return accountApi.getAccountItem(id, key).call()
    }

    override fun getAccountPlans(id: Long): Observable<AccountPlansResponse> {
        return accountApi.getAccountPlans(id).call()
    }

    override fun getAccountDetails(id: Long): Observable<AccountDetailsResponse> {
        return accountApi.getAccountDetails(id).call()
    }

    override fun getAccountBalance(id: Long): Observable<AccountBalanceResponse> {
        return accountApi.getAccountBalance(id).call()
    }

    override fun getAccountHistory(id: Long): Observable<AccountHistoryResponse> {
        return accountApi.getAccountHistory(id).call()
    }

    override fun updateAccount(id: Long, request: UpdateAccountRequest): Observable<UpdateAccountResponse> {
        return accountApi.updateAccount(id, request).call()
    }

    override fun addAccountItem(id: Long, request: AddAccountItemRequest): Observable<BaseResponse> {
        return accountApi.addAccountItem(id, request).call()
    }

    /**
     * Device listing is the only call here without arguments.
     */
    override fun getDevices(): Observable<DevicesResponse> {
        return deviceApi.getDevices().call()
    }

    /**
     * removeAccountItem goes to accountApi even though it follows the device call.
     */
    override fun removeAccountItem(id: Long, request: RemoveAccountItemRequest): Observable<BaseResponse> {
        return accountApi.removeAccountItem(id, request).call()
    }

    /**
     * zipCode is passed on as given; no format check happens here.
     */
    override fun getLocationByZipCode(zipCode: String): Observable<LocationResponse> {
        return locationApi.getLocationByZipCode(zipCode).call()
    }

    /**
     * Notifications go through notificationApi with the same call() handling as the rest.
     */
    override fun getNotifications(id: Long): Observable<NotificationsResponse> {
        return notificationApi.getNotifications(id).call()
    }
}
