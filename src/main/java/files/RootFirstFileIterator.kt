package files

import java.io.File

private typealias AbstractIterator = FileIterator

// Yields the children of the root first and the root itself last
class RootFirstFileIterator(root: File) : AbstractIterator(root) {
  var rootVisited = false
  var children: Array<File>? = null
  var childIndex = 0
  // set when the root couldn't be listed, so listing isn't tried again
  var failed = false

  override fun computeNext(): File? {
    // Listing is tried once. If it fails, no children are yielded and the walk yields only the
    // root.
    if (!failed && children == null) {
      children = root.listFiles()
      if (children == null) {
        failed = true
      }
    }
    val files = children
    if (files != null && childIndex < files.size) {
      return files[childIndex++]
    }
    if (!rootVisited) {
      rootVisited = true
      return root
    }
    // Once the root has been returned, every later call ends the walk.
    return null
  }
}
