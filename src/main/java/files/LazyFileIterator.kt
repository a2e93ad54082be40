package files

import java.io.File

private typealias AbstractIterator = FileIterator

// Yields the root first, then lists its children only when they are needed.
// A root that can't be listed or is empty ends the walk.
class LazyFileIterator(root: File) : AbstractIterator(root) {
  var rootVisited = false
  var children: Array<File>? = null
  var childIndex = 0

  override fun computeNext(): File? {
    if (!rootVisited) {
      rootVisited = true
      return root
    }
    val files = children
    // Every listed child has already been returned.
    if (files != null && childIndex >= files.size) {
      return null
    }
    if (files == null) {
      val listed = root.listFiles()
      children = listed

      if (listed == null || listed.isEmpty()) {
        return null
      }
    }

    // Non-null here, and childIndex is below the size because of the end check above or the fresh
    // non-empty listing.
    return children!![childIndex++]
  }
}
