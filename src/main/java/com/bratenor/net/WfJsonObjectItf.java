/*
 * Extends the read-only JSON object with setters keyed by name, covering strings, 32- and 64-bit
 * integers, doubles, booleans and nested arrays. Each setter may throw JSONException.
 */
package com.bratenor.net;

import org.json.JSONException;

public interface WfJsonObjectItf extends WfJsonReadOnlyObjectItf {
  public abstract void PutString(final String name, final String value) throws JSONException;
  public abstract void PutInt32(final String name, final int value) throws JSONException;
  public abstract void PutInt64(final String name, final long value) throws JSONException;
  public abstract void PutFloat64(final String name, final double value) throws JSONException;
  public abstract void PutBoolean(final String name, final boolean value) throws JSONException;
  public abstract void PutJsonArray(final String name, final WfJsonArrayItf value) throws JSONException;
}
