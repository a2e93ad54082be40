package com.bratenor.infra.prefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The SDK's default settings: with no app config asset, each typed getter gives its enum default. */
@RunWith(RobolectricTestRunner.class)
public class WeFiPrefsDefaultsTest {

    @Test
    public void defaultsComeFromTheParamEnums() {
        WeFiPrefsDefaults.setContext(RuntimeEnvironment.getApplication());
        WeFiPrefsDefaults defaults = WeFiPrefsDefaults.getInstance();

        assertEquals("Default", defaults.engine_getProductName());
        assertEquals(-95, defaults.engine_getMinRssiForConnecting());
        assertEquals(300L, defaults.engine_getInetPenaltyPeriodSec());
        assertTrue(defaults.ui_getIsEulaRequired());
        assertEquals(3, defaults.engine_getCrossLogLevel());
        assertEquals("com_bratenor_wefi_EngineService", defaults.engine_getMIRemoteActionName());
    }
}
