package com.master.free.vpn.Helpers;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

/**
 * State the screens share while the app runs, and the share and rate actions.
 */
public class ROS {

    private static final String TAG = "ROS";
    private static final String STORE_PAGE = "https://play.google.com/store/apps/details?id=";

    public static boolean darkMode = true;
    public static boolean vpnOpened = false;
    public static boolean speedTestOpened = false;
    public static String currentState = "";
    public static SpeedTestResult currentSpeedtest = new SpeedTestResult();

    public static void log(String message) {
        Log.d(TAG, message);
    }

    public static void shareApp(Activity activity) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_TEXT, STORE_PAGE + activity.getPackageName());
        activity.startActivity(Intent.createChooser(send, null));
    }

    /**
     * Opens the app's page in the store app, or on the web where no store app answers.
     */
    public static void rateUs(Activity activity) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + activity.getPackageName())));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse(STORE_PAGE + activity.getPackageName())));
        }
    }

    /**
     * The last speed test's results: ping in ms, download and upload in Mbps.
     */
    public static class SpeedTestResult {
        private double ping;
        private double download;
        private double upload;

        public double getPing() {
            return ping;
        }

        public void setPing(double ping) {
            this.ping = ping;
        }

        public double getDownload() {
            return download;
        }

        public void setDownload(double download) {
            this.download = download;
        }

        public double getUpload() {
            return upload;
        }

        public void setUpload(double upload) {
            this.upload = upload;
        }
    }
}
