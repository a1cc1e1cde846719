package com.i.delta.attendanceapp.responses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson answer of the single portfolio call: status, message and the customer row.
 */
public class SelectPortfolioResponse {

@SerializedName("status")
@Expose
private String status;
@SerializedName("message")
@Expose
private String message;
@SerializedName("result")
@Expose
private List<ViewPortFolioObject> result;

public List<ViewPortFolioObject> getResult() {
return result;
}
}
