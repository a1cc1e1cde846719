/*
 * ORMLite entity that maps to the NewCustomer table, one row per customer visit record: company
 * and city, contact person name, mobile number and email, coordinates, remarks, a photo path and
 * the id of the inserting user. Every column except the generated integer key is text.
 * DatabaseHelper creates the table, drops it on a version upgrade, and exposes its
 * RuntimeExceptionDao through getVisitDbHelperRuntimeExceptionDao. Callers build a row with the
 * ten-argument constructor and insert it through that DAO.
 */
package com.i.delta.attendanceapp.Database;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Note that the table name, NewCustomer, differs from the class name; raw SQL such as
 * DatabaseHelper.getDistinct must use NewCustomer.
 */
@DatabaseTable(tableName = "NewCustomer")
public class VisitDbHelper {

    /**
     * Generated key; ORMLite writes the database-assigned value back into this field after
     * create().
     */
    @DatabaseField(columnName = "ID", generatedId = true)
    public int id;

    @DatabaseField(columnName = "CompanyName")
    public String CompanyName;

    @DatabaseField(columnName = "City")
    public String City;

    @DatabaseField(columnName = "ContactPersonName")
    public String ContactPersonName;

    @DatabaseField(columnName = "ContactPersonMobileNo")
    public String ContactPersonMobileNo;

    @DatabaseField(columnName = "ContactPersonEmailId")
    public String ContactPersonEmailId;


    /**
     * Coordinates are kept as strings, so any numeric comparison or sorting has to parse them
     * first.
     */
    @DatabaseField(columnName = "Lat")
    public String Lat;

    @DatabaseField(columnName = "Long")
    public String Long;

    @DatabaseField(columnName = "Remarks")
    public String Remarks;

    /**
     * Only the path text is stored, never the image itself.
     */
    @DatabaseField(columnName = "PhotoPath")
    public String PhotoPath;

    @DatabaseField(columnName = "InsertedByUserId")
    public String InsertedByUserId;

    /**
     * ORMLite calls this no-argument constructor when it turns query rows into objects.
     */
    public VisitDbHelper() {
    }

    /**
     * The arguments follow the declared column order and fill every field except id. id stays 0,
     * so an insert gets a new generated key.
     */
    public VisitDbHelper(String CompanyName, String City, String ContactPersonName,
                         String ContactPersonMobileNo, String ContactPersonEmailId,
                         String Lat, String Long, String Remarks, String PhotoPath, String InsertedByUserId) {
        this.CompanyName = CompanyName;
        this.City = City;
        this.ContactPersonName = ContactPersonName;
        this.ContactPersonMobileNo = ContactPersonMobileNo;
        this.ContactPersonEmailId = ContactPersonEmailId;
        this.Lat = Lat;
        this.Long = Long;
        this.Remarks = Remarks;
        this.PhotoPath = PhotoPath;
        this.InsertedByUserId = InsertedByUserId;
    }

    public int getId() {
        return id;
    }

    /**
     * Changing id on an existing object changes which row update() or delete() targets.
     */
    public void setId(int id) {
        this.id = id;
    }

    public String getCompanyName() {
        return CompanyName;
    }

    public void setCompanyName(String companyName) {
        this.CompanyName = companyName;
    }

    public String getContactPersonName() {
        return ContactPersonName;
    }

    public void setContactPersonName(String contactPersonName) {
        this.ContactPersonName = contactPersonName;
    }

    public String getCity() {
        return City;
    }

    public void setCity(String city) {
        this.City = city;
    }

    public String getContactPersonMobileNo() {
        return ContactPersonMobileNo;
    }

    public void setContactPersonMobileNo(String contactPersonMobileNo) {
        this.ContactPersonMobileNo = contactPersonMobileNo;
    }

    public String getContactPersonEmailId() {
        return ContactPersonEmailId;
    }

    public void setContactPersonEmailId(String contactPersonEmailId) {
        this.ContactPersonEmailId = contactPersonEmailId;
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

    public String getRemarks() {
        return Remarks;
    }

    public void setRemarks(String Remarks) {
        this.Remarks = Remarks;
    }

    public String getPhotoPath() {
        return PhotoPath;
    }

    public void setPhotoPath(String PhotoPath) {
        this.PhotoPath = PhotoPath;
    }

    public String getInsertedByUserId() {
        return InsertedByUserId;
    }

    public void setInsertedByUserId(String insertedByUserId) {
        this.InsertedByUserId = insertedByUserId;
    }
}
