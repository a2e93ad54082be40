package layout

/**
 * A layout that keeps the window's left, top and right insets and lays itself out again with
 * them.
 */
interface InsetLayout {
    var insetLeft: Int
    var insetTop: Int
    var insetRight: Int

    fun applyInsets()
}
