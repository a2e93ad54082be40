package callbacks

import app.store.StoreSearchViewModel

/**
 * Kind 4: the ZIP code typed in the pay-in-cash dialog becomes the search query, and the store
 * search runs again with it.
 */
class ViewModelCallback(private val viewModel: StoreSearchViewModel, private val kind: Int) : (Any?) -> Any? {

    override fun invoke(value: Any?): Any? {
        viewModel.query = value as String
        // markMessageShown shows the loading state and sends the query to the store search.
        viewModel.markMessageShown()
        return Unit
    }
}
