/*
 * Checks that AuthCookieStore, kept in AppStorage over a private SharedPreferences file, holds on
 * to a stored auth_token when a later response for the same URL sets only a different cookie.
 */
package app.api;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import okhttp3.Cookie;
import okhttp3.HttpUrl;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import storage.AppStorage;

/** The cookies that the app's requests carry after sign-in. */
@RunWith(RobolectricTestRunner.class)
public class AuthCookieStoreTest {

    @Test
    public void anotherCookieKeepsTheSignedInToken() {
        AuthCookieStore store = new AuthCookieStore(new AppStorage(RuntimeEnvironment.getApplication()
                .getSharedPreferences("cookie-test", Context.MODE_PRIVATE)));
        HttpUrl url = HttpUrl.get("https://portal.example/users/profile");
        store.saveFromResponse(url, Collections.singletonList(Cookie.parse(url, "auth_token=t1; Path=/")));
        // A later response sets only some other cookie
        store.saveFromResponse(url, Collections.singletonList(Cookie.parse(url, "lb=a; Path=/")));
        List<String> sent = new ArrayList<>();
        for (Cookie c : store.loadForRequest(url)) sent.add(c.name() + "=" + c.value());
        // The expected list puts the newer cookie first and the kept token after it, so a change
        // to how the store orders or rebuilds its list fails here even when both cookies survive.
        assertEquals(Arrays.asList("lb=a", "auth_token=t1"), sent);
    }
}
