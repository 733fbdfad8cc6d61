/*
 * Exercises DailyLimitDao on an in-memory Room database: inserts, the latest-row lookup by order
 * id, exact-date existence checks and an update that is read back.
 */
package app.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.room.Room;

import entity.DailyLimitDetail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DailyLimitDaoTest {

    @Test
    public void latestRowIsFoundByOrderAndDatesMatchExactly() {
        // Main-thread queries are allowed so the DAO can be called straight from the test.
        AppDatabase db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), AppDatabase.class)
                .allowMainThreadQueries().build();
        DailyLimitDao dao = db.dailyLimitDao();
        DailyLimitDetail first = new DailyLimitDetail();
        first.orderId = "GPA.1";
        first.dailyCountLimit = 10;
        first.createdDate = "2024-05-01";
        dao.insert(first);
        first.createdDate = "2024-05-02";
        // The same object, inserted again with a later date, adds a second row. Its returned id
        // must be the one the latest lookup finds.
        long latestId = dao.insert(first);

        DailyLimitDetail latest = dao.findLatestByOrderId("GPA.1");
        assertEquals(latestId, (long) latest.id);
        assertTrue(dao.existsOnDate("GPA.1", "2024-05-01"));
        // Dates are compared as text, so "2024-5-1" doesn't match the stored "2024-05-01".
        assertFalse(dao.existsOnDate("GPA.1", "2024-5-1"));

        latest.isDailyLimitUsed = true;
        // update returns the number of rows changed, which must be exactly one here.
        assertEquals(1, dao.update(latest));
        assertTrue(dao.findLatestByOrderId("GPA.1").isDailyLimitUsed);
        db.close();
    }
}
