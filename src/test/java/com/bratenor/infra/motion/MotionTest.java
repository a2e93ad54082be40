package com.bratenor.infra.motion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.bratenor.core.CoreFactory;
import com.bratenor.core.impl.ApMgr;
import com.bratenor.core.impl.WfMotionActivity;
import com.bratenor.core.type.WfMotionType;
import com.bratenor.engine.WeFiEngineContext;
import com.bratenor.sdk.client.EngineConnection;
import com.google.android.gms.common.internal.safeparcel.SafeParcelableSerializer;
import com.google.android.gms.location.ActivityRecognitionResult;
import com.google.android.gms.location.DetectedActivity;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import presentation.App;

/**
 * Motion: with activity recognition allowed, the engine's recognizer asks Play services for updates
 * to ActivityRecognitionService through a PendingIntent; Play services sends that PendingIntent with
 * its result filled in, the service hands the most probable activity to the engine's commands, and
 * the core's access point manager holds it. There are no Play services under Robolectric, so the
 * test does their part: it tells the engine's client that it connected and sends the result.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.bratenor.infra.motion") // a process of its own: see EngineConnection
public class MotionTest {

    @Test
    public void anActivityResultReachesTheEngine() throws Exception {
        App app = (App) RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions("com.google.android.gms.permission.ACTIVITY_RECOGNITION",
                Manifest.permission.ACTIVITY_RECOGNITION);
        WeFiEngineContext engine = EngineConnection.startWithPermissions(app);
        Context sdk = EngineConnection.sdk();

        WeFiActivityRecognizerItf recognizer = (WeFiActivityRecognizerItf) field(engine, "m_activityRecognizer");
        recognizer.onConnected(null);
        PendingIntent updates = (PendingIntent) field(recognizer, "mCallbackIntent"); // what Play services gets
        assertNotNull("no activity updates requested", updates);
        assertEquals(ActivityRecognitionService.class.getName(),
                shadowOf(updates).getSavedIntent().getComponent().getClassName());

        Intent result = new Intent();
        SafeParcelableSerializer.serializeToIntentExtra(new ActivityRecognitionResult(
                new DetectedActivity(DetectedActivity.IN_VEHICLE, 90), System.currentTimeMillis(),
                SystemClock.elapsedRealtime()), result, "com.google.android.location.internal.EXTRA_ACTIVITY_RESULT");
        updates.send(sdk, 0, result);
        Intent started = shadowOf(app).getNextStartedService();
        while (started != null && (started.getComponent() == null
                || !ActivityRecognitionService.class.getName().equals(started.getComponent().getClassName())))
            started = shadowOf(app).getNextStartedService();
        assertNotNull("the service was not started", started);
        assertTrue("the result was not filled in", ActivityRecognitionResult.hasResult(started));
        Robolectric.buildService(ActivityRecognitionService.class, started).create().startCommand(0, 1);

        ApMgr apMgr = (ApMgr) CoreFactory.GetApMgr();
        assertTrue(EngineConnection.waitFor(() -> field(apMgr, "mMotionActivity") != null));
        WfMotionActivity motion = (WfMotionActivity) field(apMgr, "mMotionActivity");
        assertEquals(WfMotionType.MT_IN_VEHICLE, motion.GetType());
        assertEquals(90, motion.GetConfidence());
    }

    private static Object field(Object owner, String name) {
        try {
            Field f = owner.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
