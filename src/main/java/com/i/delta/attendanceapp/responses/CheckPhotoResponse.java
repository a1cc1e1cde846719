package com.i.delta.attendanceapp.responses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson answer of the check-in-with-photo call; its callers read only its rows.
 */
public class CheckPhotoResponse {

@SerializedName("result")
@Expose
private List<CheckPhotoObject> result;

public List<CheckPhotoObject> getResult() {
return result;
}
}
