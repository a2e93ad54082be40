package com.bratenor.notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.bratenor.sdk.client.EngineConnection;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWifiInfo;

import presentation.App;

/**
 * The SDK's Wi-Fi state notifications: the app hands its texts and icons to NotifMan at its start,
 * the engine's start adds NotifMan to its events handler, which shows the state it starts in; when
 * the device starts joining a Wi-Fi network (the supplicant broadcast as Android sends it), the
 * state notification turns to the app's "connecting" text.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.bratenor.notifications") // a process of its own: see EngineConnection
public class SdkNotificationsTest {

    @Test
    public void joiningWifiTurnsTheStateNotificationToConnecting() throws Exception {
        App app = (App) RuntimeEnvironment.getApplication();
        EngineConnection.startWithPermissions(app);
        Context sdk = EngineConnection.sdk();
        NotificationManager nm = sdk.getSystemService(NotificationManager.class);
        assertTrue(EngineConnection.waitFor(() -> shadowOf(nm).getNotification(1) != null)); // NotifMan's state notification
        assertEquals(app.getString(presentation.R.string.wefi_notif_default_title), title(nm));

        WifiManager wifi = sdk.getSystemService(WifiManager.class);
        WifiInfo joining = ShadowWifiInfo.newInstance();
        shadowOf(joining).setSupplicantState(SupplicantState.ASSOCIATING);
        shadowOf(joining).setSSID("Cafe");
        shadowOf(joining).setBSSID("02:11:22:33:44:55");
        shadowOf(wifi).setConnectionInfo(joining);
        sdk.sendBroadcast(new Intent(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION)
                .putExtra(WifiManager.EXTRA_NEW_STATE, (android.os.Parcelable) SupplicantState.ASSOCIATING));

        String connecting = app.getString(presentation.R.string.wefi_notif_connecting_to_wifi);
        assertTrue(EngineConnection.waitFor(() -> connecting.equals(title(nm))));
    }

    private static String title(NotificationManager nm) {
        Notification n = shadowOf(nm).getNotification(1);
        return n == null ? null : String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE));
    }
}
