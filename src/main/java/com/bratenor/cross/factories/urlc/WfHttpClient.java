/*
 * Runs one HTTP GET or POST at a time on a background thread. Headers and the redirect flag are
 * collected first. An issue call then packs them with the request into a WfHttpThread, starts it
 * and marks the client active. While the client is active, further issue calls and
 * followRedirection throw, and only Cancel, which interrupts the thread, clears the flag. Issue
 * calls, Cancel, isActive and followRedirection run under the instance lock, but the header
 * setters do not.
 */
package com.bratenor.cross.factories.urlc;

import android.util.Log;

import com.bratenor.cross.factories.net.WfHttpMethod;
import com.bratenor.net.WfHttpClientItf;
import com.bratenor.net.WfHttpDataReceiverItf;
import com.bratenor.net.WfHttpDataSupplierItf;
import com.bratenor.types.hes.TConnType;
import com.bratenor.util.infra.WeFiRunnable;
import com.bratenor.util.lang.lang.WfUnknownItf;
import com.bratenor.util.lang.xcpt.WfException;

import java.util.ArrayList;

public class WfHttpClient implements WfHttpClientItf {
	
	private Thread m_httpThread;
	private boolean m_followRedirect = false;
	private  boolean m_active = false ;

	/**
	 * One header name and value, waiting to be handed to the request thread.
	 */
	public class HeaderProperty {
		public String field;
		public String newValue;
		
		public HeaderProperty(String tag,String property) {
			field=tag;
			newValue = property;
		}
	};
	
	/**
	 * Both lists stay null until the matching setter is first called, and the request thread
	 * receives them as they are, null included.
	 */
	private ArrayList<HeaderProperty> m_addProperties;
	private ArrayList<HeaderProperty> m_setProperties;

	
	
	private boolean m_use_active_network = true;
	
	public WfHttpClient(boolean useActiveNetwork) {
		this.m_use_active_network = useActiveNetwork;
	}
	


	/**
	 * Shared by every client, so the thread names WfHttp(1), WfHttp(2) and so on never repeat
	 * across instances.
	 */
	private static int m_threadCounter = 1;
	
	/**
	 * Callers hold the instance lock, so the active flag is set before any other issue call can
	 * check it.
	 */
	private void raiseHttpThread(WeFiRunnable t) 
	{
		Log.d("WfHttpClient", "raiseHttpThread - 1");
		m_httpThread = new Thread(t, "WfHttp(" + m_threadCounter + ")");
		t.setSubmitTimeNow() ;
		m_threadCounter++;
		m_httpThread.start(); 
		m_active = true ;
	}

	/**
	 * Does nothing if no request is running. Otherwise it interrupts the thread and frees the
	 * client for a new request.
	 */
	@Override
	public void Cancel() {
		synchronized(this)
		{
			if (!m_active)
				return ;
			
			m_httpThread.interrupt() ;
			
			m_active = false ;
		}
	}
	

	/**
	 * Only takes effect before a request is issued, because the flag is copied into the request
	 * thread at issue time.
	 */
	@Override
	public void followRedirection(boolean arg_follow) {
		synchronized(this)
		{
			if (!m_active)
				m_followRedirect = arg_follow ;
			else
				throw new IllegalStateException("Java HTTP client asked to follow redirection after already started");
		}
	}


	@Override
	public boolean isActive()
	{
		synchronized(this)
		{
			return m_active ;
		}
	}

	@Override
	public void issueHttpGet(String url, WfHttpDataReceiverItf receiver,
			int timeoutMs, WfUnknownItf receiverContext,WfUnknownItf extra, WfHttpCallback callback, String scopeName)
			throws WfException {
		issueHttpGet(url, receiver, timeoutMs, receiverContext, extra, false, callback, scopeName);
	}

	@Override
	public void issueHttpGet(String url, WfHttpDataReceiverItf receiver,
			int timeoutMs, WfUnknownItf receiverContext,WfUnknownItf extra, boolean useAppPref, WfHttpCallback callback, String scopeName)
			throws WfException {
		// The callback and scopeName are not passed on, and CNT_WIFI is always given as the
		// connection type.
		IssueHttpGetEx(url, receiver, timeoutMs, TConnType.CNT_WIFI, receiverContext, extra, useAppPref);
	}


	/**
	 * Given HTTP client and the request parameter performs GET.
	 * The function is asynchronous and it returns without waiting for
	 * the response
	 * 
	 * @param url 		URL for the requested GET
	 * @param receiver
	 * @param timeoutMs
	 * @param receiverContext
	 * @throws WfException
	 */
	
	@Override
	public void issueHttpGetEx(String url, WfHttpDataReceiverItf receiver,
			int timeoutMs, TConnType connType, WfUnknownItf receiverContext,WfUnknownItf extra, WfHttpCallback callback, String scopeName)
			throws WfException {
		// The connType, callback and scopeName arguments are not forwarded; CNT_WIFI and
		// useAppPref false are passed instead.
		IssueHttpGetEx(url, receiver, timeoutMs, TConnType.CNT_WIFI, receiverContext, extra,false);

	}
	
	/**
	 * Throws WfException if a request is running. Otherwise it starts a GET thread with no content
	 * type or supplier, using the current redirect flag and header lists.
	 */
	private void IssueHttpGetEx(String url, WfHttpDataReceiverItf receiver,
			int timeoutMs, TConnType connType, WfUnknownItf receiverContext,WfUnknownItf extra,boolean useAppPref)
			throws WfException {
		synchronized(this)
		{
			if (m_active)
				throw new WfException("already active") ;
			
			WfHttpThread w = new WfHttpThread(WfHttpMethod.HTTP_GET, m_followRedirect, url, null,
						null, receiver, timeoutMs, receiverContext, extra, m_addProperties,m_setProperties,useAppPref,m_use_active_network) ;
			raiseHttpThread(w) ;
		}
	}

	@Override
	public void issueHttpPost(String url, String contentType,
			WfHttpDataSupplierItf supplier, WfHttpDataReceiverItf receiver,
			int timeoutMs, WfUnknownItf receiverContext,WfUnknownItf extra, WfHttpCallback callback, String scopeName)
			throws WfException {
		Log.d("WfHttpClient", "IssueHttpPost");
		issueHttpPostEx(url, contentType, supplier, receiver, timeoutMs, TConnType.CNT_WIFI, receiverContext,extra, callback, scopeName);
	}


	/**
	 * Follows the GET path but issues a POST with the caller's content type and supplier.
	 * useAppPref is always false, and connType, callback and scopeName are not passed on.
	 */
	@Override
	public void issueHttpPostEx(String url, String contentType,
			WfHttpDataSupplierItf supplier, WfHttpDataReceiverItf receiver,
			int timeoutMs, TConnType connType, WfUnknownItf receiverContext,WfUnknownItf extra, WfHttpCallback callback, String scopeName)
			throws WfException {
		Log.d("WfHttpClient", "IssueHttpPostEx - 1");
		synchronized(this)
		{
			if (m_active)
			{
				Log.d("WfHttpClient", "IssueHttpPostEx - 2");
				throw new WfException("already active") ;
					
			}
			Log.d("WfHttpClient", "IssueHttpPostEx - 3");
			WfHttpThread w = new WfHttpThread(WfHttpMethod.HTTP_POST, m_followRedirect, url, contentType,
					supplier, receiver, timeoutMs, receiverContext,extra, m_addProperties,m_setProperties,false,m_use_active_network);
			Log.d("WfHttpClient", "IssueHttpPostEx - 4");
			raiseHttpThread(w);
			Log.d("WfHttpClient", "IssueHttpPostEx - 5");
		}
	}

	/**
	 * Each call appends, so repeated fields are all kept, in call order.
	 */
	@Override
	public void setRequestProperty(String field, String newValue) {
		if (m_setProperties == null) {
			m_setProperties = new ArrayList<HeaderProperty>();
		}
		m_setProperties.add(new HeaderProperty(field,newValue));
	}

	/**
	 * Appends to a separate list from setRequestProperty's, created on first use.
	 */
	@Override
	public void addRequestProperty(String field, String newValue) {
		if (m_addProperties == null) {
			m_addProperties = new ArrayList<HeaderProperty>();
		}
		m_addProperties.add(new HeaderProperty(field,newValue));
	}


}
