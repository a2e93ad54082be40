package com.bratenor.engine.device.encryption

import android.content.Context

/**
 * Stand-in for the message encryption of the dual-SIM device settings provider
 * (content://com.android.settings.sim.myprovider), which only the carrier's devices carry and
 * whose key is the device maker's. Messages pass through unchanged, so the SIM info and SIM
 * actions read and write plain JSON against a provider that a test or another device registers.
 */
class EncHelper(@Suppress("unused") private val context: Context) {

    fun encryptMsg(message: String): String = message

    fun decryptMsg(message: String): String = message
}
