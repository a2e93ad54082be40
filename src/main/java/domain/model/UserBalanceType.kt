/*
 * States a balance item can be in: available, unavailable or unlimited.
 */
package domain.model

enum class UserBalanceType {
    AVAILABLE,
    UNAVAILABLE,
    UNLIMITED
}
