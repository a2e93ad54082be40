/*
 * Callbacks for offload state changes, each receiving the current IOffloadState. They cover
 * registration, user identity, domain or group, Wi-Fi connection and disconnection, internet
 * state, access point category and traffic.
 */
package com.bratenor.infra.offload;

public interface IOffloadStateObserver {
    void onRegistered(IOffloadState offloadState);

    void onUserIdentifyChanged(IOffloadState offloadState);

    void onDomainOrGroupChanged(IOffloadState offloadState);

    void onWifiConnected(IOffloadState offloadState);

    void onWifiDisconnected(IOffloadState offloadState);

    void onInternetStateChanged(IOffloadState offloadState);

    void onApCategoryChanged(IOffloadState offloadState);

    void onTraffic(IOffloadState offloadState);
}
