package com.bratenor.core.type;

/**
 * How the engine was started: first run after install, a normal start or an automatic restart.
 */
public enum TInitMode {
	INM_FIRST_RUN_AFTER_INSTALL,
	INM_REGULAR,
	INM_AUTO_RESTART
}
