/*
 * Declares what every OPN operator exposes: its type, canonical name, capex and opex as floats,
 * and a network id.
 */
package com.bratenor.types.opn;

import com.bratenor.util.lang.lang.WfUnknownItf;

public interface WfOpnBaseItf extends WfUnknownItf {
	public TOpnOperatorType GetOperatorType();
	public String GetCanonicalName();
	public float GetCapex();
	public float GetOpex();
	public int GetNetworkId();
}
