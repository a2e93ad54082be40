/*
 * Turns a SimAction into an AlongDeviceConfig, serializes it with Gson, encrypts it with EncHelper
 * and writes it into the wifi column of the provider row with _id 5. A query first checks whether
 * the provider holds any rows, which decides between insert and update. Every exception is
 * swallowed, so the caller gets no sign of failure, and the cursor is closed in finally.
 */
package com.bratenor.engine.device.simaction

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.util.Log
import com.google.gson.Gson
import com.bratenor.engine.device.encryption.EncHelper
import com.bratenor.engine.device.simaction.config.AlongDeviceConfig
import com.bratenor.engine.device.simaction.config.AlongSimsDefaultConfig
import com.bratenor.engine.device.simaction.config.AlongWifiConfig

class SendSimActionUseCase {
    suspend operator fun invoke(simAction: SimAction, context: Context): Unit {
        Log.d("SendSimActionUseCase", "sim action = " + simAction)

        val uri = Uri.parse("content://com.android.settings.sim.myprovider/wifi")
        val projection = arrayOf("_id", "wifi")
        var cursor: Cursor? = null

        return try {
            val cfg = Gson()
            // The Wi-Fi data flag goes to Wifi, while the data SIM, voice SIM and SIM data flag go
            // to SIMsDefualtConfig.
            val config = AlongDeviceConfig().apply {
                Wifi = AlongWifiConfig().apply {
                    isDataEnabled = simAction.isWifiDataEnabled
                }

                SIMsDefualtConfig = AlongSimsDefaultConfig().apply {
                    Data = simAction.dataSim
                    Voice = simAction.voiceSim
                    isDataEnabled = simAction.isSimDataEnabled
                }
            }

            val data = cfg.toJson(config)

            val encryptData = EncHelper(context).encryptMsg(data)
            cursor = context.contentResolver.query(uri, projection, null, null, null)

            // Insert the row when the provider has none yet, otherwise update row 5
            if (null != cursor && cursor.count == 0) {
                val contentValues = ContentValues().apply {
                    put("wifi", encryptData)
                    put("_id", 5)
                }

                context.contentResolver.insert(uri, contentValues)
            } else {
                // A null cursor also falls through to this update branch.
                val contentValues = ContentValues().apply {
                    put("wifi", encryptData)
                }

                context.contentResolver.update(uri, contentValues, "_id=?", arrayOf("5"))
            }

            Unit
        } catch (ex: Exception) {
            Unit
        } finally {
            cursor?.close()
        }
    }

    /**
     * The caller's request; the data and voice SIM Ints are passed through unchanged.
     */
    data class SimAction(
        val isWifiDataEnabled: Boolean,
        val isSimDataEnabled: Boolean,
        val dataSim: Int,
        val voiceSim: Int,
    )
}
