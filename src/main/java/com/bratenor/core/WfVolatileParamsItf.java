/*
 * Read-only accessors for four string values and one long value; nothing here can change them.
 */
package com.bratenor.core;

import com.bratenor.util.lang.lang.WfUnknownItf;

public interface WfVolatileParamsItf extends WfUnknownItf {
	public String GetUuid();
	public String GetServerId();
	public long GetCnc();
	/**
	 * It lacks the public modifier, but interface methods are public anyway.
	 */
	String GetServerMobileRegisterKey();
	public String GetServerRegisterKey();
}
