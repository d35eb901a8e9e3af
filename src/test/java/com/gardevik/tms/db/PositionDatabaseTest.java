/*
 * Tests how PositionDatabase stores positions and records, using Robolectric's SQLite. Baidu fixes
 * that stay close and slow merge into the newest row and add to its continual seconds, while moved
 * or fast fixes each get a row of their own. The last test swaps the cursor factory of the private
 * database handle to prove that every query closes its cursor. Each test takes the shared instance
 * and closes it afterwards.
 */
package com.gardevik.tms.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteDatabase;

import com.gardevik.dataplatform.protocal.Position;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PositionDatabaseTest {

    private PositionDatabase db;

    @Before
    public void open() {
        db = PositionDatabase.getInstance(RuntimeEnvironment.getApplication());
    }

    @After
    public void close() {
        db.close();
    }

    private static Position fix(double lat, double lng, long seconds, int speed) {
        // Builds a Baidu-coordinate position at this place, with the given speed and with the time
        // given in seconds turned into milliseconds; every other argument is the same for every
        // fix.
        return new Position(lat, lng, 0, seconds * 1000, speed, 0f, 61, Position.COORD_BD);
    }

    @Test
    public void closeSlowFixesMergeIntoTheNewestRow() {
        db.saveBdPosition(fix(30.5, 114.25, 1000, 0));
        // About a hundred-thousandth of a degree away, 30 seconds later and at speed 2, this fix
        // merges into the first row: the row keeps start second 1000 and records 30 continual
        // seconds.
        db.saveBdPosition(fix(30.50001, 114.25001, 1030, 2));
        List<Position> rows = db.getBdPositions();
        assertEquals(1, rows.size());
        assertEquals(30, rows.get(0).getContinual());
        assertEquals(1000, rows.get(0).getSecond());

        // an earlier fix at the same place changes nothing
        assertEquals(-1, db.saveBdPosition(fix(30.5, 114.25, 900, 0)));
        assertEquals(1, db.countBdPositions());
    }

    @Test
    public void movedOrFastFixesGetRowsOfTheirOwnAndGoOnceDeleted() {
        db.saveLocationPosition(fix(30.5, 114.25, 1000, 0));
        // The second fix has moved a tenth of a degree and the third has speed 6, so neither
        // merges and the table holds three rows.
        db.saveLocationPosition(fix(30.6, 114.25, 1010, 0));
        db.saveLocationPosition(fix(30.6, 114.25, 1020, 6));
        List<Position> rows = db.getLocationPositions();
        assertEquals(3, rows.size());

        assertEquals(3, db.deleteLocationPositions(rows));
        // Once every row is deleted, the getter returns null rather than an empty list.
        assertNull(db.getLocationPositions());
    }

    @Test
    public void warehouseAndPhotoRecordsCloseTheirCursors() throws Exception {
        List<Cursor> cursors = new ArrayList<>();
        // Replaces the cursor factory of the private SQLiteDatabase so that every cursor the
        // queries open is also kept in the list.
        Field handle = PositionDatabase.class.getDeclaredField("database");
        handle.setAccessible(true);
        Field factory = SQLiteDatabase.class.getDeclaredField("mCursorFactory");
        factory.setAccessible(true);
        factory.set(handle.get(db), (SQLiteDatabase.CursorFactory) (database, driver, table, query) -> {
            Cursor cursor = new SQLiteCursor(driver, table, query);
            cursors.add(cursor);
            return cursor;
        });
        // Both getters return null on empty tables.
        assertNull(db.getLocationRecords());
        assertNull(db.getImgRecords());
        db.insertLocationRecord("121.256", "31.382", "12", "0", "3001", "0", "501", "[]");
        db.insertImgRecord("u1", "4101", "p1.jpg");
        assertEquals(1, db.getLocationRecords().size());
        assertEquals(1, db.getImgRecords().size());
        // Four queries ran, two on empty tables and two after the inserts, and each one closed its
        // cursor.
        assertEquals(4, cursors.size());
        for (Cursor cursor : cursors) {
            assertTrue(cursor.isClosed());
        }
    }
}
