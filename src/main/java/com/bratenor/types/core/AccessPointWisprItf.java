/*
 * Holds the network id and logoff URL behind GetWisprDetails.
 */
package com.bratenor.types.core;

import com.bratenor.util.lang.lang.WfUnknownItf;

public interface AccessPointWisprItf extends WfUnknownItf {
    public String GetNetworkId();
    public String GetLogoffUrl();
}
