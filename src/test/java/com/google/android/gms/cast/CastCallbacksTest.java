/*
 * Drives three cast callback classes by hand under Robolectric and checks what each leaves in the
 * object it was built around. Each test builds the callback around a fresh
 * CastRemoteDisplayLocalService or RemoteMediaPlayer request, calls its callback method directly,
 * then reads the fields the test expects it to write.
 */
package com.google.android.gms.cast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.hardware.display.DisplayManager;
import android.view.Display;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CastCallbacksTest {

    @Test
    public void stopClearsTheDisplayWhetherItSucceededOrNot() {
        // Both outcomes run through one body, so the display must be cleared either way; only the
        // message text differs.
        for (final boolean stopped : new boolean[]{true, false}) {
            CastRemoteDisplayLocalService service = new CastRemoteDisplayLocalService();
            // A real display is set first, so the null check below shows that the callback cleared
            // it.
            service.remoteDisplay = ((DisplayManager) RuntimeEnvironment.getApplication()
                    .getSystemService(DisplayManager.class)).getDisplay(Display.DEFAULT_DISPLAY);
            new zzaa(service).onComplete(new Task<Void>() {
                @Override
                public boolean isSuccessful() {
                    return stopped;
                }
            });
            assertNull(service.remoteDisplay);
            assertEquals(stopped ? "remote display stopped" : "Unable to stop the remote display, result unsuccessful",
                    service.messages.get(0));
        }
    }

    @Test
    public void onlyFailuresAreReportedWithTheirRequestId() {
        RemoteMediaPlayer player = new RemoteMediaPlayer();
        RemoteMediaPlayer.zza request = new RemoteMediaPlayer.zza(player);
        // Request 7 gets status code 0 and request 8 gets 2100. The expected map holds only key
        // 8L, so code 0 must add nothing, and a failure is keyed by its request id as a long.
        new zzbh(request, 7).onResult(new Status(0));
        new zzbh(request, 8).onResult(new Status(2100));
        assertEquals(Collections.singletonMap(8L, 2100), player.zzemk.failures);
    }

    @Test
    public void settingsAreHandedToTheServiceWhenRun() {
        CastRemoteDisplayLocalService service = new CastRemoteDisplayLocalService();
        CastRemoteDisplayLocalService.NotificationSettings settings = new CastRemoteDisplayLocalService.NotificationSettings();
        Runnable handOver = new zzy(service, settings);
        // Building the runnable must not hand the settings over; only run does.
        assertNull(service.notificationSettings);
        handOver.run();
        assertSame(settings, service.notificationSettings);
    }
}
