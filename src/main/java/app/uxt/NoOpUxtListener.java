/*
 * UxtListener that ignores every event. Each void callback has an empty body, and the two methods
 * that return a value always return 0, so the object keeps no state and can be shared or swapped
 * in wherever a listener is needed but nothing should be recorded.
 */
package app.uxt;

import com.bratenor.behave.TMotionType;
import com.bratenor.behave.notif.TCounterOperation;
import com.bratenor.types.Bssid;
import com.bratenor.types.WfCellItf;
import com.bratenor.types.core.AccessPointItf;
import com.bratenor.types.core.TProfileModifier;
import com.bratenor.types.hes.TConnType;
import com.bratenor.util.types.Ssid;

import java.util.ArrayList;
import java.util.Map;

public final class NoOpUxtListener implements UxtListener {
    /**
     * Usage is dropped rather than accumulated, so later getValue calls still see zero.
     */
    @Override
    public void onKbytesUsed(int kbytesUsed) {
    }

    /**
     * Nothing to clear, since the listener stores no state.
     */
    @Override
    public void onReset() {
    }

    @Override
    public void onAppDataStatus(long appDataId, byte status80211) {
    }

    @Override
    public void onAppReferrers(long appId, ArrayList appReferrers) {
    }

    @Override
    public void onCellCircuit(long appId, WfCellItf wfCell, long circuitIpAddress, long mobileType) {
    }

    @Override
    public void onNetworkType(long appId, long networkType, long externalIpAddressType) {
    }

    @Override
    public void onAppCategories(long appId, String categories, String categoriesWithVal) {
    }

    @Override
    public void onAppUrls(long appId, ArrayList urls) {
    }

    @Override
    public void onId(long id) {
    }

    /**
     * Enabling or disabling app sessions has no effect here.
     */
    @Override
    public void OnAppSessionsStateChanged(boolean isEnabled) {
    }

    @Override
    public void OnTimePolling() {
    }

    @Override
    public void onCellMoves(int cellMoves, long fleetNum) {
    }

    @Override
    public void onWifiNetwork(Ssid ssid, Bssid bssid, boolean fleet, long reportedTypeInt, long cryptoTypeInt) {
    }

    @Override
    public void onSecondsConnected(int secondsConnected, long version) {
    }

    /**
     * The map is neither read nor kept, so a null or empty map is accepted the same way.
     */
    @Override
    public void SetAppCategories(Map appCategories) {
    }

    @Override
    public void onSecondsDisconnected(int secondsDisconnected, long id) {
    }

    @Override
    public void onAppDomain(long appId, String domain, String domainsWithTimeStamp) {
    }

    @Override
    public void onCellRx(long appId, WfCellItf wfCell, long dataRxMiB, long burstRxMiB) {
    }

    @Override
    public void onCcqMax(long ccqMax) {
    }

    @Override
    public void onSecondsIdle(int secondsIdle) {
    }

    @Override
    public void onIpAddress(long ipAddress) {
    }

    /**
     * Always zero, whatever callbacks came before.
     */
    @Override
    public long getValue() {
        return 0L;
    }

    @Override
    public void onTxRate(long txKbps, boolean isMobile, AccessPointItf accessPoint, long circuitIpAddress) {
    }

    @Override
    public void onAppId(long appId) {
    }

    @Override
    public void onAppSession(long appSessionId, String appSession, String sessionsWithVal) {
    }

    @Override
    public void onSessionEnd(long sessionEndTs) {
    }

    @Override
    public void onPingResponse(long pingRespTime, TConnType connType, long appId) {
    }

    /**
     * Flush has nothing buffered to write out.
     */
    @Override
    public void onFlush() {
    }

    @Override
    public void onAppDataRx(long appDataId, long rxLengthBytes, long packetsLost) {
    }

    @Override
    public void onConnectionState(long appId, boolean isConnected, long keepAliveDataId, Ssid ssid, TProfileModifier profileModifier) {
    }

    @Override
    public void onAccessPointRssi(AccessPointItf wfApAb, long internalIp, long rssiSamples, long rssiTotal) {
    }

    @Override
    public void onAppSessionCategories(long appSessionId, String appSession, String categoriesWithVal) {
    }

    @Override
    public void onMotion(long appId, TMotionType motionType, byte networkType) {
    }

    @Override
    public void onReceptionComplete(long appId, byte receptionComplete) {
    }

    /**
     * Refresh requests are ignored.
     */
    @Override
    public void onRefresh() {
    }

    @Override
    public void onSessionTimestamp(long sessionTimestamp) {
    }

    @Override
    public void onCellTx(long appId, WfCellItf wfCell, long txRateKbps, long protocolType) {
    }

    @Override
    public void onReconnect(long reasonCode, boolean postReconnect, AccessPointItf fromWfAp, long prevReconnect) {
    }

    /**
     * Every counter operation, whether increase, decrease or set, is ignored, and the result is 0
     * for any argument values.
     */
    @Override
    public long updateCounter(long sampleTimestamp, String appId, String appIdWithVal, TCounterOperation counterOperation, long sampleTimestampWithVal) {
        return 0L;
    }

    /**
     * Changes to MMS and mobile data state are not recorded.
     */
    @Override
    public void onMobileDataState(boolean mmsEnabled, boolean mobileDataEnabled) {
    }
}
