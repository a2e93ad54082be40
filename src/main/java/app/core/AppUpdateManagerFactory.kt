package app.core

import android.content.Context
import java.io.File
import kotlin.reflect.KClass

object AppUpdateManagerFactory {

    /** The file of a data store, kept under the app's files folder in "datastore/". */
    @JvmStatic
    fun dataStoreFile(context: Context, fileName: String): File =
        File(context.applicationContext.filesDir, "datastore/$fileName")

    /** Thrown where a saved-state bundle lacks a value that must be there. */
    @JvmStatic
    fun throwMissingKey(key: String): Nothing =
        throw IllegalArgumentException("No valid saved state was found for the key '$key'. It may be missing, null, or not of the expected type.")

    @JvmStatic
    fun <T : Any> toJavaClass(kClass: KClass<T>): Class<T> = kClass.java
}
