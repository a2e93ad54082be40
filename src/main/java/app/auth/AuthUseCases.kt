package app.auth

import app.cache.Cache
import app.data.CacheManager
import app.data.MapFunction
import app.data.ResponseMapper
import app.data.SessionHolder
import data.network.api.CodeRequest
import data.network.api.ForgotPasswordVerifyRequest
import data.network.api.LogoutRequest
import data.network.api.SignInRequest
import data.network.api.SignUpRequest
import data.network.api.SignUpVerifyRequest
import data.network.model.payment.NotificationTypeData
import domain.interactor.auth.NotificationType
import io.reactivex.Observable
import io.reactivex.internal.operators.observable.ObservableMap
import io.reactivex.processors.PublishProcessor
import java.util.concurrent.TimeUnit
import presentation.core.EmptyPlaceholder
import presentation.core.EmptyState
import usecase.PaymentProcessor

private fun NotificationType.toData() = NotificationTypeData.valueOf(name)

/**
 * Signs in with phone (first) and password (second); the signed-in user's id is stored and
 * emitted.
 */
class SignInUseCase(val repository: SessionHolder, threadExecutor: EmptyPlaceholder, postExecutionThread: EmptyState) :
    PaymentProcessor<StringPair>(threadExecutor, postExecutionThread, null) {
    override fun createObservable(params: StringPair?): Observable<*> {
        val credentials = params!!
        return repository.repository.signIn(SignInRequest(credentials.first, credentials.second))
            .map { response -> response.data.userId.also { repository.store.save(it) } }
    }
}

/** Starts a sign-up for the phone (first) or the device's ESN (second): the server sends a code. */
class SignUpUseCase(val repository: SessionHolder, threadExecutor: EmptyPlaceholder, postExecutionThread: EmptyState) :
    PaymentProcessor<LabelPair>(threadExecutor, postExecutionThread, null) {
    override fun createObservable(params: LabelPair?): Observable<*> =
        ObservableMap(repository.repository.signUp(SignUpRequest(params!!.first, esn = params.second)), MapFunction(ResponseMapper(0), 0))
}

/** Sends the sign-up code again, by the channel asked for. */
class SendCodeUseCase(val repository: SessionHolder, threadExecutor: EmptyPlaceholder, postExecutionThread: EmptyState) :
    PaymentProcessor<NotificationType>(threadExecutor, postExecutionThread, null) {
    override fun createObservable(params: NotificationType?): Observable<*> =
        ObservableMap(repository.repository.sendCode(CodeRequest(params!!.toData())), MapFunction(ResponseMapper(1), 1))
}

/** Sends a password-reset code to the phone or e-mail address. */
class SendSignUpCodeUseCase(val repository: SessionHolder, threadExecutor: EmptyPlaceholder, postExecutionThread: EmptyState) :
    PaymentProcessor<SendCodeParams>(threadExecutor, postExecutionThread, null) {
    override fun createObservable(params: SendCodeParams?): Observable<*> {
        val to = params!!
        return ObservableMap(
            repository.repository.forgotPassword(SignUpRequest(to.phone, to.email, notificationType = to.type.toData())),
            MapFunction(ResponseMapper(2), 2)
        )
    }
}

/** Finishes a sign-up with the code that was sent; the new user is signed in and stored. */
class SignUpVerifyUseCase(val repository: SessionHolder, threadExecutor: EmptyPlaceholder, postExecutionThread: EmptyState) :
    PaymentProcessor<SignUpVerifyParams>(threadExecutor, postExecutionThread, null) {
    override fun createObservable(params: SignUpVerifyParams?): Observable<*> {
        val verify = params!!
        return repository.repository.verifySignUp(SignUpVerifyRequest(verify.code, verify.password, verify.passwordConfirm))
            .map { response -> response.data.userId.also { repository.store.save(it) } }
    }
}

/** Sets a new password with the reset code; emits true once the server has taken it. */
class ForgotPasswordVerifyUseCase(val repository: SessionHolder, threadExecutor: EmptyPlaceholder, postExecutionThread: EmptyState) :
    PaymentProcessor<ForgotPasswordVerifyParams>(threadExecutor, postExecutionThread, null) {
    override fun createObservable(params: ForgotPasswordVerifyParams?): Observable<*> {
        val reset = params!!
        return ObservableMap(
            repository.repository.verifyForgotPassword(
                ForgotPasswordVerifyRequest(reset.phone, reset.email, reset.code, reset.password, reset.passwordConfirm)
            ),
            MapFunction(ResponseMapper(21), 21)
        )
    }
}

/** Signs out: the server ends the session and the stored user id is cleared. */
class LogoutUseCase(
    val repository: SessionHolder,
    threadExecutor: EmptyPlaceholder,
    postExecutionThread: EmptyState,
    errorProcessor: PublishProcessor<Throwable>?
) : PaymentProcessor<Any>(threadExecutor, postExecutionThread, errorProcessor) {
    override fun createObservable(params: Any?): Observable<*> =
        repository.repository.logout(LogoutRequest()).doOnNext { repository.store.save(-1L) }
}

/**
 * Tells on start, after [delayMs] (the splash time), whether a user is signed in: a stored user id
 * whose profile the server still serves. A session the server refused counts as signed out.
 */
class IsLoggedInUseCase(
    val delayMs: Long,
    val repository: Cache,
    threadExecutor: EmptyPlaceholder,
    postExecutionThread: EmptyState
) : PaymentProcessor<Any>(threadExecutor, postExecutionThread, null) {
    override fun createObservable(params: Any?): Observable<*> {
        val manager = repository as CacheManager
        val userId = manager.store.getUserId()
        val loggedIn: Observable<Boolean> = if (userId == -1L) Observable.just(false)
        else manager.repository.getProfile(userId, "en").map { true }
            .onErrorResumeNext { error: Throwable ->
                if (apiCode(error) == "ERR-401") Observable.just(false) else Observable.error(error)
            }
        return loggedIn.delay(delayMs, TimeUnit.MILLISECONDS)
    }
}
