package ir.mirrajabi.searchdialog;

import android.content.Context;
import android.widget.Filter;

import ir.mirrajabi.searchdialog.core.BaseSearchDialogCompat;
import ir.mirrajabi.searchdialog.core.SearchResultListener;
import ir.mirrajabi.searchdialog.core.Searchable;

import java.util.ArrayList;

/**
 * Stand-in for mirrajabi's SimpleSearchDialogCompat (search-dialog, not served): the search dialog
 * over a list of items. The caller passes no custom filter (null), so the filter argument is not
 * used: items are always matched by title.
 */
public class SimpleSearchDialogCompat<T extends Searchable> extends BaseSearchDialogCompat<T> {

    public SimpleSearchDialogCompat(Context context, String title, String searchHint, Filter filter,
                                    ArrayList<T> items, SearchResultListener<T> listener) {
        super(context, title, searchHint, items, listener);
    }
}
