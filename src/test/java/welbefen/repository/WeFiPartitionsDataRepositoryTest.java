/*
 * Checks the partitions DAO, reached through the repository singleton once the data module has the
 * application context. A type with no row reads as null. A later insert of the same type replaces
 * the earlier one, so a read by type returns the newest json and timestamp while rows of other
 * types stay as they were.
 */
package welbefen.repository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import datamodule.DataModuleProvider;
import welbefen.database.entity.WeFiPartitionsData;
import welbefen.database.entity.WeFiPartitionsData.PartitionsDataType;

/** The partitions repository keeps the latest row of each type in the SDK's Room database. */
@RunWith(RobolectricTestRunner.class)
public class WeFiPartitionsDataRepositoryTest {

    @Test
    public void storesReplacesAndReadsByType() {
        DataModuleProvider.setContext(RuntimeEnvironment.getApplication());
        bl.PartitionDao dao = WeFiPartitionsDataRepositoryImpl.getInstance().getDao();

        assertNull(dao.getByType(PartitionsDataType.TYPE_AUTHORISATION));
        dao.insert(new WeFiPartitionsData(PartitionsDataType.TYPE_AUTHORISATION, "", 1L, "{\"jwt\":\"a\"}"));
        dao.insert(new WeFiPartitionsData(PartitionsDataType.TYPE_PARTITIONS_LIST, "", 2L, "[]"));
        // A second authorisation row with timestamp 3 replaces the first, so the read below must
        // get jwt b, not a.
        dao.insert(new WeFiPartitionsData(PartitionsDataType.TYPE_AUTHORISATION, "", 3L, "{\"jwt\":\"b\"}"));

        WeFiPartitionsData auth = dao.getByType(PartitionsDataType.TYPE_AUTHORISATION);
        assertEquals("{\"jwt\":\"b\"}", auth.getJson());
        assertEquals(3L, auth.getTimestamp());
        // The partitions-list row, written between the two authorisation rows, is untouched by the
        // replacement.
        assertEquals("[]", dao.getByType(PartitionsDataType.TYPE_PARTITIONS_LIST).getJson());
    }
}
