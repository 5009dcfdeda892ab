/*
 * BookmarkedPost subtype stored in its own table, offline_bookmarked_post. It is built from a Post
 * or from a Parcel in the same way as its parent.
 */
package com.selvaria.holopix.profile.entities;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.room.Entity;
import androidx.room.Ignore;

import com.selvaria.holopix.model.Post;

@Entity(tableName = "offline_bookmarked_post")
public class OfflineBookmarkedPost extends BookmarkedPost {

    public OfflineBookmarkedPost() { /* required for Room */  }

    public OfflineBookmarkedPost(final Post post) {
        super(post);
    }

    public OfflineBookmarkedPost(Parcel in) {
        super(in);
    }

    /**
     * A separate creator is needed so that unparcelling returns OfflineBookmarkedPost and not the
     * parent type.
     */
    @Ignore
    public static final Parcelable.Creator<OfflineBookmarkedPost> CREATOR = new Parcelable.Creator<OfflineBookmarkedPost>() {
        @Override
        public OfflineBookmarkedPost createFromParcel(Parcel in) {
            return new OfflineBookmarkedPost(in);
        }

        @Override
        public OfflineBookmarkedPost[] newArray(int size) {
            return new OfflineBookmarkedPost[size];
        }
    };
}
