package com.bratenor.types.core;

/**
 * Phase of the Wi-Fi connection.
 */
public enum TWifiConnectPhase
{
	WCP_DISCONNECTED,
	WCP_ASSOCIATING,
	WCP_OBTAINING_IP,
	WCP_CONNECTED_AND_HAS_IP
}
