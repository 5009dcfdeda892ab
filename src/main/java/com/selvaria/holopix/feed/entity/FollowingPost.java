/*
 * Room entity that stores the shared Post fields in the following_posts table, keyed by id, and
 * can be passed as a Parcelable.
 */
package com.selvaria.holopix.feed.entity;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.room.Entity;
import androidx.room.Ignore;

import com.selvaria.holopix.model.Post;

@Entity(tableName = "following_posts", primaryKeys = "id")
public class FollowingPost extends Post {
    @Ignore
    public static final Parcelable.Creator<FollowingPost> CREATOR = new Creator<FollowingPost>() {
        @Override
        public FollowingPost createFromParcel(Parcel in) {
            return new FollowingPost(in);
        }

        @Override
        public FollowingPost[] newArray(int size) {
            return new FollowingPost[size];
        }
    };

    public FollowingPost() {}

    public FollowingPost(Parcel in) {
        super(in);
    }

    public FollowingPost(final Post other) {
        super(other);
    }
}
