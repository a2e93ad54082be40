package widget

/** Told of a pager's scroll state, its selected page and its scroll position. */
interface ScrollStateListener {
    fun onScrollStateChanged(state: Int)

    fun onItemSelected(position: Int)

    fun onScrolled(position: Int, offset: Float)
}
