/*
 * Acts as a javax.inject Provider that builds a new object on every get() from the current values
 * of four other providers, with the object's class picked by the fixed index. The index is set
 * once at construction and never changes, so each instance of this factory always yields the same
 * kind of object. Both constructors only store values; nothing is read from the providers until
 * get() runs. The secondary constructor fixes the index at 2, so it always builds a CacheManager,
 * and it ignores its module argument. The four providers are held as plain vals, with no caching
 * or locking of their values.
 */
package app.factory

import android.content.Context
import android.content.res.Resources
import app.analytics.EventTracker
import app.api.ApiClient
import app.api.MockApi
import app.auth.IsLoggedInUseCase
import app.auth.LogoutUseCase
import app.cache.Cache
import app.data.CacheManager
import app.data.RepositoryHolder
import app.data.RepositoryWrapper
import app.data.SessionHolder
import app.data.StoreHolder
import app.feature.ItemsUseCase
import app.feature.SettingsUseCase
import app.payment.CalculateTaxUseCase
import app.payment.CreatePaymentTokenUseCase
import app.usecase.UserDevicesUseCase
import app.payment.GetAddressUseCase
import app.payment.GetAutoPayUseCase
import app.payment.GetCurrentProfileUseCase
import app.payment.GetLocalizedContentUseCase
import app.payment.GetPaymentMethodsUseCase
import app.payment.GetProfileUseCase
import app.payment.LoadAccountUseCase
import app.payment.PortInCheckUseCase
import app.payment.PortInUseCase
import app.payment.PortInWithPinUseCase
import app.payment.PurchaseUseCase
import app.payment.RegisterPushTokenUseCase
import app.payment.FetchConfigUseCase
import app.payment.UpdateProfileUseCase
import javax.inject.Provider
import app.shop.ShopViewModel
import storage.AppStorage
import io.reactivex.processors.PublishProcessor
import app.usecase.FetchUseCase
import app.usecase.StoreUseCase
import presentation.core.EmptyPlaceholder
import presentation.core.EmptyState
import presentation.core.FormStrings
import presentation.core.NavigationProcessor
import presentation.core.UrlValidator

/**
 * Factory that builds one of several objects, chosen by [index], from the values of four providers.
 */
class ProviderFactory(
    val firstProvider: Provider<*>,
    val secondProvider: Provider<*>,
    val thirdProvider: Provider<*>,
    val fourthProvider : Provider<*>,
    val index: Int
) : Provider<Any?> {

    /**
     * Factory for the [CacheManager] (index 2); the module itself is not kept.
     */
    constructor(
        module: Any?,
        firstProvider: Provider<*>,
        secondProvider: Provider<*>,
        thirdProvider: Provider<*>,
        fourthProvider: Provider<*>
    ) : this(firstProvider, secondProvider, thirdProvider, fourthProvider, 2)

    /**
     * Each call asks the chosen branch's four providers for a value once, left to right from first
     * to fourth, and builds a new instance with them. Nothing is kept between calls. If a provider
     * throws, or a cast fails, no object is built and the error goes to the caller, and the
     * providers after that point are not called. For example, index 2 calls the ApiClient,
     * MockApi, AppStorage and Context providers in that order. Generic type arguments are erased
     * at run time, so the PublishProcessor<Throwable> casts check only for PublishProcessor. A
     * processor with a different element type therefore passes the cast without an error here.
     */
    override fun get(): Any?{
        // Dispatch on the index: 0 builds TransferViewModel, 1 ShopViewModel and 2 CacheManager.
        // Values 3 to 24 each build their own use case. Any other value falls to the else branch
        // and builds a GetAddressUseCase, including 25, negative numbers and anything above 24.
        // For example, an index of 99 does not raise an error here; it returns a
        // GetAddressUseCase, as long as its providers supply a Cache, an EmptyPlaceholder, an
        // EmptyState and a PublishProcessor. Adding a new kind of object means adding a numbered
        // branch above else. If the branch is left out, the new index is silently handled by the
        // address case.
        return when( index){
            // Provider position maps to constructor argument position, so the four providers must
            // be supplied in the order each branch expects. For index 0, that means Resources,
            // EventTracker, FormStrings and then NavigationProcessor. A provider that returns a
            // value of another type makes its cast throw ClassCastException. A provider that
            // returns null fails its cast as well, because every target type is non-null. Index 6
            // expects a Long from the first provider. Indices 3 to 5 and 7 to 26 share the
            // trailing EmptyPlaceholder and EmptyState, plus a value of type
            // PublishProcessor in fourth place. Index 6 instead takes EmptyPlaceholder
            // and EmptyState third and fourth.
            0 -> TransferViewModel(firstProvider.get() as Resources,secondProvider.get() as EventTracker,thirdProvider.get() as FormStrings,fourthProvider.get() as NavigationProcessor) as Any?
            1 -> ShopViewModel(firstProvider.get() as Resources,secondProvider.get() as EventTracker,thirdProvider.get() as UrlValidator,fourthProvider.get() as Context) as Any?
            2 -> CacheManager(firstProvider.get() as ApiClient,secondProvider.get() as MockApi,thirdProvider.get() as AppStorage,fourthProvider.get() as Context) as Any?
            3 -> ItemsUseCase(firstProvider.get() as RepositoryHolder,secondProvider.get() as EmptyPlaceholder,thirdProvider.get() as EmptyState,fourthProvider.get() as PublishProcessor<Throwable>) as Any?
            4 -> SettingsUseCase(firstProvider.get() as Cache,secondProvider.get() as EmptyPlaceholder,thirdProvider.get() as EmptyState,fourthProvider.get() as PublishProcessor<Throwable>) as Any?
            5 -> LogoutUseCase(firstProvider.get() as SessionHolder,secondProvider.get() as EmptyPlaceholder,thirdProvider.get() as EmptyState,fourthProvider.get() as PublishProcessor<Throwable>) as Any?
            6 -> IsLoggedInUseCase(firstProvider.get() as Long,secondProvider.get() as Cache,thirdProvider.get() as EmptyPlaceholder,fourthProvider.get() as EmptyState) as Any?
            7 -> StoreUseCase(firstProvider.get() as RepositoryWrapper,secondProvider.get() as EmptyPlaceholder,thirdProvider.get() as EmptyState,fourthProvider.get() as PublishProcessor<Throwable>) as Any?
            8 -> FetchUseCase(firstProvider.get() as StoreHolder,secondProvider.get() as EmptyPlaceholder,thirdProvider.get() as EmptyState,fourthProvider.get() as PublishProcessor<Throwable>) as Any?
            9 -> CalculateTaxUseCase(firstProvider.get() as Cache,secondProvider.get() as EmptyPlaceholder,thirdProvider.get() as EmptyState,fourthProvider.get() as PublishProcessor<Throwable>) as Any?
            10 -> CreatePaymentTokenUseCase(firstProvider.get() as Cache,secondProvider.get() as EmptyPlaceholder,thirdProvider.get() as EmptyState,fourthProvider.get() as PublishProcessor<Throwable>) as Any?
            11 -> GetProfileUseCase(firstProvider.get() as Cache,secondProvider.get() as EmptyPlaceholder,thirdProvider.get() as EmptyState,fourthProvider.get() as PublishProcessor<Throwable>) as Any?
            12 -> LoadAccountUseCase(firstProvider.get() as Cache,secondProvider.get() as EmptyPlaceholder,thirdProvider.get() as EmptyState,fourthProvider.get() as PublishProcessor<Throwable>) as Any?
            13 -> PortInUseCase(firstProvider.get() as Cache,secondProvider.get() as EmptyPlaceholder,thirdProvider.get() as EmptyState,fourthProvider.get() as PublishProcessor<Throwable>) as Any?
            14 -> PortInWithPinUseCase(firstProvider.get() as Cache,secondProvider.get() as EmptyPlaceholder,thirdProvider.get() as EmptyState,fourthProvider.get() as PublishProcessor<Throwable>) as Any?
            15 -> PortInCheckUseCase(firstProvider.get() as Cache,secondProvider.get() as EmptyPlaceholder,thirdProvider.get() as EmptyState,fourthProvider.get() as PublishProcessor<Throwable>) as Any?
            16 -> PurchaseUseCase(firstProvider.get() as Cache,secondProvider.get() as EmptyPlaceholder,thirdProvider.get() as EmptyState,fourthProvider.get() as PublishProcessor<Throwable>) as Any?
            17 -> RegisterPushTokenUseCase(firstProvider.get() as Cache,secondProvider.get() as EmptyPlaceholder,thirdProvider.get() as EmptyState,fourthProvider.get() as PublishProcessor<Throwable>) as Any?
            18 -> FetchConfigUseCase(firstProvider.get() as Cache,secondProvider.get() as EmptyPlaceholder,thirdProvider.get() as EmptyState,fourthProvider.get() as PublishProcessor<Throwable>) as Any?
            19 -> GetCurrentProfileUseCase(firstProvider.get() as Cache,secondProvider.get() as EmptyPlaceholder,thirdProvider.get() as EmptyState,fourthProvider.get() as PublishProcessor<Throwable>) as Any?
            20 -> UpdateProfileUseCase(firstProvider.get() as Cache,secondProvider.get() as EmptyPlaceholder,thirdProvider.get() as EmptyState,fourthProvider.get() as PublishProcessor<Throwable>) as Any?
            21 -> GetAutoPayUseCase(firstProvider.get() as Cache,secondProvider.get() as EmptyPlaceholder,thirdProvider.get() as EmptyState,fourthProvider.get() as PublishProcessor<Throwable>) as Any?
            22 -> UserDevicesUseCase(firstProvider.get() as Cache,secondProvider.get() as EmptyPlaceholder,thirdProvider.get() as EmptyState,fourthProvider.get() as PublishProcessor<Throwable>) as Any?
            23 -> GetPaymentMethodsUseCase(firstProvider.get() as Cache,secondProvider.get() as EmptyPlaceholder,thirdProvider.get() as EmptyState,fourthProvider.get() as PublishProcessor<Throwable>) as Any?
            24 -> GetLocalizedContentUseCase(firstProvider.get() as Cache,secondProvider.get() as EmptyPlaceholder,thirdProvider.get() as EmptyState,fourthProvider.get() as PublishProcessor<Throwable>) as Any?
            else -> GetAddressUseCase(firstProvider.get() as Cache,secondProvider.get() as EmptyPlaceholder,thirdProvider.get() as EmptyState,fourthProvider.get() as PublishProcessor<Throwable>) as Any?
        }
    }
}
