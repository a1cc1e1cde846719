/*
 * Keeps login and attendance settings in the app-private "MyPref" SharedPreferences file, with one
 * key and a setter/getter pair for each value. Each setter opens a fresh editor and calls apply,
 * so the new value is readable at once while the disk write happens in the background. Getters
 * fall back to a default when a key was never written: "" for most strings, "0" for the
 * coordinates, "False" for the two validation flags, false for isFirstTime and true for isFirst.
 */
package com.i.delta.attendanceapp.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsManger {

    SharedPreferences sharedPreferences;
    /**
     * Overwritten by every setter; it holds no state between calls.
     */
    SharedPreferences.Editor editor;

    Context context;

    public PrefsManger(Context context) {
        this.context = context;
        sharedPreferences = context.getSharedPreferences("MyPref",Context.MODE_PRIVATE);
    }

    public void setMobile(String eno) {
        editor = sharedPreferences.edit();
        editor.putString("mobile_login",eno);
        editor.apply();

    }

    public String getMobile(){
        // Returns "" until setMobile has stored a value.
        return sharedPreferences.getString("mobile_login","");
    }



    public void setIP(String eno) {
        editor = sharedPreferences.edit();
        editor.putString("ip_login",eno);
        editor.apply();

    }

    public String getIP(){
        return sharedPreferences.getString("ip_login","");
    }



    public void setFromTime(String FromTime) {
        editor = sharedPreferences.edit();
        editor.putString("FromTime",FromTime);
        editor.apply();

    }

    public String getFromTime(){
        return sharedPreferences.getString("FromTime","");
    }



    public void setToTime(String ToTime) {
        editor = sharedPreferences.edit();
        editor.putString("ToTime",ToTime);
        editor.apply();

    }

    public String getToTime(){
        return sharedPreferences.getString("ToTime","");
    }

    public void setCurrentTime(String CurrentTime) {
        editor = sharedPreferences.edit();
        editor.putString("CurrentTime",CurrentTime);
        editor.apply();

    }

    public String getCurrentTime(){
        return sharedPreferences.getString("CurrentTime","");
    }



    /**
     * Writes key "VAL", which only isFirstTime reads; it is separate from the "IsFirst" key.
     */
    public void setFirsTime(boolean val) {
        editor = sharedPreferences.edit();
        editor.putBoolean("VAL",val);
        editor.apply();

    }

    public boolean isFirstTime(){
        // Reads false until setFirsTime(true) has been called.
        return sharedPreferences.getBoolean("VAL",false);
    }



    public void setRemarksCompulsory(String val) {
        editor = sharedPreferences.edit();
        editor.putString("RemarksCompulsoryOrNot",val);
        editor.apply();

    }

    public String getRemarksCompulsory(){
        return sharedPreferences.getString("RemarksCompulsoryOrNot","");
    }



    public void setFirst(boolean val) {
        editor = sharedPreferences.edit();
        editor.putBoolean("IsFirst",val);
        editor.apply();

    }

    public boolean isFirst(){
        // Unlike isFirstTime, this defaults to true, so it reports true until setFirst(false) is
        // stored.
        return sharedPreferences.getBoolean("IsFirst",true);
    }



    public void setUserMasterLocationLat(String val) {
        editor = sharedPreferences.edit();
        editor.putString("UserMasterLocationLat",val);
        editor.apply();

    }

    public String getUserMasterLocationLat(){
        // Coordinates are kept as text; callers parsing a number get "0" when none was saved.
        return sharedPreferences.getString("UserMasterLocationLat","0");
    }



    public void setUserMasterLocationLong(String val) {
        editor = sharedPreferences.edit();
        editor.putString("UserMasterLocationLong",val);
        editor.apply();

    }

    public String getUserMasterLocationLong(){
        return sharedPreferences.getString("UserMasterLocationLong","0");
    }



    public void setUserValidateWithLatLong(String val) {
        editor = sharedPreferences.edit();
        editor.putString("UservalidateWithLatLong",val);
        editor.apply();

    }

    public String getUserValidateWithLatLong(){
        // The flag is a string, not a boolean, so callers must compare text; an unset key gives
        // "False".
        return sharedPreferences.getString("UservalidateWithLatLong","False");
    }


    public void setCompanyValidateWithLatLong(String val) {
        editor = sharedPreferences.edit();
        editor.putString("CompanyvalidateWithLatLong",val);
        editor.apply();

    }

    public String getCompanyValidateWithLatLong(){
        // Same string convention and "False" default as the user-level flag.
        return sharedPreferences.getString("CompanyvalidateWithLatLong","False");
    }
}
