/*
 * Sets one active SIM in slot 0 on the shadow subscription manager and starts the engine service.
 * It then reads the carrier and display names from the session data, first with the phone-state
 * permission denied and then with it granted. The same session object answers null first and the
 * names afterwards, so the permission is checked at each read.
 */
package com.bratenor.datapolling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.telephony.SubscriptionManager;

import com.bratenor.engine.WifiSessionDataImpl;
import com.bratenor.engine.logic.EngineService;
import com.bratenor.types.WefiSessionDataItf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSubscriptionManager.SubscriptionInfoBuilder;

/**
 * The engine's session data polls the SIMs through the OS factory's subscription manager: the
 * carrier and display name of the SIM in slot 0, and none without the phone-state permission.
 */
@RunWith(RobolectricTestRunner.class)
public class SubscriptionPollingTest {

    @Test
    public void sessionDataReadsTheSimOfSlotZero() {
        Application app = RuntimeEnvironment.getApplication();
        // The subscription is registered before the engine service is created, so it is present
        // from the service's start.
        shadowOf(app.getSystemService(SubscriptionManager.class)).setActiveSubscriptionInfos(
                SubscriptionInfoBuilder.newBuilder().setId(4).setSimSlotIndex(0)
                        .setCarrierName("Caltenex").setDisplayName("My SIM").buildSubscriptionInfo());
        // The service is built from the intent that the application's start requested, which
        // getNextStartedService returns.
        Robolectric.buildService(EngineService.class, shadowOf(app).getNextStartedService()).create();
        WefiSessionDataItf session = WifiSessionDataImpl.getSessionDataImpl();

        // Without READ_PHONE_STATE the carrier name reads as null rather than throwing.
        shadowOf(app).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        assertNull(session.GetCarrierNameSim1());

        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        assertEquals("Caltenex", session.GetCarrierNameSim1());
        assertEquals("My SIM", session.GetDisplayNameSim1());
    }
}
