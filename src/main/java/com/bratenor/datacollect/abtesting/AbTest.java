/*
 * One row of the AB-test table: an id that defaults to 0 and a data-center variant that stays -1
 * until it is set.
 */
package com.bratenor.datacollect.abtesting;

class AbTest {
    private int id;
    private int dataCenterVariant = -1;

    public AbTest() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getDataCenterVariant() {
        return dataCenterVariant;
    }

    public void setDataCenterVariant(int dataCenterVariant) {
        this.dataCenterVariant = dataCenterVariant;
    }
}
