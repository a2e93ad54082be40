package com.bratenor.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.bratenor.infra.SingleWeFiApp;
import com.bratenor.sdk.client.EngineConnection;
import com.bratenor.util.infra.WeFiUtil;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The first Wi-Fi settings activity seen: its device-info file is written to the cache directory
 * and copied to the Wi-Fi setting activity folder of the upload cache.
 */
@RunWith(RobolectricTestRunner.class)
public class WifiSettingActivityReporterTest {

    @Test
    public void firstSettingsActivityIsCopiedToTheUploadFolder() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        EngineConnection.startEngine(app); // the engine service that the app's start starts
        new WifiSettingActivityReporter().checkForWifiSettingActivity("com.android.settings.wifi.WifiSettings");

        File[] copied = WeFiUtil.getWifiSettingActivityDir(SingleWeFiApp.getInstance().App()).listFiles();
        assertEquals(1, copied.length);
        String text = new String(Files.readAllBytes(copied[0].toPath()), StandardCharsets.UTF_8);
        assertTrue(text, text.startsWith("NATIVE_WIFI_ACTIVITY=com.android.settings.wifi.WifiSettings||MANUFACTURER="));
        File cached = new File(SingleWeFiApp.getInstance().App().getCacheDir(), copied[0].getName());
        assertEquals(text, new String(Files.readAllBytes(cached.toPath()), StandardCharsets.UTF_8));
    }
}
