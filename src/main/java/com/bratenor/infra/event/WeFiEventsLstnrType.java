package com.bratenor.infra.event;

/**
 * The listeners that WeFiEventsLstnr registrations are keyed by.
 */
public enum WeFiEventsLstnrType {
	SDK,
	NOTIF_MAN,
	FTP_MAN,
	DISCONNECT_REASON,
	CRASH_MNGR
}
