/*
 * Stateless object made only through Create; CriticalInt32 synchronizes on one.
 */
package com.bratenor.lang.thrd;

public class CriticalLocker
{
	private CriticalLocker() {}
  
	public static CriticalLocker Create()
	{
      return new CriticalLocker();
	}
}
