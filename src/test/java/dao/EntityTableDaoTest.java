package dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.bratenor.hessian.THesResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import datamodule.DataModuleProvider;
import welbefen.database.entity.behavior.EventEntity;
import welbefen.database.enums.BehaviorProcessedStatus;

/**
 * The behaviour storage keeps each event as a row of the SDK's Room database and marks it by its
 * local event time once it was read and sent.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EntityTableDaoTest {

    @Test
    public void storesEventsAndMarksThemByTheirTime() {
        DataModuleProvider.setContext(RuntimeEnvironment.getApplication());
        EntityTableDao<EventEntity> dao = new EntityTableDao<>(
                DataModuleProvider.getDataModuleInstance().getDatabaseInstance(), "Event", EventEntity.class, "evTmLcl");

        assertNull(dao.getLast());
        EventEntity first = new EventEntity();
        first.setEvTmLcl(1000L);
        first.setSsid("cafe");
        EventEntity second = new EventEntity();
        second.setEvTmLcl(2000L);
        long id = dao.insert(first);
        dao.insert(second);
        assertEquals(2, dao.count());
        assertEquals(id, first.getId());

        dao.updateStatus(1000L, BehaviorProcessedStatus.READSUCCESSED, 5000L, "");
        dao.setHessianResult(1000L, THesResult.WF_HES_OK, "");
        EventEntity read = dao.getById(id);
        assertEquals("cafe", read.getSsid());
        assertEquals(BehaviorProcessedStatus.READSUCCESSED, read.getProcessedStatus());
        assertEquals(THesResult.WF_HES_OK, read.getHessianResult());
        assertEquals(5000L, read.getLastAction());
        assertEquals(BehaviorProcessedStatus.WAITING, dao.getLast().getProcessedStatus());

        dao.delete(read);
        assertEquals(1, dao.count());
        assertEquals(2000L, dao.getAll().get(0).getEvTmLcl());
    }
}
