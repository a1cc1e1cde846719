package com.i.delta.attendanceapp.responses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson answer of the facets call: status, message and the facet rows.
 */
public class FacetsResponse {

@SerializedName("status")
@Expose
private String status;
@SerializedName("message")
@Expose
private String message;
@SerializedName("result")
@Expose
private List<FacetsObject> result;

public List<FacetsObject> getResult() {
return result;
}
}
