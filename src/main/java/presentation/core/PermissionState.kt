/*
 * Outcomes returned by PermissionChecker; the NEVER_ASK values mean a permission is no longer
 * askable.
 */
package presentation.core

enum class PermissionState {
    /**
     * Permission is granted
     */
    GRANTED,
    NOT_GRANTED,
    NOT_GRANTED_NEVER_ASK,
    BACKGROUND_LOCATION_NOT_GRANTED,
    BACKGROUND_LOCATION_NOT_GRANTED_NEVER_ASK
}
