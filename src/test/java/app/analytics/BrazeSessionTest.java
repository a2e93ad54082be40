package app.analytics;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import com.braze.Braze;
import com.braze.configuration.BrazeConfig;
import com.sun.net.httpserver.HttpServer;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import presentation.MainActivity;

/**
 * Braze as the app's start runs it: the lifecycle listener that App.onCreate registers and
 * MainActivity.onStart open a Braze session, and its session-start event reaches Braze's data
 * endpoint, here a server on this machine (Braze's endpoint setting, with a placeholder key: the app
 * ships no Braze key, so Braze stays disabled otherwise).
 */
@RunWith(RobolectricTestRunner.class)
public class BrazeSessionTest {

    @Test
    public void mainActivityStartSendsTheSessionStartToBraze() throws Exception {
        StringBuffer received = new StringBuffer();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            received.append(exchange.getRequestURI()).append(' ')
                    .append(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            byte[] answer = "{}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        server.start();
        Application app = RuntimeEnvironment.getApplication();
        Braze.wipeData(app); // an instance of an earlier test in this process goes
        Braze.configure(app, new BrazeConfig.Builder().setApiKey("placeholder-key")
                .setCustomEndpoint("http://127.0.0.1:" + server.getAddress().getPort()).build());
        try {
            ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
            Braze.getInstance(app).requestImmediateDataFlush();
            for (int i = 0; i < 100 && !received.toString().contains("\"name\":\"ss\""); i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
            }
            assertTrue(received.toString(), received.toString().contains("/api/v3/data"));
            assertTrue(received.toString(), received.toString().contains("\"name\":\"ss\""));
            controller.pause().stop().destroy();
        } finally {
            Braze.wipeData(app);
            server.stop(0);
        }
    }
}
