/*
 * Looks up the window manager once, in the constructor, from the given context and keeps it; it
 * offers no methods.
 */
package com.bratenor.infra.os.factories;

import android.content.Context;
import android.view.WindowManager;

/**
 * Holds the platform window manager for OsObjectsItf.windowMgr().
 */
public class WeFiWindowManagerMgr implements WindowManagerItf {
    private final WindowManager m_windowMngr;

    public WeFiWindowManagerMgr(Context ctx) {
        m_windowMngr = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
    }
}
