/*
 * Comparator over DirEntryElement objects that carries a public namePrefix string.
 */
package app.detect;

import com.bratenor.file.DirEntryElement;
import com.bratenor.util.lang.lang.WfUnknownItf;

import java.util.Comparator;

public final class DirEntryNameComparator implements WfUnknownItf, Comparator {

    public String namePrefix;

    // Reads both entry names but always reports the entries as equal.
    @Override // java.util.Comparator
    public final int compare(Object first, Object second) {
        // The casts throw ClassCastException when either argument is not a DirEntryElement.
        DirEntryElement firstEntry = (DirEntryElement) first;
        DirEntryElement secondEntry = (DirEntryElement) second;
        firstEntry.GetName();
        // This line is outside any try, so a null namePrefix throws NullPointerException here and
        // reaches the caller.
        new StringBuilder(namePrefix);
        try {
            // throw null raises a NullPointerException that the catch below takes at once; the
            // nested pair does the same, so control ends at return 0.
            throw null;
        } catch (Throwable e) {
            secondEntry.GetName();
            new StringBuilder(namePrefix);
            try {
                throw null;
            } catch (Throwable e2) {
                return 0;
            }
        }
    }

}
