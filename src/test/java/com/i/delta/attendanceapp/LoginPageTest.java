package com.i.delta.attendanceapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LoginPageTest extends AppTest {

    @Test
    public void launcherOpensLoginAndApprovedUserReachesMainActivity() throws Exception {
        Intent launch = getLauncher();
        Login_Page page = Robolectric.buildActivity(Login_Page.class, launch).setup().get();
        EditText mobile = page.findViewById(R.id.logmobileNo);
        EditText serverIp = page.findViewById(R.id.enterserverIP);
        Button login = page.findViewById(R.id.login_button);
        assertTrue(login.isShown());

        mobile.setText("9876543210");
        serverIp.setText(address());
        login.performClick();
        AppConsole.waitForServer();

        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    private Intent getLauncher() {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage("com.i.delta.attendanceapp");
        android.content.pm.ResolveInfo info = org.robolectric.RuntimeEnvironment.getApplication()
                .getPackageManager().resolveActivity(main, 0);
        assertEquals(Login_Page.class.getName(), info.activityInfo.name);
        return main;
    }
}
