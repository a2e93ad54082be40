/*
 * Holds the report folder store and deletes listed files one at a time; a file that cannot be
 * deleted is left and the loop goes on to the next.
 */
package crashfiles;

import java.io.File;
import java.util.List;

/** Keeps crash reports in the report folders. */
public final class ReportPersistence {
    public final ReportFileStore fileStore;

    public ReportPersistence(ReportFileStore fileStore) {
        this.fileStore = fileStore;
    }

    public static void deleteFiles(List<File> files) {
        for (File file : files) {
            file.delete();
        }
    }
}
