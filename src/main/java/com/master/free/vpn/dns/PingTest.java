/*
 * Runs the system ping for count echoes on its own thread and reads its output line by line. A
 * reply line updates instantRtt, and the rtt summary line sets avgRtt. finished turns true when
 * the output ends or the run fails.
 */
package com.master.free.vpn.dns;

import com.master.free.vpn.Helpers.ROS;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Pings a host with the system's ping, count times, and reads the round trips in ms: each reply's
 * as it comes, and the average from the summary.
 */
public class PingTest extends Thread {

    private static final Pattern REPLY_TIME = Pattern.compile("time=([0-9.]+)");
    private static final Pattern SUMMARY = Pattern.compile("= [0-9.]+/([0-9.]+)/");

    private String host;
    private int count;
    private double instantRtt = 0;
    private double avgRtt = 0;
    private boolean finished = false;

    public PingTest(String host, int count) {
        this.host = host;
        this.count = count;
    }

    public double getInstantRtt() {
        return instantRtt;
    }

    public double getAvgRtt() {
        return avgRtt;
    }

    public boolean isFinished() {
        return finished;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    @Override
    public void run() {
        try {
            // Error output is merged into the same stream so it is drained too; its lines match
            // neither pattern.
            Process process = new ProcessBuilder("ping", "-c", String.valueOf(count), host)
                    .redirectErrorStream(true).start();
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line;
            while ((line = reader.readLine()) != null) {
                Matcher reply = REPLY_TIME.matcher(line);
                Matcher summary = SUMMARY.matcher(line);
                // A reply such as "64 bytes from h: icmp_seq=1 ttl=57 time=12.3 ms" sets
                // instantRtt to 12.3.
                if (reply.find()) {
                    instantRtt = Double.parseDouble(reply.group(1));
                } else if (line.startsWith("rtt") && summary.find()) {
                    // The summary "rtt min/avg/max/mdev = 10.1/12.5/15.0/1.2 ms" gives 12.5, the
                    // second number; with no such line avgRtt stays 0.
                    avgRtt = Double.parseDouble(summary.group(1));
                }
            }
            process.waitFor();
        } catch (Exception e) {
            ROS.log("ping " + host + " : " + e);
        }
        finished = true;
    }
}
