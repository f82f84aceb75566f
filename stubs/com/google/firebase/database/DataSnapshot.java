// Stand-in for Firebase (not served by any registry here): only what this app calls.
package com.google.firebase.database;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

/** A copy of a node as it stood when it was read. */
public class DataSnapshot {
    private final JsonElement value;

    DataSnapshot(JsonElement value) {
        this.value = value;
    }

    /** The node mapped to the class, or null where the node holds nothing. */
    public <T> T getValue(Class<T> valueType) {
        return value == null ? null : new Gson().fromJson(value, valueType);
    }
}
