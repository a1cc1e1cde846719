/*
 * ORMLite entity for the OfflineLatLong table, one row per saved location reading: mobile number,
 * latitude and longitude, insert time, battery level and GPS status, all stored as text.
 * DatabaseHelper creates its table and reads it through getAllLatLong.
 */
package com.i.delta.attendanceapp.Database;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "OfflineLatLong")
public class OfflineLatLong {

    /**
     * Generated by the database on insert; ORMLite writes the new key back into this field after
     * create().
     */
    @DatabaseField(generatedId = true, columnName = "ID")
    public int id;

    @DatabaseField(columnName = "MobileNo")
    public String MobileNo;

    @DatabaseField(columnName = "Lat")
    public String Lat;

    @DatabaseField(columnName = "Long")
    public String Long;

    @DatabaseField(columnName = "InsertedOn")
    public String InsertedOn;

    @DatabaseField(columnName = "BatteryLevel")
    public String BatteryLevel;
    @DatabaseField(columnName = "GPSStatus")
    public String GPSStatus;

    /**
     * ORMLite needs this no-argument constructor to build objects when it reads rows.
     */
    public OfflineLatLong() {

    }

    /**
     * Leaves id at 0 so the database assigns it on insert. The GPS argument becomes GPSStatus, and
     * every value is stored as given, even null.
     */
    public OfflineLatLong(String mobileNo, String Lat, String Long, String InsertedOn, String BatteryLevel,String GPS) {
        this.MobileNo = mobileNo;
        this.Lat = Lat;
        this.Long = Long;
        this.InsertedOn = InsertedOn;
        this.BatteryLevel = BatteryLevel;
        this.GPSStatus =GPS;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getMobileNo() {
        return MobileNo;
    }

    public void setMobileNo(String mobileNo) {
        this.MobileNo = mobileNo;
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

    public void setLong(String Long) {
        this.Long = Long;
    }

    public String getInsertedOn() {
        return InsertedOn;
    }

    public void setInsertedOn(String InsertedOn) {
        this.InsertedOn = InsertedOn;
    }

    public String getBatteryLevel() {
        return BatteryLevel;
    }

    public void setBatteryLevel(String BatteryLevel) {
        this.BatteryLevel = BatteryLevel;
    }
    public String getGPSStatus() {
        return GPSStatus;
    }

    public void setGPSStatus(String GPSStatus) {
        this.GPSStatus = GPSStatus;
    }
}
