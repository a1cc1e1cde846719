/*
 * The start program (run/app): Robolectric hosts the app here as a phone would, against the server
 * stand-in, driven by typed commands. Its name is no test's name, so surefire does not run it; the
 * tests use its device part.
 */
package com.i.delta.attendanceapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.Service;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.os.PersistableBundle;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.i.delta.attendanceapp.server.AttendanceServer;
import com.i.delta.attendanceapp.util.ApiClient;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Dispatcher;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/**
 * Hosts the app under Robolectric as a phone would, with an AttendanceServer listening on a local
 * port, and drives it with commands read line by line from a file or standard input. Each line
 * goes through command() to a method that finds views in the shown window and taps, types, picks
 * or dates them, or that moves the clock, fires alarms, runs jobs or starts components. After
 * every command, settle() runs the main looper, turns the intents the app started into activity
 * and service launches or notes them as sent outside, and destroys finishing activities; report()
 * then prints only what changed. The activity stack (top first), the set of stopped controllers,
 * the services by class name and the last seen activity, dialog, toast count and snackbar are
 * shared by these steps. The static helpers set up the device, and prepareDevice() must run before
 * the app's first activity starts.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = AppConsole.AffinityShadow.class)
public class AppConsole {

    /** This device's id (Settings.Secure.ANDROID_ID); the seed approves it for the first user. */
    public static final String DEVICE_ID = "robolectric-android-id";

    /** Sets the device up as a phone has it: permissions accepted, high-accuracy location, battery, network. */
    public static void prepareDevice() throws Exception {
        // Retrofit posts its answers to the main looper only on "Dalvik", as on a phone.
        System.setProperty("java.vm.name", "Dalvik");
        // Every permission the manifest requests is granted, so the app's permission checks pass
        // without any prompt.
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        ContentResolver resolver = app.getContentResolver();
        // 3 is Settings.Secure.LOCATION_MODE_HIGH_ACCURACY.
        Settings.Secure.putInt(resolver, Settings.Secure.LOCATION_MODE, 3);
        Settings.Secure.putString(resolver, Settings.Secure.ANDROID_ID, DEVICE_ID);
        // A sticky broadcast is kept, so registering a null receiver for ACTION_BATTERY_CHANGED
        // returns it; level 80 on scale 100 reads as 80 %.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 80).putExtra(BatteryManager.EXTRA_SCALE, 100));
        // Only the network provider is switched on here; the fixes in location() are still sent
        // for both providers.
        shadowOf(locationManager()).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        network(true);
    }

    public static void network(boolean on) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(on ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    /** A fix from the GPS and the network provider. */
    public static void location(double lat, double lon) {
        // The same fix goes to both providers, so a listener on either one receives it; each has 5
        // m accuracy and is stamped with the current wall and elapsed time.
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            Location fix = new Location(provider);
            fix.setLatitude(lat);
            fix.setLongitude(lon);
            fix.setAccuracy(5);
            fix.setTime(System.currentTimeMillis());
            fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
            shadowOf(locationManager()).simulateLocation(fix);
        }
        // Location callbacks are posted to the main looper and only reach the app once it is
        // idled.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until every pending server call is answered and handled. */
    public static void waitForServer() throws InterruptedException {
        // The dispatcher of the app's shared OkHttp client counts calls in flight, which is how
        // the loop knows the server has answered.
        Dispatcher calls = ApiClient.okHttpClient.dispatcher();
        // At most 1000 rounds with a 10 ms sleep, about 10 s, after which it returns quietly even
        // if calls remain.
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            // A zero count is checked again after one more idle, because handling an answer on the
            // main looper can enqueue a new call; only a count that stays at zero ends the wait.
            if (calls.runningCallsCount() + calls.queuedCallsCount() == 0) {
                shadowOf(Looper.getMainLooper()).idle();
                if (calls.runningCallsCount() + calls.queuedCallsCount() == 0) {
                    return;
                }
            }
            Thread.sleep(10);
        }
    }

    private static LocationManager locationManager() {
        return (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
    }

    // ---- The console (`bash run/app [FILE]`): the app's screens driven by typed commands ----

    private static final String HELP = String.join("\n",
            "screen                       what the screen shows",
            "type ID TEXT                 types TEXT into the field ID",
            "tap ID | tap \"TEXT\"          taps a view (by id, tag or shown text)",
            "hold ID | hold \"TEXT\"        long-presses a view",
            "row LIST_ID N [CHILD_ID]     taps row N of a list (from 1, as `screen` numbers them), or a view in it",
            "pick \"TEXT\" | pick N         picks an item of the showing list or search dialog",
            "search TEXT                  types into the search dialog's field",
            "date Y M D                   sets the showing date picker (M from 1) and presses OK",
            "back | up                    the back key | the action bar's up arrow",
            "wait [S]                     waits for the server's answers, then lets S more seconds pass",
            "location LAT LON             a fix from the GPS and network providers",
            "network on|off               the device's network",
            "alarm | jobs                 the alarms that are set go off | the scheduled jobs run",
            "start CLASS | service CLASS  as `am start` | `am startservice` would",
            "shot FILE.png                a picture of the current window",
            "$SERVER in a command is the server stand-in's address.");
    /**
     * Each match is one word: group 1 is the inside of a double-quoted run, group 2 a run of
     * non-spaces; `tap "Sign in"` gives tap and Sign in.
     */
    private static final Pattern WORD = Pattern.compile("\"([^\"]*)\"|(\\S+)");

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * push and peek work at the front of the ArrayDeque, so the front element is the activity on
     * screen.
     */
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>(); // top first
    /**
     * Controllers already paused and stopped because another activity covers them; settle() uses
     * it to restart the one that comes back on top and to avoid stopping one twice.
     */
    private final Set<ActivityController<? extends Activity>> stopped = new HashSet<>();
    /**
     * Keyed by the service's full class name, so a second start of the same service reuses the
     * created one and only delivers another start command.
     */
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    /**
     * The activity, dialog and snackbar view last reported, and the toast count seen, so report()
     * prints each change once.
     */
    private Activity shownActivity;
    private Dialog shownDialog;
    private View snackbarView;
    private int toasts;
    /**
     * snackbar keeps the last snackbar text for `screen`; outside is the description of the last
     * intent the app sent beyond itself.
     */
    private String snackbar, outside;
    private AttendanceServer server;
    private boolean online = true;
    private int port;

    /** Runs {@link #console()} under Robolectric. */
    public static void main(String[] args) throws Exception {
        // The port comes from the PORT environment variable, 8089 by default; an empty file name
        // means commands are read from standard input.
        System.setProperty("console.port", System.getenv().getOrDefault("PORT", "8089"));
        System.setProperty("console.file", args.length > 0 ? args[0] : "");
        // Running the single method console through JUnit lets RobolectricTestRunner and the
        // class's annotations set up the Android environment; the exit code is 1 if it failed.
        Result result = new JUnitCore().run(Request.method(AppConsole.class, "console"));
        result.getFailures().forEach(failure -> say(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void console() throws Exception {
        prepareDevice();
        // The actual port is read back from the server and used to build the address that replaces
        // $SERVER.
        server = new AttendanceServer(AttendanceServer.DEFAULT_SEED).start(Integer.getInteger("console.port"));
        port = server.port();
        String address = "127.0.0.1:" + port, file = System.getProperty("console.file");
        say("Server address to type: " + address + "  (a command may say $SERVER; `help` lists the commands)");
        // Starts the app as the launcher would, through its launch intent.
        startActivity(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        settle();
        BufferedReader in = file.isEmpty() ? new BufferedReader(new InputStreamReader(System.in)) : Files.newBufferedReader(Paths.get(file));
        for (String line; (line = in.readLine()) != null; ) {
            if (line.trim().isEmpty() || line.trim().startsWith("#")) {
                continue;
            }
            // When commands come from a file or a pipe they are echoed, so the output reads as a
            // transcript.
            if (!file.isEmpty() || System.console() == null) { // commands not typed here are shown
                say("> " + line.trim());
            }
            try {
                command(line.trim().replace("$SERVER", address));
            } catch (Exception | LinkageError e) {
                // An IllegalStateException, as thrown by need(), prints only its message; any
                // other error prints with its class. Catching LinkageError keeps a missing class
                // from ending the loop.
                say("  ! " + (e.getClass() == IllegalStateException.class ? e.getMessage() : e));
            }
            // settle() runs after failed commands too, so anything the app did before the failure
            // is still carried out and reported.
            settle();
        }
    }

    /**
     * Blank and comment lines never get here, so w has at least one word; a missing argument
     * throws IndexOutOfBoundsException, which console() prints.
     */
    private void command(String line) throws Exception {
        List<String> w = new ArrayList<>(); // words; a quoted one keeps its opening quote
        for (Matcher m = WORD.matcher(line); m.find(); ) {
            w.add(m.group(1) != null ? "\"" + m.group(1) : m.group(2));
        }
        // rest is the text after the command word and its first argument, with surrounding quotes
        // dropped: `type name "Ann Lee"` and `type name Ann Lee` both give Ann Lee.
        String rest = line.replaceFirst("^\\S+\\s+(\"[^\"]*\"|\\S+)\\s*", "").replaceAll("^\"(.*)\"$", "$1");
        switch (w.get(0)) {
            case "help": say(HELP); break;
            case "screen": screen(); break;
            case "type": type(find(w.get(1)), rest); break;
            case "tap": case "hold": tap(find(w.get(1)), w.get(0).equals("hold")); break;
            // Rows are numbered from 1 on the command line and converted to a 0-based index here.
            case "row": row((ViewGroup) find(w.get(1)), Integer.parseInt(w.get(2)) - 1, w.size() > 3 ? w.get(3) : null); break;
            case "pick": pick(w.get(1)); break;
            // search has no field argument, so it takes the line after its 6-letter word instead
            // of rest, which would drop the first word of the text.
            case "search": type(find("search"), line.substring(6).trim().replaceAll("^\"(.*)\"$", "$1")); break;
            case "date": date(Integer.parseInt(w.get(1)), Integer.parseInt(w.get(2)), Integer.parseInt(w.get(3))); break;
            case "back": back(); break;
            case "up": up(); break;
            case "wait":
                waitForServer();
                if (w.size() > 1) {
                    // idleFor moves Robolectric's clock forward by S seconds, running anything due
                    // meanwhile; fractions work, 1.5 gives 1500 ms. Calls started by that time are
                    // then waited for.
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (Double.parseDouble(w.get(1)) * 1000)));
                    waitForServer();
                }
                break;
            case "location": location(Double.parseDouble(w.get(1)), Double.parseDouble(w.get(2))); break;
            case "network": network(w.get(1)); break;
            case "alarm": alarms(); break;
            case "jobs": jobs(); break;
            case "start": startActivity(new Intent().setClassName(app, className(w.get(1)))); break;
            case "service": startService(new Intent().setClassName(app, className(w.get(1)))); break;
            case "shot": shot(w.get(1)); break;
            default: say("unknown command; `help` lists them");
        }
    }

    // ---- what the screen shows ----

    private void screen() {
        // need() turns an empty stack into an IllegalStateException that console() prints as the
        // message.
        Activity activity = need(top(), "the app is closed");
        ActionBar bar = activity instanceof AppCompatActivity ? ((AppCompatActivity) activity).getSupportActionBar() : null;
        // The header shows the activity and, when the action bar shows, its title and whether the
        // up arrow is enabled.
        say("== " + activity.getClass().getSimpleName() + (bar == null || !bar.isShowing() ? "" : "  [" + bar.getTitle()
                + ((bar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0 ? ", up arrow" : "") + "]"));
        // Only the content frame is walked, so the action bar appears in the header line rather
        // than among the views.
        walk(activity.findViewById(android.R.id.content), "  ");
        Dialog dialog = dialog();
        if (dialog != null) {
            say("  -- dialog (" + dialog.getClass().getSimpleName() + ") --");
            // While a dialog shows, window() returns the dialog's decor view.
            walk(window(), "  | ");
        }
        say("  last toast: " + quote(ShadowToast.getTextOfLatestToast()) + "   last snackbar: " + quote(snackbar));
        say("  last intent sent outside the app: " + (outside == null ? "none" : outside));
    }

    /**
     * Invisible and gone views are skipped with their whole subtree. A view gets one of these
     * forms: a DatePicker as its date (month shown from 1), a list with its rows, an undescribed
     * horizontal LinearLayout as one line, a described view as its line; anything else is looked
     * through to its children.
     */
    private void walk(View v, String indent) {
        if (v == null || v.getVisibility() != View.VISIBLE) {
            return;
        }
        String line = describe(v);
        if (v instanceof DatePicker) {
            DatePicker p = (DatePicker) v;
            say(indent + "DatePicker " + p.getYear() + "-" + (p.getMonth() + 1) + "-" + p.getDayOfMonth());
        } else if (v instanceof AdapterView || v instanceof RecyclerView) {
            say(indent + (idName(v) == null ? "" : "[" + idName(v) + "] ") + v.getClass().getSimpleName());
            rows((ViewGroup) v, indent + "    ");
        } else if (line == null && v instanceof LinearLayout && ((LinearLayout) v).getOrientation() == LinearLayout.HORIZONTAL) {
            say(indent + row(v)); // a row of views, as one line
        } else if (line != null) {
            say(indent + line);
        } else {
            for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
                walk(((ViewGroup) v).getChildAt(i), indent);
            }
        }
    }

    /** A view a person notices (text, a field, a control with an id) as one line; null for others. */
    private String describe(View v) {
        // Lists and SearchViews count as single controls here, not as groups of children.
        boolean group = v instanceof ViewGroup && !(v instanceof SearchView || v instanceof AdapterView || v instanceof RecyclerView);
        // A group's text is every visible text inside it joined by spaces; a non-text, non-group
        // view has none.
        String id = idName(v), text = group || v instanceof TextView ? texts(v) : "";
        // A group is described only if clickable; otherwise its children are walked. A non-group
        // view is dropped when it has no text, is no EditText, and either has no id or has one but
        // is neither clickable, long-clickable, an image nor a search view.
        if (group && !v.isClickable() || !group && text.isEmpty() && !(v instanceof EditText) && (id == null
                || !(v.isClickable() || v.isLongClickable() || v instanceof ImageView || v instanceof SearchView))) {
            return null; // a tappable group shows as one, with the texts in it
        }
        // Library prefixes are dropped from the class name and a plain TextView gets no type word:
        // AppCompatButton becomes Button, MaterialTextView becomes nothing, so a label shows as
        // just its quoted text.
        String type = group ? "" : v.getClass().getSimpleName().replaceFirst("^(AppCompat|Material)", "").replaceFirst("^TextView$", "");
        StringBuilder b = new StringBuilder(id == null ? "" : "[" + id + "] ").append(type.isEmpty() ? "" : type + " ");
        if (v instanceof EditText) {
            EditText e = (EditText) v;
            b.append("= ").append(quote(text)).append(text.isEmpty() && e.getHint() != null ? "  hint " + quote(e.getHint()) : "")
                    .append(e.getError() != null ? "  error " + quote(e.getError()) : "");
        } else if (v instanceof SearchView) {
            b.append("= ").append(quote(((SearchView) v).getQuery()));
        } else if (!text.isEmpty()) {
            b.append(quote(text));
        }
        // A checkbox, switch or radio button ends with [x] when checked and [ ] when not.
        b.append(v instanceof CompoundButton ? ((CompoundButton) v).isChecked() ? " [x]" : " [ ]" : "");
        String line = b.append(v.isEnabled() ? "" : " (disabled)").toString().trim();
        // A view with no id, type or text yields an empty line and is treated as not described.
        return line.isEmpty() ? null : line;
    }

    private void rows(ViewGroup list, String indent) {
        // Each AdapterView row is built fresh by getView with no recycled view, so rows that are
        // not laid out are listed too.
        if (list instanceof AdapterView) { // the adapter's rows, laid out or not
            Adapter adapter = ((AdapterView<?>) list).getAdapter();
            for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
                say(indent + (i + 1) + ": " + row(adapter.getView(i, null, list)));
            }
            return;
        }
        RecyclerView rv = (RecyclerView) list;
        // A RecyclerView only has views for its laid-out rows; each is numbered by its adapter
        // position plus one, so numbers match the `row` command.
        for (int i = 0; i < rv.getChildCount(); i++) {
            say(indent + (rv.getChildAdapterPosition(rv.getChildAt(i)) + 1) + ": " + row(rv.getChildAt(i)));
        }
        int count = rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount();
        if (count > rv.getChildCount()) {
            say(indent + "(" + count + " rows in all; `row` scrolls to one)");
        }
    }

    /** The views inside a row, on one line. */
    private String row(View row) {
        List<String> parts = new ArrayList<>();
        for (int i = 0; row instanceof ViewGroup && i < ((ViewGroup) row).getChildCount(); i++) {
            View v = ((ViewGroup) row).getChildAt(i);
            String line = v.getVisibility() != View.VISIBLE ? "" : describe(v) != null ? describe(v) : row(v);
            if (!line.isEmpty()) {
                parts.add(line);
            }
        }
        return row instanceof ViewGroup ? String.join("  ", parts) : describe(row) == null ? "" : describe(row);
    }

    /**
     * The view's own visibility is not checked here, only that of its children; a TextView's text
     * is taken whether empty or not.
     */
    private static String texts(View v) {
        if (v instanceof TextView) {
            return ((TextView) v).getText().toString();
        }
        List<String> all = new ArrayList<>();
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View child = ((ViewGroup) v).getChildAt(i);
            if (child.getVisibility() == View.VISIBLE && !texts(child).isEmpty()) {
                all.add(texts(child));
            }
        }
        return String.join(" ", all);
    }

    /**
     * A view with an id is named by its resource entry name, one without by its tag.
     */
    private static String idName(View v) {
        try {
            return v.getId() != View.NO_ID ? v.getResources().getResourceEntryName(v.getId()) : (String) v.getTag();
        } catch (RuntimeException notNamed) { // an id made in code, or a tag that is no text
            return v.getTag() instanceof String ? (String) v.getTag() : null;
        }
    }

    // ---- acting on it ----

    /** The shown view (in the showing dialog, if one shows) with that id or tag, or that text when quoted. */
    private View find(String key) {
        // getIdentifier gives 0 for an unknown name. Both the app's and the platform's ids are
        // looked up, so platform ids used in dialogs can be named too.
        int id = app.getResources().getIdentifier(key, "id", app.getPackageName()), androidId = app.getResources().getIdentifier(key, "id", "android");
        // A quoted key must equal a TextView's trimmed text exactly; the search is depth first
        // from window(), so while a dialog shows the screen behind it cannot be reached.
        View found = first(window(), key.startsWith("\"")
                ? v -> v instanceof TextView && ((TextView) v).getText().toString().trim().equals(key.substring(1))
                : v -> (id != 0 && v.getId() == id) || (androidId != 0 && v.getId() == androidId) || key.equals(v.getTag()));
        return need(found, (dialog() != null ? "the showing dialog has no " : "nothing shown is ") + key.replace("\"", ""));
    }

    /**
     * Checks the view before its children and stops at the first match; an invisible view is
     * neither matched nor searched into.
     */
    private static View first(View v, Predicate<View> match) {
        View found = v.getVisibility() == View.VISIBLE && match.test(v) ? v : null;
        for (int i = 0; found == null && v.getVisibility() == View.VISIBLE && v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            found = first(((ViewGroup) v).getChildAt(i), match);
        }
        return found;
    }

    /**
     * setQuery with false fills a SearchView without submitting. Any other view is focused and
     * cast to TextView, so typing into a view that is no TextView throws ClassCastException.
     */
    private void type(View v, String text) {
        if (v instanceof SearchView) {
            ((SearchView) v).setQuery(text, false);
        } else {
            v.requestFocus();
            ((TextView) v).setText(text);
        }
        say("typed " + quote(text) + " into " + describe(v));
    }

    /** Taps (or holds) the view, or the nearest tappable one around it, as a finger would. */
    private void tap(View v, boolean hold) {
        // Climbs to the nearest ancestor that takes the tap or hold, but never past a view that
        // sits directly in an AdapterView, so a list row stays the target.
        View target = v;
        while (!(hold ? target.isLongClickable() : target.isClickable()) && target.getParent() instanceof ViewGroup && !(target.getParent() instanceof AdapterView)) {
            target = (View) target.getParent();
        }
        // If no ancestor takes the gesture, the view itself is used, unless the climb stopped at a
        // list row.
        target = (hold ? target.isLongClickable() : target.isClickable()) || target.getParent() instanceof AdapterView ? target : v;
        String what = describe(target) != null ? describe(target) : quote(texts(target));
        if (!target.isEnabled()) {
            say(what + " is disabled: nothing happens");
        } else if (target.getParent() instanceof AdapterView && !target.isClickable()) {
            AdapterView<?> list = (AdapterView<?>) target.getParent();
            int position = list.getPositionForView(target);
            say("tapped item " + (position + 1) + ": " + row(target));
            list.performItemClick(target, position, list.getItemIdAtPosition(position));
        } else {
            say((hold ? "held " : "tapped ") + what);
            if (hold) {
                target.performLongClick();
            } else {
                target.performClick();
            }
        }
    }

    /**
     * For an AdapterView the row is built fresh from the adapter; with no child id the whole row
     * is item-clicked, else the named view inside it is tapped.
     */
    private void row(ViewGroup list, int n, String child) {
        View row;
        if (list instanceof AdapterView) {
            AdapterView<?> view = (AdapterView<?>) list;
            row = need(n < view.getCount() ? view.getAdapter().getView(n, null, view) : null, "the list has no row " + (n + 1));
            if (child == null) {
                say("tapped row " + (n + 1) + ": " + row(row));
                view.performItemClick(row, n, view.getItemIdAtPosition(n));
                return;
            }
        } else {
            ((RecyclerView) list).scrollToPosition(n);
            // After scrolling, the looper must run so the RecyclerView lays out and a view holder
            // exists for the position; with no holder the row is reported missing.
            shadowOf(Looper.getMainLooper()).idle();
            RecyclerView.ViewHolder holder = ((RecyclerView) list).findViewHolderForAdapterPosition(n);
            row = need(holder == null ? null : holder.itemView, "the list has no row " + (n + 1));
        }
        tap(child == null ? row : need(first(row, v -> child.equals(idName(v))), "row " + (n + 1) + " has no " + child), false);
    }

    /**
     * Works on the first AdapterView in the shown window, dialog first. A quoted item is matched
     * on the row's whole trimmed text, a number from 1 on position; an unquoted non-number throws
     * NumberFormatException.
     */
    private void pick(String item) {
        AdapterView<?> list = (AdapterView<?>) need(first(window(), v -> v instanceof AdapterView), "no list is showing");
        for (int i = 0; i < list.getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (item.startsWith("\"") ? texts(row).trim().equals(item.substring(1)) : Integer.parseInt(item) == i + 1) {
                say("picked " + (i + 1) + ": " + texts(row));
                list.performItemClick(row, i, list.getItemIdAtPosition(i));
                return;
            }
        }
        say("the list has no " + item.replace("\"", ""));
    }

    private void date(int year, int month, int day) {
        DatePickerDialog picker = (DatePickerDialog) need(dialog() instanceof DatePickerDialog ? dialog() : null, "no date picker is showing");
        // The typed month runs from 1, DatePicker months from 0: `date 2024 3 15` sets index 2.
        picker.updateDate(year, month - 1, day);
        say("set the date picker to " + year + "-" + month + "-" + day + " and pressed OK");
        // Pressing OK, rather than only updating, is what delivers the date to the dialog's
        // listener.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private void back() {
        Dialog dialog = dialog();
        // A dialog takes the back key first; whether it closes depends on its cancelable setting.
        say(dialog == null ? "back" : shadowOf(dialog).isCancelable() ? "back: the dialog closes" : "back: the dialog cannot be cancelled");
        if (dialog != null) {
            dialog.onBackPressed();
        } else {
            need(top(), "the app is closed").onBackPressed();
        }
    }

    private void up() {
        Activity activity = top();
        ActionBar bar = activity instanceof AppCompatActivity ? ((AppCompatActivity) activity).getSupportActionBar() : null;
        // With no activity, top() is null and so is bar, which gives the same message.
        if (dialog() != null || bar == null || !bar.isShowing() || (bar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) == 0) {
            say("no up arrow to press here");
        } else {
            say("up");
            // android.R.id.home is the id the up arrow sends to onOptionsItemSelected.
            shadowOf(activity).clickMenuItem(android.R.id.home);
        }
    }

    // ---- the device's side: network, alarms, jobs, services, the activity stack ----

    /** Without network the device reaches no server: the stand-in stops listening until it is back. */
    private void network(String state) throws Exception {
        // Any word other than on means off. The server is stopped or restarted on the same port
        // only when the state changes, so repeating a command does nothing to it.
        if (online != state.equals("on")) {
            online = state.equals("on");
            if (online) {
                server.start(port);
            } else {
                server.stop();
            }
        }
        network(online);
        say("network " + (online ? "on" : "off"));
    }

    /**
     * With no alarm set it says so and the loop below has nothing to do.
     */
    private void alarms() throws Exception {
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        if (alarms.getScheduledAlarms().isEmpty()) {
            say("no alarm is set");
        }
        // The list is copied because firing an alarm can set or cancel alarms while it is being
        // walked.
        for (ShadowAlarmManager.ScheduledAlarm alarm : new ArrayList<>(alarms.getScheduledAlarms())) {
            // Elapsed-realtime alarms are timed on SystemClock.elapsedRealtime, the others on
            // wall-clock time; an alarm at elapsed 60000 ms when the clock reads 15000 waits 45000
            // ms and shows as 45 s later.
            boolean elapsed = alarm.type == AlarmManager.ELAPSED_REALTIME || alarm.type == AlarmManager.ELAPSED_REALTIME_WAKEUP;
            long wait = alarm.triggerAtTime - (elapsed ? SystemClock.elapsedRealtime() : System.currentTimeMillis());
            if (wait > 0) {
                // The clock is moved to the trigger time before firing, so anything the app posted
                // for that time has already run.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(wait));
            }
            say("alarm goes off" + (wait > 0 ? " (" + wait / 1000 + " s later)" : "") + ": " + intent(shadowOf(alarm.operation).getSavedIntent()));
            alarms.fireAlarm(alarm);
            // Each alarm's result is settled and reported before the next one fires.
            settle();
        }
    }

    private void jobs() throws Exception {
        JobScheduler scheduler = (JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        if (scheduler.getAllPendingJobs().isEmpty()) {
            say("no job is scheduled");
        }
        for (JobInfo job : scheduler.getAllPendingJobs()) {
            // One-off jobs are cancelled as they run, as the system drops them; periodic jobs stay
            // scheduled.
            if (!job.isPeriodic()) {
                scheduler.cancel(job.getId());
            }
            // A new service instance is created for each job run.
            JobService service = Robolectric.buildService(Class.forName(job.getService().getClassName()).asSubclass(JobService.class)).create().get();
            // JobParameters has no public constructor, so one is made by reflection with the job's
            // id, extras and transient extras; the callback binder and the other fields are null,
            // 0 or false. Only onStartJob is called and its result printed.
            JobParameters params = JobParameters.class.getConstructor(IBinder.class, String.class, int.class, PersistableBundle.class,
                    Bundle.class, ClipData.class, int.class, boolean.class, boolean.class, boolean.class, Uri[].class, String[].class,
                    Network.class).newInstance(null, null, job.getId(), job.getExtras(), job.getTransientExtras(), null, 0, false, false, false, null, null, null);
            say("job " + job.getId() + " runs " + job.getService().getShortClassName() + ": onStartJob -> " + service.onStartJob(params));
        }
    }

    private void startService(Intent intent) throws Exception {
        // The controller is built and created once, on the first start of a class.
        String name = intent.getComponent().getClassName();
        if (!services.containsKey(name)) {
            services.put(name, Robolectric.buildService(Class.forName(name).asSubclass(Service.class), intent).create());
        }
        say("service " + intent.getComponent().getShortClassName() + " starts");
        // Each start delivers the intent to onStartCommand with flags 0 and start id 1.
        services.get(name).withIntent(intent).startCommand(0, 1);
    }

    private void startActivity(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // CLEAR_TASK finishes the whole stack; CLEAR_TOP does so only if the named class is
        // already in the stack, and then finishes from the top down to and including it, since a
        // new instance is made.
        boolean clearTask = (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0;
        if (clearTask || (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0 && stack.stream().anyMatch(c -> c.get().getClass() == type)) {
            for (ActivityController<? extends Activity> c : stack) { // down to the one it names, which is made anew
                c.get().finish();
                if (!clearTask && c.get().getClass() == type) {
                    break;
                }
            }
        }
        // Order follows Android: the old top pauses, the new activity is created and resumed, then
        // the old one stops. Finished activities leave the stack in settle().
        ActivityController<? extends Activity> previous = stack.peek();
        if (previous != null) {
            previous.pause();
        }
        stack.push(Robolectric.buildActivity(type, intent).setup());
        if (previous != null) {
            stopped.add(previous.stop());
        }
    }

    /** Runs the main looper and does what Android would with what the app asked for meanwhile. */
    private void settle() throws Exception {
        // Repeats until a pass starts no activity or service and removes no activity, since each
        // of these can make the app post more work.
        for (boolean changed = true; changed; ) {
            shadowOf(Looper.getMainLooper()).idle();
            changed = false;
            for (Intent intent; (intent = shadowOf(app).getNextStartedActivity()) != null; changed = true) {
                // Only intents naming a component of this package that resolves to an activity
                // start here; any other is recorded as sent outside the app.
                if (intent.getComponent() != null && app.getPackageManager().resolveActivity(intent, 0) != null
                        && intent.getComponent().getPackageName().equals(app.getPackageName())) {
                    startActivity(intent);
                } else {
                    outside = intent(intent);
                    say("intent sent outside the app: " + outside);
                }
            }
            for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; changed = true) {
                startService(intent);
            }
            boolean below = false;
            // The stack is walked top first on a copy, because finishing controllers are removed
            // during the walk.
            for (ActivityController<? extends Activity> c : new ArrayList<>(stack)) {
                // Once a finishing activity that called finishAffinity is met, below stays true,
                // so every activity under it is finished as well.
                if (below |= c.get().isFinishing() && AffinityShadow.called.contains(c.get())) {
                    c.get().finish();
                }
                if (c.get().isFinishing()) {
                    // A covered activity was already stopped and is only destroyed; one still
                    // resumed is paused and stopped first.
                    if (!stopped.remove(c)) {
                        c.pause().stop();
                    }
                    stack.remove(c.destroy());
                    changed = true;
                }
            }
            // If the activity now on top had been stopped, it is restarted and resumed as it would
            // be when the one above it leaves.
            if (stack.peek() != null && stopped.remove(stack.peek())) {
                stack.peek().restart().resume();
            }
        }
        report();
    }

    /** Says what changed that a person would notice: another screen, a dialog, a toast, a snackbar. */
    private void report() {
        // Prints only changes since the last report: another top activity, a newly shown dialog,
        // more toasts, a new snackbar view.
        if (top() != shownActivity) {
            shownActivity = top();
            say(shownActivity == null ? "(the app has closed)" : "now on " + shownActivity.getClass().getSimpleName());
        }
        if (dialog() != null && dialog() != shownDialog) {
            say("a dialog shows: " + quote(texts(dialog().getWindow().getDecorView())));
        }
        shownDialog = dialog();
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            say("toast: " + quote(ShadowToast.getTextOfLatestToast()));
        }
        // A snackbar is found by its text view's id name anywhere in the top activity's decor
        // view.
        View bar = top() == null ? null : first(top().getWindow().getDecorView(), v -> "snackbar_text".equals(idName(v)));
        if (bar != null && bar != snackbarView) {
            snackbarView = bar;
            snackbar = texts(bar);
            say("snackbar: " + quote(snackbar));
        }
    }

    /** Robolectric's Activity.finishAffinity finishes only that activity; on a phone the ones below it finish too. */
    @Implements(Activity.class)
    public static class AffinityShadow extends ShadowActivity {
        /**
         * Shared across instances so settle() can see which activities called finishAffinity.
         */
        static final Set<Activity> called = new HashSet<>();
        @RealObject
        private Activity activity;

        @Implementation
        @Override
        protected void finishAffinity() {
            called.add(activity);
            super.finishAffinity();
        }
    }

    // ---- small parts ----

    private Activity top() {
        return stack.isEmpty() ? null : stack.peek().get();
    }

    /** The dialog or bottom sheet showing over the current screen, if any. */
    private Dialog dialog() {
        // Of the dialogs shown so far, the last one still showing whose context unwraps to the top
        // activity wins; dialogs of covered activities are ignored.
        Dialog showing = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            Context c = d.getContext();
            while (c instanceof ContextWrapper && !(c instanceof Activity)) {
                c = ((ContextWrapper) c).getBaseContext();
            }
            showing = d.isShowing() && c != null && c == top() ? d : showing;
        }
        return showing;
    }

    private View window() {
        // The root that find, pick and type search: the showing dialog's decor view, else the top
        // activity's.
        return dialog() != null ? dialog().getWindow().getDecorView() : need(top(), "the app is closed").getWindow().getDecorView();
    }

    /** Draws the screen 540 x 960 and the dialog over it (dimmed, centred), then lays each window out as it was. */
    private void shot(String file) throws Exception {
        // The screen is measured exactly 540 by 960; a dialog gets exactly 500 wide and at most
        // 900 high, is centred, and drawn after a fill of 0x99 alpha black.
        Bitmap bitmap = Bitmap.createBitmap(540, 960, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        for (View root : dialog() == null ? new View[]{window()} : new View[]{top().getWindow().getDecorView(), window()}) {
            int width = root.getWidth(), height = root.getHeight();
            boolean screen = root == top().getWindow().getDecorView();
            root.measure(View.MeasureSpec.makeMeasureSpec(screen ? 540 : 500, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(screen ? 960 : 900, screen ? View.MeasureSpec.EXACTLY : View.MeasureSpec.AT_MOST));
            root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
            canvas.drawColor(screen ? 0 : 0x99000000);
            canvas.save();
            canvas.translate((540 - root.getMeasuredWidth()) / 2f, (960 - root.getMeasuredHeight()) / 2f);
            root.draw(canvas);
            canvas.restore();
            // Restoring the old measured size keeps the picture from changing the layout the app
            // sees afterwards.
            root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, width, height);
        }
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        say("saved " + file);
    }

    /**
     * Describes an intent as action (or intent), data, component and each extra; extras that are
     * intents are described inside parentheses the same way.
     */
    private static String intent(Intent intent) {
        StringBuilder b = new StringBuilder(intent.getAction() == null ? "intent" : intent.getAction());
        b.append(intent.getData() == null ? "" : " data " + intent.getData());
        b.append(intent.getComponent() == null ? "" : " to " + intent.getComponent().flattenToShortString());
        Bundle extras = intent.getExtras();
        for (String key : extras == null ? new HashSet<String>() : extras.keySet()) {
            Object value = extras.get(key);
            b.append(", ").append(key).append("=").append(value instanceof Intent ? "(" + intent((Intent) value) + ")" : quote(String.valueOf(value)));
        }
        return b.toString();
    }

    /**
     * A name with a dot inside is kept; others get the package: LoginActivity gives the package
     * plus .LoginActivity, and .ui.Main the package plus .ui.Main.
     */
    private String className(String name) {
        return name.contains(".") && !name.startsWith(".") ? name : app.getPackageName() + (name.startsWith(".") ? "" : ".") + name;
    }

    /**
     * Every lookup that can fail goes through here, so console() can print the message alone.
     */
    private static <T> T need(T value, String otherwise) {
        if (value == null) {
            throw new IllegalStateException(otherwise);
        }
        return value;
    }

    /**
     * A null text reads as none; line breaks are shown as " / " so each report stays on one line.
     */
    private static String quote(CharSequence s) {
        return s == null ? "none" : "\"" + s.toString().replace("\n", " / ") + "\"";
    }

    private static void say(String line) {
        System.out.println(line);
    }
}
