/*
 * Lists the three channels a notification can use: SMS, call or email.
 */
package domain.interactor.auth

enum class NotificationType {
    SMS,
    CALL,
    EMAIL
}
