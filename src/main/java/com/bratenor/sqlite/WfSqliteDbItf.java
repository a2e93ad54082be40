/*
 * Handle to one SQLite database file. Writes go through Insert, Delete, DoUpdate or raw ExecSql,
 * and reads go through Query, which returns a WfSqliteCursorItf. Column values are passed as maps
 * from String to WfSqliteValue.
 */
package com.bratenor.sqlite;

import java.util.ArrayList;
import java.util.Map;

//--//--//--//--//--//--//--//--//--//--//--//--//--//--//--//--//--//--//--//--//--//--//--//--//--//--//--//--//--//--
public interface WfSqliteDbItf
{
    boolean IsReadOnly();

    void Close();
    boolean IsOpen();

    void BeginTransaction();
    void SetTransactionSuccessful();
    void EndTransaction();

    long Insert(String table, Map<String, WfSqliteValue> values);
    int Delete(String table, String strWhereClause);
    int DoUpdate(String table, Map<String, WfSqliteValue> values, String strWhereClause, ArrayList<String> strWhereArgs);

    WfSqliteCursorItf Query(String tableName, ArrayList<String> columns, String strSelection, String strGroupBy, String strOrderBy, String strLimit);
    void ExecSql(String sql);

    String GetPath();
}
