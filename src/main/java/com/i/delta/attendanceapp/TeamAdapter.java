/*
 * Binds a JSON array of team members into attendance cards, each showing a mobile number and a
 * user name plus a status field that opens a pick list. The status options come from a Retrofit
 * multipart request in getStatusAPI, whose base URL is read from preferences. A successful reply
 * fills statusList and statusIdList as parallel lists. The status field's click handler reads
 * statusList when tapped, so cards bound before the reply arrives still get the loaded options.
 * Choosing an option writes its text into that card's field through openDialogforSpinner.
 */
package com.i.delta.attendanceapp;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.i.delta.attendanceapp.dto.GetStatusApiResponse;
import com.i.delta.attendanceapp.util.ApiClient;
import com.i.delta.attendanceapp.util.CommonUses;
import com.i.delta.attendanceapp.util.FileUploadService;
import com.i.delta.attendanceapp.util.NetworkUtils;
import com.i.delta.attendanceapp.util.PreferenceHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class TeamAdapter extends RecyclerView.Adapter<TeamAdapter.MyViewHolder> {
    private Context mContext;
    /**
     * Parallel lists: index i of statusList is the label for index i of statusIdList, so one
     * dialog position selects both.
     */
    private List<String> statusList = new ArrayList<>();
    private List<String> statusIdList = new ArrayList<>();
    /**
     * Each element must be an object with string keys "MobileNo" and "UsersName"; its length sets
     * the row count.
     */
    private JSONArray dataSet;
    private String selectedStatusId;
    private PreferenceHelper sharedpreference;

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView textViewMobileNo;
        TextView textViewUserName;
        EditText  textStatus;
        EditText  place;

        MyViewHolder(View itemView) {
            super(itemView);
            this.textViewMobileNo = itemView.findViewById(R.id.empId);
            this.textViewUserName = itemView.findViewById(R.id.EmpName);
            this.textStatus = itemView.findViewById(R.id.teamStatusSpinner);
            this.place = itemView.findViewById(R.id.placetask);
        }
    }

   public TeamAdapter(Context context, JSONArray data) {
        this.dataSet = data;
        mContext =context;
        // Preference file from which the service base URL is read.
        sharedpreference = new PreferenceHelper(context, "AttendanceAPP");
    }

    @Override
    public MyViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.team_attendence_cardview, parent, false);
        MyViewHolder myViewHolder = null;
        try {
            // A status request, with its non-cancelable progress dialog, is started for each view
            // holder the RecyclerView creates. If anything here throws, the method returns null.
            getStatusAPI();
            myViewHolder = new MyViewHolder(view);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, int listPosition) {
        try {
            // A missing key or a non-object element throws JSONException, which is printed, so the
            // card keeps whatever text its recycled views last held.
            JSONObject object= dataSet.getJSONObject(listPosition);
            holder.textViewMobileNo.setText(object.getString("MobileNo"));

            holder.textViewUserName.setText(object.getString("UsersName"));
            // The arrow drawn at the right end makes the EditText look like a dropdown.
            holder.textStatus.setCompoundDrawablesWithIntrinsicBounds (0, 0, R.drawable.ic_arrow, 0);
            // statusList is read at click time, not at bind time, so a reply that replaces the
            // list after binding is still seen.
            holder.textStatus.setOnClickListener(view -> this.openDialogforSpinner(statusList,"Select Sub Status", holder.textStatus));


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return dataSet.length();
    }

    // get Status of Emp Data


    private void getStatusAPI()
    {
        ProgressDialog progress = null;
        try {
            progress = new ProgressDialog(mContext);
            progress.setMessage("Loading...");
            // Not cancelable, so the dialog stays up until onResponse or onFailure cancels it.
            progress.setCancelable(false);
            progress.show();
            Map<String, RequestBody> map = new HashMap<>();
            // The request sends a single form part asking for the "AttendanceStatus" text list;
            // the second argument to apiTextlist is null.
            map.put("Type", NetworkUtils.createPartFromString("AttendanceStatus"));

            // The key and the default are the same string, so if the preference is unset that
            // string itself is passed as the base URL.
            Retrofit retrofit = ApiClient.getClientwithURL(sharedpreference.LoadStringPref("CLIENT_IP_BASEURL", "CLIENT_IP_BASEURL"));
            Call<GetStatusApiResponse> call = retrofit.create(FileUploadService.class).apiTextlist(map,null);


            final ProgressDialog finalProgress = progress;
            // enqueue runs the call off the main thread, and Retrofit on Android delivers these
            // callbacks on the main thread, so toasts and the dialog can be touched here.
            call.enqueue(new Callback<GetStatusApiResponse>() {
                @Override
                public void onResponse(Call<GetStatusApiResponse> call, Response<GetStatusApiResponse> response) {
                    if (response.code() == 200) {
                        GetStatusApiResponse getStatus = response.body();
                        // Success needs both HTTP 200 and the body's own status string "200"; any
                        // other body status shows "No record found".
                        if (getStatus.getStatus().equalsIgnoreCase("200")) {
                            List<GetStatusApiResponse.ResultBean> result = getStatus.getResult();
                            if (result.size() > 0) {

                                // The old lists are replaced only when the result is non-empty; an
                                // empty result keeps the previous options and shows no message.
                                statusIdList = new ArrayList<>();
                                statusList = new ArrayList<>();
                                for (GetStatusApiResponse.ResultBean bean : result)
                                {
                                    statusIdList.add(bean.getTextListId());
                                    statusList.add(bean.getText());
                                }
                            }
                        } else {
                            CommonUses.showToast(mContext, "No record found");
                        }

                    } else {
                        CommonUses.showToast(mContext, "Something Wrong. Please Try Again.");
                    }

                    // The progress dialog is cancelled after any HTTP outcome, success or not.
                    finalProgress.cancel();

                }

                @Override
                public void onFailure(Call<GetStatusApiResponse> call, Throwable t) {
                    // On network failure the dialog closes with no message, and the lists stay as
                    // they were.
                    finalProgress.cancel();

                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            e.getMessage();
            progress.cancel();
        }
    }


    private void openDialogforSpinner(final List<String> array, final String tittle, EditText textView)
    {
        try {
              // The adapter is built over whichever list the caller passes, not over the fields
              // directly.
              SpAdapter spAdapter = new SpAdapter(mContext, array);
              spAdapter.notifyDataSetChanged();
            AlertDialog.Builder dialog=new AlertDialog.Builder(mContext)
                    .setTitle(tittle)
                    .setAdapter(spAdapter, (dialog1, which) -> {
                        // which is the tapped position in array; the chosen text goes into the
                        // card's field before the dialog closes.
                        textView.setText(array.get(which));
                        dialog1.dismiss();

                            // The id is recorded only when the dialog title is "Status", ignoring
                            // case; with any other title, only the text is filled in.
                            if (tittle.equalsIgnoreCase("Status")) {
                                selectedStatusId = statusIdList.get(which);

                            }


                    });
            dialog.create().show();
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
    }
}
