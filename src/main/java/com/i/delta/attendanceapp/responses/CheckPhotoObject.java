/*
 * Gson model for one check-in-with-photo reply entry; @SerializedName ties each field to its JSON
 * key, and every value stays a raw string.
 */
package com.i.delta.attendanceapp.responses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CheckPhotoObject {

@SerializedName("FromKM")
@Expose
private String fromKM;
@SerializedName("AutoId")
@Expose
private String autoId;
/**
 * The field is capitalized, but getStatus and setStatus are its accessors.
 */
@SerializedName("Status")
@Expose
private String Status;

public String getFromKM() {
return fromKM;
}

public void setFromKM(String fromKM) {
this.fromKM = fromKM;
}

public String getAutoId() {
return autoId;
}

public void setAutoId(String autoId) {
this.autoId = autoId;
}

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }
}
