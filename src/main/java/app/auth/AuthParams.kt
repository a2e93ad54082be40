package app.auth

import domain.interactor.auth.NotificationType

/** Where a code goes: to the phone or to the e-mail address, by the given channel. */
data class SendCodeParams(val phone: String?, val email: String?, val type: NotificationType)

/** A new password set with the code that was sent for it. */
data class ForgotPasswordVerifyParams(
    val phone: String?,
    val email: String?,
    val code: String,
    val password: String,
    val passwordConfirm: String,
)

/** The code sent at sign-up and the password the new account gets. */
data class SignUpVerifyParams(val code: String, val password: String, val passwordConfirm: String)
