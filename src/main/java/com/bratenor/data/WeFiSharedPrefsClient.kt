/*
 * Reads and writes string values through a content provider whose authority is the app's own
 * package name plus ".sharedprefs", calling its "get" and "put" methods with a bundle carrying
 * "key" and, for writes, "value". getString yields null when the call returns no bundle or no
 * "value" entry.
 */
package com.bratenor.data

import android.content.Context
import android.net.Uri
import android.os.Bundle

object WeFiSharedPrefsClient {

    private fun getUri(context: Context): Uri {
        val uriString = "content://${context.packageName}.sharedprefs/shared_prefs"
        return Uri.parse(uriString)
    }

    fun getString(context: Context, key: String): String? {
        val bundle = Bundle().apply {
            putString("key", key)
        }
        return context.contentResolver.call(getUri(context), "get", null, bundle)?.getString("value")
    }

    fun putString(context: Context, key: String, value: String) {
        val bundle = Bundle().apply {
            putString("key", key)
            putString("value", value)
        }
        context.contentResolver.call(getUri(context), "put", null, bundle)
    }
}
