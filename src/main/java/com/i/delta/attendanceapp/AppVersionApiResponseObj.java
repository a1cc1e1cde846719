package com.i.delta.attendanceapp;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model for a response carrying one "FacetText" string, bound by the SerializedName
 * annotation.
 */
public class AppVersionApiResponseObj {

    @SerializedName("FacetText")
    private String FacetText;

    public String getFacetText() {
        return this.FacetText;
    }

    public void setFacetText(String FacetText) {
        this.FacetText = FacetText;
    }
}
