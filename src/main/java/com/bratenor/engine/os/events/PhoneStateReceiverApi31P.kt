/*
 * Receives telephony events through the TelephonyCallback mechanism and passes each one straight
 * on to the PhoneStateReceiverImpl given at construction, which does the actual handling. The
 * platform calls the overridden listener methods. The in-prefixed methods and the extra on
 * overloads are ordinary methods that forward to the impl methods with matching names. listen and
 * unListen hand this object to the telephony wrapper from OsObjects, and callbacks arrive only
 * while it is registered there.
 */
package com.bratenor.engine.os.events

import android.telephony.CellLocation
import android.telephony.ServiceState
import android.telephony.SignalStrength
import android.telephony.TelephonyCallback
import android.telephony.TelephonyDisplayInfo
import android.util.Log

import com.bratenor.infra.os.factories.OsObjects

/**
 * A TelephonyCallback only receives event types whose listener interface it implements, so
 * dropping an interface from this list stops that event from reaching the impl.
 */
class PhoneStateReceiverApi31P(private val phoneStateReceiverImpl: PhoneStateReceiverImpl) :
    TelephonyCallback(), PhoneStateReceiverInterface, TelephonyCallback.DisplayInfoListener,
    TelephonyCallback.CallForwardingIndicatorListener, TelephonyCallback.CallStateListener,
    TelephonyCallback.CellLocationListener, TelephonyCallback.DataActivityListener,
    TelephonyCallback.DataConnectionStateListener, TelephonyCallback.MessageWaitingIndicatorListener,
    TelephonyCallback.ServiceStateListener, TelephonyCallback.SignalStrengthsListener {

    override fun onCallForwardingIndicatorChanged(callForwardingIndicator: Boolean) {
        phoneStateReceiverImpl.onCallForwardingIndicatorChanged(callForwardingIndicator)
    }

    override fun onCallStateChanged(state: Int) {
        // This callback's signature carries no phone number, so an empty string is passed where
        // the two-argument impl method expects a number.
        phoneStateReceiverImpl.onCallStateChanged(state, "")
    }

    override fun onCellLocationChanged(location: CellLocation) {
        phoneStateReceiverImpl.onCellLocationChanged(location)
    }

    override fun onDataActivity(direction: Int) {
        phoneStateReceiverImpl.onDataActivity(direction)
    }

    override fun onDataConnectionStateChanged(state: Int, networkType: Int) {
        phoneStateReceiverImpl.onDataConnectionStateChanged(state, networkType)
        // The impl receives both values; only the network type is logged, after forwarding.
        Log.d("PhoneStateReceiverImpl", "onDataConnectionStateChanged networkType = $networkType")
    }

    override fun onDisplayInfoChanged(telephonyDisplayInfo: TelephonyDisplayInfo) {
        phoneStateReceiverImpl.onDisplayInfoChanged(telephonyDisplayInfo)
    }

    override fun onMessageWaitingIndicatorChanged(mwi: Boolean) {
        phoneStateReceiverImpl.onMessageWaitingIndicatorChanged(mwi)
    }

    override fun onServiceStateChanged(serviceState: ServiceState) {
        phoneStateReceiverImpl.onServiceStateChanged(serviceState)
    }

    override fun onSignalStrengthsChanged(signalStrength: SignalStrength) {
        phoneStateReceiverImpl.onSignalStrengthsChanged(signalStrength)
    }

    /**
     * None of the in-prefixed methods overrides a listener interface, so the platform does not
     * invoke them; each passes its arguments unchanged, nulls included, to the impl method of the
     * same name.
     */
    fun inCallForwardingIndicatorChanged(callForwardingIndicator: Boolean) {
        phoneStateReceiverImpl.inCallForwardingIndicatorChanged(callForwardingIndicator)
    }

    fun inCallStateChanged(state: Int, incomingNumber: String?) {
        phoneStateReceiverImpl.inCallStateChanged(state, incomingNumber)
    }

    fun inCellLocationChanged(location: CellLocation?) {
        phoneStateReceiverImpl.inCellLocationChanged(location)
    }

    fun inDataActivity(direction: Int) {
        phoneStateReceiverImpl.inDataActivity(direction)
    }

    fun inDataConnectionStateChanged(state: Int) {
        phoneStateReceiverImpl.inDataConnectionStateChanged(state)
    }

    fun inMessageWaitingIndicatorChanged(mwi: Boolean) {
        phoneStateReceiverImpl.inMessageWaitingIndicatorChanged(mwi)
    }

    fun inServiceStateChanged(serviceState: ServiceState?) {
        phoneStateReceiverImpl.inServiceStateChanged(serviceState)
    }

    fun inSignalStrengthsChanged(signalStrength: SignalStrength?) {
        phoneStateReceiverImpl.inSignalStrengthsChanged(signalStrength)
    }

    fun inSignalStrengthChanged(asu: Int) {
        phoneStateReceiverImpl.inSignalStrengthChanged(asu)
    }

    /**
     * These overloads have the older PhoneStateListener parameter lists but are plain methods
     * here, so a null number reaches the impl as null.
     */
    fun onCallStateChanged(state: Int, incomingNumber: String?) {
        phoneStateReceiverImpl.onCallStateChanged(state, incomingNumber)
    }

    fun onDataConnectionStateChanged(state: Int) {
        phoneStateReceiverImpl.onDataConnectionStateChanged(state)
    }

    fun onSignalStrengthChanged(asu: Int) {
        phoneStateReceiverImpl.onSignalStrengthChanged(asu)
    }

    /**
     * Both listen and unListen pass this same instance and return the wrapper's Boolean result
     * unchanged.
     */
    override fun listen(): Boolean {
        return OsObjects.factory().telephonyMgr().listen(this)
    }

    override fun unListen(): Boolean {
        return OsObjects.factory().telephonyMgr().unListen(this)
    }

}
