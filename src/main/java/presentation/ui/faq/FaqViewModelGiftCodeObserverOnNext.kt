package presentation.ui.faq

class FaqViewModelGiftCodeObserverOnNext(
    private val viewModel: FaqViewModel
) : () -> Unit {
    /**
     * Calls the static applyGiftCode with the captured view model.
     */
    override fun invoke() {
        FaqViewModel.applyGiftCode(viewModel)
    }
}
