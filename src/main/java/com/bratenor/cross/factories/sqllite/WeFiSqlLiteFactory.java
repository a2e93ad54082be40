package com.bratenor.cross.factories.sqllite;

import com.bratenor.ext.util.base.BaseUtilExt;
import com.bratenor.sqlite.WfSqliteDbItf;
import com.bratenor.sqlite.WfSqliteFactoryItf;

import java.util.Map;

/**
* 
* The cross API is to be used by all applications to gain access to the SqlLite  
* This file contains the implementation of the database factory interface
*
*/
public class WeFiSqlLiteFactory implements WfSqliteFactoryItf 
{
	/**
	 * Holds one instance per database name, reused by writeable opens.
	 */
	private Map<String, WeFiSqliteDb> m_dbMap;
	
	public WeFiSqlLiteFactory()
	{
		m_dbMap = BaseUtilExt.createMap();
	}
	
	/**
	 * Open Sqlite Database with given name for read/write, 
	 * create if not there
	 * returns database
	 */
	public synchronized WfSqliteDbItf OpenOrCreateWriteable(String dbName)
	{
		WeFiSqliteDb sqliteDb;
		if (m_dbMap.containsKey(dbName))
		{
			sqliteDb = m_dbMap.get(dbName);
		}
		else
		{
			sqliteDb = new WeFiSqliteDb();
			m_dbMap.put(dbName, sqliteDb);
		}

		// A cached instance is reopened too, which replaces its handle.
		sqliteDb.OpenOrCreateWriteable(dbName); 
		return sqliteDb;
	}

	/**
	 * Open Sqlite Database with given name for read only
	 * returns database
	 */
	public WfSqliteDbItf OpenReadOnly(String dbName)
	{
		// Read-only opens are never cached; each call returns a new instance that the caller must
		// Close.
		WeFiSqliteDb sqliteDb = new WeFiSqliteDb();
		sqliteDb.OpenReadOnly(dbName); 
		return sqliteDb;
	}
		

}
