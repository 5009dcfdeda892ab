package com.selvaria.holopix.feed.entity;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.room.Entity;
import androidx.room.Ignore;

import com.selvaria.holopix.model.Post;

/**
 * Room entity that keeps the shared Post fields in the trending_posts table, keyed by id, with
 * Parcelable support through Post.
 */
@Entity(tableName = "trending_posts", primaryKeys = "id")
public class TrendingPost extends Post {
    @Ignore
    public static final Parcelable.Creator<TrendingPost> CREATOR = new Creator<TrendingPost>() {
        @Override
        public TrendingPost createFromParcel(Parcel in) {
            return new TrendingPost(in);
        }

        @Override
        public TrendingPost[] newArray(int size) {
            return new TrendingPost[size];
        }
    };

    public TrendingPost() {
    }

    public TrendingPost(Parcel in) {
        super(in);
    }

    /**
     * Wraps any Post as a trending_posts row.
     */
    public TrendingPost(final Post other) {
        super(other);
    }
}
