package providers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.bratenor.data.WeFiSharedPrefsClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The SDK's shared preferences, written and read through the provider of the manifest. */
@RunWith(RobolectricTestRunner.class)
public class WeFiSharedPrefsProviderTest {

    @Test
    public void valuePutThroughTheProviderIsReadBack() {
        Context context = RuntimeEnvironment.getApplication();
        assertNull(WeFiSharedPrefsClient.INSTANCE.getString(context, "cnc"));

        WeFiSharedPrefsClient.INSTANCE.putString(context, "cnc", "42");

        assertEquals("42", WeFiSharedPrefsClient.INSTANCE.getString(context, "cnc"));
        assertEquals("42", context.getSharedPreferences("shared_prefs", Context.MODE_PRIVATE).getString("cnc", null));
    }
}
