package com.google.android.gms.cast;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the Cast SDK's RemoteMediaPlayer (play-services-cast), with the members the result
 * callback zzbh uses: requests are tracked by id, and failed ones are kept with their status code.
 */
public class RemoteMediaPlayer {

    /** Keeps the status code of each failed request by its id. */
    static class RequestTracker {
        final Map<Long, Integer> failures = new LinkedHashMap<>();

        void zzc(long requestId, int statusCode) {
            failures.put(requestId, statusCode);
        }
    }

    /** A request made by a player; this$0 is that player. */
    static class zza {
        final RemoteMediaPlayer this$0;

        zza(RemoteMediaPlayer player) {
            this.this$0 = player;
        }
    }

    final RequestTracker zzemk = new RequestTracker();
}
