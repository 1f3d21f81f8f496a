/*
 * Holds one feedback entry: a rating plus a name, contact and message, each set once by the
 * constructor.
 */
package com.beltarex.beltarex.model;

public class Feedback {

    private int rating;
    private String name;
    private String contact;
    private String message;

    public Feedback(int rating, String name, String contact, String message) {
        this.rating = rating;
        this.name = name;
        this.contact = contact;
        this.message = message;
    }
}
