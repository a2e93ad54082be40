/*
 * Buys the captured cart item in the color passed in; any value that is not an InventoryItem
 * throws ClassCastException.
 */
package presentation.ui.buy.device

import inventory.InventoryItem

class DorriLixViewModelOnPurchaseLambda(
    private val viewModel: DorriLixViewModel,
    private val item: DeviceCartItem
) : (Any?) -> Unit {
    override operator fun invoke(v: Any?) {
        val colorItem = v as InventoryItem
        viewModel.purchaseItem(item, colorItem)
    }
}
