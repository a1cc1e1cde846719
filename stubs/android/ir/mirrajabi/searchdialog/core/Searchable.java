package ir.mirrajabi.searchdialog.core;

/**
 * Stand-in for mirrajabi's Searchable (search-dialog, not served): an item the search dialog lists
 * and matches by its title.
 */
public interface Searchable {
    String getTitle();
}
