/*
 * Manages the app's local SQLite database through ORMLite. It creates the
 * OfflineSaveLatLongHelper, VisitDbHelper and OfflineLatLong tables, and rebuilds them whenever
 * DATABASE_VERSION rises. Callers get DAOs for these tables from lazy getters, and each helper
 * instance creates a DAO once and then reuses it. getDistinct runs a raw DISTINCT query on any
 * table and returns the rows as JSON. getAllLatLong opens and closes its own helper on the stored
 * context.
 */
package com.i.delta.attendanceapp.Database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Database Helper Class is the Sqlite Class Helper to handle Object creation
 */

public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

    // name of the database file
    public static final String DATABASE_NAME = "attendance.db";
    // any time you make changes to your database objects, you may have to increase the database version
    private static final int DATABASE_VERSION = 3;
    /**
     * Null until getVisitDbHelperRuntimeExceptionDao first runs, so read it through that getter
     * rather than directly.
     */
    public RuntimeExceptionDao<VisitDbHelper, Integer> visitDbHelperRuntimeExceptionDao = null;
    /**
     * Null until getOfflineLatLongIntegerRuntimeExceptionDao first runs; the getter fills it once
     * per helper instance.
     */
    public RuntimeExceptionDao<OfflineLatLong, Integer> offlineLatLongIntegerRuntimeExceptionDao = null;
    /**
     * Kept so getAllLatLong can open a second helper on the same context.
     */
    public Context context;
    private ConnectionSource connectionSource;
    /**
     * Cached checked-exception DAO, filled on the first call to getOfflineDatasaveDao.
     */
    private Dao<OfflineSaveLatLongHelper, Integer> offlineSaveLatLongHelpers;

    public DatabaseHelper(Context context) {
        // Passing DATABASE_VERSION means that opening a database stored at a lower version runs
        // onUpgrade.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    /**
     * This is called when the database is first created. Usually you should call createTable statements here to create
     * the tables that will store your data.
     */
    @Override
    public void onCreate(SQLiteDatabase db, ConnectionSource connectionSource) {

        // One try covers all three creates, so if one fails, the tables after it are not created
        // and the error is only logged.
        try {
            TableUtils.createTable(connectionSource, OfflineSaveLatLongHelper.class);

            TableUtils.createTable(connectionSource, VisitDbHelper.class);
            TableUtils.createTable(connectionSource, OfflineLatLong.class);
            this.connectionSource = connectionSource;

            Log.d("tag", "Database Created Success..");
        } catch (SQLException e) {
            Log.e(DatabaseHelper.class.getName(), "Unable to create databases", e);
        }
    }

    /**
     * This is called when your application is upgraded and it has a higher version number. This allows you to adjust
     * the various data to match the new version number.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        try {
            // The true flag ignores errors, so tables that are already missing don't stop the
            // upgrade. Every stored row in all three tables is lost.
            TableUtils.dropTable(connectionSource, OfflineSaveLatLongHelper.class, true);

            TableUtils.dropTable(connectionSource, VisitDbHelper.class, true);

            TableUtils.dropTable(connectionSource, OfflineLatLong.class, true);
            // Rebuilds the empty schema with the same steps as a fresh install.
            onCreate(db, connectionSource);
        } catch (SQLException e) {
            Log.e(DatabaseHelper.class.getName(), "Unable to upgrade database from version " + oldVersion + " to new "
                    + newVersion, e);
        }
    }

    /**
     * Returns one JSONObject per distinct row, mapping each column name to its value as a string.
     * Any exception is logged and whatever rows were collected so far are returned.
     */
    public JSONArray getDistinct(String[] fieldArray, String groupBy, String nullKey, String tableName) {
        JSONArray completeSet = new JSONArray();
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            // Arguments in order: distinct=true, the table, the columns (null means all), nullKey
            // as the raw WHERE selection with no bound args, groupBy, and no HAVING, ORDER BY or
            // LIMIT.
            Cursor c = db.query(true, tableName, fieldArray, nullKey, null, groupBy, null, null, null);
            // On an empty result moveToFirst fails and isAfterLast is already true, so the loop is
            // skipped and an empty array comes back.
            c.moveToFirst();
            while (!c.isAfterLast()) {
                JSONObject tempObject = new JSONObject();
                for (int i = 0; i < c.getColumnCount(); i++) {
                    // getString turns numeric columns into text too; for example, 5 is stored as
                    // "5".
                    tempObject.put(c.getColumnName(i), c.getString(i));
                }
                completeSet.put(tempObject);
                c.moveToNext();
            }
            c.close();
        } catch (Exception e) {
            Log.d("e", e.toString());
        }
        return completeSet;
    }

    public Dao<OfflineSaveLatLongHelper, Integer> getOfflineDatasaveDao()
            throws SQLException {
        // Caches the DAO so later calls reuse it; getDao's SQLException reaches the caller.
        if (offlineSaveLatLongHelpers == null) {
            offlineSaveLatLongHelpers = getDao(OfflineSaveLatLongHelper.class);
        }
        return offlineSaveLatLongHelpers;
    }

    public RuntimeExceptionDao<OfflineLatLong, Integer> getOfflineLatLongIntegerRuntimeExceptionDao() {
        // A RuntimeExceptionDao wraps SQLException in an unchecked exception, so callers need no
        // try/catch.
        if (offlineLatLongIntegerRuntimeExceptionDao == null) {
            offlineLatLongIntegerRuntimeExceptionDao = getRuntimeExceptionDao(OfflineLatLong.class);
        }
        return offlineLatLongIntegerRuntimeExceptionDao;
    }

    public RuntimeExceptionDao<VisitDbHelper, Integer> getVisitDbHelperRuntimeExceptionDao() {
        if (visitDbHelperRuntimeExceptionDao == null) {
            visitDbHelperRuntimeExceptionDao = getRuntimeExceptionDao(VisitDbHelper.class);
        }
        return visitDbHelperRuntimeExceptionDao;
    }

    public List<OfflineLatLong> getAllLatLong() {
        // Works on a separate helper instance, not on this one and its cached DAO.
        DatabaseHelper helper = new DatabaseHelper(context);
        List<OfflineLatLong> mList = helper.getOfflineLatLongIntegerRuntimeExceptionDao().queryForAll();
        // queryForAll has already loaded the whole list into memory, so closing the helper here
        // leaves mList usable.
        helper.close();
        return mList;
    }

    public void DeleteOfflineLatLongTable(Context context, DatabaseHelper helper) {

        try {
            // clearTable deletes every row but keeps the table. It uses the connection of the
            // helper passed in, not this instance.
            TableUtils.clearTable(helper.getOfflineLatLongIntegerRuntimeExceptionDao().getConnectionSource(), OfflineLatLong.class);
            Log.d("tag", "Deleted OfflineLatLong Table...");
        } catch (SQLException e) {
            // The failure is only printed, so the caller cannot tell whether the rows were
            // removed.
            e.printStackTrace();
        }
    }
}
