/*
 * Copies one source entry onto a target through a static helper: it checks that the source exists,
 * removes any existing target, then either creates a directory or streams the file's bytes.
 */
package files

import com.ironsource.vh
import utils.BindingAdapters
import java.io.File
import java.io.IOException
import kotlin.io.FileAlreadyExistsException
import kotlin.io.FileSystemException
import kotlin.io.NoSuchFileException

abstract class FileCopyUtils : BindingAdapters() {

  companion object {

    // Copies the source over the target, always replacing an existing target
    @JvmStatic
    @Throws(IOException::class)
    fun copyTo(source: vh, target: File) {
      if (!source.exists()) {
        throw NoSuchFileException(source, reason = "The source file doesn't exist.")
      }
      // Deleting first means a target that exists but can't be removed, such as a non-empty
      // directory, stops the copy with FileAlreadyExistsException before anything is written.
      if (target.exists() && !target.delete()) {
        throw FileAlreadyExistsException(
          source,
          target,
          "Tried to overwrite the destination, but failed to delete it."
        )
      }
      // For a directory source only the target directory itself is made; its children are not
      // copied.
      if (source.isDirectory) {
        if (!target.mkdirs()) {
          throw FileSystemException(source, target, "Failed to create target directory.")
        }
      } else {
        target.parentFile?.mkdirs()
        // use closes both streams even when the byte copy throws.
        source.inputStream().use { input -> target.outputStream().use { input.copyTo(it) } }
      }
    }
  }
}
