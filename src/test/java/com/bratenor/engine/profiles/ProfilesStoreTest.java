/*
 * Checks the profile store and JSON adapters used by the profile fetch. A list of profiles is
 * saved, loaded back once the save has landed, and compared with a later list to get the added and
 * the deleted profiles. The open access point adapter is checked for its defaults and output
 * order, and the OpenRoaming access point parser for its fields and default anonymous identity.
 */
package com.bratenor.engine.profiles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.bratenor.engine.profiles.accesspoints.OpenAP;
import com.bratenor.engine.profiles.general.GeneralProfile;
import com.bratenor.engine.profiles.general.GeneralProfileType;
import com.bratenor.engine.profiles.general.ProfilesKeeper;
import com.bratenor.engine.profiles.general.UtilsKt;
import com.squareup.moshi.Moshi;
import com.bratenor.test8021x.OpenRoamingAp;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The profile store of the profile fetch: fetched profiles are kept in a file and compared with
 * the next fetch to find what to install and what to remove; open access points come from the
 * backend's JSON through their Moshi adapter.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfilesStoreTest {

    /**
     * Three profiles that differ only by SSID, so list comparisons below rest on GeneralProfile's
     * equals.
     */
    private static final GeneralProfile CAFE = profile("cafe");
    private static final GeneralProfile HOTEL = profile("hotel");
    private static final GeneralProfile AIRPORT = profile("airport");

    /**
     * Amenity type, priority 5, every other field null.
     */
    private static GeneralProfile profile(String ssid) {
        return new GeneralProfile(GeneralProfileType.AMENITY, ssid, 5, null, null, null, null, null,
                null, null, null, null, null, null, null, null, null);
    }

    /**
     * The store's loader is a suspend call, so runBlocking's result comes back as Object and must
     * be cast.
     */
    @SuppressWarnings("unchecked")
    private static List<GeneralProfile> load(Context context) throws InterruptedException {
        return (List<GeneralProfile>) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, cont) -> ProfilesKeeper.INSTANCE.loadProfiles(context, cont));
    }

    @Test
    public void savedProfilesLoadBackAndDiffAgainstNextFetch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // With nothing saved yet, loading gives an empty list, not null.
        assertEquals(Collections.emptyList(), load(context));

        List<GeneralProfile> stored = Arrays.asList(CAFE, HOTEL);
        // The save may finish after this call returns, so the loop below reloads for up to about 2
        // seconds (100 tries, 20 ms apart).
        ProfilesKeeper.INSTANCE.saveProfiles(context, stored);
        List<GeneralProfile> loaded = load(context);
        for (int i = 0; i < 100 && loaded.isEmpty(); i++) {
            Thread.sleep(20);
            loaded = load(context);
        }
        // Order and content survive the save and load.
        assertEquals(stored, loaded);

        List<GeneralProfile> next = Arrays.asList(HOTEL, AIRPORT);
        // Added means in the next fetch but not stored: of HOTEL and AIRPORT, only AIRPORT is new.
        assertEquals(Collections.singletonList(AIRPORT), UtilsKt.findAddedProfiles(loaded, next));
        // Deleted means stored but not in the next fetch: CAFE.
        assertEquals(Collections.singletonList(CAFE), UtilsKt.findDeletedProfiles(loaded, next));
        // An empty next fetch marks every stored profile for removal, in stored order.
        assertEquals(stored, UtilsKt.findDeletedProfiles(loaded, Collections.emptyList()));
    }

    @Test
    public void openApJsonKeepsNetIdAndDefaults() throws Exception {
        Moshi moshi = new Moshi.Builder().build();
        // Priority is absent from this JSON and defaults to 1, while the given netId 12 is kept.
        OpenAP ap = moshi.adapter(OpenAP.class).fromJson("{\"ssid\":\"Lobby\",\"netId\":12}");
        assertEquals("Lobby", ap.getSsid());
        assertEquals(1, ap.getPriority());
        assertEquals(12, ap.getNetId());

        OpenAP fresh = moshi.adapter(OpenAP.class).fromJson("{\"ssid\":\"Gym\",\"priority\":3}");
        // Without netId in the JSON, the adapter gives -1.
        assertEquals(-1, fresh.getNetId());
        // Output always carries all three fields in this order, including the default netId.
        assertEquals("{\"ssid\":\"Gym\",\"priority\":3,\"netId\":-1}", moshi.adapter(OpenAP.class).toJson(fresh));
        // A JSON null reads as a null OpenAP, not an exception.
        assertNull(moshi.adapter(OpenAP.class).fromJson("null"));
    }

    @Test
    public void openRoamingApJsonGivesItsFields() {
        // No anonymous identity is given, so the parser supplies its default, checked below.
        OpenRoamingAp ap = OpenRoamingAp.Companion.fromJson("{\"ssid\":\"Roam\",\"password\":\"secret\",\"eapMethod\":2}");
        assertEquals("Roam", ap.getSsid());
        assertEquals("secret", ap.getPassword());
        assertEquals(2, ap.getEapMethod());
        assertEquals("anonymous@network.example", ap.getAnonymousIdentity());
    }
}
