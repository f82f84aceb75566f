// Stand-in for Firebase (not served by any registry here): only what this app calls.
package com.google.firebase;

import android.content.Context;

/**
 * The app's Firebase. Accounts, the signed-in user and the data tree belong to the app that was
 * last initialized, so a new Application starts signed out with an empty tree.
 */
public class FirebaseApp {
    private static FirebaseApp instance;

    private FirebaseApp() {
    }

    public static synchronized FirebaseApp initializeApp(Context context) {
        instance = new FirebaseApp();
        return instance;
    }

    public static synchronized FirebaseApp getInstance() {
        if (instance == null) throw new IllegalStateException("FirebaseApp is not initialized");
        return instance;
    }
}
