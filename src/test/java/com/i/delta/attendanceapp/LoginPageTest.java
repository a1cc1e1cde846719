/*
 * Drives the login screen under Robolectric against the local attendance server and address
 * inherited from AppTest. It covers a successful login, refused input, device approval, the
 * version check on resume, permission prompts, and login without the phone-state permission. Most
 * tests fill the mobile number and server address, click login, then call AppConsole.waitForServer
 * so the server's answer has been handled before anything is asserted; the private login helper
 * bundles those steps. Results are read from the next started activity, the latest toast or
 * dialog, the "AttendanceAPP" preferences, and the server's recorded fields such as log, fcmIds,
 * pendingDevices and checkIns.
 */
package com.i.delta.attendanceapp;

import static android.Manifest.permission.ACCESS_BACKGROUND_LOCATION;
import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.Manifest.permission.READ_PHONE_STATE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.i.delta.attendanceapp.server.AttendanceServer;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class LoginPageTest extends AppTest {

    @Test
    public void launcherOpensLoginAndApprovedUserReachesMainActivity() throws Exception {
        // getLauncher also asserts that the launcher intent resolves to Login_Page, so this test
        // checks the manifest entry point as well as the flow.
        Intent launch = getLauncher();
        Login_Page page = Robolectric.buildActivity(Login_Page.class, launch).setup().get();
        EditText mobile = page.findViewById(R.id.logmobileNo);
        EditText serverIp = page.findViewById(R.id.enterserverIP);
        Button login = page.findViewById(R.id.login_button);
        assertTrue(login.isShown());
        assertNull(page.getSupportFragmentManager().findFragmentByTag(""));

        // 9876543210 is the approved user in the default seed, so this attempt is expected to
        // succeed.
        mobile.setText("9876543210");
        serverIp.setText(address());
        login.performClick();
        AppConsole.waitForServer();

        // getNextStartedActivity removes the intent it returns, so a second call would not see
        // MainActivity again.
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        SharedPreferences prefs = page.getSharedPreferences("AttendanceAPP", Context.MODE_PRIVATE);
        assertEquals("True", prefs.getString("LOGGEDIN", null));
        // The user id 101 and the name come from the server's answer; USERTOKEN and RESULT_ARRAY
        // both hold that answer as a JSON array.
        assertEquals("101", prefs.getString("INSERTBYUSERID", null));
        assertEquals("9876543210", prefs.getString("MOBILENO", null));
        assertEquals("Asha Patil", new JSONArray(prefs.getString("USERTOKEN", null)).getJSONObject(0).getString("UsersName"));
        assertEquals("Asha Patil", new JSONArray(prefs.getString("RESULT_ARRAY", null)).getJSONObject(0).getString("UsersName"));
        assertEquals("http://" + address() + "/", prefs.getString("CLIENT_IP_BASEURL", null));
        assertEquals("http://" + address() + "/", prefs.getString("", null));
        // The entry keyed by the mobile number shows that the login also registered the device
        // with the server.
        assertTrue(server.fcmIds.containsKey("9876543210"));
    }

    @Test
    public void loginRefusesOfflineEmptyFieldsAndUnknownMobile() throws Exception {
        Login_Page page = Robolectric.buildActivity(Login_Page.class).setup().get();
        // With the network off, the attempt is refused before any field is checked, even though
        // both fields are filled.
        AppConsole.network(false);
        login(page, "9876543210", address());
        assertEquals("No internet connection. Please check your internet connection.", ShadowToast.getTextOfLatestToast());
        AppConsole.network(true);
        // Empty fields are refused locally, so the server log is still empty after these three
        // attempts.
        login(page, "", address());
        assertEquals("Please Enter Mobile NO.", ShadowToast.getTextOfLatestToast());
        login(page, "9876543210", "");
        assertEquals("Please Enter Server IP", ShadowToast.getTextOfLatestToast());
        assertTrue(server.log.isEmpty());
        // 9000000000 is not in the seed, so the server answers and the page shows a toast but
        // starts no activity.
        login(page, "9000000000", address());
        assertEquals("Mobile No. is not registered.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(page).getNextStartedActivity());
    }

    @Test
    public void unapprovedDeviceIsRecordedAndSharesItsApprovalCode() throws Exception {
        Login_Page page = Robolectric.buildActivity(Login_Page.class).setup().get();
        // The share panel starts hidden and appears only after the server reports the device as
        // unapproved.
        View panel = page.findViewById(R.id.shareRelative);
        assertFalse(panel.isShown());
        login(page, "9123456780", address());
        assertEquals("Your device is not approved. Please share your approval code.", ShadowToast.getTextOfLatestToast());
        assertTrue(panel.isShown());
        // pendingDevices maps the mobile number to the device id that was sent, which shows the
        // server recorded the device.
        assertEquals(AppConsole.DEVICE_ID, server.pendingDevices.get("9123456780"));
        assertNull(shadowOf(page).getNextStartedActivity());

        // Sharing wraps an ACTION_SEND in a chooser, and its text must contain both the mobile
        // number and the device id.
        page.findViewById(R.id.shareIMEIsave).performClick();
        Intent chooser = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        String text = share.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.contains("9123456780") && text.contains(AppConsole.DEVICE_ID));
    }

    /** The check runs on a resume after a login attempt (before one the server address is unknown). */
    @Test
    public void resumeAfterLoginAttemptChecksAppVersion() throws Exception {
        // The copied seed has appVersion replaced by "2.0", so the second server answers the
        // version request differently from the shared one.
        Path seed = Files.createTempFile("seed", ".json");
        Files.writeString(seed, Files.readString(AttendanceServer.DEFAULT_SEED)
                .replaceFirst("\"appVersion\":\\s*\"[^\"]*\"", "\"appVersion\": \"2.0\""));
        AttendanceServer newer = new AttendanceServer(seed).start(0);
        try {
            ActivityController<Login_Page> page = Robolectric.buildActivity(Login_Page.class).setup();
            // The refused login still leaves the server address stored, which the following resume
            // needs to make the version request.
            login(page.get(), "9000000000", address());
            // Pause then resume triggers the check; the log line "GET API_Version" proves it was
            // sent, and the default seed's answer shows no dialog.
            page.pause().resume();
            AppConsole.waitForServer();
            assertTrue(server.log.toString(), server.log.stream().anyMatch(l -> l.startsWith("GET API_Version")));
            assertFalse(versionDialogShown());

            // A second attempt pointed at the newer server switches the stored address, so the
            // next resume asks that server.
            login(page.get(), "9000000000", "127.0.0.1:" + newer.port());
            page.pause().resume();
            AppConsole.waitForServer();
            assertTrue(versionDialogShown());
            ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            // Idling the main looper runs the work posted by the button, which opens an
            // ACTION_VIEW intent and finishes the login page.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(Intent.ACTION_VIEW, shadowOf(page.get()).getNextStartedActivity().getAction());
            assertTrue(page.get().isFinishing());
        } finally {
            // The finally block stops the extra server and deletes the temp seed even when an
            // assertion fails.
            newer.stop();
            Files.delete(seed);
        }
    }

    @Test
    public void missingPermissionsAreAskedThroughTheBottomSheet() throws Exception {
        // The order matters because the requested permissions are later compared as a list.
        String[] asked = {READ_PHONE_STATE, ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION, ACCESS_BACKGROUND_LOCATION};
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(asked);
        // The phone is turned while the sheet shows: one sheet shows again, and it still asks.
        Login_Page page = Robolectric.buildActivity(Login_Page.class).setup().recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        // After the recreate exactly one fragment exists, so the sheet is restored rather than
        // added a second time.
        assertEquals(1, page.getSupportFragmentManager().getFragments().size());
        LocationApprovalFragment sheet = (LocationApprovalFragment) page.getSupportFragmentManager().findFragmentByTag("");
        assertTrue(sheet.getDialog().isShowing());
        // Pressing yes on the sheet requests all four permissions in one request.
        sheet.getDialog().findViewById(R.id.btnYes).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(page).getLastRequestedPermission();
        assertEquals(Arrays.asList(asked), Arrays.asList(request.requestedPermissions));

        // The user refuses: the code is explained and asked for again.
        shadowOf(page.getPackageManager()).setShouldShowRequestPermissionRationale(READ_PHONE_STATE, true);
        // Four results, one per permission, all denied; since a rationale is due for
        // READ_PHONE_STATE, the page toasts and explains in a dialog.
        int[] denied = new int[4];
        Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        page.onRequestPermissionsResult(request.requestCode, asked, denied);
        assertEquals("Permission Denied", ShadowToast.getTextOfLatestToast());
        AlertDialog why = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Please allow permission to get your approval code.", shadowOf(why).getMessage().toString());
        why.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A different PermissionsRequest object shows that pressing the dialog's positive button
        // made a new request.
        assertTrue(shadowOf(page).getLastRequestedPermission() != request);

        // Then accepts: the approval code is filled in.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        // new int[4] is all zeros, and PERMISSION_GRANTED is 0, so every permission is reported
        // granted.
        page.onRequestPermissionsResult(request.requestCode, asked, new int[4]);
        assertEquals("Permission Granted", ShadowToast.getTextOfLatestToast());
        assertEquals(AppConsole.DEVICE_ID, ((EditText) page.findViewById(R.id.shareIMEIno)).getText().toString());
    }

    /** Android 10 and later give the device id without it, so a user who refuses it still logs in. */
    @Test
    public void refusedPhoneStatePermissionStillLogsInAndChecksIn() throws Exception {
        // Only READ_PHONE_STATE is denied, yet the approval code field is filled with the device
        // id during setup.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(READ_PHONE_STATE);
        Login_Page page = Robolectric.buildActivity(Login_Page.class).setup().get();
        assertEquals(AppConsole.DEVICE_ID, ((EditText) page.findViewById(R.id.shareIMEIno)).getText().toString());
        login(page, "9876543210", address());
        assertEquals(MainActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());

        // Check_In_Activity is built directly and relies on the preferences the login just stored.
        Check_In_Activity checkIn = Robolectric.buildActivity(Check_In_Activity.class).setup().get();
        AppConsole.location(18.5204, 73.8567);
        AppConsole.waitForServer();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        checkIn.findViewById(R.id.checkINSubmit).performClick();
        AppConsole.waitForServer();
        assertEquals("Present", server.checkIns.get(0).get("Status"));
    }

    /**
     * Sets both fields, clicks login and waits for the server, so callers can assert on the
     * outcome right away.
     */
    private static void login(Login_Page page, String mobile, String address) throws InterruptedException {
        ((EditText) page.findViewById(R.id.logmobileNo)).setText(mobile);
        ((EditText) page.findViewById(R.id.enterserverIP)).setText(address);
        page.findViewById(R.id.login_button).performClick();
        AppConsole.waitForServer();
    }

    /**
     * Reports true only for a showing dialog whose title is the update prompt; String.valueOf
     * turns a null title into "null" so equals stays false.
     */
    private static boolean versionDialogShown() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog != null && dialog.isShowing()
                && "Please download latest version of app".equals(String.valueOf(shadowOf(dialog).getTitle()));
    }

    /**
     * Builds the MAIN/LAUNCHER intent for the app's package and asserts it resolves to Login_Page
     * before returning it.
     */
    private Intent getLauncher() {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage("com.i.delta.attendanceapp");
        android.content.pm.ResolveInfo info = org.robolectric.RuntimeEnvironment.getApplication()
                .getPackageManager().resolveActivity(main, 0);
        assertEquals(Login_Page.class.getName(), info.activityInfo.name);
        return main;
    }
}
