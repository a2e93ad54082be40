/*
 * Adds one upload-history entity through the history view model, then queries the provider's
 * data.geo path. It expects exactly one row whose json column holds that entity's filename.
 */
package providers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.net.Uri;

import com.bratenor.net.TWfHttpResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import welbefen.database.entity.uxt.UxtUploadHistoryEntity;
import welbefen.database.enums.UxtProcessedStatus;
import welbefen.viewModels.uxt.UxtViewModels;

/** The SDK's upload history, read as JSON through the manifest's server-data provider (type after the last dot). */
@RunWith(RobolectricTestRunner.class)
public class ServerDataProviderTest {

    @Test
    public void geoQueryListsTheUploadHistoryAsJson() {
        UxtViewModels.historyViewModel.addEntity(new UxtUploadHistoryEntity("uxt_1.zip", UxtProcessedStatus.WAITING,
                5L, TWfHttpResult.WF_HTTP_UNSET, null));
        Uri uri = Uri.parse("content://com.caltenex.myaccount.serverdata/data.geo");

        try (Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver().query(uri, null, null, null, null)) {
            // One row means the history held only the entity added here. The query sees it at
            // once, with no idling in between.
            assertEquals(1, cursor.getCount());
            cursor.moveToFirst();
            // The column is looked up by name, so a missing json column throws instead of reading
            // a wrong index.
            assertTrue(cursor.getString(cursor.getColumnIndexOrThrow("json")).contains("\"filename\":\"uxt_1.zip\""));
        }
    }
}
