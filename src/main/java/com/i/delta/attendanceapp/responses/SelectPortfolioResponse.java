package com.i.delta.attendanceapp.responses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson answer of the single portfolio call; its callers read only the customer row.
 */
public class SelectPortfolioResponse {

@SerializedName("result")
@Expose
private List<ViewPortFolioObject> result;

public List<ViewPortFolioObject> getResult() {
return result;
}
}
