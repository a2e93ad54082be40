package com.bratenor.sdk.common;

import static org.junit.Assert.assertEquals;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** An SDK object crosses the binder as its class name and JSON, and is rebuilt from them. */
@RunWith(RobolectricTestRunner.class)
public class WeFiParcelableTest {

    @Test
    public void callingAppInfoIsRebuiltFromTheParcel() {
        ZennoViaCallingAppInfo sent = new ZennoViaCallingAppInfo("My Account", 50331648L, "com.caltenex.myaccount");
        Parcel parcel = Parcel.obtain();
        try {
            sent.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            ZennoViaCallingAppInfo received = ZennoViaCallingAppInfo.CREATOR.createFromParcel(parcel);

            assertEquals("My Account", received.name());
            assertEquals(50331648L, received.versionNum());
        } finally {
            parcel.recycle();
        }
    }
}
