/*
 * Callback that receives a task allocation id; TaskListAdapter calls it when a row's box is
 * checked.
 */
package com.i.delta.attendanceapp.Interface;

public interface TaskInterface {
    void onChecked(String taskId);
}
