/*
 * Post row for the top_posts table, keyed by post id alone so each post appears only once in the
 * feed. It adds no fields, so its Parcel form holds just the Post fields.
 */
package com.selvaria.holopix.discover.entity;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.room.Entity;
import androidx.room.Ignore;

import com.selvaria.holopix.model.Post;

@Entity(primaryKeys = "id", tableName = "top_posts")
public class TopPost extends Post {

    public TopPost() {
    }

    public TopPost(Parcel in) {
        super(in);
    }

    public TopPost(Post post) {
        super(post);
    }

    /**
     * Rebuilds TopPost instances, rather than plain Post, from a Parcel through the Parcel
     * constructor.
     */
    @Ignore
    public static final Parcelable.Creator<TopPost> CREATOR = new Parcelable.Creator<TopPost>() {
        @Override
        public TopPost createFromParcel(Parcel in) {
            return new TopPost(in);
        }

        @Override
        public TopPost[] newArray(int size) {
            return new TopPost[size];
        }
    };
}
