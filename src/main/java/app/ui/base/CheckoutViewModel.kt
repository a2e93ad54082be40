package app.ui.base

import app.data2.UserProfile
import app.di.viewmodel.ResultCallback
import app.payment.GetLocalizedContentUseCase
import presentation.ui.model.CheckoutItem

abstract class CheckoutViewModel(
    private val userProfileUseCase: GetLocalizedContentUseCase
) : BaseViewModel() {

    /**
     * Both stay null until assigned: the item by the screen, the profile by loadUserProfile.
     */
    var checkoutItem: CheckoutItem? = null

    var checkoutNavigator: UserProfile? = null

    abstract fun bindCheckoutItem()

    fun loadUserProfile() {
        userProfileUseCase.execute(
            ResultCallback(this, 8),
            null
        )
    }
}
