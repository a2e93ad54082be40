package com.bratenor.file;

import com.bratenor.util.lang.xcpt.WfException;

import java.io.File;

public class WeFiFileUtils 
{
	public static final int SECRET_KEY_LENGTH	= 16;
	
	private static boolean mSecretKeyInitialized;
	private static byte [] mSecretKey = new byte [SECRET_KEY_LENGTH];
	
	private static String ConvertSlash (String path)
	{
		char sl;
		int len;
		char ch;
		StringBuilder str;
			
		sl = Slash();
		
		len = path.length();
		
		str = new StringBuilder(len);
		
		for (int i=0;i<len;i++)
		{
			ch = path.charAt (i);
			
			if (	ch == '/'	||
					ch == '\\'		)
			{
				/* found a slash - replace with OS slash */
				str.append(sl);
			}
			else
			{
				str.append(ch);
			}
		}
		
		return str.toString();
	}

	public static String FileNameFromPath (String path)
	{
	    int pos;
	    int pos_tmp;

	    /* First try unix conventions */
	    pos		= path.lastIndexOf( '/' );
	    pos_tmp = path.lastIndexOf( '\\');

	    if (pos_tmp > pos)
	    	{
	        pos = pos_tmp;
	    	}

	    if (pos == -1) 
	    {
	    	/* no slashes - return original path */
	    	return path;
	    }
	    /*else*/
	    
	    return path.substring(pos+1);
	}

	public static String FileTransformation ()
	{
		/* this is the transformation used to encrypt files */
		return "AES/CBC/PKCS5Padding";
	}

	private static void InitSecretKey ()
	{
		if (mSecretKeyInitialized)
		{
			return;/*already done*/
		}

		/* key used for file encryption */
		mSecretKey[0] = 0;
		mSecretKey[1] = 0;
		mSecretKey[2] = 0;
		mSecretKey[3] = 0;
		mSecretKey[4] = 0;
		mSecretKey[5] = 0;
		mSecretKey[6] = 0;
		mSecretKey[7] = 0;
		mSecretKey[8] = 0;
		mSecretKey[9] = 0;
		mSecretKey[10] = 0;
		mSecretKey[11] = 0;
		mSecretKey[12] = 0;
		mSecretKey[13] = 0;
		mSecretKey[14] = 0;
		mSecretKey[15] = 0;

		mSecretKeyInitialized = true;
	}
	
	public static String NormalizeDir (String path) throws WfException
	{
		int len;
	
		len = path.length();
		
		if (len == 0)
		{
			throw new WfException("Illegal directory path: length is 0");
		}
		/*else*/
		
		StringBuilder sb = new StringBuilder(path);
		
		char ch;
		ch = path.charAt(len-1);
		if (	ch == '\\'	||				
				ch == '/'		)
		{
			/* path ends with slash,nothing is to be added */
		}
		else
		{
			/* append slash at the end */
			sb.append('/');
		}
		
		/* replace '/' and '\' with the OS slash */
		
		return ConvertSlash (sb.toString());	
	}

	public static byte [] SecretKey ()
	{
		/* this is the key used to encrypt files */
		InitSecretKey();
		return mSecretKey;
	}
	
	public static char Slash ()
	{
		return File.separator.charAt(0/*first char - only one char is a valid slash*/);
	}
}
