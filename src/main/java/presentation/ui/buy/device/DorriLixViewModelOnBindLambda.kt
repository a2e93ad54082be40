/*
 * Publishes to hasItems whether the received Int is positive, so a count of 0 gives false and 3
 * gives true.
 */
package presentation.ui.buy.device

class DorriLixViewModelOnBindLambda(
    private val viewModel: DorriLixViewModel
) : (Any?) -> Unit {
    override fun invoke(t: Any?) {
        t as Int
        viewModel.hasItems.accept(t > 0)
    }
}
