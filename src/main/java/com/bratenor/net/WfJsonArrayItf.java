/*
 * Wraps a JSON array: it appends strings or JSON objects given as text, reports its length, and
 * reads objects back by index.
 */
package com.bratenor.net;

import com.bratenor.util.lang.lang.WfUnknownItf;

import org.json.JSONException;

public interface WfJsonArrayItf extends WfUnknownItf {
  public abstract void PutString(final String val);
  public abstract void PutJsonObject(final String val) throws JSONException;
  public abstract int length();
  public abstract WfJsonReadOnlyObjectItf GetJsonObject(int index) throws JSONException;
  public abstract String toString();
}
