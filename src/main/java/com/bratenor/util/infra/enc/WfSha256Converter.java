/*
 * Turns a string, or a long written in decimal with optional leading zeroes, into the lowercase
 * hex SHA-256 hash of its UTF-8 bytes. DigestFromDecimalToHex formats the number with PaddedLong,
 * then the string overload of DigestToHex encodes it, hashes it with a digest from the factory set
 * in WfEncGlobals, checks the 32-byte length and hex-formats it. WfEncGlobals.SetFactory must
 * therefore run first.
 */
package com.bratenor.util.infra.enc;

import com.bratenor.util.lang.lang.WfByteArray;
import com.bratenor.util.lang.lang.WfStringUtils;
import com.bratenor.util.lang.xcpt.WfException;

public class WfSha256Converter
{
    /**
     * 32 bytes; the length check and the hex loop both use it, so the result is always 64 hex
     * characters.
     */
    private static final int HASH_LENGTH = 256 / 8;

    public static String DigestToHex(String forHash) throws WfException
    {
        WfStringUtils.NullString();
        try
        {
            WfByteArray datafile = WfStringUtils.GetBytes(forHash, "UTF-8");
            return DigestToHex(datafile.GetArray(), datafile.GetLength());
        }
        catch (Exception ex)
        {
            // Only the original exception's text survives, not its cause; a missing factory also
            // arrives here.
            throw new WfException(ex.toString());

        }
    }

    private static String DigestToHex(byte[] forHash, int len) throws WfException
    {
        WfByteArray hash = Digest(forHash, len);
        int hashLen = hash.GetLength();
        // Rejects any digest not 32 bytes long, since ByteArrayToHexString reads exactly
        // HASH_LENGTH bytes.
        if (hashLen != HASH_LENGTH)
            throw new WfException("Unexpected digest length: " + hashLen);
        return ByteArrayToHexString(hash.GetArray());
    }

    private static String ByteArrayToHexString(byte[] b)
    {
        WfStringUtils.NullString();
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < HASH_LENGTH; i++)
        {
            // Masking maps a negative byte such as -1 to 255, so it prints as ff.
            int v = b[i] & 0xff;
            String hex = Integer.toHexString(v);
            // Keeps two characters per byte: 0x0a prints as a and becomes 0a.
            if (hex.length() == 1)
                result.append('0');
            result.append(hex);
        }
        return result.toString();
    }

    private static WfByteArray Digest(byte[] bytes, int len)
    {
        WfMessageDigestItf md = GetMessageDigest();
        md.update(bytes, 0, len);
        return md.digest();
    }

    /**Pad the decimal representation of 'val' with leading zeroes to 'digNum' digits
     * and convert the SHA-256 hash of the resulting string to Hex Char format.
     * @param val is the long-input to the algorithm.
     * @param digNum the number of decimal digits, or a negative value for no padding.*/
    public static String DigestFromDecimalToHex(long val, int digNum) throws WfException
    {
        return DigestToHex(PaddedLong(val, digNum));
    }

    private static WfMessageDigestItf GetMessageDigest()
    {
        WfEncFactoryItf factory = WfEncGlobals.GetFactory();
        return factory.CreateMessageDigest("SHA-256");
    }

    /**
     * Example: 42 with minLength 5 gives 00042; 42 with minLength 1 throws; -7 with minLength -1
     * gives -7; -7 with minLength 0 throws.
     */
    private static String PaddedLong(long value, int minLength) throws WfException
    {
        if ((value < 0) && (minLength >= 0))
            throw new WfException("Digest error: Cannot add leading zeroes to a negative value: " + value);
        else
        {
            StringBuilder v = new StringBuilder("");
            v.append(value);
            //Negative value or negative length: no padding.
            if ((value < 0) || (minLength < 0))
                return v.toString();
            int diffLen = minLength - v.length();
            //More digits than requested
            if (diffLen < 0)
                throw new WfException("Digest error: " + value + " has more digits than specified (" + minLength + ")");
            if (diffLen > 0)
            {
                StringBuilder add = new StringBuilder("");
                for (int i = diffLen; i > 0; i--)
                    add.append('0');
                add.append(v);
                v = add;
            }
            return v.toString();
        }
    }
}
