/*
 * Lists seven kinds of information dialog; the enum holds no behaviour of its own.
 */
package presentation.ui.view.datausage

enum class InfoDialogType {
    UNLIMITED_DATA_INFO,
    LIMITED_DATA_INFO,
    DATA_TOPUP_INFO,
    ILD_PLAN_INFO,
    UNLIMITED_ILD_TOPUP_INFO,
    PAY_AS_YOU_GO_TOPUP_INFO,
    ILD_DEFAULT
}
