package com.quamelio.forpeople;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.webkit.WebView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import javax.net.ssl.HttpsURLConnection;

import splashapi.SplashApiServer;

/**
 * The app's start in its host, Robolectric: mvn -q test -Dtest=StartApp [-Durl=https://...]
 * Starts the splash API stand-in (handing out the url when one is given), builds the manifest's
 * launcher activity, idles past the splash delay and prints the screen that opened.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        String url = System.getProperty("url");
        SplashApiServer server = serve(new JSONObject().put("result", url != null).put("url", url).toString());
        try {
            Intent opened = launch();
            System.out.println("Opened: " + opened.getComponent().getClassName());
            if (opened.hasExtra("data")) {
                Activity web = Robolectric.buildActivity(Class.forName(opened.getComponent().getClassName()).asSubclass(Activity.class), opened).setup().get();
                System.out.println("URL: " + shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
            }
        } finally {
            server.stop();
        }
    }

    /** Starts the splash API stand-in answering with the body, as the app's trusted HTTPS proxy. */
    public static SplashApiServer serve(String body) throws Exception {
        SplashApiServer server = new SplashApiServer(body);
        System.setProperty("https.proxyPort", String.valueOf(server.getPort()));
        HttpsURLConnection.setDefaultSSLSocketFactory(server.getTls().getSocketFactory());
        return server;
    }

    /** Builds the launcher activity on a device with an id and returns the screen it opens. */
    public static Intent launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789abcdef");
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
        long end = System.currentTimeMillis() + 20000;
        Intent opened;
        while ((opened = shadowOf(app).getNextStartedActivity()) == null && System.currentTimeMillis() < end) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        return opened;
    }
}
