/*
 * Static facade that stores and reads a single integer variant through the EnginePrefs DAO. init
 * must run first: it builds the one instance, whose constructor fills the shared static DAO, and
 * until then getVariant and setVariant throw UnsupportedOperationException.
 */
package com.bratenor.datacollect.database;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bratenor.datacollect.model.dao.EnginePrefsDao;
import com.bratenor.datacollect.model.entity.EnginePrefs;

import java.util.List;

class WeFiDatabase {

    private static WeFiDatabase mInstance = null;
    private static EnginePrefsDao enginePrefsDao;

    private WeFiDatabase(@NonNull Context context){
        // The DAO is stored in a static field, so every call shares it once the single instance
        // exists.
        enginePrefsDao = WeFiDatabaseHelper.getDatabase(context, "wefi_database").enginePrefsDao();
    }

    public static void init(@NonNull Context context ){

        if(mInstance == null){
            instanceInit(context);
        }
    }

    public static int getVariant(){
        return instance().getVariantFromDB();
    }
    public static void setVariant(int variant){
        EnginePrefs enginePref = new EnginePrefs();
        enginePref.setVariant(variant);
        instance().insertOrUpdate(enginePref);
    }

    private static WeFiDatabase instance(){
        if(mInstance != null){
            return mInstance;
        } else{
            throw new UnsupportedOperationException("WeFiDatabase is not initialized");
        }
    }
 
    /**
     * Double-checked under the class lock, so concurrent init calls create only one instance.
     */
    private static WeFiDatabase instanceInit(@NonNull Context context){
        if(mInstance == null){
            synchronized (WeFiDatabase.class){
                if(mInstance == null){
                    mInstance = new WeFiDatabase(context);
                }
            }
        }
        return mInstance;
    }

    private int getVariantFromDB(){
        List<EnginePrefs> variants = enginePrefsDao.getEnginePrefs();
        // Takes the last element of the list the DAO returns, or -1 when that list is null or
        // empty; for rows with variants 2 then 5 in that order, the result is 5.
        return (variants != null && !variants.isEmpty()) ? variants.get(variants.size() - 1).getVariant() : -1;
    }

    private void insertOrUpdate(EnginePrefs enginePref){
        // A -1 from insert sends the same object to update instead.
        if(enginePrefsDao.insert(enginePref) == -1){
            enginePrefsDao.update(enginePref);
        }
    }
}
