/*
 * Gives callers of LayoutInflaterItf the system LayoutInflater obtained from the constructor's
 * context. Nearly every method forwards unchanged to that single inflater, so factory and filter
 * settings made here apply to it. createView is the exception: it reports any exception through
 * ErrorReportsMngr and returns null instead of throwing.
 */
package com.bratenor.infra.os.factories;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bratenor.infra.ers.ErrorReportsMngr;

import org.xmlpull.v1.XmlPullParser;

public class WeFiLayoutInflaterMgr implements LayoutInflaterItf {

	private LayoutInflater m_inflater;
	@Override
	public View inflate(int resource, ViewGroup root) {
		return m_inflater.inflate(resource, root);
	}

	@Override
	public View inflate(XmlPullParser parser, ViewGroup root) {
		return m_inflater.inflate(parser, root);
	}

	@Override
	public View inflate(XmlPullParser parser, ViewGroup root,
			boolean attachToRoot) {
		return m_inflater.inflate(parser, root, attachToRoot);
	}

	@Override
	public View inflate(int resource, ViewGroup root, boolean attachToRoot) {
		return m_inflater.inflate(resource, root, attachToRoot);
	}

	public WeFiLayoutInflaterMgr(Context context) {
		m_inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public LayoutInflater cloneInContext(Context newContext) {
		return m_inflater.cloneInContext(newContext);
	}

	@Override
	public View createView(String name, String prefix, AttributeSet attrs) {
		// Callers get null rather than an exception when the view class cannot be created, so they
		// must check the result.
		try
		{
		    return m_inflater.createView(name,prefix,attrs);
		}
		catch (Exception e)
		{
			ErrorReportsMngr.errorReport(e);
			return null;
		}
	}

	@SuppressLint("NewApi")
	@Override
	public LayoutInflater from(Context context) {
		return LayoutInflater.from(context);
	}

	@Override
	public Context getContext() {
		return m_inflater.getContext();
	}

	@Override
	public LayoutInflater.Factory getFactory() {
		return m_inflater.getFactory();
	}

	@SuppressLint("NewApi")
	@Override
	public LayoutInflater.Filter getFilter() {
		return m_inflater.getFilter();
	}

	@Override
	public void setFactory(LayoutInflater.Factory factory) {
		m_inflater.setFactory(factory);
	}

	@Override
	public void setFilter(LayoutInflater.Filter filter) {
		m_inflater.setFilter(filter);
	}

}
