package com.i.delta.attendanceapp.responses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson row for a portfolio customer; the activity list is parsed into the same row, so it also
 * carries the activity keys, which the adapters read back by name from the row's JSON.
 */
public class ViewPortFolioObject {

@SerializedName("PortfolioId")
@Expose
private String portfolioId;
@SerializedName("CompanyName")
@Expose
private String companyName;
@SerializedName("City")
@Expose
private String city;
@SerializedName("ContactPersonName")
@Expose
private String contactPersonName;
@SerializedName("ContactPersonMobileNo")
@Expose
private String contactPersonMobileNo;
@SerializedName("ContactPersonEmailId")
@Expose
private String contactPersonEmailId;
@SerializedName("Lat")
@Expose
private String lat;
@SerializedName("Long")
@Expose
private String _long;
@SerializedName("DeptName")
@Expose
private String deptName;
@SerializedName("Project")
@Expose
private String project;
@SerializedName("Task")
@Expose
private String task;
@SerializedName("Dt")
@Expose
private String dt;
@SerializedName("Activity")
@Expose
private String activity;

public String getPortfolioId() {
return portfolioId;
}

public String getCompanyName() {
return companyName;
}

public String getCity() {
return city;
}

public String getContactPersonName() {
return contactPersonName;
}

public String getContactPersonMobileNo() {
return contactPersonMobileNo;
}

public String getContactPersonEmailId() {
return contactPersonEmailId;
}

public String getLat() {
return lat;
}

public String getLong() {
return _long;
}
}
