/*
 * Holds one process-wide Room database over the EnginePrefs entity and exposes its DAO;
 * WeFiDatabase obtains it through getDatabase.
 */
package com.bratenor.datacollect.database;

import android.content.Context;
import android.content.Intent;

import androidx.room.Database;
import androidx.room.MultiInstanceInvalidationService;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.bratenor.datacollect.model.dao.EnginePrefsDao;
import com.bratenor.datacollect.model.entity.EnginePrefs;

@Database(entities = {EnginePrefs.class}, version = 1)
abstract class WeFiDatabaseHelper extends RoomDatabase {

    private static volatile WeFiDatabaseHelper INSTANCE;

    // Double-checked under the class lock. The context and dbName are used only by the first call,
    // and later calls return that first instance whatever name they pass.
    public static WeFiDatabaseHelper getDatabase(final Context context, String dbName){
        if(INSTANCE == null){
            synchronized (WeFiDatabaseHelper.class){
                if(INSTANCE == null){
                    // The application context is used, so the database keeps no reference to the
                    // passed context.
                    RoomDatabase.Builder builder = Room.databaseBuilder(context.getApplicationContext(),
                            WeFiDatabaseHelper.class, dbName);
                    // WeFiDatabase calls the DAO synchronously from whatever thread calls it, so
                    // main-thread queries are allowed.
                    builder.allowMainThreadQueries();
                    // multi-instance invalidation intent, only for named databases
                    builder.enableMultiInstanceInvalidation();
                    INSTANCE = (WeFiDatabaseHelper) builder.build();
                }
            }
        }
        return INSTANCE;
    }

    public WeFiDatabaseHelper() {}

    public abstract EnginePrefsDao enginePrefsDao();
}
