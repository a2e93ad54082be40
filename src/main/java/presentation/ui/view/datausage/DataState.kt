/*
 * Lists the five display states; DataPromotionView maps each one to a banner style or hides
 * itself.
 */
package presentation.ui.view.datausage

enum class DataState {
    UNLIMITED_DEPLETED,
    LIMITED_DEPLETED,
    DEPLETE_WARNING,
    ILD_DATA,
    DEFAULT_GONE
}
