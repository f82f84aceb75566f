// Stand-in for Firebase (not served by any registry here): only what this app calls.
package com.google.firebase.auth;

/** The result of a successful sign-in or sign-up. */
public interface AuthResult {
}
