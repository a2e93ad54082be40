/*
 * Dismisses the helper's current dialog if one is set, whatever Boolean arrives.
 */
package presentation.ui.dialog

class DialogHelperShowPurchaseSuccessTimer(private val dialogHelper: DialogHelper) : (Boolean?) -> Unit {
    override fun invoke(t: Boolean?) {
        dialogHelper.dialog?.dismiss()
    }
}
