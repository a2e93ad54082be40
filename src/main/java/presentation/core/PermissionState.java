/*
 * Five plain constants with no fields or methods.
 */
package presentation.core;

public enum PermissionState {
    GRANTED,
    NOT_GRANTED,
    NOT_GRANTED_NEVER_ASK,
    BACKGROUND_LOCATION_NOT_GRANTED,
    BACKGROUND_LOCATION_NOT_GRANTED_NEVER_ASK
}
