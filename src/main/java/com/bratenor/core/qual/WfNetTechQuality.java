/*
 * Table of one integer default per TNetTech value, all starting at 0, indexed by enum ordinal and
 * compared element by element.
 */
package com.bratenor.core.qual;

import com.bratenor.types.qual.TNetTech;

import java.util.ArrayList;

public class WfNetTechQuality {
    private ArrayList<Integer> mDefaults;

    private WfNetTechQuality () {}

    private void Construct () {
        // TNT_NUMBER_OF_ITEMS serves as a count: its ordinal equals the number of constants
        // declared before it, and each of those gets a zero entry.
        int numberOfItems = TNetTech.TNT_NUMBER_OF_ITEMS.ordinal ();
        mDefaults = new ArrayList<Integer> (TNetTech.TNT_NUMBER_OF_ITEMS.ordinal ());
        Integer init_value = 0;
        for (int i = 0; i < numberOfItems; ++i) {
            mDefaults.add (init_value);
        }
    }

    static public WfNetTechQuality Create () {
        WfNetTechQuality ret = new WfNetTechQuality ();
        ret.Construct ();
        return ret;
    }

    /**
     * Ordinals at or beyond the list size, such as the count constant itself, return 0 instead of
     * throwing.
     */
    public int GetDefault (TNetTech netTech) {
        int ind = netTech.ordinal ();
        if (ind >= mDefaults.size ()) {
            return 0;
        }

        return mDefaults.get (ind);
    }

    /**
     * Out-of-range ordinals are ignored without any effect.
     */
    public void SetDefault (TNetTech netTech, int val) {
        int ind = netTech.ordinal ();
        if (ind >= mDefaults.size ()) {
            return;
        }

        mDefaults.set (ind, val);
    }

    public int Size () {
        return mDefaults.size ();
    }

    /**
     * Two tables are equal when they have the same size and equal values at every index.
     */
    @Override
    public boolean equals (Object o) {
        if (!(o instanceof WfNetTechQuality)) {
            return false;
        }
        int meSize = mDefaults.size ();
        ArrayList<Integer> hisDefaults = ((WfNetTechQuality) o).mDefaults;
        int hisSize = hisDefaults.size ();
        if (meSize != hisSize) {
            return false;
        }

        for (int i = 0; i < meSize; ++i) {
            if (!mDefaults.get (i).equals (hisDefaults.get (i))) {
                return false;
            }
        }

        return true;
    }
}
