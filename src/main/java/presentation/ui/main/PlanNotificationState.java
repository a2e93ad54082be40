/*
 * Lists five plan notification states, ending with a DEFAULT constant.
 */
package presentation.ui.main;

public enum PlanNotificationState {

    RENEWAL, UPGRADE, CHANGE_PLAN, EXPIRED, DEFAULT
}
