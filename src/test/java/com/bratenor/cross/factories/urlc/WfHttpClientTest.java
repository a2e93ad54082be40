/*
 * Exercises WfHttpClient against a JDK HttpServer on the loopback address. It covers a GET with a
 * custom header, a POST fed in small pieces by a data supplier, a refused connection, and a
 * transfer cancelled at the status code. The /echo handler replies with the method, the X-Id
 * header and the body joined by colons, so one response shows what the client sent. Requests
 * complete asynchronously: the Receiver records each callback and releases its latch on completion
 * or cancellation, and the tests wait on that latch.
 */
package com.bratenor.cross.factories.urlc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bratenor.net.THttpProgressDecision;
import com.bratenor.net.TWfHttpResult;
import com.bratenor.net.WfHttpClientItf;
import com.bratenor.net.WfHttpDataReceiverItf;
import com.bratenor.net.WfHttpDataSupplierItf;
import com.bratenor.util.lang.lang.WfUnknownItf;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The SDK's HTTP requests through WfHttpClient, against a server on this machine. */
@RunWith(RobolectricTestRunner.class)
public class WfHttpClientTest {

    /**
     * The server is built before each test and stopped after it, so every test gets a fresh port.
     */
    private HttpServer server;
    private String base;

    @Before
    public void startServer() throws Exception {
        // Port 0 picks a free port; base is read from the bound address once the server has
        // started.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/echo", ex -> {
            byte[] in = ex.getRequestBody().readAllBytes();
            // getFirst yields null when X-Id is absent, and the POST test expects that as the text
            // null.
            String text = ex.getRequestMethod() + ":" + ex.getRequestHeaders().getFirst("X-Id") + ":"
                    + new String(in, StandardCharsets.UTF_8);
            byte[] out = text.getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().add("X-Reply", "yes");
            // A content length equal to the body size tells the client where the body ends.
            ex.sendResponseHeaders(200, out.length);
            ex.getResponseBody().write(out);
            ex.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /** Collects what the client hands to its receiver. */
    static class Receiver implements WfHttpDataReceiverItf {
        /**
         * Counted down once, either by OnComplete or by a cancelling OnReturnCode, so await
         * returns on both paths.
         */
        final CountDownLatch done = new CountDownLatch(1);
        final ByteArrayOutputStream body = new ByteArrayOutputStream();
        /**
         * The client calls back on its own thread, so the fields that the test thread reads after
         * await are volatile.
         */
        volatile int code;
        volatile String replyHeader;
        /**
         * -1 means no part flagged as last has arrived.
         */
        volatile int lastPartLength = -1;
        volatile TWfHttpResult result;
        /**
         * The decision returned for the status code; a test sets HPD_CANCEL before issuing its
         * request.
         */
        THttpProgressDecision onCode = THttpProgressDecision.HPD_CONTINUE;

        public THttpProgressDecision HttpDataReceiver_OnReturnCode(int c, String text, WfUnknownItf ctx) {
            code = c;
            if (onCode == THttpProgressDecision.HPD_CANCEL)
                done.countDown();
            return onCode;
        }

        public THttpProgressDecision HttpDataReceiver_OnHeader(String name, String value, WfUnknownItf ctx) {
            // Header names are compared without regard to case, so the test does not depend on how
            // the name's case reaches the receiver.
            if ("X-reply".equalsIgnoreCase(name))
                replyHeader = value;
            return THttpProgressDecision.HPD_CONTINUE;
        }

        public THttpProgressDecision HttpDataReceiver_OnBodyPart(byte[] buf, int len, boolean last, WfUnknownItf ctx) {
            body.write(buf, 0, len);
            if (last)
                lastPartLength = len;
            return THttpProgressDecision.HPD_CONTINUE;
        }

        public void HttpDataReceiver_OnFollowingRedirection(String location, WfUnknownItf ctx) {
        }

        public void HttpDataReceiver_OnComplete(TWfHttpResult r, WfUnknownItf ctx) {
            result = r;
            done.countDown();
        }
    }

    @Test
    public void getHandsCodeHeadersAndBodyToTheReceiver() throws Exception {
        WfHttpClientItf client = new WfHttpClient(true);
        client.setRequestProperty("X-Id", "42");
        Receiver r = new Receiver();
        client.IssueHttpGet(base + "/echo", r, 5000, null, null);

        assertTrue(r.done.await(10, TimeUnit.SECONDS));
        assertEquals(TWfHttpResult.WF_HTTP_OK, r.result);
        assertEquals(200, r.code);
        assertEquals("yes", r.replyHeader);
        assertTrue(r.lastPartLength > 0); // the last flag comes with data
        assertEquals("GET:42:", r.body.toString("UTF-8"));
    }

    @Test
    public void postSendsTheSuppliersData() throws Exception {
        final byte[] data = "payload".getBytes(StandardCharsets.UTF_8);
        WfHttpDataSupplierItf supplier = new WfHttpDataSupplierItf() {
            int pos;

            public int HttpDataSupplier_GetNextDataPart(byte[] dest, int max) {
                // Hands out at most three bytes per call, so the seven-byte payload goes as 3, 3
                // and 1, then 0 once pos reaches the end.
                int n = Math.min(Math.min(3, max), data.length - pos); // several parts
                System.arraycopy(data, pos, dest, 0, n);
                pos += n;
                return n;
            }

            public int HttpDataSupplier_GetTotalDataLength() {
                return data.length;
            }
        };
        Receiver r = new Receiver();
        new WfHttpClient(true).issueHttpPost(base + "/echo", "text/plain", supplier, r, 5000, null, null,
                new WfHttpCallback() { }, "test");

        assertTrue(r.done.await(10, TimeUnit.SECONDS));
        assertEquals(TWfHttpResult.WF_HTTP_OK, r.result);
        // No X-Id was set on this client, so the header part echoes as null.
        assertArrayEquals("POST:null:payload".getBytes(StandardCharsets.UTF_8), r.body.toByteArray());
    }

    @Test
    public void refusedConnectionAndCancelledTransfer() throws Exception {
        int closedPort;
        // Binding port 0 and closing the socket leaves a port number that nothing listens on, so
        // the connection is refused.
        try (ServerSocket s = new ServerSocket(0)) {
            closedPort = s.getLocalPort();
        }
        Receiver refused = new Receiver();
        new WfHttpClient(true).IssueHttpGet("http://127.0.0.1:" + closedPort + "/", refused, 5000, null, null);
        assertTrue(refused.done.await(10, TimeUnit.SECONDS));
        assertEquals(TWfHttpResult.WF_HTTP_CONNECTION_REFUSED, refused.result);

        Receiver cancelling = new Receiver();
        cancelling.onCode = THttpProgressDecision.HPD_CANCEL;
        new WfHttpClient(true).IssueHttpGet(base + "/echo", cancelling, 5000, null, null);
        assertTrue(cancelling.done.await(10, TimeUnit.SECONDS));
        // Waits past the latch so that any late body part or completion could arrive; neither may
        // come after a cancel.
        Thread.sleep(300);
        assertEquals(0, cancelling.body.size());
        assertEquals(null, cancelling.result);
    }
}
