package com.bratenor.behave.notif;

/**
 * The app's visibility; the iOS states come from the shared cross-platform model.
 */
public enum TVisibilityState {
	VCH_UNKNOWN,
	VCH_IOS_FG,
	VCH_IOS_BG
}
