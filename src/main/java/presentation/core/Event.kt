/*
 * Kinds of UI event carried by EventData; EMPTY backs the shared EventData.EMPTY value.
 */
package presentation.core

enum class Event {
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
    EMPTY
}
