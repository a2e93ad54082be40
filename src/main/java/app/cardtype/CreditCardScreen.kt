package app.cardtype

import presentation.core.EventProcessor

/** The event processor of the payment-card and port-in screens (a second stream beside the app's). */
class CreditCardScreen : EventProcessor()
