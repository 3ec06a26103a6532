/*
 * Measures download speed by fetching two large test images from a base URL in turn and timing the
 * bytes received. run streams each file and updates an instantaneous rate in megabits per second
 * after every read. A 15 second budget, counted from the start of the first request, ends the test
 * early. At the end it stores the overall rate and sets finished; the getters read these fields
 * while and after the thread runs.
 */
package com.master.free.vpn.dns;

import android.util.Log;

import com.master.free.vpn.Helpers.ROS;

import java.io.InputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class HttpDownloadTest extends Thread {

    public String fileURL = "";
    long startTime = 0;
    long endTime = 0;
    double downloadElapsedTime = 0;
    int downloadedByte = 0;
    double finalDownloadRate = 0;
    boolean finished = false;
    double instantDownloadRate = 0;
    int timeout = 15;
    HttpURLConnection httpConn = null;

    public HttpDownloadTest(String fileURL) {
        super();
        Log.d("x3k : ", " HttpDownloadTest  fileURL: " + fileURL);
        this.fileURL = fileURL;
    }

    /**
     * Rounds half-up through BigDecimal. A NaN or infinite input, such as a byte count divided by
     * zero elapsed seconds, makes the BigDecimal constructor throw, so the result is 0.
     */
    static double round(double d, int decimalPlace) {
        if (decimalPlace < 0)
            throw new IllegalArgumentException();
        try {
            BigDecimal bd = new BigDecimal(d);
            bd = bd.setScale(decimalPlace, RoundingMode.HALF_UP);
            return bd.doubleValue();
        } catch (Exception e) {
            return 0;
        }
    }

    public double getInstantDownloadRate() {
        return instantDownloadRate;
    }

    /**
     * Converts bytes to decimal megabits per second: 2,500,000 bytes over 2.0 s is 20,000,000
     * bits, or 20 Mb, which gives 10.0.
     */
    public void setInstantDownloadRate(int downloaded, double elapsedTimeinSec) {
        if (downloaded >= 0) {
            int bitsdownloaded = downloaded * 8;
            double mb = bitsdownloaded / (1000.0 * 1000);
            instantDownloadRate = mb / elapsedTimeinSec;
            instantDownloadRate = round(instantDownloadRate, 2);
        } else {
            instantDownloadRate = 0;
        }
    }

    public double getFinalDownloadRate() {
        return round(finalDownloadRate, 2);
    }

    public boolean isFinished() {
        return finished;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    @Override
    public void run() {
        downloadedByte = 0;

        // Starts at 0, so a failure opening the first link falls into the not-found branch instead
        // of reading from a null connection.
        int responseCode = 0;
        List<String> links = new ArrayList<>();
        ROS.log("FileURL1 : " + this.fileURL + "random4000x4000.jpg");
        // File names are appended directly, so fileURL must end with a path separator.
        links.add(this.fileURL + "random4000x4000.jpg");
        links.add(this.fileURL + "random3000x3000.jpg");
        // One start time covers both links, so the timeout and the final rate span the whole test
        // rather than each file.
        startTime = System.currentTimeMillis();

        outer:
        for (String link : links) {
            try {
                URL url = new URL(link);
                ROS.log("link : " + link);
                httpConn = (HttpURLConnection) url.openConnection();
                responseCode = httpConn.getResponseCode();
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    InputStream in = httpConn.getInputStream();
                    byte[] buffer = new byte[10240];
                    int bytesRead = -1;
                    while ((bytesRead = in.read(buffer)) != -1) {
                        downloadedByte += bytesRead;
                        endTime = System.currentTimeMillis();
                        downloadElapsedTime = (endTime - startTime) / 1000.0;
                        setInstantDownloadRate(downloadedByte, downloadElapsedTime);

                        // Timeout ends the whole test, remaining links are skipped
                        if (downloadElapsedTime >= timeout) {
                            break outer;
                        }
                    }
                    in.close();
                    httpConn.disconnect();
                } else {
                    System.out.println("Link not found...");
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Runs after every link, including the timeout break, so the connection is closed
                // on each exit from the loop body.
                if (httpConn != null)
                    httpConn.disconnect();
            }
        }

        endTime = System.currentTimeMillis();
        downloadElapsedTime = (endTime - startTime) / 1000.0;

        // The overall rate is total bits over total seconds: for example, 6,000,000 bytes in 15.0
        // s gives 48 Mb / 15 = 3.2. getFinalDownloadRate rounds this value.
        finalDownloadRate = (downloadedByte * 8) / 1000000.0 / downloadElapsedTime;
        // Set last, so finished only turns true once the final rate has been stored.
        finished = true;
    }
}
