/*
 * Runs the internet check four times against a local HTTP server that answers every request with
 * the same address, twice while it runs and twice after it stops, recording each callback as a
 * string. The callbacks show that the checker carries the last address it saw: it is passed as the
 * previous address to the next result, including the first failure, and that failure clears it. A
 * check with no context ends in the exception callback at once.
 */
package com.bratenor.net.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.volley.VolleyError;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The internet check, pointed at an address server on this machine. */
@RunWith(RobolectricTestRunner.class)
public class WfInternetCheckerTest {

    private HttpServer server;

    @After
    public void stop() {
        // Stops a server that the test left running after a failed assertion; the test nulls the
        // field after its own stop, so the server is not stopped twice.
        if (server != null)
            server.stop(0);
    }

    private final List<String> events = new ArrayList<>();

    private final CheckInternetCallback callback = new CheckInternetCallback() {
        public void exception(Exception e, String previousIp) {
            events.add("exception|" + previousIp);
        }

        public void hasInternet(String ip, String previousIp) {
            events.add("internet " + ip + "|" + previousIp);
        }

        public void noInternet(VolleyError error, String previousIp) {
            events.add("none|" + previousIp);
        }
    };

    private void checkAndWait() throws InterruptedException {
        int before = events.size();
        WfInternetChecker.INSTANCE.checkInternet(RuntimeEnvironment.getApplication(), callback);
        // Waits up to 200 steps of 25 ms, about 5 s, for one new event, idling the main looper at
        // each step so that responses posted to it are delivered.
        for (int i = 0; i < 200 && events.size() == before; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void reportsTheAddressThenTheOutageWithThePreviousAddress() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            byte[] ip = "203.0.113.7".getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, ip.length);
            ex.getResponseBody().write(ip);
            ex.close();
        });
        server.start();
        WfInternetChecker.setIpCheckUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/");

        checkAndWait();
        checkAndWait();
        server.stop(0);
        server = null;
        checkAndWait();
        checkAndWait();

        assertEquals("internet 203.0.113.7|", events.get(0));
        assertEquals("internet 203.0.113.7|203.0.113.7", events.get(1));
        assertEquals("none|203.0.113.7", events.get(2));
        assertEquals("none|", events.get(3));

        WfInternetChecker.INSTANCE.checkInternet(null, callback);
        assertEquals("exception|", events.get(4));
    }
}
