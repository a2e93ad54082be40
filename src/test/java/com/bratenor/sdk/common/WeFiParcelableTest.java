/*
 * Sends SDK reply, event and request objects through an Android Parcel and checks that the values
 * read back match those written. It also checks how equality and hashing behave for two value
 * types held in a HashSet, and that an EAP config's toString leaves out the password. Each round
 * trip writes with flags 0, rewinds the data position to 0, reads through the type's CREATOR and
 * then recycles the parcel. acrossAParcel holds these steps, and the first two tests repeat them
 * inline.
 */
package com.bratenor.sdk.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The engine runs in a process of its own (":wefiService"), so what it answers an SDK client call
 * with crosses a parcel as JSON and is filled back into a new object.
 */
@RunWith(RobolectricTestRunner.class)
public class WeFiParcelableTest {

    @Test
    public void anOperationModeReplyKeepsItsValuesAcrossAParcel() {
        ZennoViaOperationModeResponse reply = new ZennoViaOperationModeResponse(ProvisionClientMode.ACTIVE_MODE,
                "5.2.1", 0, 0, 7, "group", true, "domain", "5.2.1", "cm-domain", "1.0", false);
        Parcel parcel = Parcel.obtain();
        reply.writeToParcel(parcel, 0);
        // Without rewinding to 0, createFromParcel would start reading at the end of what was just
        // written.
        parcel.setDataPosition(0);
        ZennoViaOperationModeResponse received = ZennoViaOperationModeResponse.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        assertEquals("5.2.1", received.getClientVersion());
    }

    @Test
    public void anActivityOpenedEventKeepsItsActivityTypeAcrossAParcel() {
        ActivityOpenedEvent event = new ActivityOpenedEvent(WeFiActivityType.SETTINGS_ACTIVITY);
        Parcel parcel = Parcel.obtain();
        event.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        ActivityOpenedEvent received = ActivityOpenedEvent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        assertEquals(WeFiActivityType.SETTINGS_ACTIVITY, received.getActivityType());
    }

    @Test
    public void aSpeedTestResultKeepsItsJitterAcrossAParcel() {
        SpeedTestData result = new SpeedTestData();
        result.setJitterMs(12);
        result.setLatency(30);
        SpeedTestData received = acrossAParcel(result, SpeedTestData.CREATOR);
        assertEquals(12, received.getJitterMs());
        assertEquals(30, received.getLatency());
    }

    @Test
    public void everyRequestTypeKeepsItsValueAcrossAParcel() {
        // The loop covers every enum constant, so a constant added later is checked without
        // changing this test.
        for (WeFiRequests request : WeFiRequests.values()) {
            assertEquals(request, acrossAParcel(request, WeFiRequests.CREATOR));
        }
    }

    @Test
    public void aSpotWithoutAnSsidCanBeKeptInAHashSet() {
        // Only the BSSID is set, so the SSID stays at whatever the no-argument constructor leaves,
        // and contains must still find the same instance.
        WeFiAPInfo spot = new WeFiAPInfo();
        spot.setBSSID(new byte[] {0, 0x1a, 0x2b, 0x3c, 0x4d, 0x5e});
        Set<WeFiAPInfo> spots = new HashSet<>();
        spots.add(spot);
        assertTrue(spots.contains(spot));
    }

    @Test
    public void anEapConfigDoesNotPrintItsPassword() {
        WeFiAPInfo.EapConfig config = new WeFiAPInfo.EapConfig();
        config.setIdentity("user@network.example");
        config.setPassword("s3cret-pass");
        assertTrue(config.toString().contains("user@network.example"));
        assertFalse(config.toString().contains("s3cret-pass"));
    }

    @Test
    public void searchResponsesWithTheSameBssidsAreOneInAHashSet() {
        ZennoViaSearchResponse cafe = new ZennoViaSearchResponse();
        cafe.setBSSIDs("00:1a:2b:3c:4d:5e");
        cafe.setSSID("Cafe");
        ZennoViaSearchResponse renamed = new ZennoViaSearchResponse();
        renamed.setBSSIDs("00:1a:2b:3c:4d:5e");
        renamed.setSSID("Cafe Guest");
        // The two responses share their BSSIDs but differ in SSID, yet the set keeps a single
        // entry, so their equals and hashCode treat the pair as equal despite the different SSIDs.
        Set<ZennoViaSearchResponse> responses = new HashSet<>();
        responses.add(cafe);
        responses.add(renamed);
        assertEquals(1, responses.size());
    }

    private static <T> T acrossAParcel(Parcelable sent, Parcelable.Creator<T> creator) {
        Parcel parcel = Parcel.obtain();
        sent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        // The creator's type parameter fixes the return type, so callers get the concrete type
        // back without a cast.
        T received = creator.createFromParcel(parcel);
        parcel.recycle();
        return received;
    }
}
