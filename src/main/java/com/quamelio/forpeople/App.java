package com.quamelio.forpeople;

import android.app.Application;
import android.content.ContextWrapper;

import com.facebook.FacebookSdk;
import com.google.firebase.FirebaseApp;
import com.pixplicity.easyprefs.library.Prefs;

/**
 * Starts what the screens use before any of them opens: EasyPrefs, the Facebook SDK (for
 * AppLinkData) and Firebase.
 */
public class App extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        new Prefs.Builder()
                .setContext(this)
                .setMode(ContextWrapper.MODE_PRIVATE)
                .setPrefsName(getPackageName())
                .setUseDefaultSharedPreference(true)
                .build();
        FacebookSdk.sdkInitialize(getApplicationContext());
        FirebaseApp.initializeApp(this);
    }
}
