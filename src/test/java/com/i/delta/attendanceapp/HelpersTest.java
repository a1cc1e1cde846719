/*
 * Covers four small helpers: fling detection in OnSwipeTouchListener,
 * OfflineLogDetails.getConvertedDate, CommonICRMUses.getLoginObj after a real login against the
 * local server, and the multipart parts built by NetworkUtils. Swipes are replayed as synthetic
 * touch streams by fling, which moves the finger in a straight line, so both distance and speed
 * are set by its arguments.
 */
package com.i.delta.attendanceapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.i.delta.attendanceapp.util.CommonICRMUses;
import com.i.delta.attendanceapp.util.NetworkUtils;
import com.i.delta.attendanceapp.util.OnSwipeTouchListener;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okio.Buffer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class HelpersTest extends AppTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void swipeReportsTheLongerAxisOnlyPastDistanceAndSpeed() {
        final List<String> seen = new ArrayList<>();
        OnSwipeTouchListener swipe = new OnSwipeTouchListener(app) {
            @Override public void onSwipeRight() { seen.add("right"); }
            @Override public void onSwipeLeft() { seen.add("left"); }
            @Override public void onSwipeTop() { seen.add("top"); }
            @Override public void onSwipeBottom() { seen.add("bottom"); }
        };
        // Each of the first four flings covers 300 px in 100 ms along one axis, with 50 px on the
        // other. The later cases bound the thresholds: 90 px is too short even when fast, and 120
        // px at 80 px/s is long enough but too slow.
        fling(swipe, 0, 0, 300, 50, 100);
        fling(swipe, 300, 0, 0, 50, 100);
        // y falls from 300 to 0, which is reported as top.
        fling(swipe, 0, 300, 50, 0, 100);
        fling(swipe, 0, 0, 50, 300, 100);
        fling(swipe, 0, 0, 200, 200, 100); // a tie goes to the vertical axis
        fling(swipe, 0, 0, 90, 0, 50);     // fast but too short
        fling(swipe, 0, 0, 120, 0, 1500);  // far enough at 80 px/s: too slow
        // Seven flings give five entries: the tie adds a second bottom and the last two add
        // nothing.
        assertEquals(Arrays.asList("right", "left", "top", "bottom", "bottom"), seen);
    }

    @Test
    public void convertedDateReadsBothInputForms() {
        // Two input forms are read: month/day/year with AM or PM, and day-month-year with no
        // marker. Both come out day-first with a month name, seconds dropped, on a 12-hour clock.
        assertEquals("05-Mar-2024 02:30 PM", OfflineLogDetails.getConvertedDate("3/05/2024 02:30:45 PM"));
        assertEquals("05-Mar-2024 02:30 AM", OfflineLogDetails.getConvertedDate("05-03-2024 02:30:45"));
    }

    @Test
    public void loginObjectIsTheStoredLoginsFirstRow() throws Exception {
        // Before any login nothing is stored, so the result is null.
        assertNull(CommonICRMUses.getLoginObj(app));
        Login_Page page = Robolectric.buildActivity(Login_Page.class).setup().get();
        ((EditText) page.findViewById(R.id.logmobileNo)).setText("9876543210");
        ((EditText) page.findViewById(R.id.enterserverIP)).setText(address());
        page.findViewById(R.id.login_button).performClick();
        // The login posts to the server, and the stored result is read only after the wait.
        AppConsole.waitForServer();
        // getLoginObj yields the first object of the stored login array.
        assertEquals("9876543210", CommonICRMUses.getLoginObj(app).getString("MobileNo"));
    }

    @Test
    public void partsAreMultipartAndFilesKeepTheirName() throws Exception {
        Buffer sent = new Buffer();
        // A string part has the multipart/form-data media type, and its body is the raw UTF-8
        // text.
        RequestBody text = NetworkUtils.createPartFromString("9876543210");
        text.writeTo(sent);
        assertEquals("multipart/form-data", text.contentType().type() + "/" + text.contentType().subtype());
        assertEquals("9876543210", sent.readUtf8());

        File photo = new File(app.getCacheDir(), "visit.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[]{1, 2, 3});
        }
        // The part takes its filename from the file and its length from the file's three bytes.
        MultipartBody.Part part = NetworkUtils.prepareFilePart("Photo", Uri.fromFile(photo));
        assertEquals("form-data; name=\"Photo\"; filename=\"visit.jpg\"", part.headers().get("Content-Disposition"));
        assertEquals(3, part.body().contentLength());
    }

    /** A finger moving in a straight line, one move every 10 ms. */
    private static void fling(View.OnTouchListener l, float x1, float y1, float x2, float y2, long ms) {
        // All events share the down time t, with one move every 10 ms. A 100 ms fling gives ten
        // moves, the last one at the end point.
        long t = SystemClock.uptimeMillis();
        l.onTouch(null, MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x1, y1, 0));
        for (long dt = 10; dt <= ms; dt += 10) {
            // f runs from 10/ms up to 1, the fraction of the path covered.
            float f = dt / (float) ms;
            l.onTouch(null, MotionEvent.obtain(t, t + dt, MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * f, y1 + (y2 - y1) * f, 0));
        }
        l.onTouch(null, MotionEvent.obtain(t, t + ms, MotionEvent.ACTION_UP, x2, y2, 0));
    }
}
