package com.bratenor.net;

import com.bratenor.types.hes.TConnType;
import com.bratenor.util.lang.lang.WfUnknownItf;
import com.bratenor.util.lang.xcpt.WfException;

/**
 * HTTP client from WfNetGlobals, which may wrap it in a floodgation layer according to the
 * requested TConnType and TFloodgation.
 */
public interface WfHttpClientItf extends WfUnknownItf
    {
    void FollowRedirection(boolean follow);
    void AddRequestProperty(String pField, String pNewValue);
    void IssueHttpGet(String pUrl, WfHttpDataReceiverItf poReceiver, int lengthLimit, WfUnknownItf pOwnerContext, WfUnknownItf pCompHndlr) throws WfException;
    void IssueHttpGet(String pUrl, WfHttpDataReceiverItf poReceiver, int lengthLimit, WfUnknownItf pOwnerContext, WfUnknownItf pCompHndlr, boolean GetMoreHeader) throws WfException;
    /**
     * Ex variants add an explicit TConnType; the other arguments match the plain IssueHttpGet and
     * IssueHttpPost.
     */
    void IssueHttpGetEx(String pUrl, WfHttpDataReceiverItf poReceiver, int lengthLimit, TConnType connType, WfUnknownItf pOwnerContext, WfUnknownItf pCompHndlr) throws WfException;
    void IssueHttpPost(String pUrl, String pContent, WfHttpDataSupplierItf poSupplier, WfHttpDataReceiverItf poReceiver, int PostLengthLimit, WfUnknownItf pOwnerContext, WfUnknownItf pCompHndlr) throws WfException;
    void IssueHttpPostEx(String pUrl, String pContent, WfHttpDataSupplierItf poSupplier, WfHttpDataReceiverItf poReceiver, int lengthLimit, TConnType connType, WfUnknownItf pOwnerContext, WfUnknownItf pCompHndlr) throws WfException;
    void SetRequestProperty(String pField, String pNewValue);
    /**
     * Cancel and IsActive concern the request issued through this client.
     */
    void Cancel();
    boolean IsActive();
    }
