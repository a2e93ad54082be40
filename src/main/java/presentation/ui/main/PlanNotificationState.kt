/*
 * Five states a plan notification can take, DEFAULT among them.
 */
package presentation.ui.main

enum class PlanNotificationState {
    RENEWAL,
    UPGRADE,
    CHANGE_PLAN,
    EXPIRED,
    DEFAULT
}
