/*
 * Declares an HTTP client contract that issues GET and POST requests, handing response data to a
 * receiver and, for POST, drawing body data from a supplier. Redirect following and request
 * properties are configured on the client, and Cancel and isActive then act on the request it
 * issued. Default methods keep an older capitalized call form by delegating to the lowercase
 * methods.
 */
package com.bratenor.net;

import com.bratenor.cross.factories.urlc.WfHttpCallback;
import com.bratenor.types.hes.TConnType;
import com.bratenor.util.lang.lang.WfUnknownItf;
import com.bratenor.util.lang.xcpt.WfException;

public interface WfHttpClientItf extends WfUnknownItf
    {
    void followRedirection(boolean follow);
    void addRequestProperty(String pField, String pNewValue);
    void setRequestProperty(String pField, String pNewValue);
    /**
     * The timeout is in milliseconds; the callback and the scope name travel with the request.
     * The boolean of the second form asks the receiver for every value of repeated headers.
     */
    void issueHttpGet(String pUrl, WfHttpDataReceiverItf poReceiver, int timeoutMs, WfUnknownItf pOwnerContext, WfUnknownItf pCompHndlr, WfHttpCallback callback, String scopeName) throws WfException;
    void issueHttpGet(String pUrl, WfHttpDataReceiverItf poReceiver, int timeoutMs, WfUnknownItf pOwnerContext, WfUnknownItf pCompHndlr, boolean GetMoreHeader, WfHttpCallback callback, String scopeName) throws WfException;
    /**
     * The Ex forms add a TConnType argument to the parameters of the matching plain call.
     */
    void issueHttpGetEx(String pUrl, WfHttpDataReceiverItf poReceiver, int timeoutMs, TConnType connType, WfUnknownItf pOwnerContext, WfUnknownItf pCompHndlr, WfHttpCallback callback, String scopeName) throws WfException;
    /**
     * POST takes both a content string and a supplier, so callers pass body data through either or
     * both.
     */
    void issueHttpPost(String pUrl, String pContent, WfHttpDataSupplierItf poSupplier, WfHttpDataReceiverItf poReceiver, int timeoutMs, WfUnknownItf pOwnerContext, WfUnknownItf pCompHndlr, WfHttpCallback callback, String scopeName) throws WfException;
    void issueHttpPostEx(String pUrl, String pContent, WfHttpDataSupplierItf poSupplier, WfHttpDataReceiverItf poReceiver, int timeoutMs, TConnType connType, WfUnknownItf pOwnerContext, WfUnknownItf pCompHndlr, WfHttpCallback callback, String scopeName) throws WfException;
    /**
     * Cancel and isActive concern the request issued through this client.
     */
    void Cancel();
    boolean isActive();

    // The same calls in the older form, without callback and scope name.
    default void FollowRedirection(boolean follow) { followRedirection(follow); }
    default void AddRequestProperty(String pField, String pNewValue) { addRequestProperty(pField, pNewValue); }
    default void SetRequestProperty(String pField, String pNewValue) { setRequestProperty(pField, pNewValue); }
    default void IssueHttpGet(String pUrl, WfHttpDataReceiverItf poReceiver, int timeoutMs, WfUnknownItf pOwnerContext, WfUnknownItf pCompHndlr) throws WfException {
        // Delegates to the seven-argument GET overload, not the one with the header flag, so that
        // flag is not set. The callback is null and the scope name is an empty string.
        issueHttpGet(pUrl, poReceiver, timeoutMs, pOwnerContext, pCompHndlr, null, "");
    }
    default void IssueHttpPost(String pUrl, String pContent, WfHttpDataSupplierItf poSupplier, WfHttpDataReceiverItf poReceiver, int timeoutMs, WfUnknownItf pOwnerContext, WfUnknownItf pCompHndlr) throws WfException {
        // Delegates the same way as GET, with a null callback and an empty scope name.
        issueHttpPost(pUrl, pContent, poSupplier, poReceiver, timeoutMs, pOwnerContext, pCompHndlr, null, "");
    }
    default boolean IsActive() { return isActive(); }
    }
