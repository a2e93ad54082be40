package presentation.ui.purchase.cash

internal class ZipCodeChangeHandler(private val viewModel: PayInCashViewModel) :
    Function1<String, Unit> {

    /**
     * Updates the ZIP code in the view model and refreshes the state.
     */
    override fun invoke(newZipCode: String) {
        // Set the ZIP code first so refresh reads the new value.
        viewModel.zipCode = newZipCode
        viewModel.refresh()
    }
}
