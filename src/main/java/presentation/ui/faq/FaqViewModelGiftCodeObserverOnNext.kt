/*
 * Calls FaqViewModel.applyGiftCode with the captured view model each time it is invoked.
 */
package presentation.ui.faq

import app.faq.FaqViewModel

class FaqViewModelGiftCodeObserverOnNext(
    private val viewModel: FaqViewModel
) : () -> Unit {
    override fun invoke() {
        FaqViewModel.applyGiftCode(viewModel)
    }
}
