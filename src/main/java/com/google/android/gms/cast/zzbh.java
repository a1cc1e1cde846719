/*
 * Handles the result of one request tagged with a request id. Successful statuses are ignored.
 * Failures pass the id and status code to zzemk.zzc on the owner's outer instance.
 */
package com.google.android.gms.cast;

import androidx.annotation.NonNull;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;

final class zzbh implements ResultCallback {
    private final long zzenp;
    private RemoteMediaPlayer.zza zzenq;

    zzbh(RemoteMediaPlayer.zza owner, long requestId) {
        this.zzenq = owner;
        this.zzenp = requestId;
    }

    @Override
    public final void onResult(@NonNull Result result) {
        // Assumes every result delivered here is a Status; any other Result type throws
        // ClassCastException.
        Status status = (Status) result;
        if (status.isSuccess()) {
            return;
        }
        this.zzenq.this$0.zzemk.zzc(this.zzenp, status.getStatusCode());
    }
}
