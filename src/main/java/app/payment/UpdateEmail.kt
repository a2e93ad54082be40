/*
 * Profile update carrying a new email, sent as EmailData.
 */
package app.payment

data class UpdateEmail(
    val email: String
) : UpdateBase()
