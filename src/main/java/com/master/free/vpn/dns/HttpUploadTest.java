/*
 * Measures upload speed on its own thread. run starts four HandlerUpload threads against one URL
 * and polls them every 100 ms, refreshing an instant rate from the shared uploadedKByte counter
 * and the elapsed time. Once all have ended, it stores a final rate. finished turns true when run
 * ends, whether it succeeded or failed.
 */
package com.master.free.vpn.dns;

import android.app.Activity;
import android.widget.TextView;

import com.master.free.vpn.Helpers.ROS;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Uploads to the host's upload URL from several HandlerUpload threads at once, and turns the
 * kilobytes they report in uploadedKByte over the elapsed time into Mbps.
 */
public class HttpUploadTest extends Thread {

    private static final int THREADS = 4;

    /**
     * This counter is static, so every handler and this thread share it; run zeroes it before
     * starting the handlers, so totals from an earlier run are not counted.
     */
    public static int uploadedKByte = 0;

    private String fileURL;
    private long startTime;
    private double instantUploadRate = 0;
    private double finalUploadRate = 0;
    private boolean finished = false;

    /**
     * The activity and the view belong to the caller, which shows the rates itself.
     */
    public HttpUploadTest(Activity activity, TextView txtUploadSize, String fileURL) {
        this.fileURL = fileURL;
    }

    private double rate() {
        double elapsedSeconds = (System.currentTimeMillis() - startTime) / 1000.0;
        // This keeps a call made in the same millisecond as the start from dividing by zero.
        if (elapsedSeconds <= 0) {
            return 0;
        }
        // This converts kilobytes to megabits per second: 5000 KB after 4 s gives
        // 5000*1024*8/1,000,000/4 = 10.24 before rounding.
        return HttpDownloadTest.round(uploadedKByte * 1024.0 * 8 / (1000.0 * 1000) / elapsedSeconds, 2);
    }

    public double getInstantUploadRate() {
        return instantUploadRate;
    }

    public double getFinalUploadRate() {
        return finalUploadRate;
    }

    public boolean isFinished() {
        return finished;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    @Override
    public void run() {
        uploadedKByte = 0;
        startTime = System.currentTimeMillis();
        try {
            URL url = new URL(fileURL);
            List<HandlerUpload> handlers = new ArrayList<>();
            for (int i = 0; i < THREADS; i++) {
                HandlerUpload handler = new HandlerUpload(url);
                handlers.add(handler);
                handler.start();
            }
            // The handlers are joined in start order in 100 ms slices, and each slice refreshes
            // the instant rate, so it keeps updating until the last handler ends.
            for (HandlerUpload handler : handlers) {
                while (handler.isAlive()) {
                    handler.join(100);
                    instantUploadRate = rate();
                }
            }
            finalUploadRate = rate();
        } catch (Exception e) {
            ROS.log("upload " + fileURL + " : " + e);
        }
        // Set even after an exception, so a poller stops waiting; the rates keep their last
        // values, 0 if none was taken.
        finished = true;
    }
}
