/*
 * Gson model for one facet record: @SerializedName ties each field to its JSON key, and every
 * value, including LnNo, Reqd and InsertedOn, stays an unparsed string. Gson fills the fields
 * directly by reflection, so the setters matter only to code that builds or edits objects by hand.
 */
package com.i.delta.attendanceapp.responses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FacetsObject {

@SerializedName("LnNo")
@Expose
private String lnNo;
@SerializedName("FacetText")
@Expose
private String facetText;
@SerializedName("Reqd")
@Expose
private String reqd;
@SerializedName("CompanyName")
@Expose
private String companyName;
@SerializedName("FacetName")
@Expose
private String facetName;
@SerializedName("FacetsId")
@Expose
private String facetsId;
@SerializedName("InsertedOn")
@Expose
private String insertedOn;

public String getFacetsId() {
return facetsId;
}

public void setFacetsId(String facetsId) {
this.facetsId = facetsId;
}

public String getFacetName() {
return facetName;
}

public void setFacetName(String facetName) {
this.facetName = facetName;
}

public String getCompanyName() {
return companyName;
}

public void setCompanyName(String companyName) {
this.companyName = companyName;
}

public String getReqd() {
return reqd;
}

public void setReqd(String reqd) {
this.reqd = reqd;
}

public String getFacetText() {
return facetText;
}

public void setFacetText(String facetText) {
this.facetText = facetText;
}

public String getLnNo() {
return lnNo;
}

public void setLnNo(String lnNo) {
this.lnNo = lnNo;
}

    public String getInsertedOn() {
        return insertedOn;
    }

    public void setInsertedOn(String insertedOn) {
        this.insertedOn = insertedOn;
    }
}
