package app.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import app.core.TaggedHolder;
import com.bratenor.core.CoreFactory;
import com.bratenor.engine.logic.EngineService;
import com.bratenor.file.TEncType;
import com.bratenor.util.types.Ssid;
import java.io.File;
import java.nio.file.Files;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import prefs.ConfigAccessor;
import prefs.ServerInfo;
import wifi.reporting.DravaNoItf;

/**
 * The SDK's configuration as the app's start builds it: the engine service that App.onCreate starts
 * creates the config tree (CrossConfig, CoreFactoryImpl.CreateWfConfig with app.core.SettingsStore's
 * sections), and the core starts on it: its server talker reads the runtime's server-talk branch and
 * the general section's default server.
 */
@RunWith(RobolectricTestRunner.class)
public class ConfigFromStartTest {

    @Test
    public void engineStartBuildsTheConfigThatTheCoreStartsOn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)); // a device always has it
        Intent start = shadowOf(app).getNextStartedService();
        Robolectric.buildService(EngineService.class, start).create().startCommand(0, 1);

        DravaNoItf talker = null;
        for (int i = 0; i < 200 && talker == null; i++) {
            Thread.sleep(50);
            try {
                talker = CoreFactory.GetDravaNo();
            } catch (NullPointerException notCreatedYet) {
            }
        }
        assertNotNull(talker);

        WfConfig config = WfConfig.instance;
        assertNotNull(config.getNodeByPath("/wefi/general/default_server", false));
        config.setInt32(1, "/wefi/runtime/server_talk", "talk_always");
        assertEquals(1, config.getInt32(0, "/wefi/runtime/server_talk", "talk_always"));

        // A section's file with a line of blanks loads whole
        File dir = Files.createTempDirectory("conf").toFile();
        Files.write(new File(dir, "spaced.bin").toPath(), "[/wefi/spaced]\n   \nport = I/8080\n".getBytes());
        ConfigBranch spaced = ConfigBranchImpl.create(config, config, dir.getPath(), "spaced.bin", "/wefi/spaced", TEncType.PLAIN);
        spaced.Open();
        assertEquals(8080, config.getInt32FromNode(spaced, "port", -1));
        spaced.Close();

        // A string with a '"' in it is saved and read back, and the file's other values with it
        ConfigBranchImpl quoted = ConfigBranchImpl.create(config, config, dir.getPath(), "quoted.bin", "/wefi/quoted", TEncType.PLAIN);
        quoted.setInt32(8080, "port");
        quoted.setString("title", "the \"best\" spot");
        quoted.save();
        ConfigBranch reloaded = ConfigBranchImpl.create(config, config, dir.getPath(), "quoted.bin", "/wefi/quoted", TEncType.PLAIN);
        assertEquals(Integer.valueOf(8080), reloaded.GetInt32("port"));
        assertEquals("the \"best\" spot", reloaded.GetString("title"));

        // A premium provider's login prefix, and a spot's own prefix and suffix, come with its accounts
        ConfigBranch provider = config.getNodeByPath("/wefi/premium", false).getOrCreateList("providers").newItem();
        provider.setString("account_create", "acct.example");
        provider.setString("login_prefix", "acct-");
        ConfigBranch spot = provider.getOrCreateList("spots").newItem();
        spot.setString("ssid", "Cafe");
        spot.setString("login_prefix", "cafe-");
        spot.setString("login_suffix", "@cafe");
        TaggedHolder providers = ConfigAccessor.forStore(config).loadPremiumProviders();
        assertEquals("acct-", ((ServerInfo) ((Map<?, ?>) providers.primary).get("acct.example")).loginPrefix);
        ServerInfo cafe = (ServerInfo) ((Map<?, ?>) providers.secondary).get(Ssid.FromString("Cafe"));
        assertEquals("cafe-", cafe.loginPrefix);
        assertEquals("@cafe", cafe.loginSuffix);
    }
}
