/*
 * Empty package-private class with only a no-argument constructor.
 */
package com.bratenor.lang.thrd;

class AutoLocker 
{
	public AutoLocker() 
	{
	}

}
