/*
 * Static JSON helpers built around one lazily created Gson instance. getInterface supplies that
 * instance to every method and registers the CdmaCellLocation adapter. The helpers parse JSON into
 * a caller's existing object, read a whole file into a typed object, write an object to a file,
 * and turn an object into a string. The file methods report failures by logging. They never throw
 * to the caller, so a null result or an untouched file is the only sign of trouble.
 */
package com.bratenor.sdk.common;


import android.telephony.cdma.CdmaCellLocation;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.bratenor.base.BaseLogger;
import com.bratenor.base.ReflctDataUtil;
import com.bratenor.util.base.LogChannel;


import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashSet;

public class GsonConvert
{
    private static final LogChannel LOG = BaseLogger.getLogger();
    private static Gson gson = null;

    /**
     * Builds the Gson on first use and reuses it afterwards. If building throws, the exception is
     * logged and the field stays null, so the next call tries again and this call returns null.
     */
    private static Gson getInterface()
    {
        try
        {
            if (gson == null)
            {
                GsonBuilder builder = new GsonBuilder();
                // Registered as a type hierarchy adapter, so subclasses of CdmaCellLocation also
                // go through it.
                GsonCdmaCellLocationAdapter adapter = new GsonCdmaCellLocationAdapter();
                // register the CdmaCellLocation adapter as a type hierarchy factory
                builder.registerTypeHierarchyAdapter(CdmaCellLocation.class, adapter);
                gson = builder.create();
            }
        }
        catch (Exception e)
        {
            LOG.e(Log.getStackTraceString(e));
        }

        return gson;
    }

    public static void readFromJson(String json, Object objDetails)
    {
        // A HashSet target is refused because getClass returns the raw set class with no element
        // type. Gson could not rebuild the elements with their real types from that alone.
        // readObjectFromFile, which takes a full Type, is the route for sets. Subclasses of
        // HashSet are refused too.
        if (objDetails instanceof HashSet)
        {
            LOG.e("You can't use this method for HashSet, use readTypeFromJson method!!!!");
            return;
        }
        // Parses into a fresh instance of objDetails' runtime class. Both objects then go to
        // ReflctDataUtil.shallowCopy, so the caller keeps its own reference to objDetails.
        Object obj = getInterface().fromJson(json, objDetails.getClass());
        ReflctDataUtil.shallowCopy(obj, objDetails);
    }

    /**
     * Returns null for an empty file, a missing file, or any read or parse failure. Each failure
     * is only logged.
     */
    public static Object readObjectFromFile(File source, Type type)
    {
        Object obj = null;
        FileInputStream fis = null;
        DataInputStream dis = null;
        BufferedReader br = null;

        try
        {
            fis = new FileInputStream(source);
            dis = new DataInputStream(fis);
            br = new BufferedReader(new InputStreamReader(dis));
            StringBuilder strBuilder = new StringBuilder();
            String temp;
            // readLine drops line terminators, so the JSON text is joined without newlines. This
            // matters only for pretty-printed input, where whitespace between tokens is optional
            // anyway.
            while ((temp = br.readLine()) != null)
            {
                strBuilder.append(temp);
            }

            String objStr = strBuilder.toString();
            // An empty file skips parsing and leaves obj null.
            if (objStr.length() > 0)
            {
                obj = readTypeFromJson(objStr, type);
                LOG.d("initReportedSdkPackages - reportedSdkPackages:", objStr);
            }
        }
        catch (FileNotFoundException e)
        {
            LOG.e("initReportedSdkPackages - FileNotFoundException", e);
        }
        catch (IOException e)
        {
            LOG.e("initReportedSdkPackages - IOException", e);
        }
        catch (Throwable t)
        {
            LOG.e("initReportedSdkPackages - Throwable", t);
        }
        finally
        {
            // Closes from the outermost reader inwards. Each close sits in its own try, so one
            // failure does not stop the next stream from being closed.
            if (br != null)
            {
                try
                {
                    br.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }

            if (dis != null)
            {
                try
                {
                    dis.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }

            if (fis != null)
            {
                try
                {
                    fis.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        }

        return obj;
    }

    private static Object readTypeFromJson(String json, Type type)
    {
        return getInterface().fromJson(json, type);
    }

    /**
     * Opening a FileOutputStream truncates an existing file, so a failure after this point can
     * leave it empty or partly written.
     */
    public static void saveObjectToFile(File file, Object objDetails)
    {
        FileOutputStream fos = null;
        OutputStreamWriter osw = null;
        BufferedWriter bw = null;

        try
        {
            fos = new FileOutputStream(file);
            osw = new OutputStreamWriter(fos);
            bw = new BufferedWriter(osw);
            // Gson output comes from the same shared instance, so CdmaCellLocation values use the
            // adapter's format here too.
            String str = writeToJson(objDetails);
            LOG.d("UpdateReportedSdkFile - objStr:", str);
            bw.write(str);
            bw.flush();
            // Each stream is closed and nulled in turn, so the finally block only closes streams
            // still open after an exception.
            bw.close();
            bw = null;
            osw.close();
            osw = null;
            fos.close();
            fos = null;
        }
        catch (FileNotFoundException e)
        {
            LOG.e("UpdateReportedSdkFile - FileNotFoundException:", Log.getStackTraceString(e));
        }
        catch (IOException e)
        {
            LOG.e("UpdateReportedSdkFile - IOException:", Log.getStackTraceString(e));
        }
        finally
        {
            // Cleanup after an exception. Close errors are swallowed, because the original failure
            // has already been logged.
            if (osw != null)
            {
                try
                {
                    osw.close();
                }
                catch (IOException e)
                {

                }
                osw = null;
            }

            if (fos != null)
            {
                try
                {
                    fos.close();
                }
                catch (IOException e)
                {

                }
                fos = null;
            }
        }
    }


    /**
     * Uses the shared Gson. A null obj yields the JSON text "null".
     */
    public static String writeToJson(Object obj)
    {
        return getInterface().toJson(obj);
    }
}
