/*
 * Reads one encrypted row from a settings content provider, decrypts it with EncHelper and parses
 * the resulting JSON into a SimInfo with Gson, returning null when the query or the parse fails.
 */
package com.bratenor.engine.device.simInfo

import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.util.Log
import com.google.gson.Gson
import com.bratenor.engine.device.data.SimInfo
import com.bratenor.engine.device.encryption.EncHelper

class GetSimInfoUseCase {
    suspend operator fun invoke(context: Context): SimInfo? {
        val uri = Uri.parse("content://com.android.settings.sim.myprovider/device")
        val projection = arrayOf("_id", "device")
        var cursor: Cursor? = null
        var data = ""

        try {
            cursor = context.contentResolver.query(uri, projection, null, null, null)

            if (null != cursor) {
                cursor.moveToFirst()
                // Column 1 is "device" in the projection; on an empty cursor getString throws and
                // the catch returns null.
                data = cursor.getString(1)
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
            return null
        } finally {
            cursor?.close()
        }

        var decryptedData = "Can not decrypt"
        try {
            // On a decryption error this keeps the placeholder text, which Gson then parses; a
            // parse exception returns null.
            decryptedData = EncHelper(context).decryptMsg(data)
        } catch (ignored: Throwable) {
        }

        Log.i("SimCommand", "Raw sim configuration data: " + decryptedData)

        return try {
            Gson().fromJson(decryptedData, SimInfo::class.java)
        } catch (ex: Exception) {
            ex.printStackTrace()
            null
        }
    }
}
