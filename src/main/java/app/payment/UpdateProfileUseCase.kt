package app.payment

import app.api.LambdaAdapter
import cache.Cache
import app.data.CacheManager
import app.data.ResponseMapper
import data.network.api.UpdateProfileRequest
import data.network.model.profile.AutoPayData
import data.network.model.profile.CreditCardData
import data.network.model.profile.CreditCardTokenData
import data.network.model.profile.EmailData
import data.network.model.profile.PasswordData
import data.network.model.profile.UpdateProfileDataItem
import domain.interactor.base.ObservableUseCase
import io.reactivex.internal.operators.observable.k_2
import io.reactivex.processors.a
import presentation.core.EmptyPlaceholder
import presentation.core.EmptyState

class UpdateProfileUseCase(
    val repository: Cache,
    threadExecutor: EmptyPlaceholder,
    postExecutionThread: EmptyState,
    errorProcessor: a<Throwable>
) : ObservableUseCase<UpdateBase>(threadExecutor, postExecutionThread, errorProcessor) {

    /**
     * Null params throw NullPointerException at the !! before any request is made. The cast throws
     * if the repository is not a CacheManager.
     */
    override fun buildObservable(params: UpdateBase?): k_2<*> {
        val update = params!!
        val cacheManager = repository as CacheManager
        // This when is an expression with no else, so every new UpdateBase subtype must get a
        // branch here or it will not compile.
        val dataItem: UpdateProfileDataItem = when(update){
            is UpdateEmail -> EmailData(update.email)
            is UpdateCreditCard -> CreditCardData(
                update.cardOwnerName,
                update.cardNumber,
                update.billingZip,
                update.cvc,
                CacheManager.DATE_FORMAT.format(update.expirationDate)
            )
            is UpdateCreditCardToken -> CreditCardTokenData(update.paymentToken)
            is UpdatePassword -> PasswordData(update.currentPassword, update.password, update.passwordConfirm)
            is AutoPayUpdate -> AutoPayData(false)
        }

        val request = UpdateProfileRequest(dataItem)

        // The token is read on each call, so a refreshed token applies to the next update.
        val source = cacheManager.api.updateProfile(cacheManager.tokenProvider.getToken(), request)
        val mapper = ResponseMapper(8)
        val adapter = LambdaAdapter(mapper, 24)
        return k_2(source, adapter)
    }
}
