/*
 * An unchecked WeFiException subtype holding an optional message, which callers can catch apart
 * from other client errors.
 */
package com.bratenor.sdk.client;

public class WeFiInitInProgressException extends WeFiException
{
	private static final long serialVersionUID = -6540107845201794473L;

   public WeFiInitInProgressException()
   {
      super();
   }
   
   public WeFiInitInProgressException(String msg)
   {
         super (msg);
   }

}
