package com.tapjoy;

import android.content.DialogInterface;

/**
 * Stand-in for Tapjoy's split-screen offer web view. The stand-in shows no offer page (no fill), so
 * an answer to a dialog that the page asked for changes nothing.
 */
public class TJSplitWebView {

    /** The page's dialog was answered with the button {@code which}. */
    public void b(DialogInterface dialog, int which) {
    }
}
