/*
 * Builds the multipart pieces the Retrofit interfaces take: text fields for PartMaps, and file
 * parts.
 */
package com.i.delta.attendanceapp.util;

import android.net.Uri;

import androidx.annotation.NonNull;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class NetworkUtils {

    public static final String MULTIPART_FORM_DATA = "multipart/form-data";


    @NonNull
    public static RequestBody createPartFromString(String descriptionString) {
        // Every text field gets the multipart/form-data media type, and the string becomes the
        // part's body.
        return RequestBody.create(
                MediaType.parse(MULTIPART_FORM_DATA), descriptionString);
    }


    @NonNull
    public static MultipartBody.Part prepareFilePart(String partName, Uri fileUri) {
        // Uses only the URI's path, so fileUri must point to a readable file on disk, as a file:
        // URI does; OkHttp reads the file when the request is sent, not here.
        File file = new File(fileUri.getPath());

        // create RequestBody instance from file
        RequestBody requestFile =
                RequestBody.create(
                        MediaType.parse(MULTIPART_FORM_DATA),
                        file
                );

        // MultipartBody.Part is used to send also the actual file name
        return MultipartBody.Part.createFormData(partName, file.getName(), requestFile);
    }
}
