/*
 * Writes text to a "files" subdirectory of the app cache and builds a FileProvider content URI for
 * a file at the same path so it can be shared. invokeWrite has to create the file before
 * invokeGetFileForShare is used. The authority passed is "<applicationName>.provider", which has
 * to match a declared provider.
 */
package com.bratenor.files

import android.content.Context
import android.net.Uri
import androidx.core.content.FileProvider
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStreamWriter

object SaveFileUseCase {

    @Throws(IOException::class)
    fun invokeWrite(context: Context, filename: String, text: String) {
        val directory = File(context.cacheDir, "files")

        if (!directory.exists()) {
            directory.mkdir()
        }

        val file = File(directory, filename)

        // Deleting first means the new text fully replaces any earlier file of the same name.
        if (file.exists()) {
            file.delete()
        }

        val fileOutputStream = FileOutputStream(file)
        // The writer uses the platform default charset, and closing it flushes the text and closes
        // the underlying stream.
        val outputStreamWriter = OutputStreamWriter(fileOutputStream)
        outputStreamWriter.write(text)
        outputStreamWriter.close()
    }

    fun invokeGetFileForShare(applicationName: String, context: Context, filename: String): Uri {
        val directory = File(context.cacheDir, "files")
        val file = File(directory, filename)
        return FileProvider.getUriForFile(context, "$applicationName.provider", file)
    }
}
