package com.master.free.vpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.master.free.vpn.Helpers.ROS;
import com.master.free.vpn.dns.HttpUploadTest;
import com.master.free.vpn.dns.PingTest;
import com.master.free.vpn.ui.speedtest.SpeedTestHostsHandler;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.io.PrintStream;
import java.time.Duration;

import speedtestserver.SpeedTestServer;

@RunWith(RobolectricTestRunner.class)
public class SpeedTestTest {

    private SpeedTestServer server;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.reset("DE");
        // Port 8080 is fixed, so creation fails with a bind error if anything else holds it;
        // client and host get the same position, so their distance is zero.
        server = new SpeedTestServer(8080, 52.52, 13.40).start();
        // Static fields: every SpeedTestHostsHandler made later in this JVM uses these URLs until
        // they are set again.
        SpeedTestHostsHandler.configUrl = server.url(SpeedTestServer.CONFIG_PATH);
        SpeedTestHostsHandler.serverListUrl = server.url(SpeedTestServer.SERVERS_PATH);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static double shown(MainActivity activity, int id) {
        // Takes the first space-separated word, so "23.5 ms" gives 23.5; the later asserts use
        // delta 0, so the label must print the exact double.
        return Double.parseDouble(((TextView) activity.findViewById(id)).getText().toString().split(" ")[0]);
    }

    @Test
    public void switchMeasuresPingDownloadAndUploadAndHomeShowsThem() throws Exception {
        MainActivity activity = AppTestSupport.launch();
        activity.findViewById(R.id.navigation_speedtest).performClick();
        AppTestSupport.idle(Duration.ZERO);

        activity.findViewById(R.id.imgSpeedTest).performClick();
        // Waits up to 100 × 100 ms = 10 s for the bar to turn off, which marks the run as started,
        // and stops early once it has.
        for (int i = 0; i < 100 && MainActivity.navView.isEnabled(); i++) {
            Thread.sleep(100);
            AppTestSupport.idle(Duration.ZERO);
        }
        // Off and on again while the run is in progress starts no second run beside it.
        activity.findViewById(R.id.imgSpeedTest).performClick();
        activity.findViewById(R.id.imgSpeedTest).performClick();
        Thread.sleep(500);
        // PingTest is a Thread, so counting live threads of that type after half a second shows
        // whether the second click started a parallel run.
        assertEquals(1, Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof PingTest).count());
        boolean disabled = false;
        // Waits up to 600 × 100 ms = 60 s until an upload value exists and the bar is on again;
        // disabled records whether any poll saw it off.
        for (int i = 0; i < 600 && (ROS.currentSpeedtest.getUpload() == 0 || !MainActivity.navView.isEnabled()); i++) {
            Thread.sleep(100);
            AppTestSupport.idle(Duration.ZERO);
            disabled |= !MainActivity.navView.isEnabled();
        }

        assertTrue(disabled);
        assertTrue(MainActivity.navView.isEnabled());
        ROS.SpeedTestResult result = ROS.currentSpeedtest;
        assertTrue(result.getPing() > 0 && result.getDownload() > 0 && result.getUpload() > 0);
        assertEquals(result.getPing(), shown(activity, R.id.txtPingResult), 0);
        assertEquals(result.getDownload(), shown(activity, R.id.txtDownloadSize), 0);
        assertEquals(result.getUpload(), shown(activity, R.id.txtUploadSize), 0);

        // Home must show the same numbers, read from ROS.currentSpeedtest, after the screen
        // change.
        activity.findViewById(R.id.navigation_home).performClick();
        AppTestSupport.idle(Duration.ZERO);
        assertEquals(result.getPing(), shown(activity, R.id.txtPingResult), 0);
        assertEquals(result.getDownload(), shown(activity, R.id.txtDownloadSize), 0);
        assertEquals(result.getUpload(), shown(activity, R.id.txtUploadSize), 0);
    }

    @Test
    public void uploadToAnUnreachableHostEndsAfterItsTenSeconds() throws Exception {
        // The server is stopped first, so the upload's connection is refused.
        server.stop();
        HttpUploadTest upload = new HttpUploadTest(null, null, server.url("/upload"));
        PrintStream err = System.err;
        // System.err is silenced only while the failing upload runs and is restored after the
        // join.
        System.setErr(new PrintStream(OutputStream.nullOutputStream()));
        upload.start();
        // Waits up to 20 s, double the ten seconds the test expects, and the upload must still
        // report finished though it failed.
        upload.join(20000);
        System.setErr(err);
        assertTrue(upload.isFinished());
    }

    @Test
    public void unreachableHostListNeverReportsFinished() {
        server.stop();
        SpeedTestHostsHandler hosts = new SpeedTestHostsHandler();
        // run is called on the test thread, so it returns only when the handler has given up;
        // isFinished stays false on that path.
        hosts.run();
        assertFalse(hosts.isFinished());
    }

    @Test
    public void pingOfAnUnknownHostFinishesWithoutAverage() {
        // The .invalid top-level domain is reserved never to resolve, so the single ping fails on
        // lookup yet must finish with an average of 0.
        PingTest ping = new PingTest("unknown-host.invalid", 1);
        ping.run();
        assertTrue(ping.isFinished());
        assertEquals(0, ping.getAvgRtt(), 0);
    }
}
