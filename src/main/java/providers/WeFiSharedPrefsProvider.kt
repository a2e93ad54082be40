/*
 * Lets other components read and write string values in the private "shared_prefs" preferences
 * through ContentProvider.call. A caller passes the method "get" or "put" with a "key" in the
 * extras. The query, insert, update, delete and getType methods do nothing and return null or 0.
 * onCreate only registers an authority built from the package name in the shared UriMatcher.
 */
package providers

import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.content.UriMatcher
import android.database.Cursor
import android.net.Uri
import android.os.Bundle
import app.dotsindicator.StringFormatter

class WeFiSharedPrefsProvider : ContentProvider() {

    companion object {
        @JvmField
        val uriMatcher = UriMatcher(UriMatcher.NO_MATCH)
        private const val SHARED_PREFS_URI = 1
    }

    override fun call(method: String, arg: String?, extras: Bundle?): Bundle? {
        // shared Prefs for provider
        val context = context ?: return null
        val sharedPrefs = context.getSharedPreferences("shared_prefs", Context.MODE_PRIVATE)

        return when {
            // Method names must match exactly, case included; any other name returns null.
            method.equals("get") -> {
                // Without a "key" extra the result is null; a key with no stored value gives a
                // Bundle whose "value" is null.
                extras?.getString("key")?.let {
                    val value = sharedPrefs.getString(it, null)
                    Bundle().apply {
                        putString("value", value)
                    }
                }
            }
            method.equals("put") -> {
                extras?.getString("key")?.let {
                    // apply writes asynchronously, so "success" is reported before the value
                    // reaches disk; per SharedPreferences.Editor, a null "value" extra removes the
                    // key.
                    sharedPrefs.edit()
                            .putString(it, extras.getString("value"))
                            .apply()
                    Bundle().apply {
                        putBoolean("success", true)
                    }
                }
            }
            else -> null
        }
    }

    override fun insert(uri: Uri, contentValues: ContentValues?): Uri?
            = null

    override fun query(uri: Uri, projection: Array<String>?, selection: String?,
                       selectionArgs: Array<String>?, sortOrder: String?): Cursor?
            = null

    override fun update(uri: Uri, contentValues: ContentValues?, selection: String?, selectionArgs: Array<String>?)
            = 0

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?)
            = 0

    override fun getType(uri: Uri): String?
            = null

    override fun onCreate(): Boolean {
        // uriMatcher is a companion field, so the onCreate of every instance adds to the same
        // matcher.
        val authority = StringFormatter.join(context?.packageName, ".sharedprefs")
        uriMatcher.addURI(authority, "shared_prefs", SHARED_PREFS_URI)
        return true
    }
}
