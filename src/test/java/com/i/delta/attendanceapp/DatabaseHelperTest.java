/*
 * Checks DatabaseHelper's ORMLite tables on Robolectric's SQLite. The first test fills the offline
 * location table and the held-data table. It then reads and counts the distinct mobile numbers and
 * clears only the location table. The second test writes version 2 into the closed database file
 * and expects the next open to come back with empty tables.
 */
package com.i.delta.attendanceapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.i.delta.attendanceapp.Database.DatabaseHelper;
import com.i.delta.attendanceapp.Database.OfflineLatLong;
import com.i.delta.attendanceapp.Database.OfflineSaveLatLongHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.RuntimeExceptionDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void offlineRowsAreReadCountedDistinctAndCleared() throws Exception {
        DatabaseHelper db = new DatabaseHelper(app);
        RuntimeExceptionDao<OfflineLatLong, Integer> rows = db.getOfflineLatLongIntegerRuntimeExceptionDao();
        rows.create(fix("9876543210", "80"));
        rows.create(fix("9876543210", "79"));
        rows.create(fix("9123456780", "60"));
        Dao<OfflineSaveLatLongHelper, Integer> held = db.getOfflineDatasaveDao();
        held.create(new OfflineSaveLatLongHelper("9876543210", "18.52", "73.85", "80", true, false, "1.0", "2026-12-18 10:00:00"));
        // The held-data DAO is cached: a second call returns the same object.
        assertSame(held, db.getOfflineDatasaveDao());

        assertEquals(3, db.getAllLatLong().size());
        // Three rows with two mobile numbers give two JSON objects, the first-inserted number
        // first.
        org.json.JSONArray mobiles = db.getDistinct(new String[]{"MobileNo"}, null, null, "OfflineLatLong");
        assertEquals(2, mobiles.length());
        assertEquals("9876543210", mobiles.getJSONObject(0).getString("MobileNo"));
        // An unknown table gives an empty array.
        assertEquals(0, db.getDistinct(new String[]{"MobileNo"}, null, null, "NoSuchTable").length());

        // Clearing the location table leaves the held row in the other table.
        db.DeleteOfflineLatLongTable(app, db);
        assertTrue(db.getAllLatLong().isEmpty());
        assertEquals(1, held.countOf());
    }

    @Test
    public void upgradeRecreatesEmptyTables() throws Exception {
        DatabaseHelper db = new DatabaseHelper(app);
        db.getOfflineLatLongIntegerRuntimeExceptionDao().create(fix("9876543210", "80"));
        // The helper is closed so the raw file can be opened and its version changed.
        db.close();
        // Flag 0 opens the file read-write.
        SQLiteDatabase file = SQLiteDatabase.openDatabase(app.getDatabasePath(DatabaseHelper.DATABASE_NAME).getPath(), null, 0);
        file.setVersion(2);
        file.close();

        DatabaseHelper upgraded = new DatabaseHelper(app);
        // The row written before must be gone.
        assertTrue(upgraded.getAllLatLong().isEmpty());
        assertTrue(upgraded.getVisitDbHelperRuntimeExceptionDao().isTableExists());
        assertEquals(0, upgraded.getOfflineDatasaveDao().countOf());
    }

    /**
     * All rows share coordinates and time; only the mobile number and battery vary.
     */
    private static OfflineLatLong fix(String mobile, String battery) {
        return new OfflineLatLong(mobile, "18.52", "73.85", "2026-12-18 10:00:00", battery, "true");
    }
}
