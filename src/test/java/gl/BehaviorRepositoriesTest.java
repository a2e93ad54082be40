/*
 * Points the data module at the test application, prepares the event repository singleton and
 * stores two event rows. It then sets the first row's status and server result and reads both rows
 * back in creation order. It finishes by deleting the first through the repository and checking
 * through the DAO that one row is left and the deleted id is gone.
 */
package gl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;


import com.bratenor.hessian.THesResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import datamodule.DataModuleProvider;
import welbefen.database.BehaviorTableDao;
import welbefen.database.entity.behavior.BehaviorBaseEntity;
import welbefen.database.entity.behavior.EventEntity;
import welbefen.database.enums.BehaviorProcessedStatus;

/** Behaviour rows go into the SDK's Room database and come back with their status and server answer. */
@RunWith(RobolectricTestRunner.class)
public class BehaviorRepositoriesTest {

    /**
     * Only the time and ssid vary; the other arguments are fixed numbers, so a field such as the
     * one getFailReason returns (8 here) can be checked after the round trip.
     */
    private static EventEntity event(long time, String ssid) {
        return new EventEntity(0L, 1L, 2L, 3L, 4L, 5L, time, 6L, 7L, 8, 9, 10, ssid, null);
    }

    @Test
    public void storesReadsMarksAndDeletesRows() {
        DataModuleProvider.setContext(RuntimeEnvironment.getApplication());
        EventRepositoryImpl repo = EventRepositoryImpl.INSTANCE;
        repo.prepare();
        long first = repo.create(event(100L, "Home"));
        repo.create(event(200L, "Cafe"));

        // Both setters are passed 100, the time given to the first event, not the id that create
        // returned.
        repo.setStatus(100L, BehaviorProcessedStatus.READSUCCESSED, "sent");
        repo.setHessianResult(100L, THesResult.WF_HES_OK, "");

        List<BehaviorBaseEntity> rows = repo.read();
        assertEquals(2, rows.size());
        EventEntity stored = (EventEntity) rows.get(0);
        assertEquals(first, stored.getId());
        assertEquals("Home", stored.getSsid());
        assertEquals(8, stored.getFailReason());
        assertEquals(BehaviorProcessedStatus.READSUCCESSED, stored.getProcessedStatus());
        assertEquals(THesResult.WF_HES_OK, stored.getHessianResult());
        // The second row was never marked, so it is expected to still hold WAITING.
        assertEquals(BehaviorProcessedStatus.WAITING, rows.get(1).getProcessedStatus());

        BehaviorTableDao dao = repo.getDao();
        // getLast is expected to return the Cafe row, the one created second.
        assertEquals("Cafe", ((EventEntity) dao.getLast()).getSsid());
        repo.delete(stored);
        assertEquals(1, dao.count());
        assertNull(dao.getById(first));
    }
}
