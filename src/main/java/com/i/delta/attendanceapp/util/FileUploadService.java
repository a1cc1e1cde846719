/*
 * Declares Retrofit calls for login, attendance, location, FCM registration, team and lookup
 * endpoints, with paths written as literals that match constants in AppConfig. All but two methods
 * are multipart POSTs taking a PartMap of fields plus one file part; sendTeamAttendaceAPI sends
 * fields only, and getAppVersion is a plain GET. Most replies come back as a raw ResponseBody for
 * the caller to parse.
 */
package com.i.delta.attendanceapp.util;

import com.i.delta.attendanceapp.AppVersionApiResponse;
import com.i.delta.attendanceapp.dto.GetStatusApiResponse;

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

public interface FileUploadService {

    /**
     * Login check against the same path that AppConfig.LOGIN_API names.
     */
    @Multipart
    @POST("DeltaAttendanceAPI/API_UserValid.aspx")
    Call<ResponseBody> getUserValidAPI(@PartMap Map<String, RequestBody> params,
                                       @Part MultipartBody.Part file);


    @Multipart
    @POST("DeltaAttendanceAPI/API_CheckInOutStatus.aspx")
    Call<ResponseBody> checkincheckoutstatus(@PartMap Map<String, RequestBody> params,
                                             @Part MultipartBody.Part file);


    @Multipart
    @POST("DeltaAttendanceAPI/API_UserDetails.aspx")
    Call<ResponseBody> getUserdetails(@PartMap Map<String, RequestBody> params,
                                      @Part MultipartBody.Part file);

    @Multipart
    @POST("DeltaAttendanceAPI/API_AttendanceInOut.aspx")
    Call<ResponseBody> getAttendanceinOUtAPI(@PartMap Map<String, RequestBody> params,
                                             @Part MultipartBody.Part file);

    @Multipart
    @POST("DeltaAttendanceAPI/API_InsertLatLong.aspx")
    Call<ResponseBody> insertLatlongAPI(@PartMap Map<String, RequestBody> params,
                                        @Part MultipartBody.Part file);

    @Multipart
    @POST("DeltaAttendanceAPI/API_LoginWithFCMId.aspx")
    Call<ResponseBody> loginwithFCMIDAPI(@PartMap Map<String, RequestBody> params,
                                         @Part MultipartBody.Part file);


    @Multipart
    @POST("DeltaAttendanceAPI/API_LogoutWithFCMId.aspx")
    Call<ResponseBody> logoutwithFCMIdAPI(@PartMap Map<String, RequestBody> params,
                                          @Part MultipartBody.Part file);


    /**
     * Decoded into GetStatusApiResponse by the converter of the Retrofit instance that created
     * this proxy.
     */
    @Multipart
    @POST("DeltaAttendanceAPI/API_TextLists.aspx")
    Call<GetStatusApiResponse> apiTextlist(@PartMap Map<String, RequestBody> params,
                                           @Part MultipartBody.Part file);

    /**
     * The reply comes back raw, so callers must parse and close the body.
     */
    @Multipart
    @POST("DeltaAttendanceAPI/API_GetTeam.aspx")
    Call<ResponseBody> apiGetTeam(@PartMap Map<String, RequestBody> params,
                                  @Part MultipartBody.Part file);


    /**
     * Same path as apiTextlist, but returns the raw body and leaves parsing to the caller.
     */
    @Multipart
    @POST("DeltaAttendanceAPI/API_TextLists.aspx")
    Call<ResponseBody> apiTextlistoffline(@PartMap Map<String, RequestBody> params,
                                          @Part MultipartBody.Part file);


    @Multipart
    @POST("DeltaAttendanceAPI/API_GetLastAttendances.aspx")
    Call<ResponseBody> getRecord(@PartMap Map<String, RequestBody> params,
                                 @Part MultipartBody.Part file);





    /**
     * The only POST here without a file part.
     */
    @Multipart
    @POST("DeltaAttendanceAPI/API_InsertAttendance.aspx")
    Call<ResponseBody> sendTeamAttendaceAPI(@PartMap Map<String, RequestBody> params);

    /**
     * Takes no parameters; the reply decodes into AppVersionApiResponse.
     */
    @GET("DeltaAttendanceAPI/API_Version.aspx")
    Call<AppVersionApiResponse> getAppVersion();

}
