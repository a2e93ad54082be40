/*
 * Lets Arrays.sort order log files oldest first through ZipLoggerFile.compare.
 */
package com.bratenor.infra.log;

import java.io.File;
import java.util.Comparator;

class ZippedFilesComparator implements Comparator<File> {
    @Override
    public int compare(File f0, File f1) {
        return ZipLoggerFile.compare(f0,f1);
    }
}
