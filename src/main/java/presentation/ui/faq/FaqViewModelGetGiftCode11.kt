/*
 * Callback that reports a handled gift code to its FaqViewModel.
 */
package presentation.ui.faq

import app.faq.FaqViewModel

internal class FaqViewModelGetGiftCode11(private val outer: FaqViewModel) : () -> Unit {

    override fun invoke() {
        outer.onGiftCodeHandled()
    }
}
