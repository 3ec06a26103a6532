/*
 * Uploads a fixed 150 KB buffer through repeated HTTP POSTs for about ten seconds. Each completed
 * upload is added to HttpUploadTest.uploadedKByte, which is static, so several instances running
 * at once add into one shared total.
 */
package com.master.free.vpn.dns;

import java.io.DataOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

class HandlerUpload extends Thread {

    URL url;

    public HandlerUpload(URL url) {
        super();
        this.url = url;
    }

    @Override
    public void run() {

        HttpURLConnection httpConn = null;
        // The buffer holds 153,600 zero bytes, so each successful request adds 153600 / 1024 = 150
        // to the counter.
        byte[] buffer = new byte[1024 * 150];
        DataOutputStream request = null;
        int totalKByte = 0;
        double timeElapsed = 0;
        long startTime = System.currentTimeMillis();

        while (true) {

            try {
                httpConn = (HttpURLConnection) url.openConnection();
                httpConn.setDoOutput(true);
                httpConn.setRequestMethod("POST");
                httpConn.setRequestProperty("Connection", "Keep-Alive");
                request = new DataOutputStream(httpConn.getOutputStream());
                request.write(buffer, 0, buffer.length);
                request.flush();
                // The counter is updated only after this wait for the server's response, and any
                // exception before this point skips the update.
                httpConn.getResponseCode();
                totalKByte = HttpUploadTest.uploadedKByte;
                totalKByte += (buffer.length) / 1024;
                HttpUploadTest.uploadedKByte = totalKByte;
                request.close();
                httpConn.disconnect();
            } catch (Exception e) {
                e.printStackTrace();
                if (httpConn != null)
                    httpConn.disconnect();
            }
            // The ten-second limit is checked only after each attempt, so the thread can run past
            // it by one request's duration, and a failed attempt is retried at once.
            long endTime = System.currentTimeMillis();
            timeElapsed = endTime - startTime;
            timeElapsed /= 1000;
            double timeout = 10;
            if (timeElapsed >= timeout)
                break;

        }

    }

}
