/*
 * Passes Android phone-state callbacks on to one PhoneStateReceiverImpl held for the object's
 * whole life. Each on... override hands its arguments to the impl method of the same name, after
 * running the base-class handler in most cases. Each in... method passes straight through to the
 * impl's in... counterpart. listen() builds an event mask from the API level and the engine
 * preferences, then registers this object with the factory's cell commands. unListen() registers
 * it again with LISTEN_NONE. The return value of each comes from those commands.
 */
package com.bratenor.engine.os.events;

import android.os.Build;
import android.telephony.CellLocation;
import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;
import android.telephony.SignalStrength;
import android.telephony.TelephonyDisplayInfo;

import com.bratenor.engine.logic.EnginePrefs;
import com.bratenor.infra.os.factories.OsObjects;
import com.bratenor.util.infra.Global;

/**
 * Forwards phone state events to a PhoneStateReceiverImpl
 *
 */
class PhoneStateReceiver extends PhoneStateListener implements
       PhoneStateReceiverInterface
{

    /**
     * implObj must be non-null, since every callback and every in... method dereferences it.
     */
    public PhoneStateReceiver(PhoneStateReceiverImpl implObj)
    {
        m_phoneStateReceiverImpl = implObj;
    }

    public void inCallForwardingIndicatorChanged(boolean cfi)
    {
        m_phoneStateReceiverImpl.inCallForwardingIndicatorChanged(cfi);
    }

    public void inCallStateChanged(int state, String incomingNumber)
    {
        m_phoneStateReceiverImpl.inCallStateChanged(state,incomingNumber);
    }

    public void inCellLocationChanged(CellLocation location)
    {
        m_phoneStateReceiverImpl.inCellLocationChanged(location);
    }

    public void inDataActivity(int direction)
    {
        m_phoneStateReceiverImpl.inDataActivity(direction);
    }

    public void inDataConnectionStateChanged(int state)
    {
        m_phoneStateReceiverImpl.inDataConnectionStateChanged(state);
    }

    public void inMessageWaitingIndicatorChanged(boolean mwi)
    {
        m_phoneStateReceiverImpl.inMessageWaitingIndicatorChanged(mwi);
    }

    public void inServiceStateChanged(ServiceState serviceState)
    {
        m_phoneStateReceiverImpl.inServiceStateChanged(serviceState);
    }

    public void inSignalStrengthChanged(int ss)
    {
        m_phoneStateReceiverImpl.inSignalStrengthChanged(ss);
    }

    public void inSignalStrengthsChanged(SignalStrength signalStrength)
    {
        m_phoneStateReceiverImpl.inSignalStrengthsChanged(signalStrength);
    }

    /**
     * Builds the mask by OR-ing single-bit LISTEN_ constants, so each requested event type adds
     * one independent bit.
     */
    @Override public boolean listen()
    {
    	int flags=0;

    	// From ECLAIR_MR1 on, LISTEN_SIGNAL_STRENGTHS is requested, which drives
    	// onSignalStrengthsChanged with a full SignalStrength object. Older levels fall back to
    	// LISTEN_SIGNAL_STRENGTH, which drives the int-only onSignalStrengthChanged. Only one of
    	// the two bits is ever set.
    	if (Global.apiLevel() >= Build.VERSION_CODES.ECLAIR_MR1)
    	{
    		flags|= PhoneStateListener.LISTEN_SIGNAL_STRENGTHS;
    	}
    	else
    	{
    		flags|= PhoneStateListener.LISTEN_SIGNAL_STRENGTH;
    	}

    	// These event types are requested on every call, whatever the preferences say.
    	int flagsBasic = PhoneStateListener.LISTEN_SERVICE_STATE
    			| PhoneStateListener.LISTEN_DATA_ACTIVITY
    			| PhoneStateListener.LISTEN_DATA_CONNECTION_STATE
    			| PhoneStateListener.LISTEN_CELL_LOCATION
    			| PhoneStateListener.LISTEN_DISPLAY_INFO_CHANGED;

        // Call state, which is the only event here that carries an incoming number, is added only
        // when partial data collection is off. With it on, this registration does not request
        // onCallStateChanged.
        if (!EnginePrefs.getInstance().getPartialDataCollection())
        {
        	flagsBasic = flagsBasic
        			| PhoneStateListener.LISTEN_CALL_STATE;
        }

        // Merges the fixed set into the signal-strength bit chosen above.
        flags |= flagsBasic;

        // The boolean result is whatever the cell commands report for the registration.
        return OsObjects.factory().cellCmds().listen(this,flags);
    }

    @Override public void onCallForwardingIndicatorChanged(boolean cfi)
    {
        super.onCallForwardingIndicatorChanged(cfi);
        m_phoneStateReceiverImpl.onCallForwardingIndicatorChanged(cfi);
    }

    @Override public void onCallStateChanged(int state, String incomingNumber)
    {
        super.onCallStateChanged(state,incomingNumber);
        m_phoneStateReceiverImpl.onCallStateChanged(state,incomingNumber);
    }

    @Override public void onCellLocationChanged(CellLocation location)
    {
        super.onCellLocationChanged(location);
        m_phoneStateReceiverImpl.onCellLocationChanged(location);
    }

    @Override public void onDataActivity(int direction)
    {
        super.onDataActivity(direction);
        m_phoneStateReceiverImpl.onDataActivity(direction);
    }

    @Override public void onDataConnectionStateChanged(int state)
    {
        m_phoneStateReceiverImpl.onDataConnectionStateChanged(state);
    }

    @Override public void onDisplayInfoChanged(TelephonyDisplayInfo telephonyDisplayInfo)
    {
        super.onDisplayInfoChanged(telephonyDisplayInfo);
        m_phoneStateReceiverImpl.onDisplayInfoChanged(telephonyDisplayInfo);
    }

    @Override public void onMessageWaitingIndicatorChanged(boolean mwi)
    {
        super.onMessageWaitingIndicatorChanged(mwi);
        m_phoneStateReceiverImpl.onMessageWaitingIndicatorChanged(mwi);
    }

    @Override public void onServiceStateChanged(ServiceState serviceState)
    {
        super.onServiceStateChanged(serviceState);
        m_phoneStateReceiverImpl.onServiceStateChanged(serviceState);
    }

    @Override public void onSignalStrengthChanged(int ss)
    {
        super.onSignalStrengthChanged(ss);
        m_phoneStateReceiverImpl.onSignalStrengthChanged(ss);
    }

    @Override public void onSignalStrengthsChanged(
            SignalStrength signalStrength)
    {
        super.onSignalStrengthsChanged(signalStrength);
        m_phoneStateReceiverImpl.onSignalStrengthsChanged(signalStrength);
    }

    /**
     * LISTEN_NONE replaces the whole mask with no events, which stops every callback requested by
     * listen() for this listener.
     */
    @Override public boolean unListen()
    {
        return OsObjects.factory().cellCmds().listen(this, PhoneStateListener.LISTEN_NONE);
    }

    private PhoneStateReceiverImpl m_phoneStateReceiverImpl;

}
