package opadata;

import cache.opa.TDelaySwitch;
import cache.opa.TForeground;
import cache.opa.TOpaNotifType;

import com.bratenor.net.canon.WfCanonicalNameItf;

/**
 * One rule of the opportunistic-access (OPA) list: the app it is about, the network it matches
 * (canonical name), whether it applies while the app is in the foreground, whether a switch is to
 * be delayed, and the notification shown when it matches (type, key, title, text template with
 * its two arguments).
 */
public class OpaRecord
{
	public String appId;
	public String appName;
	public WfCanonicalNameItf canonName;
	public TForeground foreground;
	public TDelaySwitch delaySwitch;
	public TOpaNotifType notifType;
	public String notifKey;
	public String title;
	public String template;
	public String argA;
	public String argN;

	@Override
	public String toString()
	{
		return "OpaRecord{appId=" + appId + ", appName=" + appName + ", canonName=" + canonName
				+ ", foreground=" + foreground + ", delaySwitch=" + delaySwitch + ", notifType=" + notifType
				+ ", notifKey=" + notifKey + "}";
	}
}
