/*
 * Holds the process-wide file factory, which GetFactory creates lazily as a FileFactory.
 */
package com.bratenor.file;

import com.bratenor.cross.factories.file.FileFactory;

public class FileGlobals 
{
	private static FileFactoryItf mFactory;

	public static synchronized FileFactoryItf GetFactory() 
	{
		if (mFactory == null)
		{
			FileFactoryItf pFactory = new FileFactory();
	
			SetFactory(pFactory);
		}

		return mFactory;
	}
	
	public static synchronized void SetFactory(FileFactoryItf crFactory) 
	{
		// A set factory is never replaced by another one; passing null clears it, and the next
		// GetFactory then builds a new FileFactory.
		if (mFactory != null && crFactory != null)
		{
			return;
		}
		
		mFactory = crFactory;		
	}
}
