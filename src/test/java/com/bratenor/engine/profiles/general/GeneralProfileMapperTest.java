/*
 * Maps three general profiles in one call and checks that the amenity and OpenRoaming ones become
 * suggestions in input order while the unknown type yields none. It then checks that the
 * OpenRoaming Passpoint configuration gets its FQDN, friendly name, realm, username and priority
 * from the profile's fields.
 */
package com.bratenor.engine.profiles.general;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.net.wifi.WifiNetworkSuggestion;
import android.net.wifi.hotspot2.PasspointConfiguration;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The server's general profiles become the Wi-Fi suggestions that the profile fetch installs:
 * each type through its mapper, unknown types left out.
 */
@RunWith(RobolectricTestRunner.class)
public class GeneralProfileMapperTest {

    @Test
    public void profilesBecomeSuggestionsByType() {
        // Only the SSID is set; everything else, priority included, is null.
        GeneralProfile amenity = new GeneralProfile(GeneralProfileType.AMENITY, "CafeGuest", null, null, null, null,
                null, null, null, null, null, null, null, null, null, null, null);
        // Priority 7, with the EAP method, username, password, realm and friendly name set; the
        // assertions below show which fields land where.
        GeneralProfile openRoaming = new GeneralProfile(GeneralProfileType.OPENROAMING, null, 7, null, null, null,
                null, null, "roam.example", null, "MS-CHAP-V2", "user@roam.example", "secret", "roam.example",
                "Roaming Partner", null, null);
        GeneralProfile unknown = new GeneralProfile(GeneralProfileType.UNKNOWN, "Other", null, null, null, null,
                null, null, null, null, null, null, null, null, null, null, null);

        // Input order is amenity, OpenRoaming, unknown; the unknown profile has no mapper and is
        // dropped.
        List<WifiNetworkSuggestion> suggestions =
                GeneralProfileMapperKt.mapToNetworkSuggestions(Arrays.asList(amenity, openRoaming, unknown));

        // Three profiles in, two suggestions out: the unknown type adds nothing.
        assertEquals(2, suggestions.size());
        assertEquals("CafeGuest", suggestions.get(0).getSsid());
        // Index 1 is the OpenRoaming profile, since the unknown one came after it and was dropped.
        PasspointConfiguration passpoint = suggestions.get(1).getPasspointConfig();
        assertNotNull(passpoint);
        assertEquals("roam.example", passpoint.getHomeSp().getFqdn());
        assertEquals("Roaming Partner", passpoint.getHomeSp().getFriendlyName());
        assertEquals("roam.example", passpoint.getCredential().getRealm());
        assertEquals("user@roam.example", passpoint.getCredential().getUserCredential().getUsername());
        // The profile's priority 7 carries over to the suggestion.
        assertEquals(7, suggestions.get(1).getPriority());
        // Mapped alone, the unknown profile gives null, which is why the list mapping leaves it
        // out.
        assertNull(GeneralProfileMapperKt.mapToSuggestion(unknown));
    }
}
