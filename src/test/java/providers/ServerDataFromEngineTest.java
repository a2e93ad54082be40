package providers;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.database.Cursor;
import android.net.Uri;
import android.telephony.TelephonyCallback;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;

import com.bratenor.engine.EngineStart;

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

    private static String oldEvents(Application app) {
        StringBuilder json = new StringBuilder();
        try (Cursor cursor = app.getContentResolver().query(
                Uri.parse("content://com.caltenex.myaccount.serverdata/data.oldevents"), null, null, null, null)) {
            while (cursor != null && cursor.moveToNext())
                json.append(cursor.getString(cursor.getColumnIndexOrThrow("json")));
        }
        return json.toString();
    }

    @Test
    public void cellDataChangeSeenByTheEngineIsListedAsAnOldEvent() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        TelephonyManager phone = app.getSystemService(TelephonyManager.class);
        shadowOf(phone).setCellLocation(new GsmCellLocation()); // a phone always reports its cell
        EngineStart.start(app); // the engine service that the app's start starts
        for (int i = 0; i < 40; i++) { ShadowLooper.idleMainLooper(); Thread.sleep(25); }

        // the phone tells the engine's registered callback that cell data is connected
        shadowOf(phone).setDataState(TelephonyManager.DATA_CONNECTED);
        java.lang.reflect.Field registered = ShadowTelephonyManager.class.getDeclaredField("lastTelephonyCallback");
        registered.setAccessible(true);
        ((TelephonyCallback.DataConnectionStateListener) registered.get(shadowOf(phone)))
                .onDataConnectionStateChanged(TelephonyManager.DATA_CONNECTED, TelephonyManager.NETWORK_TYPE_LTE);
        String json = "";
        for (long until = System.currentTimeMillis() + 10000; !json.contains("\"ssid\":\"Cell\"") && System.currentTimeMillis() < until; Thread.sleep(25)) {
            ShadowLooper.idleMainLooper();
            json = oldEvents(app);
        }
        assertTrue(json, json.contains("\"state\":\"CONNECTED\"") && json.contains("\"ssid\":\"Cell\""));
    }
}
