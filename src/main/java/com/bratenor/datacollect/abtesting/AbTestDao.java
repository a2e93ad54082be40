/*
 * Data access for the single AB-test row: abstract insert, update, delete and lookup, plus two
 * helpers built on them.
 */
package com.bratenor.datacollect.abtesting;

abstract class AbTestDao {
    public AbTestDao() {
    }

    public abstract long insert(AbTest abTest);

    public abstract void update(AbTest abTest);

    public abstract void delete(AbTest abTest);

    public abstract AbTest getVariant();

    /**
     * Returns -1 when no row exists, the same value as an unset variant.
     */
    public int getDataCenterVariantFromDB() {
        AbTest abTest = getVariant();
        if (abTest != null) {
            return abTest.getDataCenterVariant();
        } else {
            return -1;
        }
    }

    public void insertOrUpdateDataCenterVariant(final int dataCenterVariant) {
        AbTest abTest = getVariant();
        if (abTest == null) {
            // A new row keeps id 0, the id getVariant looks up, so later reads find it.
            abTest = new AbTest();
            abTest.setDataCenterVariant(dataCenterVariant);
            insert(abTest);
        } else {
            abTest.setDataCenterVariant(dataCenterVariant);
            update(abTest);
        }
    }
}
