/*
 * Reads a JSON object by field name. IsNull tests a field, and typed getters return a string, a
 * 32- or 64-bit integer, a double, a boolean or a nested array, each able to throw JSONException.
 */
package com.bratenor.net;

import com.bratenor.util.lang.lang.WfUnknownItf;

import org.json.JSONException;

public interface WfJsonReadOnlyObjectItf extends WfUnknownItf {
  public abstract boolean IsNull(final String name);
  public abstract String GetString(final String name) throws JSONException;
  public abstract int GetInt32(final String name) throws JSONException;
  public abstract long GetInt64(final String name) throws JSONException;
  public abstract double GetFloat64(final String name) throws JSONException;
  public abstract boolean GetBoolean(final String name) throws JSONException;
  public abstract WfJsonArrayItf GetJsonArray(final String name) throws JSONException;

  public abstract String toString();
}
