/*
 * A fake settings provider keeps one string per table, keyed by the URI's last path segment, and
 * counts inserts and updates. The test registers it under the dual-SIM authority and fills its
 * "device" row with JSON, then reads the SIM info through the use case. It then breaks that row to
 * check that unreadable JSON gives null. Finally it sends two SIM actions and checks the "wifi"
 * row and the insert and update counts.
 */
package com.bratenor.engine.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import com.bratenor.engine.device.data.SimInfo;
import com.bratenor.engine.device.simInfo.GetSimInfoUseCase;
import com.bratenor.engine.device.simaction.SendSimActionUseCase;

import java.util.HashMap;
import java.util.Map;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The dual-SIM device settings provider: the SIM slots are read from its "device" row, and a SIM
 * action is written to its "wifi" row (insert when empty, update after).
 */
@RunWith(RobolectricTestRunner.class)
public class DualSimProviderTest {

    /** Holds one value per table, as the carrier device's provider does. */
    public static class DeviceProvider extends ContentProvider {
        /**
         * Table name to stored value; tests read and seed it directly.
         */
        final Map<String, String> rows = new HashMap<>();
        /**
         * Counts insert calls, so a test can tell a first write from later ones.
         */
        int inserts;
        int updates;

        @Override public boolean onCreate() { return true; }

        /**
         * Returns an empty cursor when the table has no value, so callers see no row instead of an
         * error.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(projection);
            String value = rows.get(uri.getLastPathSegment());
            // The row has two cells, a fixed 5 and the stored value, so the caller's projection
            // must name exactly two columns or addRow throws.
            if (value != null) cursor.addRow(new Object[] {5, value});
            return cursor;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            inserts++;
            // Stores the ContentValues entry whose key equals the table name; for a "wifi" URI
            // that is the "wifi" value, and any other keys are ignored.
            rows.put(uri.getLastPathSegment(), values.getAsString(uri.getLastPathSegment()));
            return uri;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            updates++;
            // Overwrites like insert does and always reports one row changed, so a caller that
            // checks the count sees success.
            rows.put(uri.getLastPathSegment(), values.getAsString(uri.getLastPathSegment()));
            return 1;
        }

        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public String getType(Uri uri) { return null; }
    }

    @Test
    public void readsSlotsAndWritesSimAction() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Registers the provider under this authority in Robolectric's resolver, so the use cases'
        // queries on it reach this instance.
        DeviceProvider provider = Robolectric.buildContentProvider(DeviceProvider.class)
                .create("com.android.settings.sim.myprovider").get();

        // Two slots; slot 1 is the default data SIM, and Wi-Fi is off.
        provider.rows.put("device", "{\"cell\":{\"count\":2,\"isDataEnabled\":true,\"slots\":["
                + "{\"ID\":1,\"ICCID\":\"8901\",\"isDefaultData\":true,\"isDefaultVoice\":false},"
                + "{\"ID\":2,\"ICCID\":\"8902\",\"isDefaultData\":false,\"isDefaultVoice\":true}]},"
                + "\"wifi\":{\"isWifiEnabled\":false}}");
        // The lambda hands runBlocking's continuation straight to the suspend call, so this thread
        // blocks until the SIM info is returned.
        SimInfo info = (SimInfo) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, cont) -> new GetSimInfoUseCase().invoke(app, cont));
        assertEquals(2, info.getCell().getSlots().size());
        // Slot order follows the JSON array, so index 0 is the slot with ID 1.
        SimInfo.Cell.Slot data = info.getCell().getSlots().get(0);
        assertEquals(Integer.valueOf(1), data.getID());
        assertEquals("8901", data.getICCID());
        assertTrue(data.isDefaultData());
        assertEquals(Boolean.FALSE, info.getWifi().isWifiEnabled());

        // The same row with unreadable content makes the use case return null instead of throwing.
        provider.rows.put("device", "not json");
        assertNull(BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, cont) -> new GetSimInfoUseCase().invoke(app, cont)));

        // Two actions, data SIM 2 then 1: the first finds no "wifi" row and inserts, and the
        // second updates it. The stored value is therefore the last action's.
        for (int dataSim = 2; dataSim >= 1; dataSim--) {
            SendSimActionUseCase.SimAction action = new SendSimActionUseCase.SimAction(true, true, dataSim, 1);
            BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                    (scope, cont) -> new SendSimActionUseCase().invoke(action, app, cont));
        }
        // Exactly one insert and one update: a second insert or a third write would fail here.
        assertEquals(1, provider.inserts);
        assertEquals(1, provider.updates);
        // The last action chose data SIM 1; the message shows the stored JSON on failure.
        assertTrue(provider.rows.get("wifi"), provider.rows.get("wifi").contains("\"Data\":1"));
    }
}
