/*
 * Tagged value for one SQLite cell: a type tag plus integer, real and text slots, where only the
 * slot matching the tag carries data. The static Create methods fill the unused slots with zero or
 * WfStringUtils.NullString(), and toString renders according to the tag. The class has no setters,
 * so a value keeps the contents it was created with.
 */
package com.bratenor.sqlite;

import com.bratenor.util.lang.lang.WfStringUtils;

//--//--//--//--//--//--//--//--//--//--//--//--//--//--//--//--//--//--//--//--//--//--//--//--//--//--//--//--//--//--
public class WfSqliteValue
{
    //--//--//--//--
    private WfSqliteValue(TSqliteType tp, long intVal, double fltVal, String strVal)
    {
        mType = tp;
        mIntegerValue = intVal;
        mRealValue = fltVal;
        mTextValue = strVal;
    }


    //--//--//--//--
    private static WfSqliteValue Create(TSqliteType type, long intVal, double realVal, String textVal)
    {
        // Every public factory goes through here, so the tag and all three slots are always set
        // together.
        return new WfSqliteValue(type, intVal, realVal, textVal);
    }
    public static WfSqliteValue CreateInteger(long intVal)
    {
        return Create(TSqliteType.SQT_INTEGER, intVal, 0, WfStringUtils.NullString());
    }
    public static WfSqliteValue CreateNull()
    {
        return Create(TSqliteType.SQT_NULL, 0, 0, WfStringUtils.NullString());
    }
    public static WfSqliteValue CreateReal(double fltVal)
    {
        return Create(TSqliteType.SQT_REAL, 0, fltVal, WfStringUtils.NullString());
    }
    public static WfSqliteValue CreateText(String textVal)
    {
        return Create(TSqliteType.SQT_TEXT, 0, 0, textVal);
    }


    //--//--//--//--
    public long GetInteger() { return mIntegerValue; }
    /**
     * Returns 0 unless the value was made by CreateReal.
     */
    public double GetReal() { return mRealValue; }
    /**
     * Holds the caller's string only for SQT_TEXT; every other type stores
     * WfStringUtils.NullString().
     */
    public String GetText() { return mTextValue; }
    public TSqliteType GetType() { return mType; }

    @Override
    public String toString()
    {
        // Reads only the slot named by mType. For example, CreateInteger(42) prints "42" and
        // CreateNull prints "NULL".
        switch (mType)
        {
            case SQT_NULL:
                return "NULL";
            case SQT_INTEGER:
                return Long.toString(mIntegerValue);
            case SQT_REAL:
                return Double.toString(mRealValue);
            case SQT_TEXT:
                // Returns the stored string itself, which is null if CreateText was given null.
                return mTextValue;
            default:
                return "Unsupported SQL value type";
        }
    }

    //--//--//--//--
    private TSqliteType mType = null;

    private long mIntegerValue = 0;
    private double mRealValue = 0;
    private String mTextValue = null;

}
