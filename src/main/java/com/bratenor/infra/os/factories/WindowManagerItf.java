package com.bratenor.infra.os.factories;

/**
 * The window manager behind OsObjectsItf.windowMgr() (WeFiWindowManagerMgr).
 */
public interface WindowManagerItf {
}
