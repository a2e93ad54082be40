/*
 * Gson-mapped model of a device report that groups cellular, device-wide and Wi-Fi data into
 * nested classes. Each property is bound to its JSON key by @SerializedName, so Kotlin names can
 * differ from the keys on the wire. Every field is nullable, which matches Gson leaving absent
 * keys as null.
 */
package com.bratenor.engine.device.data

import com.google.gson.annotations.SerializedName

data class SimInfo(
    @SerializedName("cell")
    val cell: Cell?,
    @SerializedName("device")
    val device: Device?,
    @SerializedName("wifi")
    val wifi: Wifi?
) {
    /**
     * count and slots are separate fields, so nothing here ties count to slots.size.
     */
    data class Cell(
        @SerializedName("count")
        val count: Int?,
        @SerializedName("isDataEnabled")
        val isDataEnabled: Boolean?,
        @SerializedName("slots")
        val slots: List<Slot>?
    ) {
        /**
         * Describes one SIM slot, with property names taken directly from the upper-case JSON
         * keys.
         */
        data class Slot(
            @SerializedName("ICCID")
            val ICCID: String?,
            @SerializedName("ID")
            val ID: Int?,
            @SerializedName("IMEI")
            val IMEI: String?,
            @SerializedName("IMSI")
            val IMSI: String?,
            @SerializedName("isDefaultData")
            val isDefaultData: Boolean?,
            @SerializedName("isDefaultVoice")
            val isDefaultVoice: Boolean?,
            @SerializedName("MSISDN")
            val MSISDN: String?,
            @SerializedName("SERIAL")
            val SERIAL: String?
        )
    }

    /**
     * Here iMEI is a list of strings bound to the key "IMEI", unlike the single IMEI string held
     * by each Slot.
     */
    data class Device(
        @SerializedName("AdID")
        val adID: String?,
        @SerializedName("IMEI")
        val iMEI: List<String>?
    )

    /**
     * The property and its key "availibleNetworks" must keep this spelling, or Gson will stop
     * matching the incoming JSON.
     */
    data class Wifi(
        @SerializedName("availibleNetworks")
        val availibleNetworks: List<AvailibleNetwork>?,
        @SerializedName("isWifiEnabled")
        val isWifiEnabled: Boolean?
    ) {
        /**
         * signal is held as a String, so any numeric use must parse it first.
         */
        data class AvailibleNetwork(
            @SerializedName("connected")
            val connected: Boolean?,
            @SerializedName("encrypted")
            val encrypted: Boolean?,
            @SerializedName("SSID")
            val sSID: String?,
            @SerializedName("signal")
            val signal: String?
        )
    }
}
