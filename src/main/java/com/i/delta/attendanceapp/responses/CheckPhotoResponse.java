package com.i.delta.attendanceapp.responses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson answer of the check-in-with-photo call: status, message and its rows.
 */
public class CheckPhotoResponse {

@SerializedName("status")
@Expose
private String status;
@SerializedName("message")
@Expose
private String message;
@SerializedName("result")
@Expose
private List<CheckPhotoObject> result;

public List<CheckPhotoObject> getResult() {
return result;
}
}
