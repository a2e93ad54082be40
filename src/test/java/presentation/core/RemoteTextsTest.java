/*
 * Builds FormStrings from the app's resources and checks one bundled default. It then sets a
 * NumberTransferRemoteConfig that gives only two texts and leaves the rest null, and calls bind.
 * After binding the two given texts replace their defaults and the others keep theirs.
 */
package presentation.core;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import app.data2.NumberTransferRemoteConfig;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The number-transfer texts: bundled defaults, each replaced only where remote config gives one. */
@RunWith(RobolectricTestRunner.class)
public class RemoteTextsTest {

    @Test
    public void remoteTextReplacesOnlyTheDefaultsItGives() {
        Application app = RuntimeEnvironment.getApplication();
        FormStrings texts = new FormStrings(app.getResources());
        assertEquals("Your number transfer request was created.", texts.titleText.get());

        // The first and seventh arguments are the only non-null ones; they are expected to appear
        // as titleText and failedError.
        texts.details = new NumberTransferRemoteConfig("Transfer started", null, null, null, null, null,
                "Transfer refused", null, null, null);
        texts.bind();

        assertEquals("Transfer started", texts.titleText.get());
        // subtitleText and invalidPassError had null in the config, so they keep their bundled
        // defaults.
        assertEquals("Your number transfer is pending.", texts.subtitleText.get());
        assertEquals("Transfer refused", texts.failedError.get());
        assertEquals("The account PIN is not correct.", texts.invalidPassError.get());
    }
}
