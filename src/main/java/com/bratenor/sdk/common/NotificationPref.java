package com.bratenor.sdk.common;

/**
 * When the SDK shows its notifications: always, only when recommended or required, or never.
 */
public enum NotificationPref {
	ALWAYS_SHOW,
	SHOW_RECOMMENDED_OR_REQUIRED,
	NEVER_SHOW,
	DEFAULT_VALUE
}
