package com.bratenor.behave.notif;

/**
 * An application install, uninstall or upgrade.
 */
public enum TAppChange {
	APC_INSTALL,
	APC_UNINSTALL,
	APC_UPGRADE
}
