package com.bratenor.net.fgate;

import android.util.Log;

import com.bratenor.cross.factories.urlc.WfHttpCallback;
import com.bratenor.net.WfHttpClientItf;
import com.bratenor.net.WfHttpDataReceiverItf;
import com.bratenor.net.WfHttpDataSupplierItf;
import com.bratenor.types.hes.TConnType;
import com.bratenor.util.lang.lang.WfUnknownItf;
import com.bratenor.util.lang.xcpt.WfException;

/**
 * Wraps an HTTP client so that traffic is reported to a floodgate without ever blocking it: each
 * request method swaps the caller's receiver, and for POST also the supplier, for counting
 * wrappers bound to the floodgate and the connection type given at creation, then passes all other
 * arguments unchanged to the actual client. Settings and control calls, such as redirects, request
 * properties, Cancel and isActive, go straight through. The floodgate and connection type stay
 * package-visible so the gating subclass checks the very values this class reports to.
 */
public class WfFgHttpClientReportOnly implements WfHttpClientItf
{
    /**
     * Package-visible, with mConnType, so WfFgHttpClient can query the same floodgate and type
     * that the wrappers report to.
     */
    WfFloodgateItf mFloodgate;
    TConnType mConnType;
	private WfHttpClientItf mActualClient;

	@Override
	public void followRedirection(boolean follow) {
		mActualClient.followRedirection(follow);
	}

	@Override
	public void issueHttpGet(String url, WfHttpDataReceiverItf receiver, int
 timeoutMs,
			WfUnknownItf receiverContext, WfUnknownItf extra,
			WfHttpCallback callback, String scopeName) throws WfException {
		
		// A new wrapper for each request; body bytes and header text are counted as they arrive
		// and then handed to the caller's receiver, whose decisions are returned unchanged.
		WfHttpDataReceiverItf fgReceiver = WfFgHttpDataReceiver.Create(receiver, mFloodgate, mConnType);
		
		mActualClient.issueHttpGet(url, fgReceiver, timeoutMs, receiverContext, extra, callback, scopeName);

	}

	@Override
	public void issueHttpGet(String url, WfHttpDataReceiverItf receiver, int
 timeoutMs,
			WfUnknownItf receiverContext, WfUnknownItf extra,
			boolean followRedirect, WfHttpCallback callback, String scopeName)
			throws WfException {
		
		WfHttpDataReceiverItf fgReceiver = WfFgHttpDataReceiver.Create(receiver, mFloodgate, mConnType);
		
		mActualClient.issueHttpGet(url, fgReceiver, timeoutMs, receiverContext, extra, followRedirect, callback, scopeName);
	}

	@Override
	public void issueHttpGetEx(String url, WfHttpDataReceiverItf receiver, int timeoutMs, TConnType connType,
			WfUnknownItf receiverContext, WfUnknownItf extra, WfHttpCallback callback, String scopeName) throws WfException {
				
		// The wrapper gets mConnType rather than the connType argument, so downloaded bytes are
		// reported under the type fixed at creation even when the request names another type.
		WfHttpDataReceiverItf fgReceiver = WfFgHttpDataReceiver.Create(receiver, mFloodgate, mConnType);
		
		mActualClient.issueHttpGetEx(url, fgReceiver, timeoutMs, connType, receiverContext, extra, callback, scopeName);
	}

	@Override
	public void issueHttpPost(String url, String contentType,
			WfHttpDataSupplierItf supplier, WfHttpDataReceiverItf receiver,
			int timeoutMs, WfUnknownItf receiverContext, WfUnknownItf extra,
			WfHttpCallback callback, String scopeName) throws WfException {
		Log.d("WfFhHttpClientReportOnly", "IssueHttpPost. actualClient = " + mActualClient);
		WfHttpDataReceiverItf fgReceiver = WfFgHttpDataReceiver.Create(receiver, mFloodgate, mConnType);
		// Upload bytes are counted each time the actual client pulls a part through this wrapper,
		// not when the request is issued.
		WfHttpDataSupplierItf fgSupplier = WfFgHttpSupplier.Create(supplier, mFloodgate, mConnType);

		mActualClient.issueHttpPost(url, contentType, fgSupplier, fgReceiver, timeoutMs, receiverContext, extra, callback, scopeName);
	}

	@Override
	public void issueHttpPostEx(String url, String contentType, WfHttpDataSupplierItf supplier, WfHttpDataReceiverItf receiver, int timeoutMs,
			TConnType connType, WfUnknownItf receiverContext, WfUnknownItf extra, WfHttpCallback callback, String scopeName) throws WfException {
		WfHttpDataReceiverItf fgReceiver = WfFgHttpDataReceiver.Create(receiver, mFloodgate, mConnType);
		WfHttpDataSupplierItf fgSupplier = WfFgHttpSupplier.Create(supplier, mFloodgate, mConnType);
		
		mActualClient.issueHttpPostEx(url, contentType, fgSupplier, fgReceiver, timeoutMs, connType, receiverContext, extra, callback, scopeName);
	}

	@Override
	public boolean isActive() {
		return mActualClient.isActive();
	}

	@Override
	public void Cancel() {
		mActualClient.Cancel();
		
	}
	/**
	 * Stores the wrapped client together with the floodgate and connection type that every
	 * receiver and supplier wrapper made here is bound to.
	 */
	public WfFgHttpClientReportOnly(WfHttpClientItf actual, WfFloodgateItf floodgate, TConnType connType){
		mActualClient = actual;
        mFloodgate = floodgate;
        mConnType = connType;
	}
	
	@Override
	public void addRequestProperty(String name, String value) {
		mActualClient.addRequestProperty(name, value);
	}

	public static WfHttpClientItf Create(WfHttpClientItf actual,
			WfFloodgateItf fg, TConnType connType) {
		
		return new WfFgHttpClientReportOnly(actual,fg, connType);
	}

	@Override
	public void setRequestProperty(String name, String value) {
		mActualClient.setRequestProperty(name, value);		
	}


}
