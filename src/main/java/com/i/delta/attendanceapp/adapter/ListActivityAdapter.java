/*
 * Lists activity records as rows showing department, project, task, activity and a reformatted
 * date, and filters them by company name. Each bind serialises the record with Gson, reads the
 * fields by key, and turns the Dt text from a month/day/year 12-hour pattern into day, short month
 * name and year. The displayed rows come from list and the filter searches list1. Both start as
 * the caller's list, and publishResults replaces list with the matches before a full refresh.
 */
package com.i.delta.attendanceapp.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.i.delta.attendanceapp.R;
import com.i.delta.attendanceapp.responses.ViewPortFolioObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class ListActivityAdapter extends RecyclerView.Adapter<ListActivityAdapter.MyActivityHolder> implements Filterable {
    /**
     * Rows currently displayed, swapped for the filter result in publishResults.
     */
    List<ViewPortFolioObject> list = new ArrayList<>();
    /**
     * The full set, the filter's source.
     */
    List<ViewPortFolioObject> list1 = new ArrayList<>();
    /**
     * Shared across binds and reassigned for each row.
     */
    JSONObject jsonObject = null;
    Context context;


    /**
     * Both fields point at the same caller list until a filter result is published.
     */
    public ListActivityAdapter(Context context, List<ViewPortFolioObject> list) {
        this.context = context;
        this.list = list;
        list1 = list;
    }

    @Override
    public MyActivityHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_activitylist, parent, false);
        return new MyActivityHolder(view);
    }

    @Override
    public void onBindViewHolder(MyActivityHolder holder, int position) {
        String json = new Gson().toJson(list.get(position), ViewPortFolioObject.class);
        try {
            jsonObject = new JSONObject(json);
            jsonObject.optString("Dt");
            // The English locale lets the AM/PM marker parse on any device language. The pattern
            // expects a one- or two-digit hour followed by minutes and seconds.
            SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy h:mm:ss a", Locale.ENGLISH);
            Date date = null;
            // A Dt that doesn't fit the pattern leaves date null. The row then shows an empty date
            // while its other fields are still filled in.
            try {
                date = sdf.parse(jsonObject.optString("Dt"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // This formatter uses the device's default locale, so the three-letter month name
            // follows the device language.
            SimpleDateFormat sdf2 = new SimpleDateFormat("dd-MMM-yyyy");
            String dateString1 = date != null ? sdf2.format(date) : "";
            Log.d("tag", "date is " + dateString1);

            // The ": " suffixes set department and task as labels for the project and activity
            // text beside them.
            holder.tv_department.setText(jsonObject.optString("DeptName") + " : ");
            holder.tv_project.setText(jsonObject.optString("Project"));
            holder.tv_task.setText(jsonObject.optString("Task") + " : ");
            holder.tv_date.setText(dateString1);
            holder.tv_activity.setText(jsonObject.optString("Activity"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public int getItemCount() {
        // Counts the displayed list, so a filter changes how many rows appear.
        return list.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString();

                // Runs on a worker thread: the shown list is replaced only in publishResults.
                List<ViewPortFolioObject> filteredList = new ArrayList<>();
                if (charString.isEmpty()) {
                    // An empty query brings back list1 itself as the displayed list.
                    filteredList = list1;
                } else {
                    for (ViewPortFolioObject viewPortFolioObject : list1) {
                        // Keeps records whose company name contains the query, ignoring case.
                        if (viewPortFolioObject.getCompanyName().toLowerCase().contains(charString.toLowerCase())) {
                            filteredList.add(viewPortFolioObject);
                        }
                    }
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = filteredList;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Runs on the UI thread, then rebinds all rows from the new list.
                list = (List<ViewPortFolioObject>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    /**
     * Holds the five text views found once per inflated row.
     */
    public static class MyActivityHolder extends RecyclerView.ViewHolder {

        TextView tv_department;
        TextView tv_project;
        TextView tv_task;
        TextView tv_date;
        TextView tv_activity;


        public MyActivityHolder(View itemView) {
            super(itemView);
            tv_department = itemView.findViewById(R.id.tv_department);
            tv_project = itemView.findViewById(R.id.tv_project);
            tv_task = itemView.findViewById(R.id.tv_task);
            tv_date = itemView.findViewById(R.id.date);
            tv_activity = itemView.findViewById(R.id.activity);
        }
    }

}
