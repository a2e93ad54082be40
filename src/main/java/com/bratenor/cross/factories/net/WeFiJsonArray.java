package com.bratenor.cross.factories.net;

import com.bratenor.net.WfJsonArrayItf;
import com.bratenor.net.WfJsonObjectItf;
import com.bratenor.util.infra.log.LogSection;
import com.bratenor.util.infra.log.LoggerWrapper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Wraps an org.json JSONArray. The JSONArray constructor keeps the given instance itself, so
 * changes made through either one are seen by both.
 */
class WeFiJsonArray implements WfJsonArrayItf
{
    private JSONArray m_androidJsonArray;
    private static LoggerWrapper LOG = LoggerWrapper.getLogger(LogSection.WF_JASON);

    public WeFiJsonArray()
    {
        m_androidJsonArray = new JSONArray();
    }

    public WeFiJsonArray(String str) throws JSONException
    {
        m_androidJsonArray = new JSONArray(str);
    }

    public WeFiJsonArray(JSONArray jsonArray)
    {
        m_androidJsonArray = jsonArray;
    }


    /**
     * Throws JSONException if idx is out of range or the element is not an object. The returned
     * wrapper shares that element.
     */
    @Override
    public WfJsonObjectItf GetJsonObject(int idx) throws JSONException
    {
        LOG.v("WeFiJsonArray: in GetJsonObject, index=", idx);
        JSONObject jsonObject = m_androidJsonArray.getJSONObject(idx);
        return new WeFiJsonObject(jsonObject);
    }

    @Override
    public void PutJsonObject(String str) throws JSONException
    {
        LOG.v("WeFiJsonArray: in PutJsonObject, jsonString=", str);
        // store a real JSONObject so it serializes as a nested object and GetJsonObject can read it back
        JSONObject jsonObject = new JSONObject(str);
        m_androidJsonArray.put(jsonObject);
    }

    /**
     * Appends str as a JSON string, so JSON text passed here is stored quoted, unlike
     * PutJsonObject.
     */
    @Override
    public void PutString(String str)
    {
        LOG.v("WeFiJsonArray: in PutString, str=", str);
        m_androidJsonArray.put(str);
    }

    /**
     * Exposes the live array, not a copy; WeFiJsonObject.PutJsonArray depends on this.
     */
    public JSONArray getAndroidJsonArray()
    {
        return m_androidJsonArray;
    }

    @Override
    public int length()
    {
        return m_androidJsonArray.length();
    }

    @Override
    public String toString()
    {
        return m_androidJsonArray.toString();
    }
}
