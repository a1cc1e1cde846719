/*
 * Loads departments when the view is built, then chains three searchable pickers. Picking a
 * department clears the project and task choices and loads that department's projects. Picking a
 * project clears the task choices and loads its tasks, and picking a task posts its id and fills
 * the RecyclerView with the returned rows. The three picker loads parse a JSON body and, when its
 * status is "200", rebuild the SampleSearchModel list that openDialogforSpinner hands to the
 * search dialog. Each pick also writes its id and title to shared preferences under two sets of
 * keys.
 */
package com.i.delta.attendanceapp;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.i.delta.attendanceapp.adapter.ListActivityAdapter;
import com.i.delta.attendanceapp.dto.SampleSearchModel;
import com.i.delta.attendanceapp.responses.ViewPortFolioObject;
import com.i.delta.attendanceapp.responses.ViewPortFolioResponse;
import com.i.delta.attendanceapp.util.ApiClient;
import com.i.delta.attendanceapp.util.ApiInterface;
import com.i.delta.attendanceapp.util.CommonUses;
import com.i.delta.attendanceapp.util.NetworkUtils;
import com.i.delta.attendanceapp.util.PreferenceHelper;

import dmax.dialog.SpotsDialog;

import ir.mirrajabi.searchdialog.SimpleSearchDialogCompat;
import ir.mirrajabi.searchdialog.core.BaseSearchDialogCompat;
import ir.mirrajabi.searchdialog.core.SearchResultListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Fragment that narrows department, then project, then task through searchable pickers, and lists
 * the activity rows for the chosen task. It keeps the Context passed to its constructor (the
 * activity when the system rebuilds it), and that Context is used for dialogs, preferences and the
 * adapter.
 */
@SuppressLint("ValidFragment")
public class ListActivityFragment extends Fragment {

    /**
     * Must be non-null before getDepartmentApi runs in onCreateView, since the SpotsDialog, the
     * PreferenceHelper and later the adapter are all built from it.
     */
    Context context;
    String spSelectedProjectId, spSelectedProjectname, spSelectedDeptName, spSelectedDeptId, spSelectedTaskId, spSelectedTaskName;

    String SpSelectedDeptID, SpSelectedProjectID, SpSelectedTaskName, SpSelectedDeptName, SpSelectedProjectName, SpSelectedTaskId;
    /**
     * The current picks, null until the first pick of each level. getProjectApi and getTaskApi
     * send these fields, not their parameters, so the pick handler assigns them before calling
     * those methods.
     */
    private String selectedTaskId, selectedProjectID, selectedDeptId;

    RecyclerView recyclerView;

    ListActivityAdapter listActivityAdapter;

    /**
     * Read once in onCreateView and passed to ApiClient.getClientwithURL by every request method,
     * so each request goes to the same client value.
     */
    String client;

    private EditText taskEdittext, projectEdittext, departmentEdittext;
    private ArrayList<String> projectList = new ArrayList<>(), projectIDList = new ArrayList<>(),
            deptList = new ArrayList<>(), deptIdList = new ArrayList<>(),
            taskList = new ArrayList<>(), taskIdList = new ArrayList<>();

    /**
     * Backing lists for the three pickers, each holding SampleSearchModel entries of title and id.
     * The load methods clear and refill them only on status "200", and department and project
     * picks clear the lists below them. An empty list therefore means the level above is not
     * chosen yet or its load has not returned.
     */
    private ArrayList<SampleSearchModel> projectSearchableList = new ArrayList<>(),
            deptSearchableList = new ArrayList<>(),
            taskSearchableList = new ArrayList<>();
    /**
     * Opened on the "AttendanceAPP" store in onCreateView. Each later group of writes is opened
     * with initPref and committed with ApplyPref.
     */
    PreferenceHelper sharedPreference;

    /** The system rebuilds the fragment with this one; onCreateView then takes the activity. */
    public ListActivityFragment() {
    }

    @SuppressLint("ValidFragment")
    public ListActivityFragment(Context context) {
        // The Context is only stored here; nothing reads it until onCreateView.
        this.context = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_list_activity, container, false);
        // Covers the no-argument construction path, and must run before PreferenceHelper and the
        // dialogs are built from context.
        if (context == null) {
            context = getActivity();
        }
        sharedPreference = new PreferenceHelper(context, "AttendanceAPP");
        // initPref runs before the first LoadStringPref. The pick handler repeats it before each
        // group of saves.
        sharedPreference.initPref();

        // Read before any request is made, because getDepartmentApi below already needs it.
        client = sharedPreference.LoadStringPref("", "");
        Log.d("tag", "List Activity Client IP -> " + client);
        recyclerView = view.findViewById(R.id.rv_listActivity);
        departmentEdittext = view.findViewById(R.id.departmentEditext);
        projectEdittext = view.findViewById(R.id.projectEditext);
        taskEdittext = view.findViewById(R.id.taskEditext);
        // Places ic_arrow at the right edge of each field. The four arguments are left, top, right
        // and bottom drawable ids, and 0 means none.
        departmentEdittext.setCompoundDrawablesWithIntrinsicBounds( 0, 0, R.drawable.ic_arrow, 0);
        projectEdittext.setCompoundDrawablesWithIntrinsicBounds( 0, 0, R.drawable.ic_arrow, 0);
        taskEdittext.setCompoundDrawablesWithIntrinsicBounds( 0, 0, R.drawable.ic_arrow, 0);

        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));

        // Only departments are fetched at start. Until this reply arrives, deptSearchableList is
        // empty.
        getDepartmentApi();

        departmentEdittext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the project and task fields, this has no size check, so the department
                // picker opens even before its list has loaded.
                openDialogforSpinner(deptSearchableList, getResources().getString(R.string.department), departmentEdittext);
            }
        });

        projectEdittext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The searchable list is cleared by each department pick and filled by its load.
                if (projectSearchableList.size() > 0) {
                    openDialogforSpinner(projectSearchableList, getResources().getString(R.string.project), projectEdittext);
                } else {
                    CommonUses.showSnackbar(projectEdittext, "Select Department First.");
                }
            }
        });


        taskEdittext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Task choices exist only after a project pick's getTaskApi reply has refilled
                // taskSearchableList with status "200".
                if (taskSearchableList.size() > 0) {
                    openDialogforSpinner(taskSearchableList, getResources().getString(R.string.task), taskEdittext);
                } else {
                    CommonUses.showSnackbar(projectEdittext, "Select Project First.");
                }
            }
        });

        return view;
    }

    /**
     * Posts the selected task id and shows the returned rows; an empty result empties the list. The
     * dialog is dismissed on every path, and the extra dismiss calls have no further effect.
     */
    private void getListActivity() {
        // Built on getActivity() rather than the context field. Because setCancelable(false) stops
        // the back key from closing it, only the callback paths below close it.
        final ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Please wait...");
        progressDialog.setCancelable(false);
        progressDialog.show();

        // A Retrofit service is created for each request from the client value.
        ApiInterface apiInterface = ApiClient.getClientwithURL(client).create(ApiInterface.class);
        final HashMap<String, RequestBody> params = new HashMap<>();

        // selectedTaskId is assigned by the task pick just before this method is called.
        params.put("TaskId", NetworkUtils.createPartFromString(selectedTaskId));

        Call<ViewPortFolioResponse> responseCall = apiInterface.getViewActivity(params);
        // enqueue runs the call off the main thread, and Retrofit on Android delivers these
        // callbacks on the main thread, so views are updated directly inside them.
        responseCall.enqueue(new Callback<ViewPortFolioResponse>() {
            @Override
            public void onResponse(Call<ViewPortFolioResponse> call, Response<ViewPortFolioResponse> response) {
                try {
                    // Any other status code skips the list update and leaves the rows from the
                    // previous task on screen.
                    if (response.code() == 200) {
                        ViewPortFolioResponse viewPortFolioResponse = response.body();
                        // A 200 response with a null body, or with a null result, throws here. The
                        // catch below dismisses the dialog and says so.
                        if (viewPortFolioResponse.getResult().size() > 0) {

                            List<ViewPortFolioObject> viewPortFolioObjects = viewPortFolioResponse.getResult();
                            // A fresh adapter is built for each reply, replacing the previous one
                            // instead of changing its data.
                            listActivityAdapter = new ListActivityAdapter(context, viewPortFolioObjects);
                            recyclerView.setAdapter(listActivityAdapter);
                            listActivityAdapter.notifyDataSetChanged();

                        } else {
                            recyclerView.setAdapter(null);
                        }
                        progressDialog.dismiss();

                    }
                    progressDialog.dismiss();
                } catch (Exception e) {
                    progressDialog.dismiss();
                    e.printStackTrace();
                    CommonUses.showToast(context, "Unable To Connect Server.");
                }
                progressDialog.dismiss();
            }

            @Override
            public void onFailure(Call<ViewPortFolioResponse> call, Throwable t) {
                // A network failure only logs; no toast is shown, and the list keeps its previous
                // rows.
                progressDialog.dismiss();
                Log.d("tag", "View PortFolio Error -> " + t.getMessage());
            }
        });
    }

    /**
     * Opens a SimpleSearchDialogCompat over the given list and routes the pick by comparing
     * dialogTitle with the department, project and task string resources. The click listeners must
     * therefore pass exactly those resources as titles. The hint shown is "Search for " followed
     * by the title and "...".
     */
    private void openDialogforSpinner(final ArrayList<SampleSearchModel> list, final String dialogTitle, final EditText editText) {
        hideKeybord();
        new SimpleSearchDialogCompat(context, dialogTitle,
                "Search for " + dialogTitle + "...", null, list,
                new SearchResultListener<SampleSearchModel>() {
                    @Override
                    public void onSelected(BaseSearchDialogCompat dialog, SampleSearchModel item, int position) {
                        // The field text changes and the dialog closes before any branch work, so
                        // the chosen title stays shown even if the load that follows fails.
                        editText.setText(item.getTitle());
                        dialog.dismiss();

                        final String itemTitle = item.getTitle();
                        final String itemId = item.getmId();

                        // Three separate checks, not else-if. Only one branch runs, as long as the
                        // three resource strings differ.
                        if (dialogTitle.equals(getResources().getString(R.string.department))) {
                            // Clearing both lower lists makes the project and task fields refuse
                            // to open until getProjectApi refills the projects. Tasks then stay
                            // empty until a new project pick.
                            taskSearchableList.clear();
                            projectSearchableList.clear();

                            // Must be assigned before getProjectApi, which sends this field as
                            // DeptId.
                            selectedDeptId = itemId;
                            Log.d("tag", "Selected Department ID -> " + selectedDeptId);
                            getProjectApi(itemId);
                            departmentEdittext.setError(null);
                            // Writes the pick under two key sets, the stprogress_ keys and
                            // DEPARTMENT_ID/DEPARTMENT_NAME, each group committed by its own
                            // ApplyPref.
                            sharedPreference.initPref();
                            sharedPreference.SaveStringPref("stprogress_selectedDeptId", itemId);
                            sharedPreference.SaveStringPref("stprogress_selectedDeptName", itemTitle);
                            sharedPreference.ApplyPref();

                            sharedPreference.initPref();
                            sharedPreference.SaveStringPref("DEPARTMENT_ID", selectedDeptId);
                            sharedPreference.SaveStringPref("DEPARTMENT_NAME", itemTitle);
                            sharedPreference.ApplyPref();

                            SpSelectedDeptID = selectedDeptId;
                            SpSelectedDeptName = itemTitle;
                            // Empties the lower fields to match the cleared lists.
                            // selectedProjectID and selectedTaskId keep their old values until the
                            // next project and task picks.
                            projectEdittext.setText("");
                            taskEdittext.setText("");
                        }

                        if (dialogTitle.equals(getResources().getString(R.string.project))) {

                            // A project pick clears only the task list, so departments and
                            // projects stay choosable.
                            taskSearchableList.clear();
                            // Assigned before getTaskApi, which sends both selectedProjectID and
                            // selectedDeptId from the fields.
                            selectedProjectID = itemId;
                            getTaskApi(selectedDeptId, itemId);
                            Log.d("tag", "Selected Project ID -> " + selectedProjectID);
                            projectEdittext.setError(null);
                            sharedPreference.initPref();
                            sharedPreference.SaveStringPref("stprogress_selectedProjectId", itemId);
                            sharedPreference.SaveStringPref("stprogress_selectedDProjectName", itemTitle);
                            sharedPreference.ApplyPref();

                            sharedPreference.initPref();
                            sharedPreference.SaveStringPref("PROJECT_ID", selectedProjectID);
                            sharedPreference.SaveStringPref("PROJECT_NAME", itemTitle);
                            sharedPreference.ApplyPref();

                            SpSelectedProjectID = selectedProjectID;
                            SpSelectedProjectName = itemTitle;

                            taskEdittext.setText("");
                        }

                        if (dialogTitle.equals(getResources().getString(R.string.task))) {
                            // Assigned before getListActivity, which sends it as TaskId.
                            selectedTaskId = itemId;
                            Log.d("tag", "Selected Task Id -> " + selectedTaskId);

                            sharedPreference.initPref();
                            sharedPreference.SaveStringPref("TASK_ID", selectedTaskId);
                            sharedPreference.ApplyPref();

                            // The request only starts here. The saves below run at once on this
                            // thread, while the reply arrives later through the callback.
                            getListActivity();
                            taskEdittext.setError(null);
                            sharedPreference.initPref();
                            sharedPreference.SaveStringPref("stprogress_selectedTaskId", itemId);
                            sharedPreference.SaveStringPref("stprogress_selectedRTaskName", itemTitle);
                            sharedPreference.ApplyPref();

                            sharedPreference.initPref();
                            sharedPreference.SaveStringPref("TASK_ID", selectedTaskId);
                            sharedPreference.SaveStringPref("TASK_NAME", itemTitle);
                            sharedPreference.ApplyPref();

                            SpSelectedTaskName = selectedTaskId;
                            SpSelectedTaskName = itemTitle;
                        }
                    }
                }).show();
    }

    private void hideKeybord() {
        // hideSoftInputFromWindow needs a window token, taken here from the view that holds focus.
        // With no focused view the call is skipped.
        View view = getActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Requests projects with Type "Projects" and DeptId from selectedDeptId. On an HTTP 200 whose
     * JSON status is "200", it rebuilds projectSearchableList from each result row's Text as title
     * and TextListId as id. Status "209" shows the server message, and any other status changes
     * nothing.
     */
    private void getProjectApi(String deptId) {
        final AlertDialog alertDialog = new SpotsDialog(context, "Getting Projects...", R.style.Custom);
        alertDialog.show();
        ApiInterface apiInterface = ApiClient.getClientwithURL(client).create(ApiInterface.class);
        final HashMap<String, RequestBody> params = new HashMap<String, RequestBody>();
        params.put("Type", NetworkUtils.createPartFromString("Projects"));
        params.put("DeptId", NetworkUtils.createPartFromString(selectedDeptId));
        Call<ResponseBody> responseCall = apiInterface.getProject(params);

        responseCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.code() == 200) {
                    final String resultString;
                    try {
                        final JSONObject jsonObject;
                        // ResponseBody.string() consumes the body, so it is read once into
                        // resultString and parsed from there.
                        resultString = response.body().string();
                        jsonObject = new JSONObject(resultString);
                        if (jsonObject.optString("status").equalsIgnoreCase("200")) {
                            // Cleared only on status "200". After a 209 or a failure the list
                            // stays as the department pick left it, which is empty, so the project
                            // field keeps refusing to open.
                            projectSearchableList.clear();
                            // result is read with optString and parsed again, so either a JSON
                            // array or a string holding one works. A missing or malformed value
                            // throws JSONException, which shows the toast below.
                            final JSONArray jsonArray = new JSONArray(jsonObject.optString("result"));
                            Log.d("tag", "Project Json Array -> " + jsonArray);
                            // For example, a result of [{"Text":"Design","TextListId":"7"}] adds
                            // one entry titled Design whose id 7 later goes out as DeptId's
                            // sibling ProjectId.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                final JSONObject object = jsonArray.getJSONObject(i);
                                projectList.add(object.optString("Text"));
                                projectIDList.add(object.optString("TextListId"));
                                projectSearchableList.add(new SampleSearchModel(object.optString("Text"), object.optString("TextListId")));
                            }
                        } else if (jsonObject.optString("status").equalsIgnoreCase("209")) {
                            CommonUses.showToast(context, jsonObject.optString("message"));
                        }

                    } catch (final IOException e) {
                        // A body read failure only prints the trace, with no toast, unlike the
                        // JSON case.
                        e.printStackTrace();
                    } catch (final JSONException e) {
                        e.printStackTrace();
                        CommonUses.showToast(context, "Unable To Connect Server.");
                    }
                    alertDialog.dismiss();
                }
                // Reached on every response, including non-200 codes. Those leave the list
                // unchanged and show no message.
                alertDialog.dismiss();
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                alertDialog.dismiss();
                Log.d("tag", "Project Failure -> " + t.getMessage());
            }
        });
    }

    /**
     * Same flow as getProjectApi, with Type "HR Dept" and no id. It fills deptSearchableList,
     * which the department field opens without any size check.
     */
    private void getDepartmentApi() {
        final AlertDialog progressBar = new SpotsDialog(context, "Getting Departments...", R.style.Custom);
        progressBar.show();
        ApiInterface apiInterface = ApiClient.getClientwithURL(client).create(ApiInterface.class);
        final HashMap<String, RequestBody> params = new HashMap<String, RequestBody>();
        params.put("Type", NetworkUtils.createPartFromString("HR Dept"));
        Call<ResponseBody> responseCall = apiInterface.getDepartment(params);
        responseCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.code() == 200) {
                    try {
                        final String resultString = response.body().string();
                        final JSONObject jsonObject = new JSONObject(resultString);
                        if (jsonObject.optString("status").equalsIgnoreCase("200")) {
                            deptSearchableList.clear();
                            // As with projects, the result may be an array or a string holding
                            // one, and a missing value ends in the JSONException toast.
                            final JSONArray jsonArray = new JSONArray(jsonObject.optString("result"));
                            Log.d("tag", "Department Json Array -> " + jsonArray);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                final JSONObject object = jsonArray.getJSONObject(i);
                                deptList.add(object.optString("Text"));
                                deptIdList.add(object.optString("TextListId"));
                                deptSearchableList.add(new SampleSearchModel(object.optString("Text"), object.optString("TextListId")));
                                Log.d("tag", "Department ID List -> " + deptIdList.get(i));
                            }
                        } else if (jsonObject.optString("status").equalsIgnoreCase("209")) {
                            CommonUses.showToast(context, jsonObject.optString("message"));
                        }
                    } catch (final IOException e) {
                        e.printStackTrace();
                        Log.d("tag", "Response Error -> " + e.getMessage());

                    } catch (final JSONException e) {
                        e.printStackTrace();
                        CommonUses.showToast(context, "Unable To Connect Server.");
                    }
                    progressBar.dismiss();

                }
                progressBar.dismiss();
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                progressBar.dismiss();
                Log.d("tag", "Department Failur -> " + t.getMessage());
            }
        });
    }

    /**
     * Requests tasks with ProjectId and DeptId taken from the selectedProjectID and selectedDeptId
     * fields, plus For "Filter". Each result row gives MainPoint as the title and DDId as the id.
     */
    private void getTaskApi(String deptId, String projectId) {
        final AlertDialog alertDialog = new SpotsDialog(context, "Getting Task...", R.style.Custom);
        alertDialog.show();

        ApiInterface apiInterface = ApiClient.getClientwithURL(client).create(ApiInterface.class);
        Log.d("tag", "Task Project ID -> " + selectedProjectID);
        Log.d("tag", "Task Department ID -> " + selectedDeptId);
        final HashMap<String, RequestBody> params = new HashMap<String, RequestBody>();
        params.put("ProjectId", NetworkUtils.createPartFromString(selectedProjectID));
        params.put("DeptId", NetworkUtils.createPartFromString(selectedDeptId));
        params.put("For", NetworkUtils.createPartFromString("Filter"));
        Call<ResponseBody> responseCall = apiInterface.getTask(params);

        responseCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.code() == 200) {
                    final String resultString;
                    try {
                        final JSONObject jsonObject;
                        resultString = response.body().string();
                        jsonObject = new JSONObject(resultString);
                        if (jsonObject.optString("status").equalsIgnoreCase("200")) {
                            // Cleared only on status "200". A 209 shows the server message and
                            // leaves the list as the project pick emptied it, so the task field
                            // keeps refusing to open.
                            taskSearchableList.clear();
                            final JSONArray jsonArray = new JSONArray(jsonObject.optString("result"));
                            Log.d("tag", "Task Json Array -> " + jsonArray);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                final JSONObject object = jsonArray.getJSONObject(i);
                                // The keys here are crossed: taskIdList receives the labels and
                                // taskList receives the ids. Neither is read; the pickers use
                                // taskSearchableList.
                                taskIdList.add(object.optString("MainPoint"));
                                taskList.add(object.optString("DDId"));
                                // For example, a row {"MainPoint":"Survey","DDId":"12"} becomes an
                                // entry titled Survey, and picking it sends 12 as TaskId from
                                // getListActivity.
                                taskSearchableList.add(new SampleSearchModel(object.optString("MainPoint"), object.optString("DDId")));
                            }
                        } else if (jsonObject.optString("status").equalsIgnoreCase("209")) {
                            CommonUses.showToast(context, jsonObject.optString("message"));
                        }

                    } catch (final IOException e) {
                        e.printStackTrace();
                    } catch (final JSONException e) {
                        e.printStackTrace();
                        CommonUses.showToast(context, "Unable To Connect Server.");
                    }
                    alertDialog.dismiss();
                }
                alertDialog.dismiss();
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Failure only logs, so the task list stays empty until another project pick
                // succeeds.
                alertDialog.dismiss();
                Log.d("tag", "Task Failure -> " + t.getMessage());
            }
        });
    }

}
