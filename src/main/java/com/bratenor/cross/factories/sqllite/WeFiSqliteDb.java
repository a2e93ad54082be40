/*
 * Wraps one Android SQLiteDatabase handle behind the cross-platform database interface. One of the
 * two open methods must run first, because every other method dereferences m_Database. Query wraps
 * the platform cursor, and Insert and DoUpdate turn the typed value map into ContentValues through
 * one shared helper. Transactions follow the platform order: BeginTransaction, optionally
 * SetTransactionSuccessful, then EndTransaction, which commits only if the transaction was marked
 * successful.
 */
package com.bratenor.cross.factories.sqllite;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.bratenor.sqlite.TSqliteType;
import com.bratenor.sqlite.WfSqliteCursorItf;
import com.bratenor.sqlite.WfSqliteDbItf;
import com.bratenor.sqlite.WfSqliteValue;
import com.bratenor.util.infra.log.LogSection;
import com.bratenor.util.infra.log.LoggerWrapper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

/**
* 
* The cross API is to be used by all applications to gain access to the SqlLite
* This file contains the implementation of the database interface
* 
*/

public class WeFiSqliteDb implements WfSqliteDbItf
{	
	private static LoggerWrapper LOG = LoggerWrapper.getLogger(LogSection.INFRA);
	
	/**
	 * Null until OpenOrCreateWriteable or OpenReadOnly assigns it.
	 */
	private SQLiteDatabase m_Database;
	
	/**
	 * With CREATE_IF_NECESSARY, a missing file becomes a new empty database instead of an error.
	 * NO_LOCALIZED_COLLATORS skips the locale collator setup.
	 */
	public void OpenOrCreateWriteable(String databaseName) 
	{	
		LOG.d("WeFiSqliteDb: OpenOrCreateWriteable: ", databaseName, "|");
		
		//Open for read/write mode & Create the DB if it does not exist
		m_Database = SQLiteDatabase.openDatabase(databaseName, 
											     null, 
											     SQLiteDatabase.OPEN_READWRITE | SQLiteDatabase.CREATE_IF_NECESSARY | SQLiteDatabase.NO_LOCALIZED_COLLATORS);		    
	}
	
	/**
	 * Without CREATE_IF_NECESSARY, the file must already exist, and opening a missing file throws
	 * from the platform.
	 */
	public void OpenReadOnly(String databaseName) 
	{
		LOG.d("WeFiSqliteDb: OpenReadOnly: ", databaseName, "|");

		m_Database = SQLiteDatabase.openDatabase(databaseName, 
											     null, 
											     SQLiteDatabase.OPEN_READONLY | SQLiteDatabase.NO_LOCALIZED_COLLATORS);		    

	}

	/**
	 * Launches sql statement and returns cursor for that statement
	 */
	public WfSqliteCursorItf Query(String             table,
								   ArrayList<String>  columns,
								   String			  selection,
								   String             groupBy, 
	               			       String             orderBy,
	               			       String             limit)
	{
		WeFiSqlliteCursor weFiSqlliteCursor = new WeFiSqlliteCursor();

		Cursor cursor;
		
		// A null column list is passed as null, which selects all columns. Otherwise the list is
		// copied into an array in order, so [id, name] becomes {"id", "name"}.
		if (null != columns)
		{
			String[] columnsDst = new String[columns.size()];
			int i=0;
			for (String column : columns)
			{
				columnsDst[i++]= column;
			}
			
			LOG.d("WeFiSqliteDb: Query(",
					 m_Database.getPath(), 
					 "|", table,
					 ",colsSrc=", columns,
					 ",colsDst=", columnsDst,
					 ",order=", orderBy,
					 ",limit=", limit,
					 ")"); 
			
			// Selection arguments and having are always null here, so the selection must hold
			// literal values. Limit is passed as text, such as "10".
			cursor = m_Database.query(table,
										columnsDst,
										selection,
										null,
							            groupBy, 
							            null,
							            orderBy,
							            limit);
		}
		else
		{
			cursor = m_Database.query(table,
										null,
										selection,
										null,
							            groupBy, 
							            null,
							            orderBy,
							            limit);
		}	
			
		// Closing the returned wrapper closes this platform cursor.
		weFiSqlliteCursor.setCursor(cursor);
		return weFiSqlliteCursor;
	}

	public void Close()
	{
		LOG.d("WeFiSqliteDb: Close: ", m_Database.getPath(), "|");

		m_Database.close();
	}
	
	public void BeginTransaction() 
	{
		LOG.d("WeFiSqliteDb: BeginTransaction: ", m_Database.getPath(), "|");

		// Every BeginTransaction needs a matching EndTransaction on the same handle.
		m_Database.beginTransaction();
	}

	public void SetTransactionSuccessful() 
	{
		LOG.d("WeFiSqliteDb: SetTransactionSuccessful: ", m_Database.getPath(), "|");

		m_Database.setTransactionSuccessful();
	}

	public void EndTransaction() 
	{
		LOG.d("WeFiSqliteDb: EndTransaction: ", m_Database.getPath(), "|");

		m_Database.endTransaction();
	}

	public String GetPath()
	{
		return m_Database.getPath();
	}

	public void ExecSql(String sql)
	{
		LOG.d("WeFiSqliteDb: ExecSql: ", m_Database.getPath(), "|", sql, ", ");

		// Runs one statement that returns no rows; reads go through Query.
		m_Database.execSQL(sql);
	}
		
	public boolean IsOpen()
	{
		return m_Database.isOpen();
	}

	public boolean IsReadOnly()
	{
		return m_Database.isReadOnly();
	}
	
	public int Delete(String table, String whereClause)
	{
		LOG.d("WeFiSqliteDb: Delete(", m_Database.getPath(), "|", table, ",", whereClause, ")");

		// Returns the number of rows removed. Without arguments, the clause must carry literal
		// values, and a null clause deletes every row.
		return m_Database.delete(table, whereClause, null);
	}

	/**
	 * Maps each entry to a ContentValues put that matches its declared type, keeping the map's
	 * keys as column names.
	 */
	private ContentValues convertToContentValues(Map<String, WfSqliteValue> map)
	{
		ContentValues values = new ContentValues();
		
		Iterator<Map.Entry<String, WfSqliteValue>> iter = map.entrySet().iterator();
		while (iter.hasNext())
		{
			Map.Entry<String, WfSqliteValue> mapEntry = iter.next();
			
			String key = mapEntry.getKey();
			WfSqliteValue value = mapEntry.getValue();
			TSqliteType type = value.GetType();
			
			switch (type)
			{
				// A null-typed entry puts nothing, so that column is left out of the values rather
				// than set to SQL NULL.
				case SQT_NULL:
					break;
					
				case SQT_INTEGER:
					long longVal = value.GetInteger();
					values.put(key, longVal);
					break;
				
				case SQT_REAL:
					double doubleVal = value.GetReal();
					values.put(key, doubleVal);
					break;
					
				case SQT_TEXT:
					String strVal = value.GetText();
					values.put(key, strVal);
					break;
					
				// Any other type is only logged, and nothing is put for that key.
				default:
					LOG.e("WeFiSqliteDb: Got bad value type: ", type, ". Will try to insert null");
			}
		}
		
		return values;
	}
	
	public long Insert(String table, Map<String, WfSqliteValue> map)
	{
		ContentValues values = convertToContentValues(map);
		// Returns the new row id, or -1 if the platform insert fails.
		return m_Database.insert(table, null, values);
	}
	
	public int DoUpdate(String table, 
						Map<String, WfSqliteValue> map, 
						String whereClause, 
						ArrayList<String> whereArgs)
	{
		ContentValues values = convertToContentValues(map);
		String whereArgsArr[] = null;
		// A null or empty list leaves whereArgsArr null, so the clause must then have no ?
		// placeholders. Otherwise the arguments fill the placeholders in list order.
		if ((null != whereArgs) && (!whereArgs.isEmpty())) 
		{
			int size = whereArgs.size();
			whereArgsArr = new String[size];
			for (int i=0; i<size; i++)
			{
				whereArgsArr[i] = whereArgs.get(i);
			}
		}

		// Returns the number of rows updated.
		return m_Database.update(table, values, whereClause, whereArgsArr);
	}	
}
