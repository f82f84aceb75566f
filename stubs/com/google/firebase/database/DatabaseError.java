// Stand-in for Firebase (not served by any registry here): only what this app calls.
package com.google.firebase.database;

/** Why a read was cancelled. The in-memory tree never cancels one. */
public class DatabaseError {
}
