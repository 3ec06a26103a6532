/*
 * Shows a speed test screen whose toggle image starts a background run. That run waits up to 60 s
 * for a host list loader and picks the nearest host not in the blacklist, measured from the
 * loader's own coordinates. It then runs ping, download and upload in that order, polling their
 * progress and posting live values to the text views through runOnUiThread. Final results go to
 * the shared ROS.currentSpeedtest, which also fills the views each time the screen is created.
 * Colors and the toggle icon follow ROS.darkMode and ROS.speedTestOpened, and the bottom
 * navigation is disabled while the tests run.
 */
package com.master.free.vpn.ui.speedtest;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.master.free.vpn.Helpers.ROS;
import com.master.free.vpn.MainActivity;
import com.master.free.vpn.R;
import com.master.free.vpn.dns.HttpDownloadTest;
import com.master.free.vpn.dns.HttpUploadTest;
import com.master.free.vpn.dns.PingTest;
import com.master.free.vpn.ui.QuestionActivity;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public class SpeedTestFragment extends Fragment implements View.OnClickListener {

    private View root;
    private ImageView imgSpeedTest;
    private TextView txtLastConnectionStatus, txtPingResult, txtDownloadSize, txtUploadSize,
            txtUpload, txtDownload, txtPing, txtRateUs, txtShareApp, txtAboutUs;
    /**
     * Captured in onCreateView and used by the worker thread to post view updates back to the UI
     * thread.
     */
    private Activity act;


    /**
     * Created anew for each run and read both by the worker loop and by the write helpers' UI
     * runnables.
     */
    PingTest pingTest;
    HttpDownloadTest downloadTest;
    HttpUploadTest uploadTest;
    /**
     * The worker of the run in progress, if any.
     */
    Thread speedTestRun;
    /**
     * Replaced in onResume and set to null by a run that times out, while the worker thread reads
     * it.
     */
    SpeedTestHostsHandler speedTestHostsHandler = null;
    HashMap<String, Object> values = new HashMap<>();
    /**
     * A host is skipped when its field at index 5 is in this set.
     */
    HashSet<String> tempBlackList;
    /**
     * Overwritten by each run with the ping host taken from the chosen server.
     */
    String server = "hs14.aratwifi.com.tr";

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {

        // attachToRoot is false; the fragment returns the inflated view itself.
        root = inflater.inflate(R.layout.speed_test_fragment, container, false);
        act = getActivity();
        // Must run first, because checkTheme and initSpeedTestValue use the views it looks up.
        initView();
        checkTheme();
        initSpeedTestValue();
        return root;
    }

    private void initView() {
        tempBlackList = new HashSet<String>();
        // onResume runs after this and starts another loader that replaces this one, so the first
        // display starts two.
        speedTestHostsHandler = new SpeedTestHostsHandler();
        speedTestHostsHandler.start();

        imgSpeedTest = root.findViewById(R.id.imgSpeedTest);
        txtRateUs = root.findViewById(R.id.txtRateUs);
        txtShareApp = root.findViewById(R.id.txtShareApp);
        txtAboutUs = root.findViewById(R.id.txtAboutUs);
        txtLastConnectionStatus =    root.findViewById(R.id.txtLastConnectionStatus);
        txtPing = root.findViewById(R.id.txtPing);
        txtDownload = root.findViewById(R.id.txtDownload);
        txtUpload = root.findViewById(R.id.txtUpload);
        txtPingResult = root.findViewById(R.id.txtPingResult);
        txtDownloadSize = root.findViewById(R.id.txtDownloadSize);
        txtUploadSize = root.findViewById(R.id.txtUploadSize);

        txtRateUs.setOnClickListener(this::rateUs);
        txtShareApp.setOnClickListener(this::shareApp);
        txtAboutUs.setOnClickListener(this::aboutUs);
        imgSpeedTest.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Only imgSpeedTest uses this fragment as its click listener; the text links use the
        // method references above.
        if (view.getId() == R.id.imgSpeedTest){
            checkSpeedTest();
        }
    }
    public void shareApp(View v){
        ROS.shareApp(act);
    }

    public void rateUs(View view){
        ROS.rateUs(act);
    }

    public void aboutUs(View view){
        startActivity(new Intent(getActivity(), QuestionActivity.class));
    }

    private void checkTheme() {
        // Four icons cover the combinations of theme and on/off state.
        if(ROS.darkMode){
            switchDarkTheme();
            if (ROS.speedTestOpened)
                imgSpeedTest.setImageResource(R.drawable.ic_on_speed_test_dark);
            else
                imgSpeedTest.setImageResource(R.drawable.ic_off_speed_test_dark);
        } else {
            switchLightTheme();
            if (ROS.speedTestOpened)
                imgSpeedTest. setImageResource(R.drawable.ic_on_speed_test_light);
            else
                imgSpeedTest.setImageResource(R.drawable.ic_off_speed_test_light);
        }
    }

    private void initSpeedTestValue() {
        // Shows the last saved results with their unit strings appended.
        txtPingResult.setText(ROS.currentSpeedtest.getPing() + " " + getString(R.string.ms));
        txtDownloadSize.setText(ROS.currentSpeedtest.getDownload() + " " + getString(R.string.mbps));
        txtUploadSize.setText(ROS.currentSpeedtest.getUpload() + " " + getString(R.string.mbps));
    }

    /**
     * Turning the switch on starts a run. Turning it off only flips the flag and icon, and a run
     * already in progress keeps going; turning it on again then starts no second run beside it.
     */
    private void checkSpeedTest() {
        ROS.log("checkSpeedTest : " + ROS.speedTestOpened);

        if (ROS.speedTestOpened){
            ROS.speedTestOpened = false;
        } else {
            ROS.speedTestOpened = true;
            speedTest();
        }
        // Applies the theme again so the icon matches the flag just flipped.
        checkTheme();
    }

    public void speedTest() {
        // A second call while a worker is alive returns at once, so at most one run is active.
        if (speedTestRun != null && speedTestRun.isAlive()) {
            return;
        }
        // The loader is null only after a timed-out run, so a fresh one is started here.
        if (speedTestHostsHandler == null) {
            speedTestHostsHandler = new SpeedTestHostsHandler();
            speedTestHostsHandler.start();
        }
        speedTestRun = new Thread(new Runnable() {
            @Override
            public void run() {
                // 600 waits of 100 ms give 60 s. On timeout the loader is cleared, so the next run
                // starts a fresh one. The hosts are read from the loader that was seen finished,
                // even if onResume has replaced it since.
                int timeCount = 600; //1min
                SpeedTestHostsHandler hosts;
                while (!(hosts = speedTestHostsHandler).isFinished()) {
                    timeCount--;
                    try {
                        // An interrupt is swallowed, so it does not end the wait; only the
                        // countdown does.
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                    }
                    if (timeCount <= 0) {
                        speedTestHostsHandler = null;
                        return;
                    }
                }

                HashMap<Integer, String> mapKey = hosts.getMapKey();
                HashMap<Integer, List<String>> mapValue = hosts.getMapValue();
                double selfLat = hosts.getSelfLat();
                double selfLon = hosts.getSelfLon();
                // Distances from Location.distanceTo are in metres; if no host beats this bound or
                // all are blacklisted, findServerIndex stays 0 and key 0 is looked up below.
                double minDistance = 19349458;
                int findServerIndex = 0;
                // Pick the closest server that is not blacklisted
                for (int index : mapKey.keySet()) {
                    // Fields 0 and 1 of each host list are parsed as latitude and longitude, so
                    // non-numeric text there throws NumberFormatException.
                    if (tempBlackList.contains(mapValue.get(index).get(5)))
                        continue;
                    Location source = new Location("Source");
                    source.setLatitude(selfLat);
                    source.setLongitude(selfLon);

                    List<String> hostFields = mapValue.get(index);
                    Location dest = new Location("Dest");
                    dest.setLatitude(Double.parseDouble(hostFields.get(0)));
                    dest.setLongitude(Double.parseDouble(hostFields.get(1)));

                    double distance = source.distanceTo(dest);
                    // Strict comparison keeps the first host found at a tied distance, in the
                    // HashMap's iteration order.
                    if (minDistance > distance) {
                        minDistance = distance;
                        findServerIndex = index;
                    }
                }
                String uploadAddr = mapKey.get(findServerIndex);
                List<String> testAddr = mapValue.get(findServerIndex);
                act.runOnUiThread(new Runnable() {
                    @Override
                    public void run(){
                        // Resets the displayed values to zero before the new tests start.
                        txtPingResult.setText(R.string._0_ms);
                        txtDownloadSize.setText(R.string._0_mbps);
                        txtUploadSize.setText(R.string._0_mbps);
                    }
                });
                ROS.log("info : " + testAddr);
                ROS.log("Server info : " + testAddr.get(6).replace(":8080", ""));
                // Field 6 with ":8080" removed becomes the ping host, e.g. "h.example:8080"
                // becomes "h.example".
                server = testAddr.get(6).replace(":8080", "");

                pingTest = new PingTest(server, 6);
                downloadTest = new HttpDownloadTest(uploadAddr.replace(uploadAddr.split("/")[uploadAddr.split("/").length - 1], ""));
                uploadTest = new HttpUploadTest(act, txtUploadSize, uploadAddr);
                act.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Disabled only after a host was found, so the timeout return above never
                        // leaves the navigation disabled.
                        MainActivity.navView.setEnabled(false);
                    }
                });
                ROS.log(  "navView.setEnabled(false)");

                // Each flag makes its test start only once; a test starts as soon as the previous
                // one reports finished, which can be in the same pass.
                boolean pingTestStarted = false;
                boolean downloadTestStarted = false;
                boolean uploadTestStarted = false;
                while (!pingTest.isFinished() || !downloadTest.isFinished() || !uploadTest.isFinished()) {
                    if (!pingTestStarted) {
                        pingTest.start();
                        pingTestStarted = true;
                    }
                    if (pingTest.isFinished() && !downloadTestStarted) {
                        downloadTest.start();
                        downloadTestStarted = true;
                    }
                    if (downloadTest.isFinished() && !uploadTestStarted) {
                        uploadTest.start();
                        uploadTestStarted = true;
                    }
                    // Each stage's display is written only once the stage before it has finished;
                    // finished stages are written again on every pass.
                    if (pingTest.isFinished()) {
                        writePingTestFinished();
                        if (downloadTest.isFinished()) {
                            writeDownloadTestFinished();
                            if (uploadTest.isFinished()) {
                                writeUploadTestFinished();
                            } else {
                                writeUploadTestNotFinished();
                            }
                        } else {
                            writeDownloadTestNotFinished();
                        }
                    } else {
                        writePingTestNotFinished();
                    }

                    // Polls every 300 ms during ping and every 100 ms afterwards.
                    if (!pingTest.isFinished()) {
                        try {
                            Thread.sleep(300);
                        } catch (InterruptedException e) {
                        }
                    } else {
                        try {
                            Thread.sleep(100);
                        } catch (InterruptedException e) {
                        }
                    }
                }
                // The loop ends as soon as upload finishes, before a pass has shown its final rate.
                writeUploadTestFinished();
                // Saved to the shared result only after all three tests finish, so
                // initSpeedTestValue shows them next time.
                ROS.currentSpeedtest.setUpload(uploadTest.getFinalUploadRate());
                ROS.currentSpeedtest.setDownload(downloadTest.getFinalDownloadRate());
                ROS.currentSpeedtest.setPing(pingTest.getAvgRtt());
                act.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Posted to the UI thread, like the disable call, because the view is
                        // touched from the worker.
                        MainActivity.navView.setEnabled(true);
                        ROS.log(  "navView.setEnabled(true)");
                    }
                });

            }
        });
        speedTestRun.start();
    }

    private void writePingTestNotFinished() {
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Each runnable reads the test object when it runs, not when it is posted.
                txtPingResult.setText(pingTest.getInstantRtt() + " Ms");
            }
        });
    }

    private void writeDownloadTestNotFinished() {
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                txtDownloadSize.setText(downloadTest.getInstantDownloadRate() + " Mbps");
            }
        });
    }

    private void writeUploadTestNotFinished() {
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                txtUploadSize.setText(uploadTest.getInstantUploadRate() + " Mbps");
            }
        });
    }

    private void writeUploadTestFinished() {
        // A final rate of exactly 0.0 counts as a failure: it is logged and the test is forced
        // finished so the loop can end; any other rate is shown.
        if (uploadTest.getFinalUploadRate() == 0.0) {
            ROS.log("Upload error...");
            uploadTest.setFinished(true);
        } else {
            act.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    txtUploadSize.setText(uploadTest.getFinalUploadRate() + " Mbps");
                    ROS.log("    txtUploadSize.setText : " + uploadTest.getFinalUploadRate());
                }
            });
        }
    }

    private void writeDownloadTestFinished() {
        // Same rule as the upload case: 0.0 is logged and forced finished, otherwise the rate is
        // shown.
        if (downloadTest.getFinalDownloadRate() == 0.0) {
            ROS.log("Download error...");
            downloadTest.setFinished(true);
        } else {
            act.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    txtDownloadSize.setText(downloadTest.getFinalDownloadRate() + " Mbps");
                }
            });
        }
    }

    private void writePingTestFinished() {
        // An average round trip of exactly 0.0 is treated as a ping failure and forced finished,
        // so the download can start.
        if (pingTest.getAvgRtt() == 0.0) {
            ROS.log(  "Ping error...");
            pingTest.setFinished(true);
        } else {
            act.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    txtPingResult.setText(pingTest.getAvgRtt() + " Ms");
                }
            });
        }
    }
    private void switchDarkTheme() {
        // Six result views and the status use blue_txt_dark, and the three links use black_txt,
        // which is the same in both themes.
        txtUpload.setTextColor(getResources().getColor(R.color.blue_txt_dark));
        txtUploadSize.setTextColor(getResources().getColor(R.color.blue_txt_dark));
        txtDownload.setTextColor(getResources().getColor(R.color.blue_txt_dark));
        txtDownloadSize.setTextColor(getResources().getColor(R.color.blue_txt_dark));
        txtPing.setTextColor(getResources().getColor(R.color.blue_txt_dark));
        txtPingResult.setTextColor(getResources().getColor(R.color.blue_txt_dark));

        txtLastConnectionStatus.setTextColor(getResources().getColor(R.color.blue_txt_dark));
        txtAboutUs.setTextColor(getResources().getColor(R.color.black_txt));
        txtRateUs.setTextColor(getResources().getColor(R.color.black_txt));
        txtShareApp.setTextColor(getResources().getColor(R.color.black_txt));
    }

    private void switchLightTheme() {
        txtUpload.setTextColor(getResources().getColor(R.color.blue_txt));
        txtUploadSize.setTextColor(getResources().getColor(R.color.blue_txt));
        txtDownload.setTextColor(getResources().getColor(R.color.blue_txt));
        txtDownloadSize.setTextColor(getResources().getColor(R.color.blue_txt));
        txtPing.setTextColor(getResources().getColor(R.color.blue_txt));
        txtPingResult.setTextColor(getResources().getColor(R.color.blue_txt));

        txtLastConnectionStatus.setTextColor(getResources().getColor(R.color.blue_txt));
        txtAboutUs.setTextColor(getResources().getColor(R.color.black_txt));
        txtRateUs.setTextColor(getResources().getColor(R.color.black_txt));
        txtShareApp.setTextColor(getResources().getColor(R.color.black_txt));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ROS.log("onDestroy");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume starts a new loader in place of the old one; a running worker reads the
        // field on each wait pass and so switches to the new loader.
        speedTestHostsHandler = new SpeedTestHostsHandler();
        speedTestHostsHandler.start();
    }
}
