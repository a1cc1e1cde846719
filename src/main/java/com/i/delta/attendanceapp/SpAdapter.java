package com.i.delta.attendanceapp;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * Plain list adapter for the pick dialogs: one text row per item.
 */
public class SpAdapter extends ArrayAdapter<String> {

    public SpAdapter(Context context, List<String> list) {
        super(context, android.R.layout.simple_list_item_1, list);
    }
}
