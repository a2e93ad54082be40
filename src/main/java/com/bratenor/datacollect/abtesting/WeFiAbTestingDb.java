/*
 * Provides one shared Room database for the AB-testing table, created the first time it is
 * requested.
 */
package com.bratenor.datacollect.abtesting;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

/**
 * Database holding the AB testing data.
 * The table holds just one AB test for all other components.
 */
abstract class WeFiAbTestingDb extends RoomDatabase {
    private static volatile WeFiAbTestingDb INSTANCE;
    private static final String AB_TESTING = "wefi_ab_testing_database";

    public WeFiAbTestingDb() {
    }

    public abstract AbTestDao variantDao();

    /**
     * Double-checked locking on the volatile field builds the database only once. It is built from
     * the application context, so no shorter-lived context is held. allowMainThreadQueries lets
     * DAO calls run on the main thread without Room rejecting them.
     */
    public static WeFiAbTestingDb getDatabase(final Context context) {
        if (INSTANCE == null) {
            synchronized (WeFiAbTestingDb.class) {
                if (INSTANCE == null) {
                    RoomDatabase.Builder builder = Room.databaseBuilder(context.getApplicationContext(),
                            WeFiAbTestingDb.class, AB_TESTING);
                    builder.allowMainThreadQueries();
                    INSTANCE = (WeFiAbTestingDb) builder.build();
                }
            }
        }
        return INSTANCE;
    }

}
