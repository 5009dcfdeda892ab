package com.selvaria.holopix.model;

/**
 * The signed-in user's own profile as stored on the device (Gson) and sent with profile updates.
 */
public class PersonInfo {
    private String uid;
    private String firstName;
    private String lastName;
    private String displayName;
    private String bio;
    private String profile_url;
    private String profile_storage_uri;
    private String cover_photo_url;
    private String cover_photo_storage_uri;
    private String cover_photo_quad_url;
    private String cover_photo_quad_storage_uri;
    private boolean inBeta;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getBio() {
        return bio;
    }

    public void setBio(String bio) {
        this.bio = bio;
    }

    public String getProfile_url() {
        return profile_url;
    }

    public void setProfile_url(String profile_url) {
        this.profile_url = profile_url;
    }

    public String getProfile_storage_uri() {
        return profile_storage_uri;
    }

    public void setProfile_storage_uri(String profile_storage_uri) {
        this.profile_storage_uri = profile_storage_uri;
    }

    public String getCover_photo_url() {
        return cover_photo_url;
    }

    public void setCover_photo_url(String cover_photo_url) {
        this.cover_photo_url = cover_photo_url;
    }

    public String getCover_photo_storage_uri() {
        return cover_photo_storage_uri;
    }

    public void setCover_photo_storage_uri(String cover_photo_storage_uri) {
        this.cover_photo_storage_uri = cover_photo_storage_uri;
    }

    public String getCover_photo_quad_url() {
        return cover_photo_quad_url;
    }

    public void setCover_photo_quad_url(String cover_photo_quad_url) {
        this.cover_photo_quad_url = cover_photo_quad_url;
    }

    public String getCover_photo_quad_storage_uri() {
        return cover_photo_quad_storage_uri;
    }

    public void setCover_photo_quad_storage_uri(String cover_photo_quad_storage_uri) {
        this.cover_photo_quad_storage_uri = cover_photo_quad_storage_uri;
    }

    public boolean isInBeta() {
        return inBeta;
    }

    public void setInBeta(boolean inBeta) {
        this.inBeta = inBeta;
    }
}
