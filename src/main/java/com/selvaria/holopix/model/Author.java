/*
 * Describes an author, which can be passed between components as a Parcelable. The parcel
 * constructor reads the four strings in exactly the order writeToParcel writes them, so both must
 * change together when a field is added. equals and hashCode both cover all four fields, including
 * the offline picture path. Two copies of one author therefore differ when only one has its
 * picture downloaded.
 */
package com.selvaria.holopix.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

/**
 * The author of a post, comment or reaction as the app shows it: name, profile picture (and its
 * offline copy once downloaded) and user id. Field names are those of the stored JSON and columns.
 */
public class Author implements Parcelable {
    private String full_name;
    private String profile_picture;
    private String uid;
    private String offline_profile_picture;

    public Author() {
    }

    /**
     * offline_profile_picture stays null here and is filled in later through its setter.
     */
    public Author(String fullName, String profilePicture, String uid) {
        this.full_name = fullName;
        this.profile_picture = profilePicture;
        this.uid = uid;
    }

    /**
     * Must match the field order of writeToParcel; a mismatch would shift values into the wrong
     * fields.
     */
    protected Author(Parcel in) {
        full_name = in.readString();
        profile_picture = in.readString();
        uid = in.readString();
        offline_profile_picture = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(full_name);
        dest.writeString(profile_picture);
        dest.writeString(uid);
        dest.writeString(offline_profile_picture);
    }

    @Override
    public int describeContents() {
        // Nothing written holds a file descriptor, so there are no content flags.
        return 0;
    }

    public static final Creator<Author> CREATOR = new Creator<Author>() {
        @Override
        public Author createFromParcel(Parcel in) {
            return new Author(in);
        }

        @Override
        public Author[] newArray(int size) {
            return new Author[size];
        }
    };

    public String getFull_name() {
        return full_name;
    }

    public void setFull_name(String full_name) {
        this.full_name = full_name;
    }

    public String getProfile_picture() {
        return profile_picture;
    }

    public void setProfile_picture(String profile_picture) {
        this.profile_picture = profile_picture;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getOffline_profile_picture() {
        return offline_profile_picture;
    }

    public void setOffline_profile_picture(String offline_profile_picture) {
        this.offline_profile_picture = offline_profile_picture;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Author)) return false;
        Author author = (Author) o;
        // Objects.equals makes a null field equal only to another null, so partly filled authors
        // compare without throwing.
        return Objects.equals(full_name, author.full_name)
                && Objects.equals(profile_picture, author.profile_picture)
                && Objects.equals(uid, author.uid)
                && Objects.equals(offline_profile_picture, author.offline_profile_picture);
    }

    @Override
    public int hashCode() {
        return Objects.hash(full_name, profile_picture, uid, offline_profile_picture);
    }
}
