package providers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.database.Cursor;
import android.net.Uri;
import android.telephony.TelephonyCallback;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;

import com.bratenor.infra.SingleWeFiApp;
import com.bratenor.sdk.client.EngineConnection;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTelephonyManager;

/**
 * The manifest's server-data provider hands out the connection-state events that the engine
 * recorded: the cell data connection changes as the phone reports it, and the old-events query
 * lists it as JSON.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerDataFromEngineTest {

    /** The rows of the old-events query that tell of a cell data connection, as JSON. */
    private static String oldEvents(Application app) {
        StringBuilder json = new StringBuilder();
        try (Cursor cursor = app.getContentResolver().query(
                Uri.parse("content://com.caltenex.myaccount.serverdata/data.oldevents"), null, null, null, null)) {
            while (cursor != null && cursor.moveToNext())
                if (cursor.getString(0).contains("\"ssid\":\"Cell\""))
                    json.append(cursor.getString(0)).append('\n');
        }
        return json.toString();
    }

    @Test
    public void cellDataChangeSeenByTheEngineIsListedAsAnOldEvent() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // the phone of the SDK's context (the first App of the process, this one if the SDK has none yet),
        // which always reports its cell
        SingleWeFiApp sdk = SingleWeFiApp.getInstanceOrNull();
        TelephonyManager phone = (sdk == null ? app : sdk.App()).getSystemService(TelephonyManager.class);
        shadowOf(phone).setCellLocation(new GsmCellLocation());
        EngineConnection.startEngine(app); // the engine service that the app's start starts
        java.lang.reflect.Field registered = ShadowTelephonyManager.class.getDeclaredField("lastTelephonyCallback");
        registered.setAccessible(true);
        for (long until = System.currentTimeMillis() + 20000; registered.get(shadowOf(phone)) == null
                && System.currentTimeMillis() < until; Thread.sleep(25))
            ShadowLooper.idleMainLooper(); // the engine registers its telephony callback (again, on a timer, if it failed)

        // the engine's start records the cell's state of its own: count the rows once they stay the same for a second
        String seen = oldEvents(app);
        for (long quiet = System.currentTimeMillis() + 1000; System.currentTimeMillis() < quiet; Thread.sleep(25)) {
            ShadowLooper.idleMainLooper();
            if (!seen.equals(seen = oldEvents(app)))
                quiet = System.currentTimeMillis() + 1000;
        }
        int before = seen.split("\n", -1).length;
        // the phone tells the engine's callback that cell data is connected
        shadowOf(phone).setDataState(TelephonyManager.DATA_CONNECTED);
        ((TelephonyCallback.DataConnectionStateListener) registered.get(shadowOf(phone)))
                .onDataConnectionStateChanged(TelephonyManager.DATA_CONNECTED, TelephonyManager.NETWORK_TYPE_LTE);
        String json = "";
        for (long until = System.currentTimeMillis() + 10000; json.split("\n", -1).length <= before && System.currentTimeMillis() < until; Thread.sleep(25)) {
            ShadowLooper.idleMainLooper();
            json = oldEvents(app);
        }
        String[] rows = json.split("\n", -1);
        assertEquals(before + 1, rows.length);
        assertTrue(json, rows[rows.length - 2].contains("\"state\":\"CONNECTED\""));
    }
}
