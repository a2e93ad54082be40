/*
 * Records a user's preference for one SSID: an enabled flag, a time, an affinity, an encryption
 * mode and a BSSID, and can log itself at debug level. create fills every field except bssid.
 */
package prefs;

import com.bratenor.core.impl.WfTypeStr;
import com.bratenor.logger.WfLog;
import com.bratenor.types.Bssid;
import com.bratenor.types.TAffinity;
import com.bratenor.types.core.TUserPreference;
import com.bratenor.types.hes.TEncMode;
import com.bratenor.util.types.Ssid;

public final class SpotPreference implements ConfigNode
{
    public Ssid ssid;
    public TUserPreference userPref;
    public boolean enabled;
    public long time;
    public TAffinity affinity;
    public TEncMode encMode;
    public Bssid bssid;
    
    public SpotPreference()
    {
    }
    
    public static SpotPreference create(Ssid aSsid, TUserPreference aUserPreference,
                                        boolean aEnabled, long aTime, TAffinity aAffinity, TEncMode aEncMode)
    {
        SpotPreference ret = new SpotPreference();
        ret.enabled = true;
        ret.affinity = TAffinity.APA_NONE;
        
        ret.ssid = aSsid;
        ret.userPref = aUserPreference;
        ret.enabled = aEnabled;
        ret.time = aTime;
        ret.affinity = aAffinity;
        ret.encMode = aEncMode;
        
        // Debug log level
        if (WfLog.mLevel >= 4)
        {
            // isOpn is logged as the literal "unknown".
            ret.logDetails("New Spot Pref Created", "unknown");
        }
        
        return ret;
    }
    
    public final void logDetails(String category, String isOpn)
    {
        // A null ssid prints as "null"; the other values go through the WfTypeStr converters.
        String ssidStr = (ssid == null) ? "null" : ssid.toString();
        String prefStr = WfTypeStr.TUserPreference_(userPref);
        String timeStr = Long.toString(time);
        String encStr = WfTypeStr.TEncMode_(encMode);
        String affinityStr = WfTypeStr.TAffinity_(affinity);
        
        // Example: category "New Spot Pref Created" gives "User preference for SSID <ssid>, New
        // Spot Pref Created: UserPref=..., time=..., enc=..., affinity=..., isOpn=unknown".
        StringBuilder msg = new StringBuilder("User preference for SSID ").append(ssidStr)
                .append(", ").append(category).append(": UserPref=").append(prefStr)
                .append(", time=").append(timeStr).append(", enc=").append(encStr)
                .append(", affinity=").append(affinityStr).append(", isOpn=").append(isOpn);
        
        // There is no level check here; create does that check before it calls this method.
        WfLog.Debug("UserPref", msg);
    }
    
}
