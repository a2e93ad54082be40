package com.bratenor.cross.factories.net;

import com.bratenor.net.WfJsonArrayItf;
import com.bratenor.net.WfJsonObjectItf;
import com.bratenor.util.infra.log.LogSection;
import com.bratenor.util.infra.log.LoggerWrapper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Wraps an org.json JSONObject. Getters throw JSONException when the key is missing or its value
 * cannot be coerced to the requested type. A Put with an existing key replaces its value.
 */
public class WeFiJsonObject implements WfJsonObjectItf
{
    private JSONObject m_androidJsonObject;
    private static LoggerWrapper LOG = LoggerWrapper.getLogger(LogSection.WF_JASON);

    public WeFiJsonObject()
    {
        m_androidJsonObject = new JSONObject();
    }

    public WeFiJsonObject(String jsonString) throws JSONException
    {
        m_androidJsonObject = new JSONObject(jsonString);
    }

    /**
     * Keeps the given instance itself, so both views see the same changes.
     */
    public WeFiJsonObject(JSONObject androidJsonObject)
    {
        m_androidJsonObject = androidJsonObject;
    }

    @Override
    public boolean GetBoolean(String key) throws JSONException
    {
        return m_androidJsonObject.getBoolean(key);
    }

    @Override
    public double GetFloat64(String key) throws JSONException
    {
        return m_androidJsonObject.getDouble(key);
    }

    @Override
    public int GetInt32(String key) throws JSONException
    {
        return m_androidJsonObject.getInt(key);
    }

    @Override
    public long GetInt64(String key) throws JSONException
    {
        return m_androidJsonObject.getLong(key);
    }

    @Override
    public WfJsonArrayItf GetJsonArray(String key) throws JSONException
    {
        JSONArray jsonArray = m_androidJsonObject.getJSONArray(key);
        return new WeFiJsonArray(jsonArray);
    }

    @Override
    public String GetString(String key) throws JSONException
    {
        return m_androidJsonObject.getString(key);
    }

    /**
     * True both when the key is absent and when it maps to JSON null.
     */
    @Override
    public boolean IsNull(String key)
    {
        return m_androidJsonObject.isNull(key);
    }

    @Override
    public void PutBoolean(String key, boolean value) throws JSONException
    {
        m_androidJsonObject.put(key, value);
    }

    /**
     * org.json rejects NaN and infinite values with JSONException.
     */
    @Override
    public void PutFloat64(String key, double value) throws JSONException
    {
        m_androidJsonObject.put(key, value);
    }

    @Override
    public void PutInt32(String key, int value) throws JSONException
    {
        m_androidJsonObject.put(key, value);
    }

    @Override
    public void PutInt64(String key, long value) throws JSONException
    {
        m_androidJsonObject.put(key, value);
    }

    /**
     * value must be a WeFiJsonArray, or the cast throws ClassCastException. The inner array is
     * stored by reference, so later additions to value show up in this object.
     */
    @Override
    public void PutJsonArray(String key, WfJsonArrayItf value) throws JSONException
    {
        WeFiJsonArray weFiJsonArray = (WeFiJsonArray) value;
        JSONArray androidJsonArray = weFiJsonArray.getAndroidJsonArray();
        m_androidJsonObject.put(key, androidJsonArray);
    }

    /**
     * In org.json a null value removes the key instead of storing null.
     */
    @Override
    public void PutString(String key, String value) throws JSONException
    {
        m_androidJsonObject.put(key, value);
    }

    @Override
    public String toString()
    {
        return m_androidJsonObject.toString();
    }
}
