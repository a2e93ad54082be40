/*
 * Port-in states, parcelled by constant name inside PortinItem.
 */
package presentation.ui.model

enum class PortinStatusItem {
    PENDING,
    SUCCESS,
    CANCELED,
    FAILED,
    DECLINED,
    EMPTY
}
