package com.bratenor.infra.ers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Error reports: a crash is saved as <id>.<reported>.<unreported>.crash and its counts move on. */
@RunWith(RobolectricTestRunner.class)
public class ErrorReportTest {

    @Test
    public void savedReportIsLoadedAndItsCountsMove() throws Exception {
        File folder = Files.createTempDirectory("errors").toFile();
        ErrorReport report = new ErrorReport(new IllegalStateException("boom"));
        report.save(folder, true, new StringBuilder("extra info\n"));

        File saved = ErrorReport.getErrorFileOf(report);
        assertTrue(saved.exists());
        assertTrue(saved.getName().endsWith(".0.1.crash"));

        ErrorReport loaded = ErrorReport.load(saved);
        assertEquals(report.getUniqueId(), loaded.getUniqueId());
        assertEquals(1, loaded.getUnReportedCount());

        loaded.increaseUnreportedCount();
        loaded.resetUnreportedCount();
        File moved = ErrorReport.getErrorFileOf(loaded);
        assertTrue(moved.getName().endsWith(".2.0.crash"));
        assertTrue(moved.exists());
        assertEquals(2, loaded.getReportedCount());
    }
}
