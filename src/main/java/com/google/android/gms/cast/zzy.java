package com.google.android.gms.cast;

/**
 * Captures a service and its notification settings when built, then hands both to the service's
 * access$2800 each time run is called.
 */
final class zzy implements Runnable {
    private CastRemoteDisplayLocalService zzeke;
    private CastRemoteDisplayLocalService.NotificationSettings zzekh;

    zzy(CastRemoteDisplayLocalService castRemoteDisplayLocalService, CastRemoteDisplayLocalService.NotificationSettings notificationSettings) {
        this.zzeke = castRemoteDisplayLocalService;
        this.zzekh = notificationSettings;
    }

    @Override
    public final void run() {
        CastRemoteDisplayLocalService.access$2800(this.zzeke, this.zzekh);
    }
}
