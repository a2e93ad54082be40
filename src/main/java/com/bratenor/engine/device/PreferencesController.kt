/*
 * Keeps device credentials, the token with its device id and expiry, saved profile lists, dual-SIM
 * state and a cnc number in several SharedPreferences files, always opened through the application
 * context. Credentials and token share the KEY_KEEPER file, profiles are keyed per ProfilesType in
 * PROFILES_KEEPER, dual-SIM values sit in DUALSIM and cnc in CNC_KEEPER. Missing strings read back
 * as empty, so getDeviceIdAndPassword and getTokenData always return objects, possibly with empty
 * or zero fields. cnc is also held in the volatile cahedCnc field, which tempGetCnc fills from
 * storage or fallback sources and setCnc keeps in step with the file.
 */
package com.bratenor.engine.device

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import com.bratenor.core.CoreFactory
import com.bratenor.engine.device.register.DeviceRegisterFetcher.DeviceRegistered
import com.bratenor.engine.device.state.BeDeviceState
import com.bratenor.engine.device.token.DeviceTokenFetcher.DeviceToken
import com.bratenor.engine.logic.EnginePrefs
import com.bratenor.infra.SingleWeFiApp

object PreferencesController {

    const val DEVICE_ID_PASSWORD: String = "DEVICE_ID1"
    private const val PASSWORD: String = "PassworD1"
    const val KEY_KEEPER: String = "KEY_KEEPER_TOkEN"
    const val PROFILES_KEEPER: String = "PROFILES_KEEPER"
    private const val PROFILE: String = "profile_"
    private const val CNC = "cnc"
    private const val CNC_KEEPER = "cnc_keeper"
    private const val DUALSIM = "dualsim"
    private const val STATE = "state"
    private const val ATTEMPT = "attempt"
    private const val NEED_TO_SWITCH = "need_to_swith"

    /**
     * The enum name forms the profile key suffix, e.g. Passpoint is stored under
     * "profile_Passpoint".
     */
    enum class ProfilesType {
        Openroaming,
        Passpoint,
        Premnet
    }

    // TOKEN DATA
    private const val JWT_TOKEN: String = "hqr_rijwb"
    private const val DEVICE_ID_TOKEN: String = "DEVICE_ID_TOKEN"
    private const val EXPIRE_TIME_TOKEN: String = "EXPIRE_TIME_TOKEN"

    /**
     * All three token fields go through one editor, so they are applied together; apply writes to
     * disk asynchronously, while readers in this process see the values at once.
     */
    private fun saveTokenData(context: Context, token: String, deviceId: String, expireTime: Long)
    {
        val shePref: SharedPreferences = context.applicationContext.getSharedPreferences(KEY_KEEPER, Context.MODE_PRIVATE)
        val editor: SharedPreferences.Editor = shePref.edit()
        editor.putString(JWT_TOKEN, token)
        editor.putString(DEVICE_ID_TOKEN, deviceId)
        editor.putLong(EXPIRE_TIME_TOKEN, expireTime)
        editor.apply()
    }

    fun saveDeviceIdAndPassword(context: Context, deviceId: String, password: String)
    {
        val shePref: SharedPreferences = context.applicationContext.getSharedPreferences(KEY_KEEPER, Context.MODE_PRIVATE)
        val editor: SharedPreferences.Editor = shePref.edit()
        editor.putString(DEVICE_ID_PASSWORD, deviceId)
        editor.putString(PASSWORD, password)
        editor.apply()
    }

    /**
     * Same storage as the overload above, taking both values from a DeviceRegistered.
     */
    fun saveDeviceIdAndPassword(context: Context, deviceIdAndPassword: DeviceRegistered)
    {
        val shePref: SharedPreferences = context.applicationContext.getSharedPreferences(KEY_KEEPER, Context.MODE_PRIVATE)
        val editor: SharedPreferences.Editor = shePref.edit()
        editor.putString(DEVICE_ID_PASSWORD, deviceIdAndPassword.deviceId)
        editor.putString(PASSWORD, deviceIdAndPassword.password)
        editor.apply()
    }


    fun saveTokenData(context: Context, deviceToken: DeviceToken)
    {
        saveTokenData(context, deviceToken.token, deviceToken.deviceId, deviceToken.expireTime)
    }

    /**
     * Delegates to tempGetCnc, so a call may run the whole fallback lookup.
     */
    fun getCnc(context: Context) : Long
    {
        return  tempGetCnc(context)
    }


    fun getDeviceIdAndPassword(context: Context): DeviceRegistered
    {
        // Each field is an empty string when nothing is stored.
        val deviceId: String = context.applicationContext.getSharedPreferences(KEY_KEEPER, Context.MODE_PRIVATE).getString(DEVICE_ID_PASSWORD, "") ?: ""
        val password: String = context.applicationContext.getSharedPreferences(KEY_KEEPER, Context.MODE_PRIVATE).getString(PASSWORD, "") ?: ""
        return  DeviceRegistered(deviceId, password)
    }

    fun getDualsimState(context: Context): BeDeviceState?
    {
        // An empty string means no state, both when nothing was ever written and after
        // setDualsimState(null).
        val state: String = context.applicationContext.getSharedPreferences(DUALSIM, Context.MODE_PRIVATE).getString(STATE, "") ?: ""
        if(state.equals(""))
            return null

        // A stored value that is not valid JSON makes Gson throw here.
        return Gson().fromJson(state, BeDeviceState::class.java)
    }

    fun getSavedProfiles(context: Context, profileType: ProfilesType): String
    {
        // Falls back to the text "[]", an empty JSON array, when no list is saved for that type.
        return  context.applicationContext.getSharedPreferences(PROFILES_KEEPER, Context.MODE_PRIVATE).getString(PROFILE + profileType.name, "[]") ?: "[]"
    }


    fun getTokenData(context: Context): DeviceToken
    {
        val token: String = context.applicationContext.getSharedPreferences(KEY_KEEPER, Context.MODE_PRIVATE).getString(JWT_TOKEN, "") ?: ""
        val deviceId: String = context.applicationContext.getSharedPreferences(KEY_KEEPER, Context.MODE_PRIVATE).getString(DEVICE_ID_TOKEN, "") ?: ""
        // expireTime reads as 0 when absent.
        val expireTime: Long = context.applicationContext.getSharedPreferences(KEY_KEEPER, Context.MODE_PRIVATE).getLong(EXPIRE_TIME_TOKEN, 0)
        return  DeviceToken(token, deviceId, expireTime)
    }

    fun setCnc(context: Context, cnc: Long) {
        // Zero means the cnc is unknown, so it is never cached or stored.
        if(cnc == 0L)
            return

        // The cache is set before the asynchronous write, so later tempGetCnc calls return it
        // without reading the file.
        cahedCnc = cnc
        context.applicationContext.getSharedPreferences(CNC_KEEPER, Context.MODE_MULTI_PROCESS).edit().putLong(CNC, cnc).apply()
    }

    fun setDualsimState(context: Context, beDevice: BeDeviceState?)
    {
        beDevice?.let {
            context.applicationContext.getSharedPreferences(DUALSIM, Context.MODE_PRIVATE).edit().putString(STATE, Gson().toJson(it)).apply()
        } ?: run {
            context.applicationContext.getSharedPreferences(DUALSIM, Context.MODE_PRIVATE).edit().putString(STATE, "").apply()
        }
    }

    fun setDualsimFirstSwitch(context: Context, attempt: Boolean)
    {
        context.applicationContext.getSharedPreferences(DUALSIM, Context.MODE_MULTI_PROCESS).edit().putBoolean(ATTEMPT, attempt).apply()
    }

    fun setDualsimNeedToSwitch(context: Context, needToSwith: Boolean)
    {
        context.applicationContext.getSharedPreferences(DUALSIM, Context.MODE_MULTI_PROCESS).edit().putBoolean(NEED_TO_SWITCH, needToSwith).apply()
    }

    fun removeDeviceIdAndPassword(context: Context)
    {
        // Removing the credentials always clears the token data as well.
        context.applicationContext.getSharedPreferences(KEY_KEEPER, Context.MODE_PRIVATE).edit().remove(DEVICE_ID_PASSWORD).remove(PASSWORD).apply()
        removeTokenData(context)
    }

    fun removeTokenData(context: Context)
    {
        context.applicationContext.getSharedPreferences(KEY_KEEPER, Context.MODE_PRIVATE).edit().remove(JWT_TOKEN).remove(DEVICE_ID_TOKEN).remove(EXPIRE_TIME_TOKEN).apply()
    }

     fun saveProfile(context: Context, profileType: ProfilesType, profileList: String) {
        context.applicationContext.getSharedPreferences(PROFILES_KEEPER, Context.MODE_PRIVATE).edit().putString(PROFILE + profileType.name, profileList).apply()
    }

    fun isDualsimNeedToSwitch(context: Context): Boolean
    {
        // Defaults to true, so a switch counts as needed until setDualsimNeedToSwitch(false) is
        // called.
        return context.applicationContext.getSharedPreferences(DUALSIM, Context.MODE_PRIVATE).getBoolean(NEED_TO_SWITCH, true)
    }

    fun isAlreadySwitched(context: Context): Boolean
    {
        // Defaults to false until setDualsimFirstSwitch(true) is called.
        return context.applicationContext.getSharedPreferences(DUALSIM, Context.MODE_PRIVATE).getBoolean(ATTEMPT, false)
    }


    /**
     * Cached cnc shared across threads; 0 means not yet known.
     */
    @Volatile
    var cahedCnc: Long = 0L
    @Suppress("MemberVisibilityCanBePrivate")
    fun tempGetCnc(context: Context) : Long
    {
        if(cahedCnc != 0L)
            return cahedCnc

        cahedCnc = context.applicationContext.getSharedPreferences(CNC_KEEPER, Context.MODE_MULTI_PROCESS).getLong(CNC, 0L)
        if(cahedCnc != 0L)
            return cahedCnc


        var cnc: Long
        try {
            cnc = EnginePrefs.getInstance(context).wfConfidentialCnc
            if(cnc == 0L)
                // Throwing on zero sends control to the next source, just as an exception from the
                // lookup itself would.
                throw UnsupportedOperationException("CNC not found")
        }
        catch (ex: Throwable)
        {
            try {
                cnc =  SingleWeFiApp.settingChanger().wfConfidentialCnc
                if(cnc == 0L)
                    throw UnsupportedOperationException("CNC not found")
            }
            catch (ex: Throwable)
            {
                try {
                    cnc = CoreFactory.GetCnc()
                }
                catch (ex: Throwable)
                {
                    // Every source failed, so the result is 0.
                    cnc = 0L
                }
            }
        }

        // A zero result leaves the cache as it is; e.g. if EnginePrefs throws and settingChanger
        // returns 42, the cache becomes 42.
        cahedCnc = if(cnc == 0L) cahedCnc else cnc
        // setCnc ignores zero, so after a failed lookup nothing is stored and the next call
        // searches again.
        setCnc(context, cahedCnc)
        return cahedCnc
    }
}
