/*
 * Gson model for one task-detail entry, mapping the JSON keys EmpTaskAllocationId, Dt and
 * TaskDetail to string fields that Gson fills by reflection.
 */
package com.i.delta.attendanceapp.responses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TaskDetailObject {

@SerializedName("EmpTaskAllocationId")
@Expose
private String EmpTaskAllocationId;
/**
 * Dt is kept as a raw string, so any date parsing falls to the caller.
 */
@SerializedName("Dt")
@Expose
private String Dt;
@SerializedName("TaskDetail")
@Expose
private String TaskDetail;

public String getEmpTaskAllocationId() {
    return EmpTaskAllocationId;
    }

    public void setEmpTaskAllocationId(String empTaskAllocationId) {
        EmpTaskAllocationId = empTaskAllocationId;
    }

    public String getDt() {
    return Dt;
    }

    public void setDt(String dt) {
        Dt = dt;
    }

    public String getTaskDetail() {
    return TaskDetail;
    }

    public void setTaskDetail(String taskDetail) {
        TaskDetail = taskDetail;
    }
}
