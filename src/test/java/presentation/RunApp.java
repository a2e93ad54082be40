package presentation;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import androidx.navigation.fragment.NavHostFragment;
import backend.CarrierBackend;
import com.bratenor.engine.logic.EnginePrefs;
import com.bratenor.sdk.client.EngineConnection;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import presentation.ui.ScreenSteps;
import presentation.ui.splash.SplashFragment;
import sdkserver.SdkServer;
import sdkserver.StandInTls;

/**
 * Not part of the normal test run (excluded in surefire). Starts the carrier's backend stand-in and the
 * SDK servers' stand-in on this machine, points the app at them, starts the manifest's launcher activity
 * and writes a PNG of its window:  mvn test -Prun   (or: mvn test -Dtest=RunApp)
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RunApp {

    private static CarrierBackend backend;
    private static SdkServer sdkServer;

    /** Before the App starts: the stand-ins, and the settings that point the app and the SDK at them. */
    @BeforeClass
    public static void startStandIns() throws Exception {
        backend = new CarrierBackend().start(0);
        System.setProperty("portal.url", backend.baseUrl());
        // the SDK's servers answer over HTTPS, with a key that the device trusts
        SSLContext tls = StandInTls.create(Files.createTempDirectory("standin-tls").toFile());
        HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());
        sdkServer = new SdkServer().start(0, tls);
        String sdk = sdkServer.url();
        System.setProperty("sdk.rest.url", sdkServer.restUrl());
        System.setProperty("wefi.storage.url", sdk);
        System.setProperty("wefi.ipcheck.url", sdk);
        System.setProperty("wefi.gcs.upload.url", sdk + "upload/storage/v1/b/");
        System.setProperty("wefi.speedtest.download.url", sdk + "speedtest/1048576/SpdTst.bin");
        System.setProperty("wefi.speedtest.score.url", sdk + "speedtest/ProvideScoreByQOS");
        System.setProperty("wefi.speedtest.latency.host", sdkServer.host());
        System.setProperty("wefi.speedtest.latency.port", String.valueOf(sdkServer.port()));
    }

    @AfterClass
    public static void stopStandIns() {
        backend.stop();
        sdkServer.stop();
    }

    @Test
    public void launchAndScreenshot() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull("no MAIN/LAUNCHER activity in the manifest", launch);
        Class<? extends Activity> cls =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(cls, launch).setup().get();
        // the system starts the engine service that App.onCreate asked for; its server talk goes to the SDK stand-in
        EngineConnection.startAndInit((App) app);
        EnginePrefs.getInstance().setConnectivityServerUrl(sdkServer.host() + ":" + sdkServer.port());
        // the splash's session check opens the next screen
        ScreenSteps.waitWhile((NavHostFragment) ((MainActivity) activity).getSupportFragmentManager().findFragmentById(2131297161), SplashFragment.class);

        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));

        File out = new File(System.getProperty("screenshot.dir", "target"), "screenshot.png");
        try (OutputStream os = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        System.out.println("Launched " + cls.getName() + " (" + decor.getWidth() + "x" + decor.getHeight()
                + "), screenshot: " + out.getAbsolutePath());
    }
}
