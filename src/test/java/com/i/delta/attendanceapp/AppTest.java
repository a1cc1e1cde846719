package com.i.delta.attendanceapp;

import com.i.delta.attendanceapp.server.AttendanceServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Base of the app's tests: the device as a phone has it, and the server stand-in on this machine. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected AttendanceServer server;

    @Before
    public void startDeviceAndServer() throws Exception {
        AppConsole.prepareDevice();
        server = new AttendanceServer(AttendanceServer.DEFAULT_SEED).start(0);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** What a user types as the server address. */
    protected String address() {
        return "127.0.0.1:" + server.port();
    }
}
