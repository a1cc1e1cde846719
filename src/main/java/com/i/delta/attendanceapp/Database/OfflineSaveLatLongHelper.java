/*
 * Serializable ORMLite entity for a location snapshot: mobile number, coordinates, battery status,
 * GPS and network flags, app version and insert time. It has no @DatabaseTable, so ORMLite takes
 * the table name from the class. DatabaseHelper creates and drops this table and hands out its DAO
 * through getOfflineDatasaveDao. Unlike OfflineLatLong, it keeps the GPS and network states as
 * booleans.
 */
package com.i.delta.attendanceapp.Database;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

public class OfflineSaveLatLongHelper implements Serializable {
    /**
     * Matches the id column name, so query code can refer to the key column through this constant.
     */
    public static final String ID_FIELD = "id";
    /**
     * Fixed so that serialized instances stay compatible while the class shape is unchanged.
     */
    private static final long serialVersionUID = -222864131214757024L;
    @DatabaseField(generatedId = true, columnName = "id")
    public int id;

    @DatabaseField(columnName = "MobileNo")
    public String mobileNo;

    @DatabaseField(columnName = "Lat")
    public String Lat;

    @DatabaseField(columnName = "Long")
    public String Long;

    /**
     * The column is named BattryStatus; queries that use the raw name must spell it exactly this
     * way.
     */
    @DatabaseField(columnName = "BattryStatus")
    public String battryStatus;
    /**
     * Stored by ORMLite as a boolean column and not as text like OfflineLatLong.GPSStatus.
     */
    @DatabaseField(columnName = "GPSStatus")
    public boolean gPSStatus;
    @DatabaseField(columnName = "NetStatus")
    public boolean netStatus;

    @DatabaseField(columnName = "AppVersion")
    public String appVersion;

    @DatabaseField(columnName = "InsertedOn")
    public String insertedOn;

    /**
     * Required by ORMLite to build instances while reading rows.
     */
    public OfflineSaveLatLongHelper(){

    }

    /**
     * Sets every column except id, which stays 0 until the database generates it on insert.
     */
    public OfflineSaveLatLongHelper(String mobileNo, String Lat,
                                    String Long, String battryStatus,
                                    boolean gPSStatus,boolean netStatus, String appVersion, String insertedOn) {
        this.mobileNo = mobileNo;
        this.Lat = Lat;
        this.Long = Long;
        this.battryStatus = battryStatus;
        this.gPSStatus = gPSStatus;
        this.netStatus = netStatus;
        this.appVersion = appVersion;
        this.insertedOn = insertedOn;
    }

    /**
     * No setter exists for id, so outside code does not change it directly.
     */
    public int getId() {
        return id;
    }


    public String getMobileNo() {
        return mobileNo;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public String getLat() {
        return Lat;
    }

    public void setLat(String Lat) {
        this.Lat = Lat;
    }

    public String getLong() {
        return Long;
    }

    /**
     * Writes the Long column even though the parameter is named Lng.
     */
    public void setLong(String Lng) {
        this.Long = Lng;
    }

    public String getBattryStatus() {
        return battryStatus;
    }

    public void setBattryStatus(String battryStatus) {
        this.battryStatus = battryStatus;
    }

    public boolean getgPSStatus() {
        return gPSStatus;
    }

    public void setgPSStatus(boolean gPSStatus) {
        this.gPSStatus = gPSStatus;
    }

    public boolean getNetStatus() {
        return netStatus;
    }

    public void setNetStatus(boolean netStatus) {
        this.netStatus = netStatus;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getInsertedOn() {
        return insertedOn;
    }

    public void setInsertedOn(String insertedOn) {
        this.insertedOn = insertedOn;
    }
}
