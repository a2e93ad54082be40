package com.bratenor.sdk.common;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.bratenor.base.BaseLogger;
import com.bratenor.util.base.LogChannel;

import java.lang.reflect.Constructor;

/*
 * Allows to store JSON-like SDK objects inside Parcel objects
 * Combines simple structure of setters/getters with the power and safety
 * and convenience of JSON. The only requirement is availability of
 * default constructor
 */
public abstract class WeFiParcelable implements Parcelable
{
	private static final LogChannel     LOG = BaseLogger.getLogger();
	// using a character that might not appear in class content or json content
	private static final String         SEP_CHAR = String.valueOf((char)0xFF);
	
	private void    writeToParcel(Parcel parcel)
	{
		String      jsonRepresentation;
		try 
		{
			jsonRepresentation = GsonConvert.writeToJson(this);
			String      className = this.getClass().getName(); 
			String      valueToWrite = className + SEP_CHAR + jsonRepresentation + SEP_CHAR + 1;
			parcel.writeString(valueToWrite);
		} 
		catch (Throwable e)
		{
			LOG.e(Log.getStackTraceString(e));
		}
	}

	public void writeToParcel(Parcel dest, int flags)
	{
	    writeToParcel(dest);
	}

	// Returns null if the object could not be restored
	public static WeFiParcelable    readParcel(Parcel source)
	{
		WeFiParcelable     result = null;
		try
		{
			String         classNameAndJson = source.readString();
			String[]       items = classNameAndJson.split(SEP_CHAR);
			
			Class<?>	   clas = Class.forName(items[0]);

		    Constructor<?>[] constructors = clas.getDeclaredConstructors();
		    
		    Constructor	   defaultConstructor = null;
		    
			for(int counter= 0; counter < constructors.length; ++counter)
			{
				Class<?>[]      types = constructors[counter].getParameterTypes();
				// identify default constructor - this is the one that has no arguments
				if(types == null || types.length == 0)
					defaultConstructor = constructors[counter];
			}
			
			// the default constructor may be private
			defaultConstructor.setAccessible(true);
			// pass "null" as the argument array - no arguments
		    result = (WeFiParcelable)defaultConstructor.newInstance((Object[])null);
		    GsonConvert.readFromJson(items[1], result);
		}
		catch(Throwable e)
		{
			LOG.e(Log.getStackTraceString(e));
		}
		
		return result;
	}

	public int	describeContents()
	{
		return 0;
	}

	public void	readFromParcel(Parcel src)
	{
		String		jsonRepresentation = null;
		String		fullStr = null;
		try 
		{
			fullStr = src.readString();
			String[]	splittedStr = fullStr.split(SEP_CHAR);
			// will not check #items
			jsonRepresentation = splittedStr[1];
			GsonConvert.readFromJson(jsonRepresentation, this);
		} 
		catch (Throwable e)
		{
			String[] splittedStr = jsonRepresentation == null ? null : jsonRepresentation.split(",");
			
			LOG.e("splittedStr=", splittedStr);
			LOG.e("Error with string:\n", jsonRepresentation, "\nfull string: ", fullStr);
			LOG.e("\ndetails: ", Log.getStackTraceString(e));
		}
	}
}
