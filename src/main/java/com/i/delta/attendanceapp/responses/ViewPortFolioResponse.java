package com.i.delta.attendanceapp.responses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson answer of the portfolio and activity views; its callers read only the rows.
 */
public class ViewPortFolioResponse {

@SerializedName("result")
@Expose
private List<ViewPortFolioObject> result;

public List<ViewPortFolioObject> getResult() {
return result;
}
}
