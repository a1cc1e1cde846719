/*
 * ORMLite entity for the offlinecheckincheckout table, with the same columns as OfflineLatLong:
 * generated id, mobile number, coordinates, insert time, battery level and GPS status, all text.
 * It declares no constructors, so ORMLite uses the implicit no-argument one.
 */
package com.i.delta.attendanceapp.Database;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "offlinecheckincheckout")
public class offlinecheckincheckout {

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
}
