package data.repository

import bd.AppStorage
import data.network.NetworkDataSource
import domain.interactor.auth.NotificationType
import ed.ForgotPasswordParams
import ed.ForgotPasswordVerifyParams
import ed.SignInParams
import ed.SignUpParams
import ed.SignUpVerifyParams
import ie.a_2
import ie.l_2
import jd.AuthResult
import jd.VerificationResult
import ld.AuthRepository
import uc.AccountRequest
import uc.ForgotPasswordVerifyRequest
import uc.SignInRequest
import uc.SignOutRequest
import uc.SendVerificationCodeRequest
import uc.SignUpVerifyRequest
import vc.AuthMapper

class AuthDataRepository(
    private val networkDataSource: NetworkDataSource,
    private val sessionStore: AppStorage
): AuthRepository {

    override fun signUpVerify(params: SignUpVerifyParams): l_2<AuthResult> {
        return networkDataSource.execute(networkDataSource.authApi.signUpVerify(SignUpVerifyRequest(
            firstName = params.firstName,
            lastName = params.lastName,
            password = params.password
        )))
            .map {
                // The token is saved before AuthResult is built, so sessionStore already holds it
                // when a caller receives the result; signIn keeps the same order.
                sessionStore.save(it.data().token())
                AuthResult(it.data().token())
            }
    }

    override fun signIn(params: SignInParams): l_2<AuthResult> {
        return networkDataSource.execute(networkDataSource.authApi.signIn(SignInRequest(
            mobile = params.mobile,
            password = params.password
        )))
            .map {
                sessionStore.save(it.data().token())
                AuthResult(it.data().token())
            }
    }

    /**
     * The request carries the email, the mobile number and an actionType that
     * AuthMapper.toActionType derives from notificationType.
     */
    override fun forgotPassword(params: ForgotPasswordParams): l_2<VerificationResult> {
        return networkDataSource.execute(networkDataSource.authApi.forgotPassword(AccountRequest(
            params.email,
            params.mobileNumber,
            actionType = AuthMapper.toActionType(params.notificationType)
        )))
            .map { AuthMapper.toDomain(it) }
    }

    /**
     * Unlike forgotPassword, this method passes actionType straight from params, with no
     * AuthMapper conversion.
     */
    override fun forgotPasswordVerify(params: ForgotPasswordVerifyParams): a_2 {
        return networkDataSource.execute(networkDataSource.authApi.forgotPasswordVerify(ForgotPasswordVerifyRequest(
            otpId = params.otpId,
            mobileNumber = params.email,
            forgotPinFlag = params.pin,
            password = params.password,
            actionType = params.actionType
        )))
            .g { }
    }

    /**
     * Only mobile and pin are passed, so every other AccountRequest argument takes its default.
     */
    override fun signUp(params: SignUpParams): l_2<VerificationResult> {
        return networkDataSource.execute(networkDataSource.authApi.signUp(AccountRequest(
            params.mobile,
            pin = params.pin
        )))
            .map { AuthMapper.toDomain(it) }
    }

    override fun signOut(): a_2 {
        // The also block runs as soon as execute returns, so -1L is written to sessionStore
        // without looking at the response.
        return networkDataSource.execute(networkDataSource.authApi.signOut(SignOutRequest()))
            .also { sessionStore.save(-1L) }
            .g { }
    }

    override fun sendVerificationCode(type: NotificationType): l_2<VerificationResult> {
        return networkDataSource.execute(networkDataSource.authApi.sendVerificationCode(SendVerificationCodeRequest(
            actionType = AuthMapper.toActionType(type)
        )))
            .map { AuthMapper.toDomain(it) }
    }
}
