/*
 * Each test first creates the engine service from the start intent that App.onCreate queued, then
 * checks one effect of that start. The intent must resolve through the package manager to the
 * engine service. An error report must appear as a file in the engine's crash folder. The key
 * loader must fetch a key over HTTP, from a local server named by the storage-URL system property,
 * into the engine prefs. The file and prefs checks poll, since the results are written after the
 * calls return.
 */
package com.bratenor.infra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.bratenor.base.WeFiRSAKeyLoader;
import com.bratenor.engine.logic.EnginePrefs;
import com.bratenor.engine.logic.EngineService;
import com.bratenor.infra.ers.ErrorReport;
import com.bratenor.infra.ers.ErrorReportsMngr;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The SDK as App.onCreate starts it: the engine start intent built from the SDK's preferences, then
 * the engine service created with that intent, and what the engine start runs on the SDK's base.
 */
@RunWith(RobolectricTestRunner.class)
public class SdkEngineStartTest {
    /**
     * Read once when the class loads, so the key test can put the property back after pointing it
     * at its own server.
     */
    private static final String STORAGE_URL_BEFORE = System.getProperty("wefi.storage.url"); // the build's setting (this machine)

    private Application app;
    private Intent start;

    @Before
    public void startEngine() {
        app = RuntimeEnvironment.getApplication();
        start = shadowOf(app).getNextStartedService();
        // No queued start intent means App.onCreate did not start the engine.
        assertNotNull(start);
        Robolectric.buildService(EngineService.class, start).create();
    }

    @Test
    public void startIntentFromThePrefsReachesTheEngineService() {
        assertEquals("com_bratenor_wefi_EngineService", start.getAction());
        ResolveInfo target = app.getPackageManager().resolveService(start, 0);
        assertEquals(EngineService.class.getName(), target.serviceInfo.name);
    }

    @Test
    public void errorReportIsSavedInTheEnginesCrashFolder() throws Exception {
        IllegalStateException error = new IllegalStateException("engine fault");
        ErrorReportsMngr.errorReport(error, "from the test");
        // The test relies on a new report of the same exception yielding the same id as the one
        // just saved.
        String id = String.valueOf(new ErrorReport(error).getUniqueId());
        File folder = new File(ErrorReportsMngr.getErrorConfig().errorsFolder(), WeFiVersionManager.weFiVer());
        boolean saved = false;
        // Polls up to 100 times at 50 ms, about 5 s; the |= keeps a match once found, which ends
        // the outer loop.
        for (int i = 0; i < 100 && !saved; i++) {
            Thread.sleep(50);
            String[] names = folder.list();
            for (int n = 0; names != null && n < names.length; n++)
                saved |= names[n].startsWith(id) && names[n].endsWith(".crash");
        }
        assertTrue(saved);
    }

    @Test
    public void encryptionKeyIsFetchedOverWfHttpClientIntoTheEnginePrefs() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", ex -> {
            // Only a request whose path ends in <package>/ek.txt gets the key, padded with a space
            // and a newline; the assertion below expects it stored trimmed, as KEY-123.
            byte[] key = (ex.getRequestURI().getPath().endsWith(app.getPackageName() + "/ek.txt")
                    ? " KEY-123\n" : "wrong path").getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, key.length);
            ex.getResponseBody().write(key);
            ex.close();
        });
        server.start();
        System.setProperty("wefi.storage.url", "http://" + server.getAddress().getHostString() + ":"
                + server.getAddress().getPort() + "/site/Public/");
        try {
            new WeFiRSAKeyLoader().loadRSAKey(app.getPackageName()); // as the engine's start task does
            for (int i = 0; i < 100 && !"KEY-123".equals(EnginePrefs.getInstance().getCollectEncryptedKey()); i++)
                Thread.sleep(50);
            assertEquals("KEY-123", EnginePrefs.getInstance().getCollectEncryptedKey());
        } finally {
            // Restores the build's value even when the load or the assertion fails, then stops the
            // server at once.
            System.setProperty("wefi.storage.url", STORAGE_URL_BEFORE);
            server.stop(0);
        }
    }
}
