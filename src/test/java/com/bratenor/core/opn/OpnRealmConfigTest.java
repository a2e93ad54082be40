package com.bratenor.core.opn;

import static org.junit.Assert.assertTrue;

import com.bratenor.sdk.client.EngineConnection;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import presentation.App;

/** OPN realms: a realm where the user's credentials failed is kept in the runtime config. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.bratenor.core.opn") // a process of its own: see EngineConnection
public class OpnRealmConfigTest {

    @Test
    public void aRealmMarkedWithWrongCredentialsIsListed() throws Exception {
        EngineConnection.startWithPermissions((App) RuntimeEnvironment.getApplication());

        WfOpnRealmConfig config = WfOpnRealmConfig.GetInstance();
        config.SetWrongCredentials("realm.example", true);

        assertTrue(config.GetWrongCredentialsRealmsList().containsKey("realm.example"));
    }
}
