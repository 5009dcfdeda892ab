/*
 * Holds the user's full name and email, a map of tracked event names to flags, and a map of saved
 * post keys to numbers. The two map getters never return null: a null field yields a fresh empty
 * HashMap.
 */
package com.selvaria.holopix.model;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.Map;

public class PersonSecure {
    private String fullName;
    private String email;
    private Map<String, Boolean> trackedEvents;
    private Map<String, Double> savedPosts;

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    @NonNull
    public Map<String, Boolean> getTrackedEvents() {
        // The fresh map is not stored in the field, so entries put into it are lost; callers have
        // to pass a map to setTrackedEvents to keep changes.
        return trackedEvents == null ? new HashMap<>() : trackedEvents;
    }

    public void setTrackedEvents(Map<String, Boolean> trackedEvents) {
        this.trackedEvents = trackedEvents;
    }

    @NonNull
    public Map<String, Double> getSavedPosts() {
        // Same null handling as getTrackedEvents: a fresh empty map comes back each call until
        // setSavedPosts stores one.
        return savedPosts == null ? new HashMap<>() : savedPosts;
    }

    public void setSavedPosts(Map<String, Double> savedPosts) {
        this.savedPosts = savedPosts;
    }
}
