/*
 * Declares three lookups: every address for a name, one address found within a timeout, and the
 * text of the last failure.
 */
package com.bratenor.net;

import com.bratenor.util.lang.lang.WfUnknownItf;

import java.util.ArrayList;

/**
 * Resolves host names to addresses.
 */
public interface WfNameResolverItf extends WfUnknownItf
{
	ArrayList<WfHostAddressItf> GetAllAddresses(String name);

	WfHostAddressItf GetHostAddressByName(String name, int timeout);

	String GetLastErrorString();
}
