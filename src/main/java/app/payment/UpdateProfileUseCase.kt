/*
 * Applies one profile change for the signed-in user as an Rx stream. createObservable maps the
 * given UpdateBase subtype to its matching UpdateProfileDataItem and wraps that in an
 * UpdateProfileRequest. The request is sent with the current user id, and each reply becomes a
 * Completable, so subscribers see only completion or an error, never a value.
 */
package app.payment

import app.data.MapFunction
import app.cache.Cache
import app.data.CacheManager
import app.data.ResponseMapper
import data.network.api.UpdateProfileRequest
import data.network.model.profile.AutoPayData
import data.network.model.profile.CreditCardData
import data.network.model.profile.CreditCardTokenData
import data.network.model.profile.EmailData
import data.network.model.profile.PasswordData
import data.network.model.profile.UpdateProfileDataItem
import io.reactivex.Completable
import io.reactivex.Observable
import usecase.PaymentProcessor
import io.reactivex.processors.PublishProcessor
import presentation.core.EmptyPlaceholder
import presentation.core.EmptyState

class UpdateProfileUseCase(
    val repository: Cache,
    threadExecutor: EmptyPlaceholder,
    postExecutionThread: EmptyState,
    errorProcessor: PublishProcessor<Throwable>?
) : PaymentProcessor<UpdateBase>(threadExecutor, postExecutionThread, errorProcessor) {

    override fun createObservable(params: UpdateBase?): Observable<*> {
        // A null update throws NullPointerException, and an unlisted subtype throws
        // IllegalArgumentException, both while the stream is being built rather than through
        // onError.
        val update = params!!
        val cacheManager = repository as CacheManager
        // Every UpdateBase subtype needs its branch here; any other one is refused.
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
            else -> throw IllegalArgumentException(update.toString())
        }

        val request = UpdateProfileRequest(dataItem)

        // The user id is read on each call, so the next update goes to the user signed in then.
        val source = cacheManager.repository.updateProfile(cacheManager.store.getUserId(), request)
        val mapper = ResponseMapper(8)
        val adapter = MapFunction(mapper, 24)
        // Each reply waits on the Completable that the MapFunction returns. The cast throws
        // ClassCastException if apply returns anything else, and toObservable emits no items.
        return source.flatMapCompletable { adapter.apply(it) as Completable }.toObservable<Any>()
    }
}
