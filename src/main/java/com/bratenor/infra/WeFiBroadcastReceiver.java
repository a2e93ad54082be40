/*
 * Base class for Android broadcast receivers. For each delivered intent it logs the intent with a
 * running sequence number and asks the subclass for extra data through getExtraData. It then
 * either drops the event, when that data asks to be ignored, or hands it to inReceive through a
 * WeFiBroadcastRunnable. That runnable goes to the PoolExecutor given at construction, or runs
 * inline when the executor is null. register and unregister attach and detach the receiver on the
 * application context, using the filter built from the constructor's intent name.
 */
package com.bratenor.infra;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;

import com.bratenor.ext.util.base.BaseUtilExt;
import com.bratenor.infra.ers.ErrorReportsMngr;
import com.bratenor.util.infra.PoolExecutor;
import com.bratenor.util.infra.WeFiRunnable;
import com.bratenor.util.infra.log.LogSection;
import com.bratenor.util.infra.log.LoggerWrapper;

public abstract class WeFiBroadcastReceiver extends BroadcastReceiver
{
    /**
     * Carries one received broadcast to inReceive and brackets that call with start and end log
     * lines tagged with the event's sequence number.
     */
    public class WeFiBroadcastRunnable extends WeFiRunnable
    {
        private Context             m_ctx;

        private Intent              m_intnt;

        private BroadcastExtraData  m_extraData;

        private long                m_id;

        public WeFiBroadcastRunnable( String logStr
                                        , Context           ctx
                                        , Intent            intnt
                                        , BroadcastExtraData extraData
                                        , int               id )
        {
            // The enclosing receiver's executor is passed even when it is null; onReceive then
            // calls run directly instead of submitting to the pool.
            super( getExecutor( WeFiBroadcastReceiver.this ), logStr );

            m_ctx = ctx;
            m_intnt = intnt;
            m_extraData = extraData;
            m_id = id;
        }

        @Override
        public void onRun()
        {
            String                  extraData;
            
            // Events without extra data log the literal text null, so the start and end lines keep
            // the same shape.
            if ( m_extraData != null )
            {
                extraData = m_extraData.toString();
            }
            else
                extraData = "null";

            LOG.i( new StringBuilder( "[+[+[+ (" ).append( m_id ).toString(), ") ", extraData, " ", getLogStr( WeFiBroadcastReceiver.this ), " +]+]+]" );

            WeFiBroadcastReceiver.this.inReceive( m_ctx, m_intnt, m_extraData );

            LOG.i( new StringBuilder( "[-[-[- (" ).append( m_id ).toString(), ") ", extraData, " ", getLogStr( WeFiBroadcastReceiver.this ), " -]-]-]" );
        }
        
    }
       
    public static LoggerWrapper LOG = LoggerWrapper.getLogger( LogSection.INFRA );

    private static final String ACTION_START = "+~+~";
    private static final String ACTION_END = "-~-~";
    
    /**
     * Static, so one sequence is shared by every receiver instance and subclass; each onReceive
     * call takes the next number, including ignored or failing events.
     */
    private static int          s_counter = 0;
    
    private PoolExecutor                 m_executor;
    
    
    private final String        LOG_STR;

    public final String         CLASS_NAME = getClass().getName();
    
    private final IntentFilter  INTENT_FILTER;
    
    /**
     * A null intentName leaves both the filter and the log string null. Any exception is reported
     * and swallowed, so construction never throws from this block.
     */
    public WeFiBroadcastReceiver( String intentName, PoolExecutor executor  )
    {
        String      logStr = null;
        IntentFilter    intentFilter = null;
        
        try
        {
            m_executor = executor;
            
            if ( intentName != null )
            {
                intentFilter = new IntentFilter();

                intentFilter.addAction( intentName );

                // Example: an action named WIFI_STATE_ACTION gives the log string WIFI_STATE;
                // every occurrence of _ACTION is removed.
                logStr = intentName.replace("_ACTION", "");
            }
        }
        catch( Exception ex )
        {
            ErrorReportsMngr.errorReport( ex, "intentName=", intentName );
        }

        // The final fields are assigned after the try, so each is set exactly once whether or not
        // the block above threw.
        INTENT_FILTER = intentFilter;
        LOG_STR = logStr;
    }
    
    public static String getLogStr( WeFiBroadcastReceiver r )
    {
        return r.LOG_STR;
    }

    public static PoolExecutor getExecutor( WeFiBroadcastReceiver r )
    {
        return r.m_executor;
    }

    private IntentFilter getIntentFilter()
    {
        return INTENT_FILTER;
    }
    
    /**
     * Extracts Objects from intent: Context, Intent 
     * 
     * @param ctx Context (RX)
     * @param intnt Intent (RX)
     * @return Extra data must inherit from BroadcastExtraData
     */
    public abstract BroadcastExtraData getExtraData( Context ctx, Intent intnt );
    
    /**
     * Actual receive processing, must be implemented by the inheriting class
     * 
     * @param ctx Context (RX)
     * @param intnt Intent (RX)
     * @param extraData Object that holds extra broadcast data. Derived from BroadcastExtraData [optional data] may be null
     */
    public abstract void inReceive( Context ctx, Intent intnt, BroadcastExtraData extraData );

    @Override
	public void onReceive( Context ctx, Intent intnt )
	{
        String      intntStr;
        Uri         uri;
        Bundle      bundle;

        // The counter is bumped first, so the start log line, the dispatch log line and the
        // runnable all see this event's number.
        ++s_counter;
        
        uri = null;
        
		try
		{
            if ( intnt != null )
            {
                uri = intnt.getData();
                bundle = intnt.getExtras();
            }
            else
                bundle = null;

            intntStr = BaseUtilExt.buildStr( "(", s_counter, ") ", intnt, " [", uri, ",", bundle, "] " );
        }
        catch (Exception ex)
        {
            LOG.e( "error creating intentData: ", ex.getMessage() );
            // If describing the intent fails, an empty string keeps the start and end log lines
            // going.
            intntStr = "";
        }

        LOG.d( ACTION_START, intntStr, " :: ", getClass().getName(), "+~+~" );

        String  extraStr = "null";
        
        try
        {
            BroadcastExtraData  extraData = getExtraData( ctx, intnt );
    
            if ( extraData != null )
            {
                extraStr = extraData.toString();
                // An ignored event returns here, so neither the runnable nor the closing
                // ACTION_END debug line runs for it.
                if ( extraData.ignoreThisEvent() )
                {
                    LOG.i( "<<< {IGNORING} ", extraStr, " ", LOG_STR, " >>>" );
                    return;
                }
            }
            
            LOG.i( "<<< (" + s_counter, ") ", extraStr, " ", LOG_STR, " >>>" );
            
            // The current counter value becomes the runnable's id and is widened from int to long.
            WeFiBroadcastRunnable       rnbl = new WeFiBroadcastRunnable( LOG_STR, ctx, intnt, extraData, s_counter );
            
            if ( m_executor != null )
            {
                rnbl.submitOnThreadPool();
            }
            else
            {
                rnbl.run();
            }
        }
        catch (Exception ex)
        {
        	// Failures from getExtraData or from dispatch are reported with whatever extra-data
        	// text was built; the end log line below still runs.
        	ErrorReportsMngr.errorReport( ex, "logData=", extraStr );
        }

        LOG.d( ACTION_END, intntStr, ACTION_END );
	}

	public Intent register( Context ctx )
	{
		Intent 	intent = null;
		try
		{
			// Registering on the application context ties the receiver to the app's lifetime
			// rather than to the caller's component; the return value is the matching sticky
			// intent, or null.
			intent = ctx.getApplicationContext().registerReceiver( this, getIntentFilter() );
			
		}
        catch ( Exception ex )
        {
        	ErrorReportsMngr.errorReport( ex, "Context=", (ctx != null) ? ctx.toString() : "null" );
        }
		
		return intent;
	}
	
	public void unregister( Context ctx  )
	{
		try
		{
			LOG.d( "Unregistering: ", LOG_STR );
            // This must use the same application context as register; unregistering a receiver
            // that is not registered throws, and that is only logged as a warning here.
            ctx.getApplicationContext().unregisterReceiver( this );
		}
        catch ( Exception ex )
        {
        	LOG.w( "Error in WeFiBroadcastReceiver.unregister: ", ex.toString() );
        }
	}

}
