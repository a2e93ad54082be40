package com.bratenor.infra.ers;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.bratenor.engine.logic.EngineService;
import com.bratenor.infra.WeFiVersionManager;
import com.bratenor.sdk.client.EngineConnection;

import java.io.File;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Error reports: with the error config that the engine service sets at its creation, an error
 * reported twice from the same place is kept once in the engine's crash folder
 * (&lt;id&gt;.&lt;reported&gt;.&lt;unreported&gt;.crash), its file counting both occurrences.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.bratenor.infra.ers") // a process of its own: see EngineConnection
public class EngineErrorReportTest {

    @Test
    public void aRepeatedErrorIsKeptOnceWithItsCount() throws Exception {
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildService(EngineService.class, start).create();

        IllegalStateException fault = new IllegalStateException("repeated fault");
        for (int i = 0; i < 2; i++)
            ErrorReportsMngr.errorReport(fault, "occurrence ", i);

        long id = new ErrorReport(fault).getUniqueId();
        File folder = new File(ErrorReportsMngr.getErrorConfig().errorsFolder(), WeFiVersionManager.weFiVer());
        boolean kept = EngineConnection.waitFor(() -> new File(folder, id + ".0.2.crash").exists());
        assertTrue(folder + ": " + Arrays.toString(folder.list()), kept);
        assertFalse(new File(folder, id + ".0.1.crash").exists());
    }
}
