package com.bratenor.infra.prefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bratenor.engine.logic.EnginePrefs;
import com.bratenor.infra.SingleWeFiApp;
import com.bratenor.sdk.client.EngineConnection;
import com.bratenor.sdk.common.IWefiSettingChanger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import presentation.App;

/**
 * The SDK's settings as the engine that App.onCreate started holds them: with no app config asset
 * its config tree takes the SDK's preference defaults, and a setting changed through the engine's
 * setting changer (as the SDK's client changes it) is read back from the engine's prefs and stays.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.bratenor.infra.prefs") // a process of its own: see EngineConnection
public class SdkSettingsTest {

    @Test
    public void defaultsFromThePrefsAndSettingsChangedByTheEngineAreReadBack() throws Exception {
        EngineConnection.startWithPermissions((App) RuntimeEnvironment.getApplication());
        IWefiSettingChanger settings = SingleWeFiApp.settingChanger();
        EnginePrefs prefs = EnginePrefs.getInstance();

        assertEquals(-95, settings.getMinRssiForConnecting());

        settings.setWfSwitchWiFiSuspendMinutes(45);
        boolean autoWiFiOn = !prefs.getWfAutomaticWiFiOnEnabled();
        settings.setWfAutomaticWiFiOnEnabled(autoWiFiOn);
        assertTrue(EngineConnection.waitFor(() -> prefs.getWfSwitchWiFiSuspendMinutes() == 45));
        assertTrue(EngineConnection.waitFor(() -> prefs.getWfAutomaticWiFiOnEnabled() == autoWiFiOn));
        Thread.sleep(500); // the engine's own config listeners have run: the value stays
        assertEquals(autoWiFiOn, prefs.getWfAutomaticWiFiOnEnabled());
        assertEquals(45, settings.getWfSwitchWiFiSuspendMinutes());
    }
}
