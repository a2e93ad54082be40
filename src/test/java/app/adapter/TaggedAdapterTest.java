/*
 * Walks the injector map held by the started App, builds every Fragment class it names through its
 * no-argument constructor and injects it. Any listed screen that cannot be built or injected fails
 * the test, and a plain Fragment, which the map does not name, must be refused with
 * IllegalArgumentException.
 */
package app.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import androidx.fragment.app.Fragment;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import presentation.App;

/** The started App's injector map (AppComponent.fragmentInjectors()) injects each screen it names. */
@RunWith(RobolectricTestRunner.class)
public class TaggedAdapterTest {

    @Test
    public void everyScreenOfTheMapIsInjectedAndAnUnboundOneIsRefused() throws Exception {
        TaggedAdapter injector = ((App) RuntimeEnvironment.getApplication()).dispatchingAndroidInjector;
        int screens = 0;
        for (Object name : ((Map<?, ?>) injector.value).keySet()) {
            // Keys are fully qualified class names, so Class.forName resolves each one, and a name
            // with no class on the test classpath throws and fails the test.
            Class<?> type = Class.forName((String) name);
            if (!Fragment.class.isAssignableFrom(type)) continue; // MainActivity, the FCM service: StartTest, UseCaseBackendTest
            injector.inject(type.getDeclaredConstructor().newInstance());
            screens++;
        }
        // Only Fragment entries are counted, so adding or dropping a screen in the map changes
        // this number.
        assertEquals(32, screens);
        assertThrows(IllegalArgumentException.class, () -> injector.inject(new Fragment()));
    }
}
