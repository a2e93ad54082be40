package app.util2;

import android.app.Notification;
import android.app.Service;
import android.content.pm.ServiceInfo;
import android.net.wifi.WifiManager;
import android.net.wifi.WifiNetworkSuggestion;

import java.util.List;

/**
 * The SDK's calls that exist only on newer API levels: starting a service in the foreground with
 * the foreground types that the manifest declares for it (API 29+; each method keeps the
 * notification id that its caller uses on older levels), and removing Wi-Fi network suggestions.
 */
public final class WifiSuggestionHelper
{
    private static final int ENGINE_NOTIFICATION_ID = 201;
    private static final int ENGINE_SERVICE_NOTIFICATION_ID = 1;
    private static final int KEEP_ALIVE_NOTIFICATION_ID = 428303410;

    private WifiSuggestionHelper()
    {
    }

    public static void startForegroundCompat(Service service, Notification notification)
    {
        service.startForeground(ENGINE_NOTIFICATION_ID, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_MANIFEST);
    }

    public static void startForegroundServiceCompat(Service service, Notification notification)
    {
        service.startForeground(ENGINE_SERVICE_NOTIFICATION_ID, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_MANIFEST);
    }

    public static void startForegroundCompatService(Service service, Notification notification)
    {
        service.startForeground(KEEP_ALIVE_NOTIFICATION_ID, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_MANIFEST);
    }

    /**
     * Returns the WifiManager status code of the removal.
     */
    public static int removeSuggestion(WifiManager manager, List<WifiNetworkSuggestion> suggestions)
    {
        return manager.removeNetworkSuggestions(suggestions);
    }
}
