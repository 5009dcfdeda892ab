/*
 * Describes the signed-in user for the app. uid, Leia id, display name, phone, profile photo and
 * the new-user flag are fixed once built, while email, access token, admin flag and tracked events
 * can change later. Instances are made only through getInstance. It joins the first and last names
 * and gives every user the same fallback photo. isAdmin combines the stored flag with a check of
 * the email.
 */
package com.selvaria.holopix.model;

import android.text.TextUtils;

import com.selvaria.holopix.MainApp;
import com.selvaria.holopix.R;

import com.selvaria.holopix.type.GcsStorageInput;
import com.selvaria.holopix.type.GcsStorageType;
import com.selvaria.holopix.util.UserNameUtilsKt;

import java.util.List;

public class LeiaPixUser {

    private final String uid;
    private final String leiaId;
    private final GcsStorageInput profilePhoto;
    private final String displayName;
    private final String phoneNumber;
    private final boolean isNewUser;

    private String email;
    private String accessToken;
    private boolean isAdmin;
    private List<String> userTrackedEvents;

    /**
     * Private so every instance passes through getInstance and always gets a profile photo.
     */
    private LeiaPixUser(String uid, String leiaId, String accessToken, String displayName, String email, String phoneNumber, GcsStorageInput profilePhoto, boolean isNewUser) {
        this.uid = uid;
        this.leiaId = leiaId;
        this.accessToken = accessToken;
        this.displayName = displayName;
        // TextUtils.isEmpty is true for both null and "", so an empty email or phone is stored as
        // null; for example "" becomes null. setEmail does no such step and stores "" as given.
        this.email = TextUtils.isEmpty(email) ? null : email;
        this.phoneNumber = TextUtils.isEmpty(phoneNumber) ? null : phoneNumber;
        this.profilePhoto = profilePhoto;
        this.isNewUser = isNewUser;
    }

    public static LeiaPixUser getInstance(String uid, String leiaId, String accessToken, String firstName, String lastName, String email, String phoneNumber, boolean isNewUser) {
        // The display name is built once here from the two parts; the class keeps no separate
        // first or last name.
        String displayName = UserNameUtilsKt.concatenateFirstAndLastNames(firstName, lastName);
        // Every user starts with the same fallback photo of type FALLBACK, kept by the server the
        // apollo_base_url setting names. This class offers no way to replace it.
        String photoUrl = MainApp.Companion.getAppContext().getString(R.string.apollo_base_url) + "files/anonymous.png";
        GcsStorageInput profilePhoto = GcsStorageInput.builder().url(photoUrl).type(GcsStorageType.FALLBACK).build();

        return new LeiaPixUser(uid, leiaId, accessToken, displayName, email, phoneNumber, profilePhoto, isNewUser);
    }

    public void setAdmin(boolean isAdmin){
        this.isAdmin = isAdmin;
    }

    public boolean isAdmin() {
        // Evaluates to true when the email equals one fixed address, even if setAdmin(false) was
        // called; otherwise the stored flag decides.
        return "admin.user@mail.example".equals(getEmail()) || isAdmin;
    }

    public boolean isNewUser() {
        return isNewUser;
    }

    public String getUid() {
        return uid;
    }

    public String getLeiaLoginUserId() {
        return leiaId;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    /**
     * Returns only the URL of the photo built in getInstance; the storage type is not exposed.
     */
    public String getProfilePhoto() {
        return profilePhoto.url();
    }

    public void setUserTrackedEvents(List<String> userTrackedEvents) {
        this.userTrackedEvents = userTrackedEvents;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public List<String> getUserTrackedEvents() {
        return userTrackedEvents;
    }

    /**
     * The text leaves out accessToken and isNewUser.
     */
    @Override
    public String toString() {
        return "LeiaPixUser {" +
                "uid='" + uid + '\'' +
                "leiaId='" + leiaId + '\'' +
                ", displayName='" + displayName + '\'' +
                ", email='" + email + '\'' +
                ", phoneNumber='" + phoneNumber + '\'' +
                ", profilePhoto=" + profilePhoto +
                ", isAdmin=" + isAdmin +
                ", mUserTrackedEvents=" + userTrackedEvents +
                '}';
    }
}
