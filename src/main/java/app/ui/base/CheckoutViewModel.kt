package app.ui.base

import app.data2.UserProfile
import app.di.viewmodel.ResultCallback
import app.payment.GetLocalizedContentUseCase
import presentation.ui.model.CheckoutItem

abstract class CheckoutViewModel(
    private val userProfileUseCase: GetLocalizedContentUseCase
) : BaseViewModel() {

    /**
     * Both lateinit fields throw if read before assignment.
     */
    lateinit var checkoutItem: CheckoutItem

    lateinit var checkoutNavigator: UserProfile

    abstract fun bindCheckoutItem()

    fun loadUserProfile() {
        userProfileUseCase.execute(
            ResultCallback(this, 8),
            null
        )
    }
}
