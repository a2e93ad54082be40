/*
 * Applies SIM commands from CommandsListFetcher to the device. The entry point waits, refreshes
 * command state, then fetches the list and handles each command by type on an IO coroutine: it
 * changes the default data and voice SIMs, stores a frequency, or turns automatic network
 * switching on or off. Handlers write their settings to the CMD_COMMANDS_KEEPER shared preferences
 * and to PreferencesController's dual-SIM state, then schedule CommandStatusWorker with the
 * command id. The callback gets success once the whole list has been handled, and failure when
 * fetching the list fails.
 */
package com.bratenor.engine.device.commands

import android.content.Context
import android.util.Log

import com.bratenor.engine.device.PreferencesController
import com.bratenor.engine.device.data.SimCommandResponse
import com.bratenor.engine.device.data.SimCommandResponse.CommandType.CHANGE_FREQUENCY_TYPE
import com.bratenor.engine.device.data.SimCommandResponse.CommandType.CHANGE_SIM
import com.bratenor.engine.device.data.SimCommandResponse.CommandType.DISABLE_AUTOSWITCH
import com.bratenor.engine.device.data.SimCommandResponse.CommandType.ENABLE_AUTOSWITCH
import com.bratenor.engine.device.data.SimCommandResponse.CommandType.UNKNOWN
import com.bratenor.engine.device.data.SimInfo
import com.bratenor.engine.device.dualsim.NetworkMonitoringUtil
import com.bratenor.engine.device.simInfo.GetSimInfoUseCase
import com.bratenor.engine.device.simaction.SendSimActionUseCase
import com.bratenor.engine.device.state.BeDeviceState
import com.bratenor.engine.device.state.CommandsStateFetcher
import com.bratenor.engine.simcommands.AutoSwitchWorkManager

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class SimCommandsUseCase {
        companion object {
            /**
             * Name of the shared-preferences file that keeps command settings; AUTOSWITCH holds a
             * Boolean and FREQUENCY a Long.
             */
            const val CMD_COMMANDS_KEEPER = "CMD_COMMANDS_KEEPER"
            const val AUTOSWITCH = "AUTOSWITCH"
            const val FREQUENCY = "FREQUENCY"
        }

    /**
     * The default callback ignores both outcomes, so callers may leave it out.
     */
    suspend operator fun invoke(context:Context, callback: GetSimActionsCallback  = object : GetSimActionsCallback{
        override fun onSuccessResponse() {
        }
        override fun onFailureResponse() {
        }
    } ){
        // check if sim commands to be apply
        delay(10000)

        CommandsStateFetcher.instance.fetchState(context)

        delay(3000)

        CommandsListFetcher.instance.fetchCommands(context,object : CommandsListFetcher.CommandsListFetcherResult {
            override fun onSuccess(commands: List<SimCommandResponse>) {

                // The commands run in a new scope rather than the caller's coroutine, so
                // cancelling the caller does not stop them.
                CoroutineScope(Dispatchers.IO).launch {

                    commands.forEach { response ->
                        Log.i("SimCommand", "processing = " + response.commandId)
                        // A command with a null command or type is skipped without a log line or a
                        // status report.
                        response.command?.let { command ->
                            command.type?.let { type ->
                                when (SimCommandResponse.CommandType.getValueFromBeType(type)) {
                                    // UNKNOWN commands are only logged, and no CommandStatusWorker
                                    // is scheduled for them.
                                    UNKNOWN -> {
                                        Log.i("SimCommand", "type is = " + SimCommandResponse.CommandType.UNKNOWN)
                                    }
                                    CHANGE_SIM -> {
                                        Log.i("SimCommand", "type is = " + SimCommandResponse.CommandType.CHANGE_SIM)
                                        // A null commandId becomes an empty string. That value is
                                        // non-null, so processSimChange still schedules a status
                                        // report for it.
                                        processSimChange(context, command.data, response.commandId ?: "")
                                    }
                                    CHANGE_FREQUENCY_TYPE -> {
                                        Log.i("SimCommand", "type is = " + SimCommandResponse.CommandType.CHANGE_FREQUENCY_TYPE)
                                        // Only frequencySeconds is taken from the command data.
                                        processChangeFrequency(context,
                                            SimCommandResponse.ChangeFrequncy(command.data.frequencySeconds), response.commandId ?: ""
                                        )
                                    }
                                    DISABLE_AUTOSWITCH -> {
                                        Log.i("SimCommand", "type is = " + SimCommandResponse.CommandType.DISABLE_AUTOSWITCH)
                                        processAutoChangeNetwork(context,false,response.commandId ?: "")
                                        // This uses a new NetworkMonitoringUtil instance, created
                                        // after the disabled state has been stored.
                                        NetworkMonitoringUtil(context).unregisterCallbackEvents()
                                    }
                                    ENABLE_AUTOSWITCH -> {
                                        Log.i("SimCommand", "type is = " + SimCommandResponse.CommandType.ENABLE_AUTOSWITCH)
                                        processAutoChangeNetwork(context,true,response.commandId ?: "")
                                        // These flags are set before the network callbacks are
                                        // registered.
                                        AutoSwitchWorkManager.scheduled = false
                                        AutoSwitchWorkManager.forced = true
                                        NetworkMonitoringUtil(context).registerNetworkCallbackEvents()
                                    }
                                }
                            }
                        }
                    }

                    // This step runs after every command in the list, even when none of them
                    // touched auto-switching. If the stored state has autoSwitchEnabled true, for
                    // example just after an ENABLE_AUTOSWITCH, it sets the same flags again and
                    // calls scheduleCancelled.
                    PreferencesController.getDualsimState(context)?.let { state ->
                        if(state.autoSwitchEnabled == true){
                            AutoSwitchWorkManager.forced = true
                            AutoSwitchWorkManager.scheduled = false
                            AutoSwitchWorkManager.scheduleCancelled(context)
                        }
                    }

                    callback.onSuccessResponse()

                }

            }

            override fun onFailure(failureResponse: Throwable) {
                callback.onFailureResponse()
            }
        })
    }




        /**
         * Writes the flag to three places: the AUTOSWITCH preference, the need-to-switch setting,
         * and a copy of the stored dual-SIM state with autoSwitchEnabled replaced. If no dual-SIM
         * state is stored, only the first two are written.
         */
        suspend fun processAutoChangeNetwork(context: Context,autochange: Boolean, beSimCommandId:String){
            val sharedPrefrences = context.getSharedPreferences(CMD_COMMANDS_KEEPER, Context.MODE_PRIVATE)
            with(sharedPrefrences.edit()){
                putBoolean(AUTOSWITCH,autochange)
                apply()
            }

            PreferencesController.setDualsimNeedToSwitch(context,autochange)
            PreferencesController.getDualsimState(context)?.let { dualsimState ->
                PreferencesController.setDualsimState(context,
                    BeDeviceState(
                        defaultData = dualsimState.defaultData,
                        defaultVoice = dualsimState.defaultVoice,
                        deviceGenId = dualsimState.deviceGenId,
                        identifier = dualsimState.identifier,
                        autoSwitchEnabled = autochange))
            }

            CommandStatusWorker.Companion.schedule(context,beSimCommandId)
        }

        /**
         * A null frequency stores nothing, but the status report is still scheduled. A value of
         * 300 is saved as 300L under FREQUENCY.
         */
        suspend fun processChangeFrequency(context: Context,frequency: SimCommandResponse.ChangeFrequncy, beSimCommandId:String){
             val frequencyWithType = frequency.frequencySeconds
            if(frequencyWithType != null){
                val frequencyLong = frequencyWithType.toLong()
                val sharedPrefrences = context.getSharedPreferences(CMD_COMMANDS_KEEPER, Context.MODE_PRIVATE)
                with(sharedPrefrences.edit()){
                    putLong(FREQUENCY,frequencyLong)
                    apply()
                }
            }
            CommandStatusWorker.Companion.schedule(context,beSimCommandId)
        }




        /**
         * The identifier is uppercased, so "iccid" and "ICCID" both choose the ICCID field. The
         * method returns the ID of the first slot whose field equals requested. For "ID" it
         * compares the ID as a string, so "2" matches a slot with ID 2. It returns null when the
         * identifier is null or not listed, when the state or slots are null, or when no slot
         * matches. With Kotlin's nullable equals, a null requested value matches a slot whose
         * field is also null.
         */
        fun getSimIdByIdentifyer(currentState: SimInfo?, identifier: String?, requested: String?): Int? {
            var simid : Int? = null

            when(identifier?.uppercase()){
                "ID"  -> {
                    simid =  currentState?.cell?.slots?.find { it?.ID?.toString().equals(requested) }?.ID
                }

                "SERIAL" -> {
                    simid =  currentState?.cell?.slots?.find { it?.SERIAL.equals(requested) }?.ID
                }

                "ICCID" -> {
                    simid =  currentState?.cell?.slots?.find { it?.ICCID.equals(requested) }?.ID
                }

                "IMSI" -> {
                    simid =  currentState?.cell?.slots?.find { it?.IMSI.equals(requested)  }?.ID
                }

                "IMEI" -> {
                    simid =  currentState?.cell?.slots?.find { it?.IMEI.equals(requested) }?.ID
                }

                "MSISDN" -> {
                    simid =  currentState?.cell?.slots?.find { it?.MSISDN.equals(requested)  }?.ID
                }
            }
            return simid
        }



        /**
         * Returns without doing anything, including scheduling a status report, when
         * GetSimInfoUseCase yields null.
         */
        suspend fun processSimChange(context:Context,simCommand : SimCommandResponse.ChangeSim, beSimCommandId:String?=null) {
            Log.i("SimCommand", "changing sim")
            val currentState = GetSimInfoUseCase().invoke(context);
            currentState?.let {
                val defaultDataReq = simCommand.defaultData
                val defaultVoiceReq = simCommand.defaultVoice

                val dataSimId = getSimIdByIdentifyer(currentState, simCommand.identifier, defaultDataReq)
                val voiceSimId = getSimIdByIdentifyer(currentState, simCommand.identifier, defaultVoiceReq)

                // The requested SIM comes first, then the slot currently marked as default, then
                // -1. Example: with identifier "ICCID", if defaultData matches slot 1 and
                // defaultVoice matches nothing while slot 0 is the default voice, the action sends
                // data 1 and voice 0.
                val dataSim = dataSimId ?: currentState?.cell?.slots?.find { it?.isDefaultData ?: false }?.ID
                ?: -1

                val voiceSim = voiceSimId ?: currentState?.cell?.slots?.find { it?.isDefaultVoice ?: false }?.ID
                ?: -1

                // Wi-Fi and mobile data keep their current on/off states, and count as on when
                // unknown.
                SendSimActionUseCase().invoke(SendSimActionUseCase.SimAction(currentState.wifi?.isWifiEnabled ?: true,
                    currentState.cell?.isDataEnabled ?: true,dataSim,voiceSim), context);

                Log.i("SimCommand", "done, apply")

                // The status report is scheduled 10 seconds after the action is sent, and only
                // when a command id was given.
                delay(10000)
                beSimCommandId?.let {
                    CommandStatusWorker.schedule(context,it)
                }
            }

        }

        /**
         * Callback for the outcome of invoke.
         */
        interface GetSimActionsCallback{
             fun onSuccessResponse()
            fun onFailureResponse()
        }
    }
