/*
 * Launches the app through StartApp.launch against a local HTTPS server that answers every request
 * with one fixed JSON body, and checks which screen the splash opens. A test may start its own
 * server; otherwise route() starts one answering result false on first use. Prefs and the network
 * state set before route() pick the branch, and @After stops whichever server is current.
 */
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

/** The launcher's routes through the splash API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SplashRoutingTest {

    private SplashApiServer server;

    @After
    public void stopServer() throws Exception {
        // Every test leaves a server set, its own or route()'s, so this is never null; closing one
        // a test already stopped does nothing more.
        server.stop();
    }

    private String route() throws Exception {
        // The current server is reused, so a second route() in one test gets the same answer.
        if (server == null) server = StartApp.serve("{\"result\":false}");
        return StartApp.launch().getComponent().getShortClassName();
    }

    @Test
    public void handedUrlOpensInWebScreen() throws Exception {
        server = StartApp.serve("{\"result\":true,\"url\":\"https://example.org/meet\"}");
        Intent opened = StartApp.launch();
        // The intent the launcher started is replayed into the web screen to read what its WebView
        // loaded.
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
        // First no one is signed in; the sign-up that follows completes at once and signs the user
        // in, so the second route must reach the profile form.
        assertEquals(".activity.EnterActivity", route());
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("anna@example.org", "secret1");
        assertEquals(".activity.MainActivity", route());
    }

    @Test
    public void acceptedWithoutConnectionOpensError() throws Exception {
        Prefs.putBoolean("rules_accepted", true);
        // Without this the route would be EnterActivity, as above, so the connection check comes
        // before the sign-in choice.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertEquals(".activity.ErrorActivity", route());
    }

    @Test
    public void noServerOrUnreadableAnswerRoutesAsResultFalse() throws Exception {
        server = StartApp.serve("{}");
        // Stopping at once leaves the HTTPS proxy pointed at a closed port, so the request cannot
        // connect.
        server.stop();
        Prefs.putBoolean("rules_accepted", true);
        assertEquals(".activity.EnterActivity", route());
        // Neither unreadable JSON nor result true without a url may open the web screen; both
        // route as result false.
        for (String answer : new String[]{"<html>", "{\"result\":true}"}) {
            server = StartApp.serve(answer);
            assertEquals(".activity.EnterActivity", route());
            server.stop();
        }
    }
}
