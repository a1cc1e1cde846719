package com.i.delta.attendanceapp.responses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson answer of the task list call; its callers read only the task rows.
 */
public class TaskDetailResponse {

@SerializedName("result")
@Expose
private List<TaskDetailObject> result;

public List<TaskDetailObject> getResult() {
return result;
}
}
