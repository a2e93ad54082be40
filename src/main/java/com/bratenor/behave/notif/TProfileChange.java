package com.bratenor.behave.notif;

/**
 * Whether a Wi-Fi profile was created or removed.
 */
public enum TProfileChange {
	PFC_PROFILE_CREATED,
	PFC_PROFILE_REMOVED
}
