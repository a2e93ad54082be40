/*
 * Read-only view of a Wi-Fi access point: its identity, type, internet reachability and affinity,
 * who created the profile and the connection, and the traffic and screen state recorded at
 * connection.
 */
package com.bratenor.infra.offload;

import com.bratenor.sdk.common.ITrafficMeasurement;
import com.bratenor.types.TAffinity;

public interface IAccessPoint {
    String getSsid();
    String getBssid();
    TApType getApType();
    TCaptiveBypassOwner getCaptiveBypassOwner();
    boolean hasInternet();

    TAffinity getApAffinity();
    TProfileCreator getProfileCreator();
    TWifiConnEstablisher getWifiConnEstablisher();
    ITrafficMeasurement getTrafficWhenConnected();
    boolean getWasScreenOnWhenConnected();

}
