/*
 * Holds the signed-in user's profile and carries it as a Parcelable of eleven strings followed by
 * two booleans. The parcel constructor must read the fields in the order writeToParcel writes
 * them, or values land in the wrong fields. Booleans travel as one byte each: 1 for true, 0 for
 * false. Gson, which reads and writes fields directly, uses the field names below as JSON keys,
 * both for the copy stored on the device and for profile updates.
 */
package com.selvaria.holopix.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The signed-in user's own profile as stored on the device (Gson) and sent with profile updates.
 */
public class PersonInfo implements Parcelable {
    /**
     * Renaming any field changes its Gson key, so a profile stored under the old name would load
     * with that field left null or false.
     */
    private String uid;
    private String firstName;
    private String lastName;
    private String displayName;
    private String bio;
    /**
     * The profile picture and the cover photo each have a URL and a storage URI. The cover photo
     * also has a quad version with both.
     */
    private String profile_url;
    private String profile_storage_uri;
    private String cover_photo_url;
    private String cover_photo_storage_uri;
    private String cover_photo_quad_url;
    private String cover_photo_quad_storage_uri;
    /**
     * If the JSON has no key for a flag, it keeps its default of false.
     */
    private boolean inBeta;
    private boolean isAdmin;

    public PersonInfo() {
    }

    /**
     * Reads in the same order as writeToParcel: eleven strings, then the two flag bytes.
     */
    protected PersonInfo(Parcel in) {
        uid = in.readString();
        firstName = in.readString();
        lastName = in.readString();
        displayName = in.readString();
        bio = in.readString();
        profile_url = in.readString();
        profile_storage_uri = in.readString();
        cover_photo_url = in.readString();
        cover_photo_storage_uri = in.readString();
        cover_photo_quad_url = in.readString();
        cover_photo_quad_storage_uri = in.readString();
        // Any nonzero byte reads as true, though writeToParcel only ever writes 1 or 0.
        inBeta = in.readByte() != 0;
        isAdmin = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uid);
        dest.writeString(firstName);
        dest.writeString(lastName);
        dest.writeString(displayName);
        dest.writeString(bio);
        dest.writeString(profile_url);
        dest.writeString(profile_storage_uri);
        dest.writeString(cover_photo_url);
        dest.writeString(cover_photo_storage_uri);
        dest.writeString(cover_photo_quad_url);
        dest.writeString(cover_photo_quad_storage_uri);
        // The two flags are written last, one byte each, in the order the constructor reads them.
        dest.writeByte((byte) (inBeta ? 1 : 0));
        dest.writeByte((byte) (isAdmin ? 1 : 0));
    }

    @Override
    public int describeContents() {
        // Nothing written holds a file descriptor, so no content flags are reported.
        return 0;
    }

    public static final Creator<PersonInfo> CREATOR = new Creator<PersonInfo>() {
        @Override
        public PersonInfo createFromParcel(Parcel in) {
            return new PersonInfo(in);
        }

        @Override
        public PersonInfo[] newArray(int size) {
            return new PersonInfo[size];
        }
    };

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

    /**
     * isAdmin has a setter but no getter in this class. It is still parceled above, and Gson still
     * reads the field directly.
     */
    public void setIsAdmin(boolean isAdmin) {
        this.isAdmin = isAdmin;
    }
}
