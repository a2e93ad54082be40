/*
 * Password change; all three strings go unchanged into PasswordData.
 */
package app.payment

data class UpdatePassword(
    val currentPassword: String,
    val password: String,
    val passwordConfirm: String
) : UpdateBase()
