package app.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import com.bratenor.file.TEncType;
import com.bumptech.glide.c_2;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import store.ConfigStore;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// Until presentation.App compiles, Robolectric runs this with a plain Application.
@RunWith(RobolectricTestRunner.class)
public class ConfigTreeTest {

    private static ConfigBranchImpl open(WfConfig config, String dir) throws Exception {
        ConfigBranchImpl tree = ConfigBranchImpl.create(config, config, dir, "wefi.cfg", "/wefi", TEncType.PLAIN);
        ConfigBranchEntry entry = new ConfigBranchEntry();
        entry.path = "/wefi";
        entry.branch = tree;
        config.branches = new ArrayList();
        config.branches.add(entry);
        return tree;
    }

    @Test
    public void valuesOfNestedBranchesAreSavedAndReadBack() throws Exception {
        // The config's lock, as CoreFactoryImpl.CreateWfConfig makes it.
        c_2.b = new c_2(6);
        String dir = Files.createTempDirectory("cfg").toString() + File.separator;
        WfConfig config = new WfConfig();
        ConfigBranchImpl tree = open(config, dir);
        config.setInt32(30, "/wefi/runtime", "timeout");
        config.setString("/wefi/runtime/bravero", "name", "a b");
        config.setInt64(9000000000L, "/wefi", "id");
        tree.save();

        open(config, dir);
        assertEquals(30, config.getInt32(0, "/wefi/runtime", "timeout"));
        assertEquals("a b", config.getString("/wefi/runtime/bravero", "name", null));
        assertEquals(9000000000L, config.getInt64(0, "/wefi", "id"));
        // A missing branch gives the default and is not created by the read.
        assertEquals(7, config.getInt32(7, "/wefi/other", "timeout"));
        assertNull(config.getNodeByPath("/wefi/other", false));
    }

    @Test
    public void changesMadeBeforeTheStoreIsReadyReachTheWatchersWhenItIsFlushed() throws Exception {
        c_2.b = new c_2(6);
        WfConfig config = new WfConfig();
        open(config, Files.createTempDirectory("cfg").toString() + File.separator);
        // The store as CoreFactoryImpl.CreateWfConfig makes it: not ready, with empty pending lists.
        ConfigStore store = new ConfigStore(0);
        store.pendingPaths = new ArrayList();
        store.pendingValues = new ArrayList();
        config.store = store;
        final List<String> told = new ArrayList<String>();
        config.addListener("/wefi/runtime/interval", new ConfigChangeListener() {
            public void WfConfig_OnValueCreated(String path, ConfigValueBase item) { told.add(path + "=" + ((ConfigValue) item).text); }
            public void WfConfig_OnValueRemoved(String path, ConfigValueBase item) { }
            public void WfConfig_OnValueChanged(String path, ConfigValueBase item, ConfigValueBase old) { told.add(path + "=" + ((ConfigValue) item).text); }
        });
        config.setInt32(5, "/wefi/runtime", "interval");
        assertEquals(0, told.size());

        synchronized (store) {
            store.ready = true;
            store.flushPending();
        }
        assertEquals("[/wefi/runtime/interval=5]", told.toString());
        config.setInt32(6, "/wefi/runtime", "interval");
        assertEquals(2, told.size());
    }
}
