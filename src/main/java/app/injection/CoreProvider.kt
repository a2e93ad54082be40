/*
 * Returns app-wide objects chosen by caseIndex. Indices 3 and 9 return the component's application
 * and its resources, 5 to 7 each create a new PublishProcessor, and the other indices up to 11
 * construct a new object on each call.
 */
package app.injection

import io.reactivex.processors.PublishProcessor
import javax.inject.Provider
import module.ApplicationComponent
import app.cardtype.CreditCardScreen
import presentation.core.InputValidators
import presentation.core.PrefsHolder
import presentation.core.EventProcessor
import presentation.core.RemotePrefHolder
import presentation.core.UrlValidator
import presentation.ui.contentcard.ContentCardsHelper

class CoreProvider(
    val component: ApplicationComponent,
    val caseIndex: Int
) : Provider<Any> {

    override fun get(): Any {
        // Any index outside 0 to 11, including negative ones, returns the Long 2000 instead of
        // failing.
        return when (caseIndex) {
            0 -> InputValidators()
            1 -> PrefsHolder()
            2 -> ContentCardsHelper(component.app)
            3 -> component.app
            4 -> EventProcessor()
            5 -> PublishProcessor.create<Any>()
            6 -> PublishProcessor.create<Any>()
            7 -> PublishProcessor.create<Any>()
            8 -> RemotePrefHolder()
            9 -> component.app.resources
            10 -> CreditCardScreen()
            11 -> UrlValidator()
            else -> 2000L
        }
    }
}
