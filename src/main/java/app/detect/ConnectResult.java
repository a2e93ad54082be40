package app.detect;

import com.bratenor.behave.notif.TOpnConnectFailReason;
import com.bratenor.util.lang.lang.WfUnknownItf;

/**
 * Read-only view of a connection attempt: connected flag, internet availability, retry count and
 * failure reason.
 */
public interface ConnectResult extends WfUnknownItf {

    boolean isConnected();

    boolean isInternetAvailable();

    int getRetryCount();

    TOpnConnectFailReason getFailReason();

}
