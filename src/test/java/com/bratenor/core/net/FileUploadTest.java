/*
 * Starts the engine service, runs an HTTP server on a free port, writes a small file and uploads
 * it through the behaviour upload provider. It then checks the server's reply message and the
 * bytes the server stored. The upload reports through a callback that may run on another thread,
 * so messages go into a thread-safe list that the test polls.
 */
package com.bratenor.core.net;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.bratenor.engine.logic.EngineService;
import com.bratenor.net.WfNetGlobals;
import com.bratenor.types.hes.TConnType;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sdkserver.SdkServer;

/** The SDK's file upload (the behaviour manager's upload provider) to the SDK server stand-in, which keeps the file. */
@RunWith(RobolectricTestRunner.class)
public class FileUploadTest {

    @Test
    public void fileIsPostedWithItsNameAndTheServersAnswerIsReported() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The service is built from the intent that the application's start requested, which
        // getNextStartedService returns.
        Robolectric.buildService(EngineService.class, shadowOf(app).getNextStartedService()).create();
        // Port 0 lets the server take a free port, which url() then carries.
        SdkServer server = new SdkServer().start(0);
        try {
            File file = new File(app.getFilesDir(), "uxt_7.bin");
            byte[] data = "uxt records".getBytes(StandardCharsets.UTF_8);
            Files.write(file.toPath(), data);
            WfNetGlobals.VerifyFactory(); // as the core factory's start does
            List<String> messages = new CopyOnWriteArrayList<>();
            WfFileUpload.Create().BehaviorFileUploadProvider_UploadFile(file.getPath(), server.url() + "upload",
                    TConnType.CNT_WIFI, messages::add);
            // Polls for up to 200 times 50 ms, about ten seconds, because the upload finishes
            // asynchronously.
            for (int i = 0; i < 200 && !messages.contains("stored uxt_7.bin"); i++)
                Thread.sleep(50);
            // The message list is the failure text, so a failed run shows what was reported
            // instead.
            assertTrue(messages.toString(), messages.contains("stored uxt_7.bin"));
            assertArrayEquals(data, server.files.get("uxt_7.bin"));
        } finally {
            // Stops the server even when an assertion fails, which frees its port.
            server.stop();
        }
    }
}
