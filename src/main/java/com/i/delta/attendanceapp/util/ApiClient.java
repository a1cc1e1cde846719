/*
 * Builds Retrofit instances that share one OkHttpClient with fixed timeouts and one logging
 * interceptor. getClient and getClientwithURL build a fresh instance on every call with Gson's
 * default settings. getStringClient caches a single instance that uses the lenient Gson. Calling
 * either of the first two switches the shared interceptor to full body logging, and that level
 * then applies to requests from every instance, the cached one included.
 */
package com.i.delta.attendanceapp.util;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {

    /**
     * Set by getClient and getClientwithURL; getStringClient keeps its own lenient instance.
     */
    private static Retrofit retrofit = null;
    private static Retrofit stringRetrofit = null;
    public Context context;


    /**
     * Lenient parsing accepts malformed JSON such as unquoted strings; only getStringClient's
     * converter uses it.
     */
    static Gson gson = new GsonBuilder()
            .setLenient()
            .create();
    static HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
    /**
     * Connect 30 s, write 150 s, read 60 s; a stalled upload write can therefore wait up to 150 s
     * before failing.
     */
    public static OkHttpClient okHttpClient = new OkHttpClient().newBuilder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(150, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .addInterceptor(logging)
            .build();

    public static Retrofit getClient() {
        logging.setLevel(HttpLoggingInterceptor.Level.BODY);
        retrofit = new Retrofit.Builder()
                .baseUrl(AppConfig.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .client(okHttpClient)
                .build();
        return retrofit;
    }

    public static Retrofit getClientwithURL(String url) {
        logging.setLevel(HttpLoggingInterceptor.Level.BODY);
        // Overwrites the shared field with an instance for this url; Retrofit rejects a base URL
        // that does not end in a slash.
        retrofit = new Retrofit.Builder()
                .baseUrl(url)
                .addConverterFactory(GsonConverterFactory.create())
                .client(okHttpClient)
                .build();
        return retrofit;
    }

    public static Retrofit getStringClient() {

        // Built once, with the lenient Gson and the configured base URL.
        if (stringRetrofit == null) {
            stringRetrofit = new Retrofit.Builder()
                    .baseUrl(AppConfig.BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .client(okHttpClient)
                    .build();
        }
        return stringRetrofit;
    }

    public static void showLog(String tag, String msg) {
        // Logs at error priority whatever the message's severity.
        Log.e(tag, msg);
    }

}
