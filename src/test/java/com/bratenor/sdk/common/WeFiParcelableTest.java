package com.bratenor.sdk.common;

import static org.junit.Assert.assertEquals;

import android.os.Parcel;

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
}
