/*
 * Adds a gate on top of the report-only wrapper: each request method first asks the floodgate
 * whether download or upload is closed for the connection type fixed at creation, throws
 * WfFloodgateException if either is, and otherwise calls the superclass, which wraps the receiver
 * and supplier so that traffic is counted. A refused request is never passed to the wrapped
 * client, so the caller must be ready for the exception instead of a callback. Methods that are
 * not requests, such as Cancel or request properties, are inherited and never gated.
 */
package com.bratenor.net.fgate;

import android.util.Log;

import com.bratenor.cross.factories.urlc.WfHttpCallback;
import com.bratenor.net.WfHttpClientItf;
import com.bratenor.net.WfHttpDataReceiverItf;
import com.bratenor.net.WfHttpDataSupplierItf;
import com.bratenor.types.hes.TConnType;
import com.bratenor.util.lang.lang.WfUnknownItf;
import com.bratenor.util.lang.xcpt.WfException;

public class WfFgHttpClient extends WfFgHttpClientReportOnly
{
	/**
	 * Private so instances come from Create, which hands them back as the plain client interface.
	 */
	private WfFgHttpClient(WfHttpClientItf actual, WfFloodgateItf floodgate, TConnType connType) {
		super(actual, floodgate, connType);
	}
	
	/**
	 * Either direction closed refuses the request, so a GET is refused when only upload is closed
	 * and a POST when only download is closed.
	 */
	private void ThrowIfFloodgateClosed(String msgPrefix)throws WfFloodgateException{
		if(mFloodgate.IsDownloadClosed(mConnType) || mFloodgate.IsUploadClosed(mConnType)){
			throw new WfFloodgateException(msgPrefix+ ": Floodgate is closed");
		}
	}
	
	public static WfHttpClientItf Create(WfHttpClientItf actual, WfFloodgateItf fg, TConnType connType){
		return new WfFgHttpClient(actual, fg, connType);
	}
		
	@Override
	public void issueHttpGet(String url, WfHttpDataReceiverItf receiver, int
 timeoutMs, WfUnknownItf receiverContext,
			WfUnknownItf extra, WfHttpCallback callback, String scopeName) throws WfException {
		// The check must run before the super call, because the superclass sends the request to
		// the actual client at once.
		ThrowIfFloodgateClosed("IssueHttpGet");
		super.issueHttpGet(url, receiver, timeoutMs, receiverContext, extra, callback, scopeName);

	}
	@Override
	public void issueHttpGet(String url, WfHttpDataReceiverItf receiver, int timeoutMs, WfUnknownItf receiverContext,
			WfUnknownItf extra, boolean followRedirect, WfHttpCallback callback, String scopeName) throws WfException {
		ThrowIfFloodgateClosed("IssueHttpGet");
		super.issueHttpGet(url, receiver, timeoutMs, receiverContext, extra, followRedirect, callback, scopeName);
	}
	@Override
	public void issueHttpGetEx(String url, WfHttpDataReceiverItf receiver, int timeoutMs, TConnType connType, WfUnknownItf receiverContext,
			WfUnknownItf extra, WfHttpCallback callback, String scopeName) throws WfException {
		// The gate looks at mConnType, not the connType argument, so a request for another
		// connection type is judged by the type given at creation.
		ThrowIfFloodgateClosed("IssueHttpGetEx");
		super.issueHttpGetEx(url, receiver, timeoutMs, connType, receiverContext, extra, callback, scopeName);
	}
	@Override
	public void issueHttpPost(String url, String contentType,
			WfHttpDataSupplierItf supplier, WfHttpDataReceiverItf receiver,
			int timeoutMs, WfUnknownItf receiverContext, WfUnknownItf extra,
			WfHttpCallback callback, String scopeName) throws WfException {
		ThrowIfFloodgateClosed("IssueHttpPost");
		Log.d("WfFhHttpClient", "IssueHttpPost");
		super.issueHttpPost(url, contentType, supplier, receiver, timeoutMs, receiverContext, extra, callback, scopeName);
	}
	@Override
	public void issueHttpPostEx(String url, String contentType, WfHttpDataSupplierItf supplier, WfHttpDataReceiverItf receiver, int timeoutMs,
			TConnType connType, WfUnknownItf receiverContext, WfUnknownItf extra, WfHttpCallback callback, String scopeName) throws WfException {
		ThrowIfFloodgateClosed("IssueHttpPostEx");
		super.issueHttpPostEx(url, contentType, supplier, receiver, timeoutMs, connType, receiverContext, extra, callback, scopeName);
	}

}
