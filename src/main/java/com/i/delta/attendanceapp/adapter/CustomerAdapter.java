/*
 * Shows portfolio records in a RecyclerView, one row each with company, city, contact person and
 * mobile number, and filters them by company name. Each bind turns the record into JSON with Gson
 * and reads its fields by key, then attaches three listeners. Tapping the number opens the dialer,
 * tapping the image opens a map at the record's coordinates, and tapping the edit area starts
 * VisitEntryActivity with the portfolio id. The rows shown come from list, while the filter
 * searches list1. Both start as the caller's list, and publishResults swaps list for the matches,
 * so the listeners' position lookups read whichever list is current when tapped.
 */
package com.i.delta.attendanceapp.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.i.delta.attendanceapp.R;
import com.i.delta.attendanceapp.VisitEntryActivity;
import com.i.delta.attendanceapp.responses.ViewPortFolioObject;
import com.i.delta.attendanceapp.util.CommonUses;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomerAdapter extends RecyclerView.Adapter<CustomerAdapter.MyHolder> implements Filterable {

    /**
     * Used to inflate rows, start the dialer, map and visit activities, and show toasts.
     */
    Context context;
    String pid;
    public String[] str_latlong = null;
    /**
     * Shared by every bind, so these hold only the most recently bound row's coordinates; click
     * listeners must use per-row copies such as rowLat.
     */
    String str_lat = null, str_long = null;
    /**
     * Reassigned on each bind and read after the try block for the coordinates.
     */
    JSONObject jsonObject = null;
    private boolean isVisible = false;
    /**
     * Rows currently displayed; publishResults replaces it with each filter result.
     */
    List<ViewPortFolioObject> list = new ArrayList<>();
    /**
     * Full set the filter searches; it never changes after construction.
     */
    List<ViewPortFolioObject> list1 = new ArrayList<>();

    /**
     * Both fields point at the caller's list object, so until a filter publishes, the adapter
     * shows exactly what that list holds.
     */
    public CustomerAdapter(Context context, List<ViewPortFolioObject> list) {
        this.context = context;
        this.list = list;
        list1 = list;
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // view of list items on recyclerviews
        View view = LayoutInflater.from(context).inflate(R.layout.customer_list, parent, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyHolder holder, final int position) {
        //initialisation of objects and setting of data for each list items
        String json = new Gson().toJson(list.get(position), ViewPortFolioObject.class);
        try {
            jsonObject = new JSONObject(json);
            holder.tv_cname.setText(jsonObject.optString("CompanyName") + ",");
            holder.tv_city.setText(jsonObject.optString("City"));
            holder.tv_pname.setText(jsonObject.optString("ContactPersonName"));
            holder.tv_mobile.setText(jsonObject.optString("ContactPersonMobileNo"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        holder.tv_mobile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Emptiness is checked on the record's mobile number when tapped, but the dialled
                // number is the text shown in the view. ACTION_DIAL only opens the dialer with the
                // number filled in, and Uri.encode escapes characters such as spaces.
                if (!list.get(position).getContactPersonMobileNo().isEmpty()) {
                    Uri call = Uri.parse("tel:" + Uri.encode(holder.tv_mobile.getText().toString().trim()));
                    Intent surf = new Intent(Intent.ACTION_DIAL, call);
                    context.startActivity(surf);
                } else {
                    // With no number, a snackbar anchored on the tapped view explains why nothing
                    // opened.
                    CommonUses.showSnackbar(holder.tv_mobile, "Data not available.");
                }
            }
        });
        str_lat = jsonObject.optString("Lat");
        str_long = jsonObject.optString("Long");
        // latitude of this row, kept for its click listener
        final String rowLat = str_lat;
        Log.d("tag", "Adapter Latitude -> " + str_lat);
        Log.d("tag", "Adapter Longitude -> " + str_long);
        //On Click on Image
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A row counts as having no location when its Lat text is empty or exactly "0.0"
                // (a Lat of "0.0" shows the toast). The map itself uses the record's Lat and Long
                // getters read at tap time.
                if (!rowLat.isEmpty() && rowLat != null && !rowLat.equalsIgnoreCase("0.0")) {
                    Log.d("tag", "Image Click Latitude -> " + list.get(position).getLat());
                    Log.d("tag", "Image Click Longitude -> " + list.get(position).getLong());
                    Double dlat = Double.parseDouble(list.get(position).getLat());
                    Double dlong = Double.parseDouble(list.get(position).getLong());
                    // Locale.ENGLISH keeps '.' as the decimal mark. %f writes six decimals, so
                    // 12.5 becomes 12.500000, and daddr asks Maps for directions to that point
                    // labelled Location.
                    String res = String.format(Locale.ENGLISH, "http://maps.google.com/maps?daddr=%f,%f (%s)", dlat, dlong, "Location");
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(res));
                    // Pins the intent to the Google Maps activity instead of letting the system
                    // choose a handler.
                    intent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
                    context.startActivity(intent);
                } else {
                    Toast.makeText(context, "Lat Long Not Available. ", Toast.LENGTH_LONG).show();

                }
            }
        });

        holder.linear_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // VisitEntryActivity receives the tapped record's portfolio id under the
                // PORTFOLIOID extra.
                context.startActivity(new Intent(context, VisitEntryActivity.class).putExtra("PORTFOLIOID", list.get(position).getPortfolioId()));
            }
        });
    }

    @Override
    public int getItemCount() {
        // Counts the displayed list, so after filtering only matching rows are laid out.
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
                // An empty query restores list1 itself, not a copy, so the full set shows again.
                if (charString.isEmpty()) {
                    filteredList = list1;
                } else {
                    for (ViewPortFolioObject viewPortFolioObject : list1) {
                        // Case-insensitive substring match, so the query "tra" keeps a company
                        // named "North Traders".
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
                // Runs on the UI thread. The unchecked cast holds because performFiltering always
                // stores a List here, and the full refresh rebinds every row against the new list.
                list = (List<ViewPortFolioObject>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    /**
     * Looks up the row's views once per inflated layout so binding only sets text and listeners.
     */
    public static class MyHolder extends RecyclerView.ViewHolder {

        TextView tv_cname;
        TextView tv_city;
        TextView tv_pname;
        TextView tv_mobile;
        ImageView imageView;
        LinearLayout linear_edit;


        public MyHolder(View itemView) {
            super(itemView);
            //initialisation of variables with views
            tv_cname = itemView.findViewById(R.id.tv_cname);
            tv_city = itemView.findViewById(R.id.tv_city);
            tv_pname = itemView.findViewById(R.id.tv_personName);
            tv_mobile = itemView.findViewById(R.id.phoneNumber);
            imageView = itemView.findViewById(R.id.img_location);
            linear_edit = itemView.findViewById(R.id.linear_edit);
        }
    }
}
