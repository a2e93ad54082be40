/*
 * Wraps a one-column SQLite table of strings. The constructor builds a helper for the database.
 * openToRead and openToWrite take a handle from that helper and return this, so calls can be
 * chained. insert, isExist, queueAll, delete and deleteAll all work through that handle, so an
 * open call must come before them. Most methods catch exceptions, log them and return a sentinel
 * (-1 or false) instead of throwing.
 */
package com.bratenor.engine.os.factories;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.bratenor.notifications.states.HashCombiner;
import com.bratenor.util.infra.log.LogSection;
import com.bratenor.util.infra.log.LoggerWrapper;

public class WeFiSqlLiteManager  {

    private final LoggerWrapper LOG = LoggerWrapper.getLogger(LogSection.NotifMan);

    private static final String DATABASE_NAME = "wefidatabase";

    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_TABLE = "data";
    /**
     * The only column that is written, matched and read.
     */
    private static final String KEY_CONTENT = "content";

    private SQLiteDatabase m_Database;
    private WeFiSqliteHelper m_Helper;
    private Context m_context;


    /**
     * If building the helper fails, m_Helper stays null. Later open and close calls then throw
     * inside their own try blocks and only log.
     */
    public WeFiSqlLiteManager(Context context)
    {
        try
        {
            m_context = context;
            m_Helper = new WeFiSqliteHelper(m_context, DATABASE_NAME, null, DATABASE_VERSION);
        }
        catch (Exception e)
        {
            LOG.e("WeFiSqlLiteManager: failed to open database with name: ", DATABASE_NAME);

        }
    }

    public WeFiSqlLiteManager openToRead()
    {
        try
        {

            // On failure, m_Database keeps its previous value, which is null if nothing was opened
            // before.
            m_Database = m_Helper.getReadableDatabase();

        }
        catch (Exception e)
        {
            LOG.e("WeFiSqlLiteManager.openToRead: failed to open database for read with name: ", DATABASE_NAME);
        }
        return this;
    }

    public WeFiSqlLiteManager openToWrite()
    {
        try
        {

            m_Database = m_Helper.getWritableDatabase();

        }
        catch (Exception e)
        {
            LOG.e("WeFiSqlLiteManager.openToWrite: failed to open database for write with name: ", DATABASE_NAME);
        }
        return this;
    }

    // ---closes the database---
    public void close()
    {
        try
        {
            m_Helper.close();
        } catch (Exception e)
        {
            LOG.e("WeFiSqlLiteManager.close: failed to close database");
        }
    }

    /**
     * Stores count as the content of a new row. Returns the new row id, or -1 when the insert
     * fails or throws.
     */
    public long insert(String variableName, String count)
    {
        long rowId = -1;
        try
        {
            ContentValues initialValues = new ContentValues();
            initialValues.put(KEY_CONTENT, count);

            rowId = m_Database.insert(DATABASE_TABLE, null, initialValues);
        } catch (Exception e)
        {
            LOG.e("WeFiSqlLiteManager.insert: failed to insert to database");
        }

        return rowId;
    }

    /**
     * select filters on content = count and moves to the first row, so any row it finds already
     * matches. With no match, getString(0) throws, the exception is swallowed and the result is
     * false. A null cursor also ends up false.
     */
    public boolean isExist(String count)
    {
        Cursor cur = null;
        try
        {

            cur = select(count);

            if (cur.getString(0).equals(count))
            {
                return true;
            }
        } catch (Exception e)
        {
        }
        finally
        {
            // Runs on every path, including the early return true, so the cursor is always
            // released.
            if (cur != null)
            {
                cur.close();
            }
        }
        return false;
    }


    /**
     * Reads every row's content in table order and appends each one to the running result,
     * followed by a newline. An empty table yields the empty string.
     */
    public String queueAll()
    {
        String result = "";
        String columns[] =  {KEY_CONTENT};

        Cursor cursor = m_Database.query(DATABASE_TABLE, columns, null, null, null, null, null);

        int iContent = cursor.getColumnIndex(KEY_CONTENT);

        // On an empty cursor, moveToFirst fails and isAfterLast is already true, so the loop body
        // never runs.
        for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext())
        {
            String row = cursor.getString(iContent);

            result = HashCombiner.startBuilder(result).append(row).append("\n").toString();
        }

        //close cursor
        cursor.close();


        return result;
    }

    public int delete(String count)
    {
        int num  = -1;
        try
        {
            // count is bound to the ? placeholder rather than spliced into the SQL. Every row with
            // that exact content is removed, duplicates included.
            String where = KEY_CONTENT + " = ? ";
            num = m_Database.delete(DATABASE_TABLE, where, new String[] { count });
        } catch (Exception e)
        {
            LOG.e("WeFiSqlLiteManager.delete: failed to delete");
        }

        return num;
    }

    /**
     * A null where clause removes all rows. -1 means the delete threw.
     */
    public int deleteAll()
    {
        int num =-1;
        try
        {
            num = m_Database.delete(DATABASE_TABLE, null, null);
        } catch (Exception e)
        {
            LOG.e("WeFiSqlLiteManager.deleteAll: failed to delete all");
        }

        return num;
    }

    /**
     * Binds content as a query parameter and leaves the cursor on the first matching row, if any.
     * Returns null when the query throws.
     */
    private Cursor select(String content)
    {
        Cursor cur = null;
        try
        {
            cur = m_Database.rawQuery("SELECT "+KEY_CONTENT+ " FROM "+DATABASE_TABLE +" WHERE "+ KEY_CONTENT + " = ? ", new String[] { content });

            cur.moveToFirst();
        } catch (Exception e)
        {
            LOG.e("WeFiSqlLiteManager.close: failed to close database");
        }

        return cur;
    }

}
