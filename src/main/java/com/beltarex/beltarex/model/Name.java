/*
 * Holds the one field of that POST reply, read by Gson.
 */
package com.beltarex.beltarex.model;

/**
 * The key that the Firebase endpoint answers a POST with: {"name": "..."}.
 */
public class Name {

    private String name;

    public String getName() {
        return name;
    }
}
