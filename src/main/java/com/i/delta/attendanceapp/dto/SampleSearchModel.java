package com.i.delta.attendanceapp.dto;

import ir.mirrajabi.searchdialog.core.Searchable;

/**
 * One entry of a searchable picker: the shown title and its id.
 */
public class SampleSearchModel implements Searchable {
    private String mTitle;
    private String mId;

    public SampleSearchModel(String title, String id) {
        mTitle = title;
        mId = id;
    }

    @Override
    public String getTitle() {
        return mTitle;
    }

    public String getmId() {
        return mId;
    }
}
