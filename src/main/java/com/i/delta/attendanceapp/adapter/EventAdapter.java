/*
 * Shows each EventsCal entry as a row with its date, day and event name, inflated from item_event.
 * The adapter keeps the caller's list rather than a copy, so the row count and bound text follow
 * whatever that list holds. After changing the list, the caller must notify the adapter.
 */
package com.i.delta.attendanceapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.i.delta.attendanceapp.Interface.EventInterface;
import com.i.delta.attendanceapp.R;
import com.i.delta.attendanceapp.responses.EventsCal;

import java.util.List;

public class EventAdapter extends RecyclerView.Adapter<EventAdapter.VhEvent> {


    private Context context;
    /**
     * The caller's list, read by position on every bind.
     */
    private List<EventsCal> data;
    private EventInterface eventInterface;

    public EventAdapter(Context context, List<EventsCal> data, EventInterface eventInterface) {
        this.context = context;
        this.data = data;
        this.eventInterface = eventInterface;
    }

    @NonNull
    @Override
    public VhEvent onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.item_event, parent, false);
        return new VhEvent(view);
    }

    @Override
    public void onBindViewHolder(@NonNull VhEvent event, int position) {
        // The three getters' values go straight into the labels without any formatting.
        event.lblDate.setText(data.get(position).getDate());
        event.lblDay.setText(data.get(position).getDay());
        event.lblEvent.setText(data.get(position).getEventName());
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Finds the day, date and event labels once per inflated row.
     */
    public class VhEvent extends RecyclerView.ViewHolder {
        TextView lblDay, lblDate, lblEvent;

        public VhEvent(View view) {
            super(view);
            lblDay = view.findViewById(R.id.lblDayItemEvent);
            lblDate = view.findViewById(R.id.lblDateItemEvent);
            lblEvent = view.findViewById(R.id.lblEventNameItemEvent);
        }
    }
}
