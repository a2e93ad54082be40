/*
 * Handles the two results requested by StoreViewModel.loadItems. One instance fills the item list
 * from the top-ups, and the other writes the formatted balance into statusText and ends the
 * loading state.
 */
package app.store2

import app.data2.UserProfile
import app.data2.UserTopup
import app.ui.base.BaseCallbackViewModel
import logging.AppLog
import formatting.formatAmount
import util.Mappers

// kind 0 receives the store items, any other kind the user profile
internal class LoadCallback(owner: StoreViewModel, private val kind: Int) : BaseCallbackViewModel() {
    private val owner: StoreViewModel = owner
    public override fun onError(error: Throwable?) {
        // Only a non-zero kind shows the user an error, as a delayed message. A failed item load
        // is only logged, so the list stays as empty as loadItems left it.
        if (kind != 0) {
            AppLog.error()
            owner.postMessageWithDelay(Mappers.errorMessage(error, owner.resources))
        } else {
            AppLog.error()
        }
    }

    public override fun onSuccess(result: Any?) {
        if (kind != 0) {
            owner.statusText.set(Mappers.calculateBalance(result as UserProfile).formatAmount())
            owner.hideLoading()
        } else {
            val topups = result as List<UserTopup>
            val items = owner.items
            items.setValue(topups.map { StoreItem(it) }.toTypedArray())
        }

    }
}
