/*
 * A second message-only WeFiException subtype, which can be caught separately from its sibling
 * types.
 */
package com.bratenor.sdk.client;

public class WeFiInvalidClientException extends WeFiException
{

	private static final long serialVersionUID = 6847540219231701676L;

	public WeFiInvalidClientException()
	{
		super();
	}
	
	public WeFiInvalidClientException(String msg)
	{
		super (msg);
	}

}
