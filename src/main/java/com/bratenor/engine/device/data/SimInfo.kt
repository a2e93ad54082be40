package com.bratenor.engine.device.data

import d5.b_2

/**
 * Every property at every level is nullable, so readers must null-check each group, list and
 * value; none can be assumed present.
 */
data class SimInfo(
    @b_2("cell")
    val cell: Cell?,
    @b_2("device")
    val device: Device?,
    @b_2("wifi")
    val wifi: Wifi?
) {
    /**
     * Count is a separate value, and nothing here ties it to the size of slots.
     */
    data class Cell(
        @b_2("count")
        val count: Int?,
        @b_2("isDataEnabled")
        val isDataEnabled: Boolean?,
        @b_2("slots")
        val slots: List<Slot>?
    ) {
        data class Slot(
            @b_2("ICCID")
            val iCCID: String?,
            @b_2("ID")
            val iD: Int?,
            @b_2("IMEI")
            val iMEI: String?,
            @b_2("IMSI")
            val iMSI: String?,
            @b_2("isDefaultData")
            val isDefaultData: Boolean?,
            @b_2("isDefaultVoice")
            val isDefaultVoice: Boolean?,
            @b_2("MSISDN")
            val mSISDN: String?,
            @b_2("SERIAL")
            val sERIAL: String?
        )
    }

    data class Device(
        @b_2("AdID")
        val adID: String?,
        @b_2("IMEI")
        val iMEI: List<String>?
    )

    data class Wifi(
        @b_2("availibleNetworks")
        val availibleNetworks: List<AvailibleNetwork>?,
        @b_2("isWifiEnabled")
        val isWifiEnabled: Boolean?
    ) {
        data class AvailibleNetwork(
            @b_2("connected")
            val connected: Boolean?,
            @b_2("encrypted")
            val encrypted: Boolean?,
            @b_2("SSID")
            val sSID: String?,
            @b_2("signal")
            val signal: String?
        )
    }
}
