/*
 * Writes one SID file into a temporary folder, its numbers split by a comma and space and by
 * newlines, and reads it back through SidManager. An operator name that reduces to the file's name
 * yields all three numbers as a set, and an operator with no file yields null.
 */
package com.bratenor.infra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The home SIDs behind the CDMA national-roaming decision (CellCmdsImpl via SingleWeFiApp.getSidSetBy). */
@RunWith(RobolectricTestRunner.class)
public class SidManagerTest {

    @Test
    public void readsHomeSidsOfTheOperatorFromItsFile() throws Exception {
        File folder = Files.createTempDirectory("sids").toFile();
        try (FileWriter w = new FileWriter(new File(folder, "virginmobile.txt"))) {
            w.write("4183, 4184\n22\n");
        }
        SidManager mgr = new SidManager(folder);

        assertEquals(new HashSet<>(Arrays.asList(4183, 4184, 22)), mgr.getSidSetBy("Virgin Mobile", null, "us"));
        assertNull(mgr.getSidSetBy("Other Carrier", null, "us"));
        assertEquals("boostmobile", SidManager.getOperatorNameEssence("Boost-Mobile"));
    }
}
