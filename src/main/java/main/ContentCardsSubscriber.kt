/*
 * Braze event subscriber: on each content-cards update it reads the card count and the cards'
 * string form, then calls the app's debug logger.
 */
package main

import com.braze.events.ContentCardsUpdatedEvent
import com.braze.events.IEventSubscriber
import logging.AppLog
import java.util.Objects

internal class ContentCardsSubscriber : IEventSubscriber<ContentCardsUpdatedEvent> {

    override fun trigger(event: ContentCardsUpdatedEvent) {
        // Logs the updated content cards
        event.cardCount
        Objects.toString(event.allCards)
        AppLog.debug()
    }
}
