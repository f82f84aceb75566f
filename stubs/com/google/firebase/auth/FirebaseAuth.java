// Stand-in for Firebase (not served by any registry here): only what this app calls.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/** E-mail and password accounts of the current FirebaseApp, and who is signed in. */
public class FirebaseAuth {
    private static FirebaseApp app;
    private static FirebaseAuth instance;

    private final Map<String, String> passwords = new HashMap<>();
    private final Map<String, String> uids = new HashMap<>();
    private String uid;

    public static synchronized FirebaseAuth getInstance() {
        if (app != FirebaseApp.getInstance()) {
            app = FirebaseApp.getInstance();
            instance = new FirebaseAuth();
        }
        return instance;
    }

    /** The signed-in user's id, null while signed out. */
    public String getUid() {
        return uid;
    }

    /**
     * Accepts any e-mail and password and returns an already completed task, unlike Firebase,
     * which checks e-mail format and password strength and completes later after a server call.
     */
    public Task<AuthResult> createUserWithEmailAndPassword(String email, String password) {
        if (uids.containsKey(email)) {
            return Tasks.forException(new Exception("The email address is already in use by another account."));
        }
        passwords.put(email, password);
        uids.put(email, UUID.randomUUID().toString());
        return signIn(email);
    }

    public Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        if (!uids.containsKey(email)) {
            return Tasks.forException(new Exception("There is no user record corresponding to this identifier."));
        }
        if (!passwords.get(email).equals(password)) {
            return Tasks.forException(new Exception("The password is invalid."));
        }
        return signIn(email);
    }

    private Task<AuthResult> signIn(String email) {
        uid = uids.get(email);
        return Tasks.forResult(new AuthResult() {
        });
    }
}
