package com.bratenor.file;

import com.bratenor.util.lang.lang.WfByteArray;
import com.bratenor.util.lang.lang.WfStringUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

/**
 * Provides serialization / deserialization of basic types. (Uses big endian format, independent of system memory format).  
 */
public class WfFileFormat
{
	//------------------------------------------------------------------------
	// Serialization:
	//------------------------------------------------------------------------	
	/**
	 * Write as big endian, independent of system's memory format 
	 */
	public static int SerializeBoolean(boolean parValue, byte[] parBuf, int parLoc)
	{
		// Each Serialize method returns the index just past its last byte so calls can be chained.
		// Only the UTF8 variants check the room left; other overruns raise
		// ArrayIndexOutOfBoundsException.
		return SerializeInt8((byte)(parValue ? 1 : 0), parBuf, parLoc);
	}
	//------------------------------------------------------------------------
	/**
	 * Write as big endian, independent of system's memory format 
	 */
	public static int SerializeDouble(Double parValue, byte[] parBuf, int parLoc)
	{
		// parValue is unboxed, so null throws NullPointerException. doubleToLongBits writes every
		// NaN as the same bit pattern.
		return SerializeInt64(Double.doubleToLongBits(parValue),parBuf, parLoc);
	}
	//------------------------------------------------------------------------
	/**
	 * Write as big endian, independent of system's memory format 
	 */
	public static int SerializeFloat(Float parValue, byte[] parBuf, int parLoc)
	{
		return SerializeInt32(Float.floatToIntBits(parValue),parBuf, parLoc);
	}
	//------------------------------------------------------------------------	
	/**
	 * Write as big endian, independent of system's memory format 
	 */
	public static int SerializeInt16(short parValue, byte[] parBuf, int parLoc)
	{
		// Both operands are sign-extended to int, so tmp can carry high bits. The byte cast keeps
		// only the low eight, so 0x1234 gives 0x12, 0x34 and -2 gives 0xFF, 0xFE.
		int tmp = parValue & (short)0xFF00;
		int shifted = tmp >>> 8;
		parBuf[parLoc++] = (byte)shifted;
		parBuf[parLoc++] = (byte)(parValue & 0xFF);
		return parLoc;		
	}
	//------------------------------------------------------------------------	
	/**
	 * Write as big endian, independent of system's memory format 
	 */
	public static int SerializeInt32(int parValue, byte[] parBuf, int parLoc)
	{
		// 0x01020304 is written as 01 02 03 04, most significant byte first.
		parBuf[parLoc++] = (byte)((parValue & 0xFF000000) >>> 24);
		parBuf[parLoc++] = (byte)((parValue & 0xFF0000) >>> 16);
		parBuf[parLoc++] = (byte)((parValue & 0xFF00) >>> 8);
		parBuf[parLoc++] = (byte)(parValue & 0xFF);
		return parLoc;		
	}
	//------------------------------------------------------------------------	
	/**
	 * Write as big endian, independent of system's memory format 
	 */
	public static int SerializeInt64(long parValue, byte[] parBuf, int parLoc)
	{
		// The long literals keep the masks 64 bits wide. Unsigned shifts stop the sign bit
		// spreading into the top byte.
		parBuf[parLoc++] = (byte)((parValue & 0xFF00000000000000l) >>> 56);
		parBuf[parLoc++] = (byte)((parValue & 0x00FF000000000000l) >>> 48);
		parBuf[parLoc++] = (byte)((parValue & 0x0000FF0000000000l) >>> 40);
		parBuf[parLoc++] = (byte)((parValue & 0x000000FF00000000l) >>> 32);
		parBuf[parLoc++] = (byte)((parValue & 0x00000000FF000000l) >>> 24);
		parBuf[parLoc++] = (byte)((parValue & 0x0000000000FF0000l) >>> 16);
		parBuf[parLoc++] = (byte)((parValue & 0x000000000000FF00l) >>> 8);
		parBuf[parLoc++] = (byte)((parValue & 0x00000000000000FFl));
		return parLoc;		
	}
	//------------------------------------------------------------------------	
	/**
	 * Write a single byte
	 */
	public static int SerializeInt8(byte parValue, byte[] parBuf, int parLoc)
	{
		parBuf[parLoc++] = parValue;
		return parLoc;		
	}
	//------------------------------------------------------------------------
	/**
	 * @return Location after the written bytes
	 * @throws IOException
	 */
	public static int SerializeUTF8(String parValue, byte[] parBuf, int parLoc, int parAvail/*Input*/) throws IOException
	{
		// No length prefix is written, so the reader must learn the byte count elsewhere. parAvail
		// is checked, not parBuf's actual length.
		WfByteArray strbuf = WfStringUtils.GetBytes(parValue, "UTF-8");
		byte buf[] = strbuf.GetArray();
		int len = strbuf.GetLength();
		int i;
		
		if (len > parAvail)
			throw new IOException("SerializeUTF8: buffer too small");
		for (i = 0; i < len; ++i)
			parBuf[parLoc + i] = buf[i]; 
		parLoc += i;
		return parLoc;
	}
	//------------------------------------------------------------------------
	public static int SerializeUTF8InclSize(String parValue, byte[] parBuf, int parLoc, int parAvail/*Input*/) throws IOException
	{
		String str;
		// null is stored as a zero-length string, so it reads back as "", never as null.
		if (parValue == null)
			str = "";
		else
			str = parValue;		
		WfByteArray strbuf = WfStringUtils.GetBytes(str, "UTF-8");
		byte buf[] = strbuf.GetArray();
		int len = strbuf.GetLength();
		int i;
		
		// 2 bytes for the length prefix
		if (len + 2 > parAvail)
			throw new IOException("SerializeUTF8InclSize: buffer too small");
		// The prefix counts UTF-8 bytes, not characters: "é" gives prefix 2.
		parLoc = SerializeInt16((short)len, parBuf, parLoc);
		for (i = 0; i < len; ++i)
			parBuf[parLoc + i] = buf[i]; 
		parLoc += i;
		return parLoc;
	}
	//------------------------------------------------------------------------	
	// Deserialization:
	//------------------------------------------------------------------------	
	/**
	 * Read a single byte as boolean
	 */
	public static boolean DeserializeBoolean(byte[] parBuf, int parLoc)
	{
		// Any nonzero byte reads as true, not only 1.
		return DeserializeInt8(parBuf, parLoc) != 0 ? true : false;
	}
	//------------------------------------------------------------------------
	/**
	 * Read as big endian, independent of system's memory format 
	 */
	public static Double DeserializeDouble(byte[] parBuf, int parLoc)
	{
		return Double.longBitsToDouble(DeserializeInt64(parBuf, parLoc));
	}
	//------------------------------------------------------------------------
	/**
	 * Read as big endian, independent of system's memory format 
	 */
	public static Float DeserializeFloat(byte[] parBuf, int parLoc)
	{
		return Float.intBitsToFloat(DeserializeInt32(parBuf, parLoc));
	}
	//------------------------------------------------------------------------	
	/**
	 * Read as big endian, independent of system's memory format 
	 */
	public static short DeserializeInt16(byte[] parBuf, int parLoc)
	{
		// Masking with 255 undoes the byte's sign extension. FF FE gives 0xFFFE, which the short
		// cast turns into -2.
		int shifted = (int)parBuf[parLoc++] & 255;
		shifted <<= 8;      
		return (short)(shifted | ((int)parBuf[parLoc] & 255));
	}	
  
	// Signed integers: -------------------------
	/**
	 * Read as big endian, independent of system's memory format 
	 */
	public static int DeserializeInt32(byte[] parBuf, int parLoc)
	{
		// The result's sign comes from the top bit of the first byte. 80 00 00 00 gives
		// Integer.MIN_VALUE.
		int shifted = (int)parBuf[parLoc++] & 255;
		shifted <<= 8;      
		shifted = (shifted | ((int)parBuf[parLoc++] & 255));
		shifted <<= 8;      
		shifted = (shifted | ((int)parBuf[parLoc++] & 255));
		shifted <<= 8;      
    	
		return (shifted | ((int)parBuf[parLoc] & 255));
	}
  
	/**
	 * Read as big endian, independent of system's memory format 
	 */
	public static long DeserializeInt64(byte[] parBuf, int parLoc)
	{
		// Each byte is widened to long before shifting, so the first byte survives the seven 8-bit
		// shifts.
		long shif64 = (long)parBuf[parLoc++] & 255;
		shif64 <<= 8;
		shif64 = (shif64 | ((long)parBuf[parLoc++] & 255));
		shif64 <<= 8;      
		shif64 = (shif64 | ((long)parBuf[parLoc++] & 255));
		shif64 <<= 8;      
		shif64 = (shif64 | ((long)parBuf[parLoc++] & 255));
		shif64 <<= 8;
		shif64 = (shif64 | ((long)parBuf[parLoc++] & 255));
		shif64 <<= 8;      
		shif64 = (shif64 | ((long)parBuf[parLoc++] & 255));
		shif64 <<= 8;      
		shif64 = (shif64 | ((long)parBuf[parLoc++] & 255));
		shif64 <<= 8;      
    	
		return (shif64 | ((long)parBuf[parLoc] & 255));
	}
	/**
	 * Read a single byte
	 */
	public static byte DeserializeInt8(byte[] parBuf, int parLoc)
	{
		return parBuf[parLoc];
	}
	//------------------------------------------------------------------------
	public static String DeserializeUTF8(byte[] parArr, int parLoc, int parLen) throws UnsupportedEncodingException
	{
		// parLen is a byte count, as stored in the length prefix.
		return WfStringUtils.BytesToString(parArr, parLoc, parLen, "UTF-8");
	}
	//------------------------------------------------------------------------
}
