/*
 * Turns a UXT file name into its timestamp by splitting the name on underscores and taking parts 2
 * to 7 as month, day, year, hour, minute and second. These are joined into "MM/DD/YYYY hh:mm:ss"
 * and converted to milliseconds by the TimeGlobals factory. The original name is kept alongside
 * the result.
 */
package app.uxt;

import com.bratenor.notifications.states.HashCombiner;
import com.bratenor.time.TimeGlobals;
import com.bratenor.util.lang.lang.WfStringUtils;
import com.bratenor.util.lang.xcpt.WfException;

import java.text.ParseException;
import java.util.ArrayList;

import app.dotsindicator.StringFormatter;

public final class UxtFileInfo {
    public long timestampMillis;
    public String fileName = null;

    public static UxtFileInfo parse(String uxtFileName) throws WfException, ParseException {
        UxtFileInfo fileInfo = new UxtFileInfo();
        fileInfo.fileName = uxtFileName;
        ArrayList<String> splitted = WfStringUtils.Split(uxtFileName, "_");
        // At least eight parts are needed because indices 2 to 7 are read. A null split result, or
        // seven or fewer parts, throws WfException before any index is accessed. Parts 0 and 1,
        // and anything after part 7, are ignored.
        if (splitted == null || splitted.size() <= 7) {
            StringBuilder message = HashCombiner.newBuilder("Cant extrat timestamp from uxt file name: ", uxtFileName,
                    ", wrong format");
            throw new WfException(message.toString());
        }
        StringBuilder sb = new StringBuilder("");
        String month = splitted.get(2);
        String day = splitted.get(3);
        String year = splitted.get(4);
        String hh = splitted.get(5);
        String mm = splitted.get(6);
        String ss = splitted.get(7);

        // For a name shaped X_Y_MM_DD_YYYY_hh_mm_ss, these three calls build "MM/DD/YYYY
        // hh:mm:ss". No digit check is done here, so the text is passed to the conversion as it
        // is.
        HashCombiner.appendAll(sb, month, "/", day, "/");
        HashCombiner.appendAll(sb, year, " ", hh, ":");
        String dateTime = StringFormatter.appendAndBuild(sb, mm, ":", ss);
        fileInfo.timestampMillis = TimeGlobals.GetFactory().TimeInMillis(dateTime);
        return fileInfo;
    }
}
