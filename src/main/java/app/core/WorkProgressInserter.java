package app.core;

import androidx.room.RoomDatabase;

/** Writes one kind of WorkManager row (kind names the table) into database. */
public final class WorkProgressInserter {
    public final RoomDatabase database;
    public final int kind;

    public WorkProgressInserter(RoomDatabase database, int kind) {
        this.database = database;
        this.kind = kind;
    }
}
