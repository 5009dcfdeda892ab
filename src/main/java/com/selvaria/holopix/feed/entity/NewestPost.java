/*
 * Room entity that stores the shared Post fields in the newest_posts table, keyed by id, and can
 * be sent as a Parcelable.
 */
package com.selvaria.holopix.feed.entity;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.room.Entity;
import androidx.room.Ignore;

import com.selvaria.holopix.model.Post;

@Entity(tableName = "newest_posts", primaryKeys = "id")
public class NewestPost extends Post {
    /**
     * Restores the NewestPost type when unparcelling.
     */
    @Ignore
    public static final Parcelable.Creator<NewestPost> CREATOR = new Creator<NewestPost>() {
        @Override
        public NewestPost createFromParcel(Parcel in) {
            return new NewestPost(in);
        }

        @Override
        public NewestPost[] newArray(int size) {
            return new NewestPost[size];
        }
    };

    public NewestPost() {
    }

    public NewestPost(Parcel in) {
        super(in);
    }

    /**
     * Copies an existing Post so it can be written to newest_posts.
     */
    public NewestPost(Post post) {
        super(post);
    }
}
