/*
 * Maps each request method to the verb string that is set on the HTTP connection.
 */
package com.bratenor.cross.factories.net;

/**
 * Request method of a WfHttpThread.
 */
public enum WfHttpMethod
{
	HTTP_GET("GET"),
	HTTP_POST("POST");

	private final String mName;

	WfHttpMethod(String name)
	{
		mName = name;
	}

	public String getName()
	{
		return mName;
	}
}
