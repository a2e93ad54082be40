package com.bratenor.util.lang.lang;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

// A collection of WfString utilities.
// All member functions are static, no need to initialize an object of this class to use its methods.
public class WfStringUtils
{
	// Converts given encoded bytes into a String.
	public static String BytesToString(byte [] bytes, int byteIndex,
									 int byteLength,
									 String charSet) throws UnsupportedEncodingException
	{
		String string = null;

		// Malformed bytes are replaced rather than rejected; only an unknown charset throws.
		string = new String(bytes, byteIndex, byteLength, charSet);

		return string;
	}
	

	/**
	 * Two nulls are equal; a null and a non-null string are not.
	 */
	public static boolean Equals(String str1, String str2)
	{
		if (str1 == null && str2 == null)
			return true;
		return str1 != null && str1.equals(str2);
	}
	
	public static String pad(String string, int len)
	{
		// Left-justifies to at least len chars, e.g. pad("ab", 4) gives "ab  "; longer strings
		// stay whole and null pads as "null".
		return	String.format("%1$-" + len + "s", string);
	}
	
	// Escapes a URL: spaces become '+', unsafe bytes become %XX.
	public static String EscapeUrl(String string)
	{
		WfByteArray utf8NameBA = null;
		try
		{
			// Works on UTF-8 bytes, so a non-ASCII character becomes several escapes, e.g. é gives
			// %C3%A9.
			utf8NameBA = GetBytes(string, "UTF-8");
		}
		catch (UnsupportedEncodingException e)
		{
		}
		StringBuilder builder = new StringBuilder("");
		int bytelength = utf8NameBA.GetLength();
		byte[] utf8Name = utf8NameBA.GetArray();
		for(int i = 0; i < bytelength; i++)
		{
			// Space is tested first and becomes '+', as in form encoding; A-Z, a-z, 0-9 and * _ -
			// . pass through.
			if (utf8Name[i] == 0x20) 
			{
				builder.append('+');
			}
			else if (utf8Name[i] < 'A' || utf8Name[i] > 'Z') 
			{
				if (utf8Name[i] < 'a' || utf8Name[i] > 'z')
				{
					if (utf8Name[i] < '0' || utf8Name[i] > '9')
					{
						if (utf8Name[i] != '*' && utf8Name[i] != '_' && utf8Name[i] != '-' && utf8Name[i] != '.')
						{
							// Masking turns the signed byte into 0..255 so non-ASCII bytes get two
							// hex digits, e.g. -61 gives C3.
							int c = (int)utf8Name[i] & 0xFF;
							builder.append('%');
							// Keeps two digits: byte 0x0A gives %0A, not %A.
							if (c < 16)
							{
								builder.append('0');
							}
							builder.append(Integer.toHexString(c).toUpperCase());
						}
						else
						{
							builder.append((char)utf8Name[i]);
						}
					}
					else
					{
						builder.append((char)utf8Name[i]);
					}
				}
				else
				{
					builder.append((char)utf8Name[i]);
				}
			}
			else
			{
				builder.append((char)utf8Name[i]);
			}
		}
		
		return builder.toString();
	}
	
	// Converts a given String into encoded bytes.
	public static WfByteArray GetBytes(String str, String charSet) throws UnsupportedEncodingException
	{
		// The array holds no terminator; the length equals the array size.
		byte [] bytes = str.getBytes(charSet);
		return WfByteArray.CreateFromExternal(bytes, bytes.length);
	}

	// Converts a given String into null terminated encoded bytes.
	public static WfByteArray GetNullTerminatedBytes(String str, String charSet) throws UnsupportedEncodingException
	{
		// The terminator counts in the returned length; it is one zero byte in UTF-8 but two in
		// UTF-16.
		str += '\0';

		return GetBytes(str, charSet);
	}

	// Returns encoded bytes for given bytes by applying normalization and trimming procedures.
	private static WfByteArray NormalizeBytes(byte [] bytes, int byteIndex,
											int byteLength,
											String charSet,
											TStringNormalization normalizeType,
											TStringTrimming trimType) throws UnsupportedEncodingException
	{
		// Case change and trim work on decoded text, so multi-byte characters convert correctly;
		// the result length can differ from byteLength.
		String str = BytesToString(bytes, byteIndex, byteLength, charSet);

		str = NormalizeString(str, normalizeType);

		if (trimType == TStringTrimming.ST_REMOVE_LEADING_AND_TRAILING_SPACES)
		{
			str = str.trim();
		}

		return GetBytes(str, charSet);
	}

	// Returns a normalized String according to given normalization option.
	private static String NormalizeString(String str,
									TStringNormalization normalizeType)
	{
		String res = str;

		switch (normalizeType)
		{
		case SN_ALL_LOWERCASE:
			res = str.toLowerCase();
			break;
		case SN_ALL_UPPERCASE:
			res = str.toUpperCase();
			break;
		}

		return res;
	}

	// Returns a UTF-8 encoded lowercase string for a given UTF-8 encoded bytes.
	// The procedure is useful when strings are used as map hashkey, and therefore, case is irrelevant.
	public static WfByteArray NormalizeUtf8BytesToLowerCase(byte [] bytes, int byteLength,
										TStringTrimming trimmingType) throws UnsupportedEncodingException
	{
		// Reads from index 0 only; the result is freshly encoded, not the input array.
		return NormalizeBytes(bytes, 0, byteLength, "UTF-8",
						TStringNormalization.SN_ALL_LOWERCASE,
						trimmingType);
	}

	// Returns null string.
	public static String NullString()
	{
		return null;
	}

	// Removes spaces and control characters that are outside double quotes.
	// On encoding failure the source string is returned unchanged.
	public static String RemoveSpacesAndControls(String src)
	{
		try
		{
			WfByteArray srcBA = GetBytes(src, "UTF-8");
			byte[] srcB = srcBA.GetArray(); 
			int length = srcBA.GetLength();
			// Output can only shrink, so a buffer of the input length suffices; j counts the bytes
			// written.
			byte[] arrayB = WfByteArray.Create(length).GetArray();
			int inQuote = 0;
			int j = 0;
			for (int i = 0; i < length; i++)
			{
				if (srcB[i] == '"')
				{
					// Toggles on each quote; the quote itself is kept since it is above 0x20. E.g.
					// a b "c d" gives ab"c d"; an unclosed quote keeps everything after it.
					inQuote = 1 - inQuote;
				}
				// compare unsigned so that multi-byte UTF-8 characters are kept
				if (inQuote == 1 || (srcB[i] & 0xFF) > 0x20)
				{
					arrayB[j] = srcB[i];
					j++;
				}				
			}
			// Decodes only the first j bytes; the rest of the buffer is ignored.
			src = BytesToString(arrayB, 0, j, "UTF-8");
		}
		catch (UnsupportedEncodingException e)
		{
		}
		
		return src;
	}

	/**
	 * Empty pieces are dropped, so "a,,b," split on "," gives [a, b]; a null string, null or empty
	 * delimiter gives an empty list.
	 */
	public static ArrayList<String> Split(String string, String delimiter)
	{
		ArrayList<String> lst = new ArrayList<String>();
		
		if ((string != null) && 
			delimiter != null &&
			delimiter.length() > 0)
		{
			int i = 0;
			int b = 0;
			int strLen = string.length();
			int delimLen = delimiter.length();
			
			while (i < strLen)
			{
				i = string.indexOf(delimiter, b);
				if (i == -1)
				{
					// No further delimiter: take the rest, and i = strLen ends the loop.
					i = strLen;
				}
				String substr = string.substring(b, i);
				if (substr.length() > 0)
				{
					lst.add(substr);
				}
				// Skips the whole delimiter, not just one char.
				b = i + delimLen;
			}
		}

		return lst;
	}
}
