package com.bratenor.behave.notif;

/**
 * How the app was started; the iOS kinds come from the shared cross-platform model.
 */
public enum TAppStartType {
	AST_NONE,
	AST_IOS_GENERIC_INIT,
	AST_IOS_LOC,
	AST_IOS_BG_FETCH
}
