/*
 * Row cursor over a query result: advance row by row with MoveToNext, check columns with IsNull,
 * then read them by index as numbers or text.
 */
package com.bratenor.sqlite;

import com.bratenor.util.lang.lang.WfUnknownItf;

public interface WfSqliteCursorItf extends WfUnknownItf
{
    void Close();
    boolean IsClosed();

    int GetCount();

    boolean MoveToNext();

    boolean IsNull(int nIndex);

    public float GetFloat32(int nIndex);

    public double GetFloat64(int nIndex);

    public long GetInt64(int nIndex);
    public int GetInt32(int nIndex);

    public String GetString(int nIndex);
}
