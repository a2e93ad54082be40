/*
 * Mirrors methods of the platform LayoutInflater with the same names and parameters, so callers
 * inflate views and set factories and filters through the SDK's OS object layer rather than the
 * platform class.
 */
package com.bratenor.infra.os.factories;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.xmlpull.v1.XmlPullParser;

/**
 * Layout inflation behind OsObjectsItf.layoutInflaterMgr() (WeFiLayoutInflaterMgr).
 */
public interface LayoutInflaterItf {
    View inflate(int resource, ViewGroup root);
    View inflate(XmlPullParser parser, ViewGroup root);
    View inflate(XmlPullParser parser, ViewGroup root, boolean attachToRoot);
    View inflate(int resource, ViewGroup root, boolean attachToRoot);
    LayoutInflater cloneInContext(Context newContext);
    View createView(String name, String prefix, AttributeSet attrs);
    /**
     * An instance method here, though the platform's from is static.
     */
    LayoutInflater from(Context context);
    Context getContext();
    LayoutInflater.Factory getFactory();
    LayoutInflater.Filter getFilter();
    void setFactory(LayoutInflater.Factory factory);
    void setFilter(LayoutInflater.Filter filter);
}
