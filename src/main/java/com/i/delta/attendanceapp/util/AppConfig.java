/*
 * Central constants: request codes for image activities, the shared-preference file name and key
 * names, user-facing messages, and endpoint paths. Paths are relative with no leading slash, so
 * Retrofit appends them to its base URL's path. ApiInterface uses them through static imports,
 * while FileUploadService repeats many of them as string literals, so a path change must be made
 * in both places.
 */
package com.i.delta.attendanceapp.util;

public class AppConfig {

    /**
     * Camera capture request codes; they differ from each other and from the gallery codes below,
     * so a result handler can tell all four requests apart.
     */
    public static final int CAMERA_MOTHER_CAPTURE_IMAGE_REQUEST_CODE = 200;
    public static final int CAMERA_FATHER_CAPTURE_IMAGE_REQUEST_CODE = 100;

    /**
     * Gallery pick codes 1 and 2, distinct from the camera codes 100 and 200.
     */
    public static final int PICK_FATHER_IMAGE_REQUEST = 1;
    public static final int PICK_MOTHER_IMAGE_REQUEST = 2;

    /**
     * Preference file name; CommonICRMUses opens this file to read the stored login token.
     */
    public static final String SHAREDPREFERENCE_STRING = "AttendanceAPP";
    public static final String LOGINMSG = "Please check username & Password.";
    public static final String AADHARCARDNUMBER_VALIDATION_MESAGE = "Aadhar Card Number Should be Unique.";
    public static final String SERVER_ERROR_MESSAGE = "Server is not in connection Please Try Again Latter.";
    public static final String SUBMIT_SUCESS_MESSAGE = "Submit Success.";
    public static final String NORECORDFOUND_MESAAGE = "No Records Found.";
    public static final String FORGET_PASSSWORD_SUCCESS = "Thanx for Submit. You will get SMS of your password.";
    public static final String SUBMIT_FAIL_MESSAGE = "Submit Fail. Something Wrong.";
    public static final String ERROR_MESSAGE = "Something Wrong. Please Try Again.";
    public static final String INTERNETFAILED_MESSAGE = "No internet connection. Please check your internet connection.";
    public static final String THANKYOU = "Thank You";
    public static final String DATASAVED_LOCALLY = "Data saved locally.";

    /**
     * Root for ApiClient.getClient and getStringClient; Retrofit requires a base URL that ends in
     * a slash, and getClientwithURL bypasses this value.
     */
    public static final String BASE_URL = "";

    public static final String LOCAL_DOMAIN_URL = "http://192.168.0.12/VVMAPI/";

    public static final String DOMAIN_WEB = "DeltaSchoolAPI/";


    /**
     * Relative endpoint paths; these three also appear as literals in FileUploadService.
     */
    public static final String LOGIN_API = "DeltaAttendanceAPI/API_UserValid.aspx";
    public static final String API_GetTeam = "DeltaAttendanceAPI/API_GetTeam.aspx";
    public static final String SEND_TEAM_ATTENDACE = "DeltaAttendanceAPI/API_InsertAttendance.aspx";
    /**
     * Used by ApiInterface.serverTime as a GET path.
     */
    public static final String GET_TIME_API = "DeltaAttendanceAPI/servertime.aspx";
    /**
     * Key names rather than paths; code that writes a key and code that reads it must use the same
     * constant.
     */
    public static final String LOGGEDIN = "LOGGEDIN";
    public static final String FROM_LOGOUT = "FROM_LOGOUT";
    public static final String CLIENT_IP_BASEURL = "CLIENT_IP_BASEURL";
    public static final String STATUS_LIST = "STATUS_LIST";
    public static final String STATUS_TEXT = "STATUS_TEXT";
    public static final String GETTEXT_STATUS = "GETTEXT_STATUS";
    /**
     * Attendance, location, login, logout, user detail, record and lookup paths, each mirrored as
     * a literal in FileUploadService.
     */
    public static final String API_AttendanceInOut_API = "DeltaAttendanceAPI/API_AttendanceInOut.aspx";
    public static final String API_InsertLatLong_API = "DeltaAttendanceAPI/API_InsertLatLong.aspx";
    public static final String API_LoginWithFCMId_API = "DeltaAttendanceAPI/API_LoginWithFCMId.aspx";
    public static final String API_LogoutWithFCMId_API = "DeltaAttendanceAPI/API_LogoutWithFCMId.aspx";
    public static final String API_Userdetails = "DeltaAttendanceAPI/API_UserDetails.aspx";
    public static final String API_GetRecord = "DeltaAttendanceAPI/API_GetLastAttendances.aspx";
    public static final String API_TextLists = "DeltaAttendanceAPI/API_TextLists.aspx";
    public static final String CHECKINCHEKCOUTSTATUS_API = "DeltaAttendanceAPI/API_CheckInOutStatus.aspx";

    /**
     * Task list path used by ApiInterface.getTask.
     */
    public static final String GET_TASK = "DeltaAttendanceAPI/API_GetTask.aspx";
    public static final String CHECKIN_STATUS = "CHECKIN_STATUS";
    public static final String CHECKIN_TIME = "CHECKIN_TIME";
    public static final String ASKSTATUSFORCHECKOUTALSO = "ASKSTATUSFORCHECKOUTALSO";
    public static final String TASK_ID = "TASK_ID";
    public static final String TASKNAME = "TASK_NAME";
    /**
     * Keys for a check-in record kept offline; each ends in _in, so it never collides with the
     * matching check-out key, which ends in _out.
     */
    public static final String OFFLINE_CHEKIN_MOBILE = "MobileNo_in";
    public static final String OFFLINE_CHEKIN_STATUS = "Status_in";
    public static final String OFFLINE_CHEKIN_INTIME = "InTime_in";
    public static final String OFFLINE_CHEKIN__OUTTIME = "OutTime_in";
    public static final String OFFLINE_CHEKIN_CHECKINOUT = "checkinStatus_in";
    public static final String OFFLINE_CHEKIN_REMARKS = "Remarks_in";
    public static final String OFFLINE_CHEKIN_LAT = "Lat_in";
    public static final String OFFLINE_CHEKIN_LONG = "Long_in";
    public static final String OFFLINE_CHEKIN_GPSSTATUS = "GPSStatus_in";
    public static final String OFFLINE_CHEKIN__NETSTATUS = "NetStatus_in";

    public static final String OFFLINE_CHEKOUT_MOBILE = "MobileNo_out";
    public static final String OFFLINE_CHEKOUT_STATUS = "Status_out";
    public static final String OFFLINE_CHEKOUT_INTIME = "InTime_out";
    public static final String OFFLINE_CHEKOUT__OUTTIME = "OutTime_out";
    public static final String OFFLINE_CHEKOUT_CHECKINOUT = "checkinStatus_out";
    public static final String OFFLINE_CHEKOUT_REMARKS = "Remarks_out";
    public static final String OFFLINE_CHEKOUT_LAT = "Lat_out";
    public static final String OFFLINE_CHEKOUT_LONG = "Long_out";
    public static final String OFFLINE_CHEKOUT_GPSSTATUS = "GPSStatus_out";
    public static final String OFFLINE_CHEKOUT__NETSTATUS = "NetStatus_out";
    public static final String AUTO_ID = "AUTOID";


    public static final String CHECK_BOX_VALUE = "CHECK_BOX_VALUE";
    /**
     * Activity submit path, used by ApiInterface.getSubmitActivity with a file part.
     */
    public static final String SUBMEET_ACTIVITY = "DeltaAttendanceAPI/API_InsertActivity.aspx";


    /**
     * Path for ApiInterface.getCheckWithPhoto.
     */
    public static final String GET_ATTENDANCEWITHINOUT_KM = "DeltaAttendanceAPI/API_AttendanceInOutWithRouteKM.aspx";
    public static final String GET_SELECTPORTFOLIO = "DeltaAttendanceAPI/API_SelectPortfolio.aspx";
    /**
     * Shared by ApiInterface.getDepartment and getProject.
     */
    public static final String GET_DEPARTMENT = "DeltaAttendanceAPI/API_TextListsForKanban.aspx";
    public static final String GET_FACETS = "DeltaAttendanceAPI/API_Facets.aspx";
    public static final String GET_UPDATEPORTFOLIO = "DeltaAttendanceAPI/API_UpdatePortfolio.aspx";
    public static final String GET_VIEWPORTFOLIO = "DeltaAttendanceAPI/API_ViewPortfolio.aspx";
    /**
     * Key names whose values can differ from the constant names; for example, DEPT_ID holds
     * DEPARTMENT_ID.
     */
    public static final String START_KM = "STARTKM";
    public static final String PROJECT_ID = "PROJECT_ID";
    public static final String PROJECT_NAME = "PROJECT_NAME";
    public static final String DEPT_ID = "DEPARTMENT_ID";
    public static final String DEPT_NAME = "DEPARTMENT_NAME";
    /**
     * Paths used by ApiInterface.getMasterLatLong, updateTaskStatus and getTaskDetail.
     */
    public static final String GET_USER_MASTER_LATLONG = "DeltaAttendanceAPI/API_GetMasterLatLong.aspx";
    public static final String GET_UPDATE_TASK_STATUS = "DeltaAttendanceAPI/API_UpdateTaskStatus.aspx";
    public static final String GET_TASK_DETAIL = "DeltaAttendanceAPI/API_GetEmpWiseTaskDetail.aspx";
    /**
     * The key string carries a _TORF suffix that the constant name lacks, so search by the
     * constant, not by its text.
     */
    public static final String IS_ONLINE_CHECKIN = "IS_ONLINE_CHECKIN_TORF";
    public static final String VIEW_ACTIVITY = "DeltaAttendanceAPI/API_ViewActivity.aspx";
    public static final String RESULT_ARRAY = "RESULT_ARRAY";
    /**
     * Visit entry path; ApiInterface.getInsertVisit sends it with a file part.
     */
    public static final String API_INSERTVISITENTRY = "DeltaAttendanceAPI/API_InsertPortfolio.aspx";


    /**
     * Same path as the literal on FileUploadService.getAppVersion.
     */
    public static final String GET_APPVERSION = "DeltaAttendanceAPI/API_Version.aspx";

    public static final String IS_AUTOSIGN = "IS_AUTOSIGN";
    public static final String MOBILE_NO = "MOBILENO";
    public static final String TODAYDATE = "TODAYDATE";
    /**
     * USERTOKEN is read by CommonICRMUses.getLoginObj, which expects a JSON array of login objects
     * under it.
     */
    public static final String USERTOKEN = "USERTOKEN";
    public static final String USERTOKENAME = "USERTOKENAME";
    public static final String INSERTBYUSERID = "INSERTBYUSERID";
    public static final String IS_ALLOWTOURRIGHTS = "IS_ALLOWTOURRIGHTS";

    public static final String REQD = "REQD";
}
