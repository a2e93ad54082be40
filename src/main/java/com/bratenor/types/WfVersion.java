package com.bratenor.types;

import com.bratenor.util.lang.lang.WfStringUtils;

import java.io.Serializable;
import java.util.ArrayList;

/*
 * A version
 */
public class WfVersion implements Serializable
{
        //a special encoded value
		private long mVersion;
		//a string in "1.2.3.4" format
		private String mVersionString;
		
	/**
	 * Private constructor.
	 */
	private WfVersion(long version, String versionString)
	{
		mVersion       = version;
		mVersionString = versionString;
	}

	public static WfVersion Create( int majVer, int minVer, int engVer, int buildVer)
	{
		long version = ComputeWeFiVersion(majVer, minVer, engVer, buildVer);
		return Create(version);
	}

    public static WfVersion Create( String versionString)
    {
        //'1.2.3.4' format is expected; leading non-digits are skipped
        int start = 0;
        while( start < versionString.length() && !Character.isDigit(versionString.charAt(start)))
            start++;
        String substring = versionString.substring(start);
        ArrayList<String> items = WfStringUtils.Split(substring, ".");
        // Missing parts stay 0, so "1.2" becomes 1.2.0.0.
        int[] values = new int[] {0,0,0,0};
        boolean fail = false;
        int count = items.size();

        // any unparsable part, or more than four parts, yields 0.0.0.0
        for (int index = 0; index < count; index++)
        {
            try
            {
                values[index] = Integer.parseInt(items.get(index));
            }
            catch ( Throwable t)
            {
                fail = true;
                break;
            }
        }
        WfVersion version;
        if (fail)
            version = Create(0,0,0,0);
        else
            version = Create(values[0], values[1], values[2], values[3]);
        // toString returns the string exactly as given, including any skipped prefix. The parsed
        // form is kept only in the encoded value.
        version.mVersionString=versionString;
        return version;
    }

    /**
	 * Copies an object into a new one.
	 * @return a copy of the object
	 */
    public static WfVersion Create(WfVersion other)
	{
		 return new WfVersion(other);
	}
	
	/*
	 * Create  from encoded value
	 */
	private static WfVersion Create( long encodedVersion)
	{
		String versionString = LongToString( encodedVersion);
		//use encoded version value only as private in this code
		return new WfVersion( encodedVersion, versionString);
	}
	
	/**
	 * Copy constructor.
	 */
	private WfVersion( WfVersion other)
	{
		this.mVersion = other.mVersion;
		this.mVersionString = other.mVersionString;
	}

	/**
	 * Encodes the version to a long. Internal use only.
	 */
	private static long ComputeWeFiVersion( int majVer, int minVer, int engVer, int buildVer)
	{
	    long buildOne = buildVer % 100000000;
	    return majVer % 10000 * 100000000000000L +
			minVer %  1000      * 100000000000L +
			engVer %  1000      * 100000000L    +
			buildOne;
	}

	/**
	 * Creates a version from encoded value (for debugging purposes only!)
	 */
	public static WfVersion DebugOnly_CreateWefiVersion(long encodedVer)
	{
		return Create(encodedVer);
	}

	/**
	 * Converts an encoded value to a string.
	 */
	private static String LongToString( long version)
	{
		StringBuilder builder = new StringBuilder();
		builder.append( version/100000000000000L);
		builder.append( ".");
		builder.append( (version%100000000000000L)/100000000000L);
		builder.append( ".");
		builder.append( (version%100000000000L)/100000000L);
		builder.append( ".");
		builder.append( version%100000000);
		return builder.toString();
	}

	/**
	 * Gets the encoded value.
	 */
	public long GetVersion()
	{
		return mVersion;
	}
	
	@Override
	public String toString()
	{
		return mVersionString;
	}
}
