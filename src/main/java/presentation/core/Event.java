/*
 * Twelve plain constants with no fields or methods, so only their identity and ordinal carry data.
 */
package presentation.core;

public enum Event {
    SHOW_PERMISSION_REQUEST_DIALOG,
    UPDATE_PROFILE,
    LOGIN_REQUEST,
    LOGIN_SUCCESS,
    LOGIN_ERROR,
    BARCODE_SCANNED,
    REWARD_NOTIFICATION,
    CONFIG_STALE,
    HIDE_KEYBOARD,
    SET_ADJUST_PAN,
    SET_ADJUST_RESIZE,
    EMPTY,
}
