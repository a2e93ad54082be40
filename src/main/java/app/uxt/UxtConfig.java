package app.uxt;

import com.bratenor.behave.TReportedNetworksType;

/**
 * The UXT (user experience tracking) settings: whether it runs, how much it keeps, how often and
 * where it uploads. The config readers fill the fields; changed marks a new upload address.
 */
public class UxtConfig extends UxtConfigBase {
    public boolean enabled;
    public boolean enabledLocally;
    public int maxSizeBytes;
    public int maxAgeHours;
    public boolean useCell;
    public boolean uxtNotifFileSent;
    public TReportedNetworksType reportedNetworksType = TReportedNetworksType.RNT_CELL_OPN_OPEN_CANDIDATE_HAS_PROFILE;
    public boolean appSessions;
    public boolean preciseLocationsList;
    public int preciseLocationMinAccuracy;
    public int interval;
    public String host;
    public int port;
    public String path;
    public String externalPath;
    public boolean partialDataCollection;
    public boolean changed;

    public String getDescription() {
        return "enabled=" + enabled + ",enabledLocally=" + enabledLocally + ",maxSizeBytes=" + maxSizeBytes
                + ",maxAgeHours=" + maxAgeHours + ",useCell=" + useCell + ",interval=" + interval
                + ",reportedNetworksType=" + reportedNetworksType + ",appSessions=" + appSessions
                + ",preciseLocationsList=" + preciseLocationsList + ",preciseLocationMinAccuracy="
                + preciseLocationMinAccuracy + ",host=" + host + ",port=" + port + ",path=" + path
                + ",externalPath=" + externalPath + ",partialDataCollection=" + partialDataCollection + "\n";
    }
}
