/*
 * Declares the Retrofit endpoints for task, attendance, portfolio, facet and activity calls, each
 * resolved against the base URL of the Retrofit instance that creates the proxy. Every POST is
 * multipart: each PartMap entry becomes a form part named by its key, and some methods add one
 * file part. Methods returning ResponseBody leave parsing to the caller; the rest are decoded into
 * response classes by that instance's Gson converter. Paths come from AppConfig constants, because
 * annotation values must be compile-time constants.
 */
package com.i.delta.attendanceapp.util;

import com.i.delta.attendanceapp.responses.CheckPhotoResponse;
import com.i.delta.attendanceapp.responses.FacetsResponse;
import com.i.delta.attendanceapp.responses.SelectPortfolioResponse;
import com.i.delta.attendanceapp.responses.ServerTimeResponse;
import com.i.delta.attendanceapp.responses.TaskDetailResponse;
import com.i.delta.attendanceapp.responses.TaskUpdateResponse;
import com.i.delta.attendanceapp.responses.UpdatePortFolioResponse;
import com.i.delta.attendanceapp.responses.ViewPortFolioResponse;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;

import static com.i.delta.attendanceapp.util.AppConfig.API_INSERTVISITENTRY;
import static com.i.delta.attendanceapp.util.AppConfig.GET_ATTENDANCEWITHINOUT_KM;
import static com.i.delta.attendanceapp.util.AppConfig.GET_DEPARTMENT;
import static com.i.delta.attendanceapp.util.AppConfig.GET_FACETS;
import static com.i.delta.attendanceapp.util.AppConfig.GET_SELECTPORTFOLIO;
import static com.i.delta.attendanceapp.util.AppConfig.GET_TASK;
import static com.i.delta.attendanceapp.util.AppConfig.GET_TASK_DETAIL;
import static com.i.delta.attendanceapp.util.AppConfig.GET_TIME_API;
import static com.i.delta.attendanceapp.util.AppConfig.GET_UPDATEPORTFOLIO;
import static com.i.delta.attendanceapp.util.AppConfig.GET_UPDATE_TASK_STATUS;
import static com.i.delta.attendanceapp.util.AppConfig.GET_USER_MASTER_LATLONG;
import static com.i.delta.attendanceapp.util.AppConfig.GET_VIEWPORTFOLIO;
import static com.i.delta.attendanceapp.util.AppConfig.SUBMEET_ACTIVITY;
import static com.i.delta.attendanceapp.util.AppConfig.VIEW_ACTIVITY;

public interface ApiInterface {

    /**
     * The reply comes back raw, so the caller must read and close the body itself.
     */
    @Multipart
    @POST(GET_TASK)
    Call<ResponseBody> getTask(@PartMap Map<String, RequestBody> params
    );


    /**
     * Declared with HashMap rather than Map, so callers must pass a HashMap.
     */
    @Multipart
    @POST(GET_TASK_DETAIL)
    Call<TaskDetailResponse> getTaskDetail(@PartMap HashMap<String, RequestBody> map
    );

    /**
     * The only GET here; it sends no parameters.
     */
    @GET(GET_TIME_API)
    Call<ServerTimeResponse> serverTime();

    /**
     * Sends the form fields plus one photo part, such as one from NetworkUtils.prepareFilePart;
     * the reply decodes into CheckPhotoResponse.
     */
    @Multipart
    @POST(GET_ATTENDANCEWITHINOUT_KM)
    Call<CheckPhotoResponse> getCheckWithPhoto(@PartMap Map<String, RequestBody> params, @Part MultipartBody.Part part);

    @Multipart
    @POST(GET_USER_MASTER_LATLONG)
    Call<ResponseBody> getMasterLatLong(@PartMap Map<String, RequestBody> map);

    @Multipart
    @POST(GET_DEPARTMENT)
    Call<ResponseBody> getDepartment(@PartMap Map<String, RequestBody> params
    );

    /**
     * Uses the same path and signature as getDepartment.
     */
    @Multipart
    @POST(GET_DEPARTMENT)
    Call<ResponseBody> getProject(@PartMap Map<String, RequestBody> params
    );

    @Multipart
    @POST(GET_FACETS)
    Call<FacetsResponse> getFacets(@PartMap Map<String, RequestBody> params
    );

    @Multipart
    @POST(GET_SELECTPORTFOLIO)
    Call<SelectPortfolioResponse> getSelectPortFolio(@PartMap Map<String, RequestBody> params
    );

    /**
     * Sends a file part alongside the fields, as getInsertVisit and getSubmitActivity also do.
     */
    @Multipart
    @POST(GET_UPDATEPORTFOLIO)
    Call<UpdatePortFolioResponse> getUpdatePortFolio(@PartMap Map<String, RequestBody> params,
                                                     @Part MultipartBody.Part part);

    @Multipart
    @POST(API_INSERTVISITENTRY)
    Call<ResponseBody> getInsertVisit(@PartMap Map<String, RequestBody> params,
                                      @Part MultipartBody.Part part);

    @Multipart
    @POST(GET_VIEWPORTFOLIO)
    Call<ViewPortFolioResponse> getViewPortFolio(@PartMap Map<String, RequestBody> params
    );

    /**
     * Also requires a HashMap; the reply decodes into TaskUpdateResponse.
     */
    @Multipart
    @POST(GET_UPDATE_TASK_STATUS)
    Call<TaskUpdateResponse> updateTaskStatus(@PartMap HashMap<String, RequestBody> map
    );


    @Multipart
    @POST(SUBMEET_ACTIVITY)
    Call<ResponseBody> getSubmitActivity(@PartMap Map<String, RequestBody> params,
                                         @Part MultipartBody.Part part);

    /**
     * Decoded with the same ViewPortFolioResponse class as getViewPortFolio, so both endpoints
     * must return that shape.
     */
    @Multipart
    @POST(VIEW_ACTIVITY)
    Call<ViewPortFolioResponse> getViewActivity(@PartMap Map<String, RequestBody> params
    );


}
