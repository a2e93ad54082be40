/*
 * Read-only view of an address split into country, state, city and street strings.
 */
package com.bratenor.types.loc;

import com.bratenor.util.lang.lang.WfUnknownItf;

/**
 * Abstraction over address.
 */
public interface WfAddressItf extends WfUnknownItf {
	public String GetCountry ();
	public String GetState ();
	public String GetCity ();
	public String GetStreet ();
}
