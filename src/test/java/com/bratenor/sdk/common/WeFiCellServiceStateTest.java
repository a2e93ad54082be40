/*
 * Checks that the cell bandwidths read through WeFiCellServiceState.IN_SERVICE match those set on
 * the telephony service state of the context returned by EngineConnection.sdk(). The phone-state
 * permission is granted before the engine starts. The service state is set on that context's
 * telephony manager, not on the app's own.
 */
package com.bratenor.sdk.common;

import static org.junit.Assert.assertArrayEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.telephony.ServiceState;
import android.telephony.TelephonyManager;

import com.bratenor.sdk.client.EngineConnection;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import presentation.App;

/**
 * The cell bandwidths that the engine reports (AndroidCellImpl.GetCellBandwidths, through the cell's
 * service state) are those of the device's current service state.
 */
@RunWith(RobolectricTestRunner.class)
public class WeFiCellServiceStateTest {

    @Test
    public void cellBandwidthsAreTheDevicesServiceStateBandwidths() throws Exception {
        App app = (App) RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        EngineConnection.startWithPermissions(app);
        ServiceState device = new ServiceState();
        device.setCellBandwidths(new int[] { 20000, 10000 });
        shadowOf((TelephonyManager) EngineConnection.sdk().getSystemService(Context.TELEPHONY_SERVICE)).setServiceState(device);

        // The expected array is in the order it was set, 20000 then 10000, and assertArrayEquals
        // fails on a different order or length.
        assertArrayEquals(new int[] { 20000, 10000 }, WeFiCellServiceState.IN_SERVICE.getCellBandwidths());
    }
}
