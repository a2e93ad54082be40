package com.bratenor.net.fgate;

import com.bratenor.util.lang.xcpt.WfException;

/** 
 * Exception thrown when a request is refused because the Floodgate is closed.
 */
public class WfFloodgateException extends WfException
{
	/**
	 * Fixed version id; the class adds no fields to serialize.
	 */
	static final long serialVersionUID = 0L;
	
	public WfFloodgateException() {
		super();
	}
	public WfFloodgateException(String msg) {
		super(msg);
	}
	public String GetFullName()	{
		// Returns the prefix string as written, followed by the simple class name.
		return "$WEFI_PKG_NAME." + this.getClass().getSimpleName();
	}

}
