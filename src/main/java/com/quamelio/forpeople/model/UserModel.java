package com.quamelio.forpeople.model;

/**
 * The user record stored at /users/<uid>. Every field is a string, age included.
 */
public class UserModel {
    private String name, age, location, lookFor;

    public String getName() {
        return name;
    }

    public String getAge() {
        return age;
    }

    public String getLocation() {
        return location;
    }

    public String getLookFor() {
        return lookFor;
    }
}
