/*
 * Names the event kinds as enum constants. No values or behavior are attached to them here, so
 * each constant is known only by its name and its place in the list.
 */
package com.bratenor.util.notif;

public enum TCode {
    /**
     * ordinal() follows declaration order, so EApStart is 0 and EBandwidth is 1. Inserting a
     * constant anywhere but the end shifts the ordinal of every later constant.
     */
    EApStart, EBandwidth, EBehaviorReportDone, EBgFetch, ECellNetworkConnected,
    ECellNetworkDecidedByWeFi, ECellNetworkDisconnected, ECellIdChanged,
    ECellTechChanged, ECustomCounterOperation, ECnrChange, ECnuChange,
    EConnectedDevices, EConnectedPeers, ELatency, ELocChange,
    EPremiumLoginFailure, EPremiumLoginSuccess, ECellAroundChanged, ECellDataAvailableChanged,
    ECellProviderChanged, ESyncTime, ETrafficCell, ETrafficWiFi, ETrafficWimax,
    ETrafficApplications, EForegroundApplication, EApplicationChange, ECellRssiChanged,
    EVisibilityChanged, EWiFiRssiChanged, EWimaxRssiChanged, EWeFiConnectingResult,
    EWeFiShutdown, EWeFiStart, EWeFiStartsConnecting, EWeFiVersionUpdate,
    EWiFiNetworkConnected, EWiFiNetworkDisconnected, EWimaxNetworkConnected,
    EWimaxNetworkDisconnected, ESimpleEvent, ECnrEventInternetVerificationResult,
    EFavoriteSpotPopup, EWeFiAttemptToTurnWiFiOn, EWeFiAttemptToTurnWiFiOff,
    ENotificationClicked, EProfileChange, ETopologySucceeded, ETrafficLimitExceeded,
    EOpnConnectFailed, EOpnLoginSuccessful, EUgmSelection, EUxtMeasurementDeleted, EServerTalkStatus, EConnectionFailure, EWifiConnectPhase, EScanReceived, ECallState, EMotionType, EDisconnectReason, EBarPressure, ETagReported
    ;
}
