/*
 * Opens the shared AB-testing database when constructed and forwards variant reads and writes to
 * its DAO.
 */
package com.bratenor.datacollect.abtesting;

import android.content.Context;

class AbTestingModule {

    private AbTestDao variantDao;

    public AbTestingModule(Context context) {
        // The first module built is the one that creates the database.
        WeFiAbTestingDb dataDb = WeFiAbTestingDb.getDatabase(context);
        variantDao = dataDb.variantDao();
    }

    public int getDataCenterVariantFromDB() {
        return variantDao.getDataCenterVariantFromDB();
    }

    public void insertOrUpdateDataCenterVariant(int dataCenterVariant) {
        variantDao.insertOrUpdateDataCenterVariant(dataCenterVariant);
    }
}
