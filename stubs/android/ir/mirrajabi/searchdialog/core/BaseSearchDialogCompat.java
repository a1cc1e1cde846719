package ir.mirrajabi.searchdialog.core;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for mirrajabi's BaseSearchDialogCompat (search-dialog, not served): a dialog with a
 * title, a search field and the items whose title contains the typed text (any case). Tapping an
 * item tells the listener. The views are built in code and tagged "title", "search" and "results".
 */
public class BaseSearchDialogCompat<T extends Searchable> extends Dialog {
    private final List<T> items;
    private final List<T> shown = new ArrayList<>();
    private final ArrayAdapter<String> adapter;

    protected BaseSearchDialogCompat(Context context, String title, String searchHint, List<T> items,
                                     final SearchResultListener<T> listener) {
        super(context);
        this.items = items;

        TextView titleView = new TextView(context);
        titleView.setTag("title");
        titleView.setText(title);
        titleView.setTextSize(18);

        EditText searchField = new EditText(context);
        searchField.setTag("search");
        searchField.setContentDescription("search");
        searchField.setHint(searchHint);
        searchField.setSingleLine();

        adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, new ArrayList<String>());
        ListView results = new ListView(context);
        results.setTag("results");
        results.setAdapter(adapter);
        results.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                listener.onSelected(BaseSearchDialogCompat.this, shown.get(position), position);
            }
        });

        searchField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                filter(s.toString());
            }
        });

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        root.setPadding(padding, padding, padding, padding);
        root.addView(titleView);
        root.addView(searchField);
        root.addView(results);
        setContentView(root);
        filter("");
    }

    private void filter(String text) {
        String query = text.toLowerCase(Locale.ROOT);
        shown.clear();
        adapter.clear();
        for (T item : items) {
            if (item.getTitle().toLowerCase(Locale.ROOT).contains(query)) {
                shown.add(item);
                adapter.add(item.getTitle());
            }
        }
    }
}
