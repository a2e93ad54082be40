package presentation.ui.contentcard

import android.content.Context
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.braze.Braze
import com.braze.events.ContentCardsUpdatedEvent
import com.braze.events.IEventSubscriber
import com.braze.models.cards.Card
import com.braze.ui.contentcards.adapters.ContentCardAdapter
import com.braze.ui.contentcards.handlers.DefaultContentCardsViewBindingHandler

/**
 * Shows Braze content cards in a list: the cards whose extras name the list's filter (e.g.
 * "buy_device_banner"), in a horizontal pager. The card count goes to the bound callback on each
 * update; the impressed cards survive a saved state.
 */
class ContentCardsHelper(private val context: Context) {

    private val cards = ArrayList<Card>()
    private var adapter: ContentCardAdapter? = null
    private var filter: String? = null
    private var onCount: ((Any?) -> Unit)? = null
    private var subscribed = false

    private val subscriber = IEventSubscriber<ContentCardsUpdatedEvent> { event ->
        val shown = event.allCards.filter { !it.isControl && filter != null && it.extras.containsValue(filter) }
        cards.clear()
        cards.addAll(shown)
        adapter?.notifyDataSetChanged()
        onCount?.invoke(shown.size)
    }

    fun bind(list: RecyclerView, filter: String, onCount: ((Any?) -> Unit)?) {
        this.filter = filter
        this.onCount = onCount
        val layoutManager = LinearLayoutManager(list.context, LinearLayoutManager.HORIZONTAL, false)
        val cardAdapter = ContentCardAdapter(list.context, layoutManager, cards, DefaultContentCardsViewBindingHandler())
        list.layoutManager = layoutManager
        list.adapter = cardAdapter
        adapter = cardAdapter
        subscribe()
    }

    fun subscribe() {
        if (!subscribed) {
            Braze.getInstance(context).subscribeToContentCardsUpdates(subscriber)
            subscribed = true
        }
    }

    /** Asks Braze for the cards again (from its cache when fromCache is set). */
    fun refresh(fromCache: Boolean = false) {
        Braze.getInstance(context).requestContentCardsRefresh(fromCache)
    }

    fun onPause() {
        if (subscribed) {
            Braze.getInstance(context).removeSingleSubscription(subscriber, ContentCardsUpdatedEvent::class.java)
            subscribed = false
        }
    }

    fun onResume() {
        if (adapter != null) {
            subscribe()
            refresh(true)
        }
    }

    fun onSaveInstanceState(outState: Bundle) {
        adapter?.let { outState.putStringArrayList(IMPRESSED_CARDS, ArrayList(it.impressedCardIds)) }
    }

    fun onViewStateRestored(savedInstanceState: Bundle?) {
        val impressed = savedInstanceState?.getStringArrayList(IMPRESSED_CARDS) ?: return
        adapter?.impressedCardIds = impressed
    }

    companion object {
        private const val IMPRESSED_CARDS = "content_cards_impressed"
    }
}
