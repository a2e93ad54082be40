/*
 * Bundles arrays of session records, device tags and events into one RequestV10 subclass. The
 * WifiSession getter and setter each log one debug line per session with its ssid and inet state,
 * and haveData reports whether any array holds an entry.
 */
package wefi.cl;

import android.content.Context;
import android.util.Log;

import com.bratenor.types.hes.TInetState;
import com.bratenor.util.lang.xcpt.WfException;

public class ReqBehaviorV10 extends RequestV10 {
	/**
	 * Set to 2, unlike the 1 used by neighbouring classes; Java serialization rejects a stream
	 * written under a different value.
	 */
	private static final long serialVersionUID = 2;
	private CellSession[] cellSessions;
	private DeviceTag[] deviceTags;
	private EventReq[] eventList;
	private NoConnSession[] noConnSessions;
	private OtherConnSession[] otherConnSessions;
	private WifiSession[] wifiSessions;
	private WimaxSession[] wimaxSessions;

	public ReqBehaviorV10(Context context)
	{
	}

	public CellSession[] getCellSessions()
	{
		return cellSessions;
	}

	public DeviceTag[] getDeviceTags()
	{
		return deviceTags;
	}

	public EventReq[] getEventList()
	{
		return eventList;
	}

	public NoConnSession[] getNoConnSessions()
	{
		return noConnSessions;
	}

	public OtherConnSession[] getOtherConnSessions()
	{
		return otherConnSessions;
	}

	public WifiSession[] getWifiSessions()
	{
		if(wifiSessions != null)
			for( WifiSession wsi: wifiSessions){
				// Each element is logged inside its own try, so a RuntimeException, including a
				// NullPointerException from a null element, is printed and the loop moves on to
				// the next element.
				try {
					Log.d("ReqBehaviorV10","getWifiSessions: ssid: " + wsi.getSsid()+" inetstate: "+ TInetState.FromIntToEnum(wsi.getInetState()));
				} catch (RuntimeException e) {
					e.printStackTrace();
				}
			}
		return wifiSessions;
	}

	public WimaxSession[] getWimaxSessions()
	{
		return wimaxSessions;
	}

	/**
	 * Reads length on all seven arrays, so every one must be set to a non-null array first or a
	 * NullPointerException is thrown; empty arrays are fine, and two events with all else empty
	 * sum to 2 and return true.
	 */
	public boolean haveData() 
	{
		int sz1 = deviceTags.length + eventList.length + wifiSessions.length + cellSessions.length + wimaxSessions.length + noConnSessions.length + otherConnSessions.length ;
		return (sz1 > 0);
	}

	public void setCellSessions(CellSession[] cellSessions)
	{
		this.cellSessions = cellSessions;
	}

	public void setDeviceTags(DeviceTag[] deviceTags)
	{
		this.deviceTags = deviceTags;
	}

	public void setEventList(EventReq[] eventList)
	{
		this.eventList = eventList;
	}

	public void setNoConnSessions(NoConnSession[] noConnSessions)
	{
		this.noConnSessions = noConnSessions;
	}

	public void setOtherConnSessions(OtherConnSession[] otherConnSessions)
	{
		this.otherConnSessions = otherConnSessions;
	}

	public void setWifiSessions(WifiSession[] wifiSessions)
	{
		if(wifiSessions!=null)
			for( WifiSession wsi: wifiSessions){
				try {
					Log.d("ReqBehaviorV10","setWifiSessions: ssid: " + wsi.getSsid()+" inetstate: "+ TInetState.FromIntToEnum(wsi.getInetState()));
				} catch (RuntimeException e) {
					e.printStackTrace();
				}
			}
		this.wifiSessions = wifiSessions;
	}

	public void setWimaxSessions(WimaxSession[] wimaxSessions)
	{
		this.wimaxSessions = wimaxSessions;
	}

}
