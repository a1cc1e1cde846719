/*
 * Loads the task list for the user ID stored under INSERTBYUSERID from a server address kept in
 * preferences, shows it in a vertical RecyclerView, and lets the user check a task off.
 * onCreateView reads the preferences, sets up the list and calls getTaskList. The adapter's
 * checked callback calls updateTask, and a 200 reply from it calls getTaskList again, so each
 * check costs two requests. Both requests send a map of RequestBody parts built with NetworkUtils,
 * are enqueued asynchronously and show a non-cancelable progress dialog that each callback path
 * dismisses.
 */
package com.i.delta.attendanceapp;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.i.delta.attendanceapp.Interface.TaskInterface;
import com.i.delta.attendanceapp.adapter.TaskListAdapter;
import com.i.delta.attendanceapp.responses.TaskDetailObject;
import com.i.delta.attendanceapp.responses.TaskDetailResponse;
import com.i.delta.attendanceapp.responses.TaskUpdateResponse;
import com.i.delta.attendanceapp.util.ApiClient;
import com.i.delta.attendanceapp.util.ApiInterface;
import com.i.delta.attendanceapp.util.NetworkUtils;
import com.i.delta.attendanceapp.util.PreferenceHelper;

import java.util.HashMap;
import java.util.List;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@SuppressLint("ValidFragment")
public class TaskListFragment extends Fragment {

    /**
     * Set by the context constructor or, when still null, from the host activity in onCreateView.
     */
    Context context;
    /**
     * Server address handed to ApiClient for both the load and the update call.
     */
    String client;
    /**
     * Sent as AutoId to choose which user's tasks the server returns.
     */
    String InsertByUserID;
    /**
     * Recreated on every successful load rather than updated in place.
     */
    TaskListAdapter taskListAdapter;
    RecyclerView recyclerView;
    PreferenceHelper sharedPreference;

    /** The system rebuilds the fragment with this one; onCreateView then takes the activity. */
    public TaskListFragment() {
    }

    /**
     * The context given here lives only in this instance; a fragment rebuilt by the system has a
     * null context until onCreateView fills it in.
     */
    @SuppressLint("ValidFragment")
    public TaskListFragment(Context context) {
        this.context = context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_task_list, container, false);
        if (context == null) {
            context = getActivity();
        }
        sharedPreference = new PreferenceHelper(context, "AttendanceAPP");
        // Called before either LoadStringPref read below.
        sharedPreference.initPref();
        client = sharedPreference.LoadStringPref("", "");
        InsertByUserID = sharedPreference.LoadStringPref("INSERTBYUSERID", "");
        Log.d("tag", "Insert By User Id -> "+InsertByUserID);
        Log.d("tag", "Task List Client IP -> "+client);
        recyclerView = view.findViewById(R.id.rv_taskList);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        // Runs on every view creation, so returning to this fragment fetches the list again.
        getTaskList();
        return view;
    }

    private void getTaskList() {
        // Uses getActivity rather than the stored context, so the dialog is tied to the current
        // host activity.
        final ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Please wait...");
        progressDialog.setCancelable(false);
        progressDialog.show();
        // A fresh Retrofit service is built for each request from the stored server address.
        ApiInterface api = ApiClient.getClientwithURL(client).create(ApiInterface.class);
        HashMap<String, RequestBody> map = new HashMap<>();
        map.put("AutoId", NetworkUtils.createPartFromString(InsertByUserID));
        Call<TaskDetailResponse> call = api.getTaskDetail(map);
        // Retrofit on Android delivers these callbacks on the main thread, so the views can be
        // changed directly inside them.
        call.enqueue(new Callback<TaskDetailResponse>() {
            @Override
            public void onResponse(Call<TaskDetailResponse> call, Response<TaskDetailResponse> response) {
                try {
                    // A 200 reply replaces the rows, an empty result with none; another code
                    // leaves the earlier list showing.
                    if (response.code() == 200) {

                        TaskDetailResponse taskDetailResponse = response.body();
                        // A null body or result throws here; the catch below then only closes the
                        // dialog and leaves the list as it was.
                        if (taskDetailResponse.getResult().size() > 0) {
                            List<TaskDetailObject> list = taskDetailResponse.getResult();
                            // The callback passes the checked row's allocation ID straight to
                            // updateTask.
                            taskListAdapter = new TaskListAdapter(context, list, new TaskInterface() {
                                @Override
                                public void onChecked(String TaskAllocationId) {
                                    updateTask(TaskAllocationId);
                                }
                            });
                            recyclerView.setAdapter(taskListAdapter);
                            taskListAdapter.notifyDataSetChanged();
                        } else {
                            recyclerView.setAdapter(null);
                        }
                        progressDialog.dismiss();
                    }
                    // Repeated dismiss calls on an already closed dialog have no further effect,
                    // so every path can call it.
                    progressDialog.dismiss();
                } catch (Exception e) {
                    progressDialog.dismiss();
                    e.printStackTrace();
                }
                progressDialog.dismiss();
            }

            @Override
            public void onFailure(Call<TaskDetailResponse> call, Throwable t) {
                progressDialog.dismiss();
                Log.d("tag", "Task Detail Error -> " + t.getMessage());
            }
        });
    }

    /**
     * Sends the task's allocation ID as EmpTaskAllocationId; only a 200 reply leads to a reload,
     * and any other code just closes the dialog.
     */
    private void updateTask(String TaskAllocationId) {
        final ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Please wait...");
        progressDialog.setCancelable(false);
        progressDialog.show();
        ApiInterface api = ApiClient.getClientwithURL(client).create(ApiInterface.class);
        HashMap<String, RequestBody> map = new HashMap<>();
        map.put("EmpTaskAllocationId", NetworkUtils.createPartFromString(TaskAllocationId));
        Call<TaskUpdateResponse> call = api.updateTaskStatus(map);
        call.enqueue(new Callback<TaskUpdateResponse>() {
            @Override
            public void onResponse(Call<TaskUpdateResponse> call, Response<TaskUpdateResponse> response) {
                try {
                    if (response.code() == 200) {
                        // getTaskList opens its own dialog before this one is dismissed on the
                        // next line, so two dialogs are briefly shown together.
                        getTaskList();
                        progressDialog.dismiss();
                    }
                    progressDialog.dismiss();
                } catch (Exception e) {
                    progressDialog.dismiss();
                    e.printStackTrace();
                }
                progressDialog.dismiss();
            }

            @Override
            public void onFailure(Call<TaskUpdateResponse> call, Throwable t) {
                progressDialog.dismiss();
                Log.d("tag", "Task Detail Error -> " + t.getMessage());
            }
        });
    }
}
