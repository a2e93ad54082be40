package com.bratenor.datacollect.abtesting;

import static org.junit.Assert.assertEquals;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The A/B-testing variant kept in its Room database. */
@RunWith(RobolectricTestRunner.class)
public class WeFiAbTestingClientTest {

    @Test
    public void variantIsStoredThenUpdatedInOneRow() {
        WeFiAbTestingClient.init(RuntimeEnvironment.getApplication());
        assertEquals(-1, WeFiAbTestingClient.getDataCenterVariant());
        WeFiAbTestingClient.setDataCenterVariant(3);
        assertEquals(3, WeFiAbTestingClient.getDataCenterVariant());
        WeFiAbTestingClient.setDataCenterVariant(5);
        assertEquals(5, WeFiAbTestingClient.getDataCenterVariant());
    }
}
