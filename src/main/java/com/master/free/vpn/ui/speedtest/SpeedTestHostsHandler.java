/*
 * Loads speed-test hosts on its own thread. run fetches the configuration and takes the client's
 * latitude and longitude from the first line holding a client element. It then fetches the server
 * list and records one host per line holding a server element, numbered from 0 in file order.
 * Lines are read with a regular expression over name="value" pairs, not an XML parser, so an
 * element must sit on one line. The getters return the live maps, which only run fills.
 */
package com.master.free.vpn.ui.speedtest;

import com.master.free.vpn.Helpers.ROS;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads the client's position from the speed-test configuration and the test hosts from the
 * server list. Each host's upload URL goes in mapKey and its fields, by position, in mapValue:
 * 0 latitude, 1 longitude, 2 name, 3 country, 4 country code, 5 sponsor, 6 host:port.
 */
public class SpeedTestHostsHandler extends Thread {

    /** Where the configuration and the server list are read; a run or a test sets them. */
    public static String configUrl = "http://127.0.0.1:8080/speedtest/speedtest-config.php";
    public static String serverListUrl = "http://127.0.0.1:8080/speedtest/speedtest-servers.php";

    private static final Pattern ATTRIBUTE = Pattern.compile("(\\w+)=\"([^\"]*)\"");
    private static final String[] HOST_FIELDS = {"lat", "lon", "name", "country", "cc", "sponsor", "host"};

    /**
     * Both maps share one index: mapKey.get(i) is host i's url attribute, and mapValue.get(i)
     * holds its seven fields in HOST_FIELDS order.
     */
    private HashMap<Integer, String> mapKey = new HashMap<>();
    private HashMap<Integer, List<String>> mapValue = new HashMap<>();
    private double selfLat = 0.0;
    private double selfLon = 0.0;
    private boolean finished = false;

    public HashMap<Integer, String> getMapKey() {
        return mapKey;
    }

    public HashMap<Integer, List<String>> getMapValue() {
        return mapValue;
    }

    public double getSelfLat() {
        return selfLat;
    }

    public double getSelfLon() {
        return selfLon;
    }

    public boolean isFinished() {
        return finished;
    }

    @Override
    public void run() {
        try {
            for (String line : fetch(configUrl).split("\n")) {
                if (line.contains("<client ")) {
                    Map<String, String> client = attributes(line);
                    // A client line without lat or lon makes parseDouble fail on null, which ends
                    // run through the catch with finished still false. With no client line at all,
                    // the position stays 0.0, 0.0.
                    selfLat = Double.parseDouble(client.get("lat"));
                    selfLon = Double.parseDouble(client.get("lon"));
                    break;
                }
            }

            int index = 0;
            for (String line : fetch(serverListUrl).split("\n")) {
                if (line.contains("<server ")) {
                    Map<String, String> server = attributes(line);
                    String[] fields = new String[HOST_FIELDS.length];
                    for (int i = 0; i < HOST_FIELDS.length; i++) {
                        // An attribute missing from the line leaves null at its position. For
                        // <server url="u" lat="52.5" lon="13.4" name="N" country="C" cc="DE"
                        // sponsor="S" host="h:8080">, host 0 gets key u and fields [52.5, 13.4, N,
                        // C, DE, S, h:8080].
                        fields[i] = server.get(HOST_FIELDS[i]);
                    }
                    mapKey.put(index, server.get("url"));
                    mapValue.put(index, Arrays.asList(fields));
                    index++;
                }
            }
            // Finished only once at least one host is read; otherwise the caller times out.
            finished = !mapKey.isEmpty();
        } catch (Exception e) {
            ROS.log("speed-test hosts : " + e);
        }
    }

    private static Map<String, String> attributes(String element) {
        Map<String, String> attributes = new HashMap<>();
        Matcher matcher = ATTRIBUTE.matcher(element);
        // Every name="value" pair with a word-character name is collected. A name repeated on one
        // line keeps its last value, and values may be empty.
        while (matcher.find()) {
            attributes.put(matcher.group(1), matcher.group(2));
        }
        return attributes;
    }

    private static String fetch(String address) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
        // A non-success HTTP status makes getInputStream throw, which reaches run's catch;
        // disconnect runs in finally whether or not reading fails.
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int read; (read = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, read);
            }
            // The whole body is buffered and decoded as UTF-8 before any line is examined.
            // Splitting on \n leaves any \r at line ends, which the contains checks and the
            // attribute pattern ignore.
            return out.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }
}
