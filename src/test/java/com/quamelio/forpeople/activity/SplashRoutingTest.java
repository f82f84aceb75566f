package com.quamelio.forpeople.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.webkit.WebView;

import com.google.firebase.auth.FirebaseAuth;
import com.pixplicity.easyprefs.library.Prefs;
import com.quamelio.forpeople.R;
import com.quamelio.forpeople.StartApp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import splashapi.SplashApiServer;

/** The launcher's routes, the splash API stand-in answering without a url unless one is given. */
@RunWith(RobolectricTestRunner.class)
public class SplashRoutingTest {

    private SplashApiServer server;

    @After
    public void stopServer() {
        server.stop();
    }

    private String route() throws Exception {
        if (server == null) server = StartApp.serve(null);
        return StartApp.launch().getComponent().getShortClassName();
    }

    @Test
    public void handedUrlOpensInWebScreen() throws Exception {
        server = StartApp.serve("https://example.org/meet");
        Intent opened = StartApp.launch();
        MyActivity web = Robolectric.buildActivity(MyActivity.class, opened).setup().get();
        assertEquals("https://example.org/meet", shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void rulesNotAcceptedOpenWelcome() throws Exception {
        assertEquals(".activity.WelcomeActivity", route());
    }

    @Test
    public void acceptedRulesOpenEnterOrProfileBySignIn() throws Exception {
        Prefs.putBoolean("rules_accepted", true);
        assertEquals(".activity.EnterActivity", route());
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("anna@example.org", "secret1");
        assertEquals(".activity.MainActivity", route());
    }

    @Test
    public void acceptedWithoutConnectionOpensError() throws Exception {
        Prefs.putBoolean("rules_accepted", true);
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertEquals(".activity.ErrorActivity", route());
    }

    @Test
    public void noServerRoutesAsResultFalse() throws Exception {
        server = StartApp.serve(null);
        server.stop();
        Prefs.putBoolean("rules_accepted", true);
        assertEquals(".activity.EnterActivity", route());
    }
}
