package com.bratenor.engine.device.data

import com.google.gson.annotations.SerializedName

/**
 * One dual-SIM command from the backend's command list (parsed with Gson): its id and the command
 * body, whose type picks what SimCommandsUseCase does with the data.
 */
data class SimCommandResponse(
    @SerializedName("commandId") val commandId: String?,
    @SerializedName("command") val command: Command?
) {
    data class Command(
        @SerializedName("type") val type: String?,
        @SerializedName("data") val data: ChangeSim
    )

    /** The SIM choice of a change-SIM command; a change-frequency command fills frequencySeconds. */
    data class ChangeSim(
        @SerializedName("defaultData") val defaultData: String?,
        @SerializedName("defaultVoice") val defaultVoice: String?,
        @SerializedName("identifier") val identifier: String?,
        @SerializedName("deviceGenId") val deviceGenId: String?,
        @SerializedName("frequencySeconds") val frequencySeconds: Long?
    )

    data class ChangeFrequncy(val frequencySeconds: Long?)

    enum class CommandType {
        UNKNOWN,
        CHANGE_SIM,
        CHANGE_FREQUENCY_TYPE,
        DISABLE_AUTOSWITCH,
        ENABLE_AUTOSWITCH;

        companion object {
            /** The backend names a type by its constant's name, in any case; others are UNKNOWN. */
            fun getValueFromBeType(type: String): CommandType =
                entries.firstOrNull { it.name.equals(type, ignoreCase = true) } ?: UNKNOWN
        }
    }
}
