/*
 * Reports how a request to stop the remote display turned out. The outcome is logged through the
 * service's zzdn, and then access$3700 is called with null, whether the stop succeeded or not.
 */
package com.google.android.gms.cast;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

final class zzaa implements OnCompleteListener<Void> {
    private CastRemoteDisplayLocalService zzeke;

    zzaa(CastRemoteDisplayLocalService castRemoteDisplayLocalService) {
        this.zzeke = castRemoteDisplayLocalService;
    }

    @Override
    public final void onComplete(@NonNull Task<Void> task) {
        if (task.isSuccessful()) {
            this.zzeke.zzdn("remote display stopped");
        } else {
            this.zzeke.zzdn("Unable to stop the remote display, result unsuccessful");
        }
        // Runs after both branches, so it happens even when stopping failed.
        CastRemoteDisplayLocalService.access$3700(this.zzeke, null);
    }
}
