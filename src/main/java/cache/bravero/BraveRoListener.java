/*
 * Defines the callbacks that report a search outcome: a list of results, a count of results only,
 * or an error reason with a message.
 */
package cache.bravero;

import com.bratenor.util.lang.lang.WfUnknownItf;

import find.TFindWifiResultType;

import java.util.ArrayList;

public interface BraveRoListener extends WfUnknownItf {
	public void BraveRo_OnResults(ArrayList results, TFindWifiResultType resultType);
	public void BraveRo_OnCountResults(int nResults, TFindWifiResultType resultType);
	public void BraveRo_OnError(TBraveRoExceptionReason reason, String errorStr);
}
