/*
 * Room entity for the profile_posts table, keyed by id. It is the row type that ProfilePostsDao
 * reads and writes, and it can be copied from a Post or rebuilt from a Parcel.
 */
package com.selvaria.holopix.profile.entities;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.room.Entity;
import androidx.room.Ignore;

import com.selvaria.holopix.model.Post;

@Entity(tableName = "profile_posts", primaryKeys = {"id"})
public class ProfilePosts extends Post {

    public ProfilePosts() { /* required for Room */  }

    public ProfilePosts(Post post) {
        super(post);
    }

    public ProfilePosts(Parcel in) {
        super(in);
    }

    // @Ignore keeps Room from mapping this static field. It recreates objects through the Parcel
    // constructor.
    @Ignore
    public static final Parcelable.Creator<ProfilePosts> CREATOR = new Parcelable.Creator<ProfilePosts>() {
        @Override
        public ProfilePosts createFromParcel(Parcel in) {
            return new ProfilePosts(in);
        }

        @Override
        public ProfilePosts[] newArray(int size) {
            return new ProfilePosts[size];
        }
    };
}
