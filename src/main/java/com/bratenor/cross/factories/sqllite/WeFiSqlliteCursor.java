/*
 * Thin adapter that exposes an Android Cursor through the cross-platform cursor interface,
 * forwarding every call to m_cursor. WeFiSqliteDb.Query sets that cursor through setCursor before
 * handing out the wrapper. Until then it is null, so the other methods fail.
 */
package com.bratenor.cross.factories.sqllite;

import android.database.Cursor;

import com.bratenor.sqlite.WfSqliteCursorItf;

public class  WeFiSqlliteCursor implements WfSqliteCursorItf
{
	private Cursor m_cursor;

	public int GetCount()
	{		
		return m_cursor.getCount();
	}
	
	/**
	 * Column indexes are zero-based and follow the column order the query requested. A fresh
	 * cursor sits before the first row, so MoveToNext must succeed before any read.
	 */
	public int GetInt32(int columnIndex)
	{
		return m_cursor.getInt(columnIndex);
	}

	public long GetInt64(int columnIndex)
	{
		return m_cursor.getLong(columnIndex);
	}
	
	public double GetFloat64(int columnIndex)
	{
		return m_cursor.getDouble(columnIndex);
	}
	
	public float GetFloat32(int columnIndex)
	{
		return m_cursor.getFloat(columnIndex);
	}

	public String GetString(int columnIndex)
	{
		return m_cursor.getString(columnIndex);
	}

	public boolean IsNull(int columnIndex)
	{
		return m_cursor.isNull(columnIndex);
	}
	
	public void Close()
	{
		m_cursor.close();
	}

	public Cursor getCursor()
	{
		return m_cursor;
	}

	public void setCursor(Cursor cursor)
	{
		m_cursor = cursor;
	}

	public boolean IsClosed()
	{
		return m_cursor.isClosed();
	}

	public boolean MoveToNext()
	{
		return m_cursor.moveToNext();
	}
}
