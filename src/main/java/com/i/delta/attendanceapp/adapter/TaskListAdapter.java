/*
 * Shows each task as a row with a reformatted date, its detail text and a checkbox that starts
 * unchecked. Checking the box passes that task's allocation id to the TaskInterface the caller
 * supplied. The list is the caller's own and is read by position both when binding and when the
 * box is checked, so any change to it must be followed by a notify call.
 */
package com.i.delta.attendanceapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.i.delta.attendanceapp.Interface.TaskInterface;
import com.i.delta.attendanceapp.R;
import com.i.delta.attendanceapp.responses.TaskDetailObject;
import com.i.delta.attendanceapp.util.CommonUses;

import java.util.List;

public class TaskListAdapter extends RecyclerView.Adapter<TaskListAdapter.ViewHolder> {

    Context context;
    /**
     * The caller's task list, not a copy.
     */
    List<TaskDetailObject> list;
    TaskInterface taskInterface;

    public TaskListAdapter(Context context, List<TaskDetailObject> list, TaskInterface taskInterface) {
        this.context = context;
        this.list = list;
        this.taskInterface = taskInterface;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_tasklist, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        // Hands the server's month/day/year 12-hour pattern and the day-month-year display pattern
        // to CommonUses.convertDateFormat.
        holder.date.setText(CommonUses.convertDateFormat(list.get(position).getDt(),
                "MM/dd/yyyy h:mm:ss a", "dd-MMM-yyyy"));
        holder.tv_taskDetail.setText(list.get(position).getTaskDetail());

        // A recycled box is cleared before the new listener is set; the earlier listener sees only
        // the unchecking, which reports nothing. Every listed task is still open.
        holder.checkDone.setChecked(false);
        holder.checkDone.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Only a check reports. The position is the one captured at bind time, and the
                // allocation id is read from the list at the moment of checking.
                if (b) {
                    taskInterface.onChecked(list.get(position).getEmpTaskAllocationId());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Finds the date, detail and checkbox views once per inflated row.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView date, tv_taskDetail;
        CheckBox checkDone;

        public ViewHolder(View view) {
            super(view);
            date = view.findViewById(R.id.date);
            tv_taskDetail = view.findViewById(R.id.tv_taskDetail);
            checkDone = view.findViewById(R.id.checkDone);
        }
    }
}
