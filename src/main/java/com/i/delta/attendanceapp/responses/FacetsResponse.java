package com.i.delta.attendanceapp.responses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson answer of the facets call; its callers read only the facet rows.
 */
public class FacetsResponse {

@SerializedName("result")
@Expose
private List<FacetsObject> result;

public List<FacetsObject> getResult() {
return result;
}
}
