package com.bratenor.datacollect.model.entity;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * Room entity holding engine preferences.
 */
@Entity(tableName = "engine_prefs")
public class EnginePrefs {

    /**
     * A new object keeps id 0, which Room treats as unset, so insert assigns a fresh key.
     */
    @PrimaryKey(autoGenerate = true)
    private int id;

    /**
     * -1 is the same value WeFiDatabase returns when no row exists.
     */
    private int variant = -1;

    public int getId(){
        return this.id;
    }

    public int getVariant(){
        return this.variant;
    }

    public void setId(int id){
        this.id = id;
    }

    public void setVariant(int variant){
        this.variant = variant;
    }
}
