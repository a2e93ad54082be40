/*
 * Holds a Wi-Fi SSID as a byte array plus a count of used bytes, capped at 32. It can be built
 * from raw bytes or from a Java string. FromStringOrThrow encodes a string to UTF-8 and rejects
 * more than 32 bytes. FromString catches that failure, files a developer crash report and falls
 * back to one byte per char, while FromStringStrict reports and rethrows. Set does the validation
 * and copying for every constructor except the copy constructor, and for Duplicate. equals and
 * hashCode look only at the first mLength bytes, and toString prints decoded UTF-8 text when it
 * can, or an escaped byte form otherwise.
 */
package com.bratenor.util.types;

import app.dotsindicator.StringFormatter;

import com.bratenor.notifications.states.HashCombiner;
import com.bratenor.util.lang.lang.TStringTrimming;
import com.bratenor.util.lang.lang.WfByteArray;
import com.bratenor.util.lang.lang.WfStringUtils;
import com.bratenor.logger.TCrashReportType;
import com.bratenor.logger.WfLog;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;

public class Ssid implements Serializable {
    /**
     * The CHARS limit bounds the string paths: the UTF-8 byte check in FromStringOrThrow and the
     * truncation in the fallback. The BYTES limit bounds Set and the lowercase results. Both
     * limits are 32.
     */
    private static final int MAX_SSID_LEN_IN_CHARS = 32;
    private static final int MAX_SSID_LEN_IN_BYTES = 32;

    private byte[] mValue; // Raw bytes buffer. The actual valid buffer size is mLength
    private int mLength; // Number of bytes, actually used

    public Ssid()
    {
        mLength = 0;
        // Set(null, 0) passes validation and allocates nothing, so mValue stays null for an Ssid
        // built here.
        Set(null, 0);
    }

    public Ssid(byte[] buf, int len)
    {
        // Set throws IllegalArgumentException for a negative length, a length over 32, or a buffer
        // shorter than len, so an invalid pair never yields an object.
        mLength = len;
        Set(buf, len);
    }

    public Ssid(Ssid ssid)
    {
        mLength = ssid.mLength;
        // This allocates even when the length is 0, so a copy of an empty Ssid holds a zero-length
        // array rather than null.
        mValue = new byte[mLength];
        if (mLength > 0) System.arraycopy(ssid.mValue, 0, mValue, 0, mLength);
    }

    /**
     * Lowercases the used bytes as UTF-8 through WfStringUtils. It returns null if the encoding is
     * unsupported or the result is longer than 32 bytes, so callers get either a value within the
     * SSID limit or null.
     */
    private WfByteArray ConvertToLowercase(TStringTrimming trim)
    {
        WfByteArray res = null;
        try
        {
            res = WfStringUtils.NormalizeUtf8BytesToLowerCase(mValue, mLength, trim);
        }
        catch (UnsupportedEncodingException exp)
        {
        }

        if (res != null && res.GetLength() > MAX_SSID_LEN_IN_BYTES)
        {
            res = null;
        }

        return res;
    }

    private static void CreateCrashReportForBadSsidString(
        Throwable exp, String ssidStr)
    {
        WfLog.CreateCrashReport(
            TCrashReportType.CRT_DEVELOPER, "Bad SSID string", exp,
            SsidStringDetails(ssidStr));
    }

    /**
     * Never throws for bad input. Example: a 40-char ASCII string is 40 UTF-8 bytes, so it is
     * rejected and reported, then stored as its first 32 chars. A null string is also reported,
     * and null is returned because the fallback needs a string.
     */
    public static Ssid FromString(String ssidStr)
    {
        Ssid ssid = null;

        try
        {
            ssid = FromStringOrThrow(ssidStr);
        }
        catch (Exception e)
        {
            CreateCrashReportForBadSsidString(e, ssidStr);
        }

        if (ssid == null && ssidStr != null)
        {
            // Fall back to one byte per char
            int strLen = ssidStr.length();
            if (strLen > MAX_SSID_LEN_IN_CHARS) strLen = MAX_SSID_LEN_IN_CHARS; // silent truncation
            byte[] buf = new byte[strLen];

            short c;
            for (int i = 0; i < strLen; ++i)
            {
                // A char above 0x7FFF turns negative when cast to short, which is why c < 0 is
                // tested. So 'é' (0xE9) is kept as byte 0xE9, while '€' (0x20AC) becomes '?'.
                c = (short)ssidStr.charAt(i);
                if (c < 0 || c > 255)
                    c = (short)'?'; // chars that do not fit in one byte become '?'
                buf[i] = (byte)(c & 0xff);
            }

            ssid = new Ssid(buf, strLen);
        }

        return ssid;
    }

    /**
     * Accepts at most 32 UTF-8 bytes. Example: "café" is 5 bytes and passes, while 11 three-byte
     * CJK characters make 33 bytes and are rejected although the string is only 11 chars long.
     */
    private static Ssid FromStringOrThrow(String ssidStr) throws UnsupportedEncodingException
    {
        // A null string cannot be converted
        if (ssidStr == null)
        {
            throw new IllegalArgumentException("SSID cannot be initialized from a Null string");
        }

        // Convert UTF-16 string to UTF-8 and then we'll be able to check it
        WfByteArray arr = WfStringUtils.GetBytes(ssidStr, "UTF-8");
        byte[] buf = arr.GetArray();
        int bufLen = arr.GetLength();

        // If string (converted to UTF-8) is greater than WiFi SSID maximum then
        // throw an exception to process it outside
        if (bufLen > MAX_SSID_LEN_IN_CHARS)
        {
            throw new IllegalArgumentException(StringFormatter.concat("String \"", ssidStr,
                "\" cannot be converted to an SSID: its UTF-8 representation is longer than 32 bytes"));
        }

        return new Ssid(buf, bufLen);
    }

    /**
     * Has no fallback, unlike FromString. Every failure is reported and reaches the caller as
     * IllegalArgumentException; an encoding failure is wrapped using its toString text.
     */
    public static Ssid FromStringStrict(String str)
    {
        try
        {
            return FromStringOrThrow(str);
        }
        catch (IllegalArgumentException exp)
        {
            CreateCrashReportForBadSsidString(exp, str);
            throw exp;
        }
        catch (UnsupportedEncodingException exp)
        {
            CreateCrashReportForBadSsidString(exp, str);
            throw new IllegalArgumentException(exp.toString());
        }
    }

    /**
     * Builds the crash-report detail: SSID=null for a null string, and otherwise the string in
     * double quotes, e.g. SSID="home".
     */
    private static String SsidStringDetails(String ssidStr)
    {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("SSID=");
        if (ssidStr == null)
        {
            stringBuilder.append(ssidStr);
        }
        else
        {
            StringFormatter.append(stringBuilder, "\"", ssidStr, "\"");
        }

        return stringBuilder.toString();
    }

    /**
     * Decodes the used bytes as UTF-8. On any exception it returns WfStringUtils.NullString()
     * instead of throwing, and toString tests that result against null.
     */
    private String TreatValueAsUtf8()
    {
        try
        {
            // Converts the bytes to a string according to the encoding.
            return WfStringUtils.BytesToString(mValue, 0, mLength, "UTF-8");
        }
        catch (Exception exp)
        {
            return WfStringUtils.NullString();
        }
    }

    /**
     * Copies through Set, which allocates a fresh array exactly mLength long whenever the source
     * has a buffer.
     */
    public Ssid Duplicate()
    {
        Ssid res = new Ssid();
        res.Set(mValue, mLength);
        return res;
    }

    public int Length()
    {
        return mLength;
    }

    public WfByteArray LowercaseAndTrimValue()
    {
        return ConvertToLowercase(TStringTrimming.ST_REMOVE_LEADING_AND_TRAILING_SPACES);
    }

    public WfByteArray LowercaseValue()
    {
        return ConvertToLowercase(TStringTrimming.ST_DO_NOTHING);
    }

    /**
     * Validates before changing any field, so a throw leaves the object as it was. A null buffer
     * is accepted only with length 0; then the old array is kept and only mLength becomes 0.
     */
    public void Set(byte[] bytes, int len)
    {
        if (len < 0 || len > MAX_SSID_LEN_IN_BYTES)
        {
            throw new IllegalArgumentException(HashCombiner.formatWithPrefix(len, "Bad SSID length: "));
        }
        else if (bytes == null)
        {
            if (len != 0)
            {
                throw new IllegalArgumentException("SSID value is null, but length is not 0");
            }
        }
        else if (bytes.length < len)
        {
            throw new IllegalArgumentException("SSID length larger than buffer length");
        }
        else
        {
            // Re-allocate buffer
            mValue = new byte[len];
        }

        if (len > 0)
        {
            System.arraycopy(bytes, 0, mValue, 0, len);
        }

        mLength = len;
    }

    /**
     * Returns the internal array itself. It is null for an Ssid from the no-argument constructor
     * and can be longer than Length() after Set(null, 0), so read only Length() bytes.
     */
    public final byte[] Value() {
        return mValue;
    }

    @Override
    public boolean equals(Object other)
    {
        if (other == null)
        {
            return false;
        }
        // Two Ssids are equal when their used lengths match and each of those bytes matches. Bytes
        // past mLength are ignored.
        if (mLength != ((Ssid)other).mLength)
        {
            return false;
        }
        for (int idx = 0; idx < mLength; ++idx)
        {
           if (this.mValue[idx] != ((Ssid)other).mValue[idx])
               return false;
        }

        return true;
    }

    /**
     * Starts at 961, adds the length, then folds in each signed byte as result*31 + b. Example:
     * the single byte 'A' (65) gives (961+1)*31 + 65 = 29887. Equal Ssids hash alike because
     * equals compares the same bytes.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 31*31;

        result = result + mLength;
        for (int index = 0; index < mLength; ++index)
        {
            result = result*prime + mValue[index];
        }
        return result;
    }

    @Override
    public String toString()
    {
        String utf8StringValue = TreatValueAsUtf8();
        // The escaped form below is built only when decoding returned null.
        if (utf8StringValue != null)
        {
            return utf8StringValue;
        }
        // Bytes 32..126 print as themselves and all others as <unsigned decimal>. Example: bytes
        // 0x41 0x0A 0xFF give A<10><255>, because c & 0xFF turns byte -1 into 255.
        StringBuilder printableSsid = new StringBuilder(32);
        for (int index = 0; index < mLength; ++index)
        {
            byte c = mValue[index];
            if (c >= 32 && c <= 126)
            {
                printableSsid.append((char)c);
            }
            else
            {
                printableSsid.append("<");
                printableSsid.append(c & 0xFF);
                printableSsid.append(">");
            }
        }
        return printableSsid.toString();
    }
}
