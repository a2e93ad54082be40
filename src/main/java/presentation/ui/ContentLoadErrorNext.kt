package presentation.ui

import kotlin.jvm.internal.Lambda

class ContentLoadErrorNext(
    private val viewModel: BaseViewModel,
    private val message: String
) : Lambda<Unit>(1), Function1<Any?, Unit> {
    /**
     * The argument is ignored; the error shows message and the loading and empty flags are cleared.
     */
    override fun invoke(success: Any?) {
        viewModel.errorVisible.set(true)
        viewModel.errorMessage.set(message)
        viewModel.isLoading.set(false)
        viewModel.emptyVisible.set(false)
    }
}
