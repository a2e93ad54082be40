/*
 * Static helpers: a whole-file reader, a check for the 180/180 no-location marker, text joiners
 * for varargs and object arrays, and an ArrayMap factory. readEntireFile and buildStr catch every
 * Throwable, print it and fall back to null or to the text built so far.
 */
package com.bratenor.util.base;

import android.util.ArrayMap;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.util.Map;

public class BaseUtil
{

    /**
     * 180 is outside the valid latitude range, so a 180/180 pair marks a missing fix;
     * isNoLocationValues needs both values to match.
     */
    public static final double LAT_NO_LOCATION_VALUE = 180.0;

    public static final double LONG_NO_LOCATION_VALUE = 180.0;

    private static final String ARR_SEP = ",";

    /**
     * One static 256-byte buffer, reused by every call that takes the unknown-length branch of
     * readEntireFile.
     */
    private static final byte[] sTmpBuffer = new byte[256];

    /**
     * Buffered read of entire file
     */
    public static byte[] readEntireFile(File file)
    {
        // A missing file gives null; null is also returned if opening the stream throws, since
        // content stays unset.
        if (!file.exists())
        {
            return null;
        }
        byte[] content = null;
        FileInputStream fis = null;
        try
        {
            fis = new FileInputStream(file);
            // a file with a known size is read at once, otherwise through a buffer
            long size = file.length();
            if (size > 0)
            {
                DataInputStream dis = new DataInputStream(fis);
                // If the file shrinks before readFully ends, the EOFException is ignored and the
                // array keeps its full length, with zero bytes at the tail.
                content = new byte[(int) size];
                try
                {
                    dis.readFully(content);
                }
                catch (EOFException e)
                {
                    // Does nothing
                }
                catch (Throwable ex)
                {
                    ex.printStackTrace();
                }
                finally
                {
                    try
                    {
                        dis.close();
                    }
                    catch (Throwable ex)
                    {
                        ex.printStackTrace();
                    }
                }
            }
            else
            {
                // File.length() returns 0 both for an empty file and when the length can't be
                // determined, so this branch reads until end of stream; an empty file yields an
                // empty array.
                ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                int nRead;
                try
                {
                    while ((nRead = fis.read(sTmpBuffer)) != -1)
                    {
                        buffer.write(sTmpBuffer, 0, nRead);
                    }
                }
                catch (Throwable ex)
                {
                    ex.printStackTrace();
                }
                finally
                {
                    try
                    {
                        buffer.flush();
                        // Runs in finally, so bytes read before an error are still returned.
                        content = buffer.toByteArray();
                        buffer.close();
                    }
                    catch (Throwable ex)
                    {
                        ex.printStackTrace();
                    }
                }
            }
        }
        catch (Throwable t)
        {
            t.printStackTrace();
        }
        finally
        {
            if (fis != null)
            {
                try
                {
                    fis.close();
                }
                catch (Throwable ex)
                {
                    ex.printStackTrace();
                }
            }
        }
        return content;
    }

    public static boolean isNoLocationValues(double aLatitude, double aLongitude)
    {
        return ((aLatitude == LAT_NO_LOCATION_VALUE) && (aLongitude == LONG_NO_LOCATION_VALUE));
    }

    public static String buildStr(Object... aObj)
    {
        StringBuilder b = null;
        if (aObj == null)
        {
            return "";
        }
        try
        {
            if (aObj.length == 0)
            {
                return "";
            }
            b = new StringBuilder();
            for (Object o : aObj)
            {
                if (o == null)
                {
                    b.append("('null')");
                }
                else if (o.getClass().isArray())
                {
                    // The cast only works for object arrays; a primitive array such as int[]
                    // throws, the catch prints it, and the text built so far is returned.
                    String arrStr = buildArrStr((Object[]) o, ARR_SEP);
                    b.append(arrStr);
                }
                else
                {
                    // Items are joined with no separator: buildStr("id=", 5) gives "id=5".
                    b.append(o);
                }
            }
        }
        catch (Throwable t)
        {
            t.printStackTrace();
        }
        return (b != null) ? b.toString() : "";
    }

    public static String buildArrStr(Object[] aObjArr, String aSeparator)
    {
        if ((aObjArr == null) || (aObjArr.length == 0))
        {
            return "";
        }

        StringBuilder b = new StringBuilder();
        // A separator follows every plain item, the last included, but not a null or a nested
        // array: {"a", null, "b"} with "," gives "a,('null')b,".
        for (Object o : aObjArr)
        {
            if (o == null)
            {
                b.append("('null')");
            }
            else if (o.getClass().isArray())
            {
                String arrStr = buildArrStr((Object[]) o, aSeparator);
                b.append(arrStr);
            }
            else
            {
                b.append(o);
                b.append(aSeparator);
            }
        }

        return b.toString();
    }

    public static <K, V> Map<K, V> createMap()
    {
        return new ArrayMap<K, V>();
    }
}
