/*
 * Queues connection and credential change events and delivers them to registered recipients off
 * the caller's thread. ConnectionChanged and CredentialsChanged go through Broadcast, which under
 * the object lock appends an event and asks the thread factory to run this object as an async
 * operation; StartLongOperation then, under the same lock, copies the recipients and swaps out the
 * pending queue, and delivers each event to every recipient after releasing it. Instances must
 * come from Create, since Construct sets up both lists and the thread factory.
 */
package com.bratenor.core.impl;

import com.bratenor.core.WfConnectionChangeNotifierItf;
import com.bratenor.core.type.TConnChange;
import com.bratenor.core.type.WfConnBroadcast;
import com.bratenor.lang.thrd.ThreadsFactoryItf;
import com.bratenor.lang.thrd.ThreadsGlobals;
import com.bratenor.lang.thrd.WfAsyncItf;
import com.bratenor.logger.WfLog;
import com.bratenor.util.lang.xcpt.WfException;

import java.util.ArrayList;

public class WfConnectionChangeBroadcaster implements WfAsyncItf
{
    // --------------------------------------------- data -------------------------------------------------
    private final static String module = "ConnBroadcast";

    /**
     * Guarded by the object lock; Register adds without a duplicate check, so a recipient
     * registered twice is notified twice per event.
     */
    private ArrayList<WfConnectionChangeNotifierItf>  mRecipients;
    /**
     * Pending events, guarded by the object lock; ClearBroadcastList replaces it with a fresh
     * list, so a snapshot taken by StartLongOperation is unaffected by later additions.
     */
    private ArrayList<WfConnBroadcast>                mBroadcastList;
    private ThreadsFactoryItf                         mThreadFactory;

    // --------------------------------------------- public interface -------------------------------------
    //
    public void ConnectionChanged(String apUrl)
    {
        WfLog.Info(module, "Got connection change indication: " + apUrl);
        
        // The URL is only logged; the queued event carries the change type alone.
        Broadcast(TConnChange.CONNECTION_CHANGED);
    }

    public void CredentialsChanged()
    {
        Broadcast(TConnChange.CREDENTIALS_CHANGED);
    }

    public void Register(WfConnectionChangeNotifierItf recipient)
    {
        synchronized(this)
        {
            mRecipients.add(recipient);
        }
    }

    // -------------------------------------------------------------------------------------------------
    // Asynchronous delivery of the queued connection changes to the registered recipients
    // -------------------------------------------------------------------------------------------------
    @Override
    public int StartLongOperation()
    {
        ArrayList<WfConnectionChangeNotifierItf>   localRecipients;
        ArrayList<WfConnBroadcast>                 localBroadcastList;

        synchronized(this)
        {
            // Recipients registered after this copy miss the events taken in this pass.
            localRecipients     = CloneRecepientList(mRecipients);
            // Each launched run drains whatever is queued, so one run may deliver several events
            // and a later run may find an empty list. Example: two Broadcast calls before either
            // run starts give the first run both events and the second none.
            localBroadcastList  = ClearBroadcastList();
        }

        int n = localBroadcastList.size();
        for (int i = 0; i < n; i++)
        {
            WfConnBroadcast broadcast = localBroadcastList.get(i);
            // Delivery happens outside the lock, so recipient callbacks do not block other threads
            // that register or queue events.
            DoBroadcast(broadcast.GetConnChange(), localRecipients);
        }

        return 0;
    }
    // --------------------------------------------- general stuff ----------------------------------------
    private void Broadcast(TConnChange connChange)
    {
        synchronized(this)
        {
            WfConnBroadcast broadcast = WfConnBroadcast.Create(connChange);

            mBroadcastList.add(broadcast);
            try
            {
                WfLog.Debug(module, "Request asynchronous conn change broadcast of type " + connChange);
                // The lock is still held, so no other event can be appended between the add above
                // and a removal on failure.
                mThreadFactory.LaunchAsyncOperation(this);
            } 
            catch (RuntimeException e)
            {
                WfLog.Warn(module, "Conn change broadcaster: Failed to start a thread: " + e.toString());
                // Launch failed, so the event just added, the last entry, is dropped rather than
                // left for a later run to deliver.
                mBroadcastList.remove(mBroadcastList.size() - 1);
            }
        }
    }

    // ----------------------------------------------- factories ------------------------------------------
    private void Construct() throws WfException
    {
        mRecipients     = CreateRecepientList();
        mBroadcastList  = CreateBroadcastList();
        mThreadFactory  = ThreadsGlobals.GetFactory();
    }

    public static WfConnectionChangeBroadcaster Create() throws WfException
    {
        WfConnectionChangeBroadcaster result = new WfConnectionChangeBroadcaster();

        result.Construct();

        return result;
    }

    // ---------------------------------------------- internal ----------------------------------------
    private static ArrayList<WfConnectionChangeNotifierItf> CreateRecepientList()
    {
        ArrayList<WfConnectionChangeNotifierItf> result = new ArrayList<WfConnectionChangeNotifierItf>();

        return result;
    }

    /**
     * Shallow copy: the new list holds the same recipient objects; a null source yields null.
     */
    private static ArrayList<WfConnectionChangeNotifierItf> CloneRecepientList(ArrayList<WfConnectionChangeNotifierItf> other)
    {
        if (other == null)
            return null;

        ArrayList<WfConnectionChangeNotifierItf> result = CreateRecepientList();

        int n = other.size();
        for (int i = 0; i < n; i++)
        {
            result.add(other.get(i));
        }

        return result;
    }

    private static ArrayList<WfConnBroadcast> CreateBroadcastList()
    {
        ArrayList<WfConnBroadcast> result = new ArrayList<WfConnBroadcast>();

        return result;
    }

    private ArrayList<WfConnBroadcast> ClearBroadcastList()
    {
        ArrayList<WfConnBroadcast> result = mBroadcastList;

        // Swaps in an empty list and hands back the old one; the caller must hold the lock.
        mBroadcastList = CreateBroadcastList();

        return result;
    }

    private static void DoBroadcast(TConnChange connChange, ArrayList<WfConnectionChangeNotifierItf> recipients)
    {
        int n = recipients.size();

        WfLog.Debug(module, "Broadcasting conn change of type " + connChange);

        for (int i = 0; i < n; i++)
        {
            WfConnectionChangeNotifierItf recipient = recipients.get(i);
            
            // Events go out in queue order and recipients are called in registration order, one
            // callback per recipient per event.
            switch (connChange)
            {
                case CREDENTIALS_CHANGED:
                    recipient.ConnectionChange_OnCredentialsChanged();
                    break;
                case CONNECTION_CHANGED:
                    recipient.ConnectionChange_OnConnectionChange();
                    break;
                default:
                    WfLog.Debug(module, "Unexpected change type: " + connChange);
                    break;
            }

        }
    }
}
