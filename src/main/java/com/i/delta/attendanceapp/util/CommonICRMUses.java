/*
 * Reads the logged-in user's record as JSON from shared preferences, through a static
 * PreferenceHelper that is rebuilt on each call.
 */
package com.i.delta.attendanceapp.util;

import android.content.Context;

import com.i.delta.attendanceapp.TeamAdapter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommonICRMUses {
    static PreferenceHelper sharedpreference;



    Context context = null;
    Class<TeamAdapter> teamAdapterClass = null;
    public static  JSONObject getLoginObj(Context context) {
        sharedpreference = new PreferenceHelper(context, AppConfig.SHAREDPREFERENCE_STRING);
        sharedpreference.initPref();
        // USERTOKEN is passed as both arguments, and the result must parse as a JSON array.
        String lead_login = sharedpreference.LoadStringPref(AppConfig.USERTOKEN, AppConfig.USERTOKEN);

        JSONObject obj = null;
        // If the text is not a JSON array, or the array is empty, the JSONException is caught and
        // null is returned, so callers must check for null.
        try {
            JSONArray jsonarray = new JSONArray(lead_login);
            obj = jsonarray.getJSONObject(0);;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return  obj;
    }

    public static void setCarshalyticsUser(Context context) {
        sharedpreference = new PreferenceHelper(context, AppConfig.SHAREDPREFERENCE_STRING);
        sharedpreference.initPref();

    }

}
