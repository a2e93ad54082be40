package com.bratenor.core.ver;

import static org.junit.Assert.assertNotNull;

import com.bratenor.core.CoreFactory;
import com.bratenor.sdk.client.EngineConnection;
import com.bratenor.util.infra.WeFiUtil;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import presentation.App;

/**
 * The core's start reads the version that an earlier run downloaded (its params file in the SDK's
 * home dir); a version whose file is gone is dropped and the start goes on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.bratenor.core.ver") // a process of its own: see EngineConnection
public class VersionUpdaterStartTest {

    @Test
    public void aDownloadedVersionWhoseFileIsGoneDoesNotStopTheStart() throws Exception {
        App app = (App) RuntimeEnvironment.getApplication();
        File params = new File(WeFiUtil.getHomeDir(app), "new_ver_params.txt");
        Files.write(params.toPath(), ("file=" + new File(params.getParent(), "update.apk").getPath()
                + "\nversion=2\nimportance=1\n").getBytes(StandardCharsets.UTF_8));

        EngineConnection.startWithPermissions(app);

        assertNotNull(CoreFactory.GetNetworkTestMgr()); // made at the end of the core's start
    }
}
