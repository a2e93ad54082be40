/*
 * Packs thirteen one-argument operations into one Function1, all sharing the same stored string.
 * Selectors 0 and 1 call the add and remove subscription-group step helpers, and 2 to 11 forward
 * to UserJavascriptInterfaceBase helpers; each of these casts input to BrazeUser and returns the
 * helper's result. Any other selector turns the function into a Pair predicate.
 */
package app.tormelio

import com.braze.BrazeUser
import com.braze.ui.UserJavascriptInterfaceBase
import com.braze.ui.actions.brazeactions.steps.AddToSubscriptionGroupStep
import com.braze.ui.actions.brazeactions.steps.RemoveFromSubscriptionGroupStep

class UserActionFunction(
    val argument: String,
    val selector: Int
) : Function1<Any?, Any?> {
    // The selector picks which user operation runs with the stored argument.
    override fun invoke(input: Any?): Any? {
        // Example: with argument "id" and selector 12, Pair("id", 5) gives true and Pair("x", 5)
        // gives false; a non-Pair or null input throws at the cast.
        when (this.selector) {
            0 -> return AddToSubscriptionGroupStep.a(this.argument, input as BrazeUser)
            1 -> return RemoveFromSubscriptionGroupStep.a(this.argument, input as BrazeUser)
            2 -> return UserJavascriptInterfaceBase.D(this.argument, input as BrazeUser)
            3 -> return UserJavascriptInterfaceBase.u(this.argument, input as BrazeUser)
            4 -> return UserJavascriptInterfaceBase.x(this.argument, input as BrazeUser)
            5 -> return UserJavascriptInterfaceBase.k(this.argument, input as BrazeUser)
            6 -> return UserJavascriptInterfaceBase.r(this.argument, input as BrazeUser)
            7 -> return UserJavascriptInterfaceBase.z(this.argument, input as BrazeUser)
            8 -> return UserJavascriptInterfaceBase.G(this.argument, input as BrazeUser)
            9 -> return UserJavascriptInterfaceBase.c(this.argument, input as BrazeUser)
            10 -> return UserJavascriptInterfaceBase.B(this.argument, input as BrazeUser)
            11 -> return UserJavascriptInterfaceBase.n(this.argument, input as BrazeUser)
            else ->
                return (input as Pair<*, *>).first == this.argument
        }
    }
}
