package com.bratenor.datacollect.model.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.bratenor.datacollect.model.entity.EnginePrefs;

import java.util.List;

/**
 * Access to the engine_prefs table; insert returns -1 when the row already exists.
 */
@Dao
public interface EnginePrefsDao {
    @Query("SELECT * FROM engine_prefs ORDER BY id")
    List<EnginePrefs> getEnginePrefs();

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    long insert(EnginePrefs enginePrefs);

    @Update
    void update(EnginePrefs enginePrefs);
}
