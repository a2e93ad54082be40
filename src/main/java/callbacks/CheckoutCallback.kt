package callbacks

/** What CheckoutBridge reports the web form's outcome to: the credit-card screen's view model. */
class CheckoutCallback(@JvmField val target: Any)
