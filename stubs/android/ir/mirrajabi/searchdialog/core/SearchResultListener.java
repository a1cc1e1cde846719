package ir.mirrajabi.searchdialog.core;

/**
 * Stand-in for mirrajabi's SearchResultListener (search-dialog, not served): told which item was
 * tapped, with its position in the list as shown.
 */
public interface SearchResultListener<T> {
    void onSelected(BaseSearchDialogCompat dialog, T item, int position);
}
