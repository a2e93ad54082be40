package reporting;

import app.dravano.ServerResponseHandler;

import com.bratenor.lang.thrd.CriticalInt32;
import com.bratenor.util.lang.lang.WfUnknownItf;

/**
 * One request of the server talker (srvr.DravaNo): its handler and a number that tells a stale
 * context (of an earlier request) from the current one.
 */
public class HandlerContext implements WfUnknownItf
{
	public static CriticalInt32 counter;

	public ServerResponseHandler handler;
	public int id;
}
