/*
 * The upload URL is pointed at a local SdkServer over TLS, and FtpMan is handed a
 * behaviour-request JSON. The test polls the server's files map for an object under cl-up-logs/
 * with /Bhv/ in its key. It then polls external storage until the local file with the key's last
 * segment is gone. A folder is next sent through GcsFileSender directly, and its key must keep the
 * folder name. The finally block restores the socket factory and the property and stops the
 * server.
 */
package com.bratenor.ftp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import sdkserver.SdkServer;
import sdkserver.StandInTls;

/**
 * The upload listener: a behaviour request the server took is written to a file and sent by
 * GcsFileSender as a cloud-storage media upload (HTTPS) to the SDK server stand-in, which keeps it.
 */
@RunWith(RobolectricTestRunner.class)
public class FtpManUploadTest {
    /**
     * Read at class load so the finally block can put it back.
     */
    private static final String GCS_UPLOAD_URL_BEFORE = System.getProperty("wefi.gcs.upload.url"); // the build's setting (this machine)

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void sentBehaviourRequestIsUploadedAndItsFileDeleted() throws Exception {
        SSLContext tls = StandInTls.create(tmp.getRoot()); // the stand-in's own certificate

        // Port 0 lets the system choose a free port; server.url() then reports it.
        SdkServer server = new SdkServer().start(0, tls);
        SSLSocketFactory deviceDefault = HttpsURLConnection.getDefaultSSLSocketFactory();
        HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory()); // the device trusts the stand-in
        System.setProperty("wefi.gcs.upload.url", server.url() + "upload/storage/v1/b/");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        try {
            String json = "{\"ReqBehaviorV10\":{\"cnc\":7}}";
            // The upload can land after this call returns, hence the polling below.
            new FtpMan().onBehaviourRequestSent(json, true);

            String name = null;
            // Up to 200 rounds of 50 ms, about ten seconds. The map is read under its own lock
            // while the server may be adding to it.
            for (int i = 0; i < 200 && name == null; i++) {
                Thread.sleep(50);
                synchronized (server.files) {
                    for (Map.Entry<String, byte[]> e : server.files.entrySet())
                        if (e.getKey().startsWith("cl-up-logs/") && e.getKey().contains("/Bhv/"))
                            name = e.getKey();
                }
            }
            assertTrue(server.files.keySet().toString(), name != null);
            // The stored bytes must equal the JSON exactly, with no wrapping.
            assertEquals(json, new String(server.files.get(name), StandardCharsets.UTF_8));
            // An empty child name yields the storage directory itself, so the search covers all of
            // external storage.
            File sent = new File(Environment.getExternalStorageDirectory(), "");
            // The local file is matched by the key's last path segment.
            String local = name.substring(name.lastIndexOf('/') + 1);
            // Up to 100 rounds of 50 ms, about five seconds, for the local file to disappear.
            for (int i = 0; i < 100 && findFile(sent, local) != null; i++)
                Thread.sleep(50);
            assertEquals(null, findFile(sent, local)); // deleted once the server took it

            File folder = tmp.newFolder("Logs", "sub"); // a folder in the uploaded list keeps its own name
            Files.write(new File(folder, "a.txt").toPath(), "log".getBytes(StandardCharsets.UTF_8));
            // The check follows immediately, so the upload must be finished when doFtpTask
            // returns.
            new GcsFileSender(new File[] {folder}, "Logs", false, false).doFtpTask();
            // The key must end in /Logs/sub/a.txt, keeping "sub" between the listed base and the
            // file.
            assertTrue(server.files.keySet().toString(), server.files.keySet().stream().anyMatch(k -> k.endsWith("/Logs/sub/a.txt")));
        } finally {
            HttpsURLConnection.setDefaultSSLSocketFactory(deviceDefault);
            System.setProperty("wefi.gcs.upload.url", GCS_UPLOAD_URL_BEFORE);
            server.stop();
        }
    }

    /**
     * Depth-first search that returns the first regular file named name. It returns null when none
     * matches or when listFiles returns null for a directory it cannot list.
     */
    private static File findFile(File dir, String name) {
        File[] list = dir.listFiles();
        for (int i = 0; list != null && i < list.length; i++) {
            // Directories are only descended into; a directory whose own name matches never counts
            // as found.
            File found = list[i].isDirectory() ? findFile(list[i], name) : name.equals(list[i].getName()) ? list[i] : null;
            if (found != null)
                return found;
        }
        return null;
    }
}
