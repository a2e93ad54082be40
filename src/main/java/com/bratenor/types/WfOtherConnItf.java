package com.bratenor.types;

import com.bratenor.types.hes.TConnectionTechnology;
import com.bratenor.util.lang.lang.WfUnknownItf;

/**
 * Describes a connection by its technology, both as an enum and as the raw OS value.
 */
public interface WfOtherConnItf extends WfUnknownItf
{
	/**
	 * @return the type of connection technology
	 */
	public TConnectionTechnology GetConnectionTechnology();

	/**
	 * @return the connection technology value of the OS
	 */
    public int GetConnectionTechnologyOs();

}
