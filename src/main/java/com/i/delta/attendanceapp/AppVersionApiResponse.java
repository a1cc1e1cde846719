package com.i.delta.attendanceapp;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of the version answer; the first result row carries the version in FacetText.
 */
public class AppVersionApiResponse {

    @SerializedName("result")
    private List<AppVersionApiResponseObj> result;

    public List<AppVersionApiResponseObj> getResult() {
        return result;
    }
}
