package com.bratenor.engine.os.factories;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the database of {@link WeFiSqlLiteManager}: one table "data" with one text column
 * "content". An upgrade starts the table anew.
 */
class WeFiSqliteHelper extends SQLiteOpenHelper
{
    private static final String DATABASE_TABLE = "data";
    private static final String KEY_CONTENT = "content";

    WeFiSqliteHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version)
    {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db)
    {
        db.execSQL("CREATE TABLE " + DATABASE_TABLE + " (" + KEY_CONTENT + " TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE);
        onCreate(db);
    }
}
