/*
 * Holds the stored mdm string; isEmpty is true only while mdm is null.
 */
package com.bratenor.data

import com.google.gson.annotations.SerializedName

data class ClientData(
    @SerializedName("mdm")  val mdm: String? = null
) {
    companion object {
        fun isEmpty(config: ClientData): Boolean {
            with(config) {
                return (
                  mdm == null)
            }
        }

    }
}
