package com.selvaria.holopix.feed.entity;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.room.Entity;
import androidx.room.Ignore;

import com.selvaria.holopix.model.Post;

/**
 * Room entity that stores the shared Post fields in the unified_post table, keyed by id, and
 * parcelable through Post.
 */
@Entity(tableName = "unified_post", primaryKeys = "id")
public class UnifiedPost extends Post {
    @Ignore
    public static final Parcelable.Creator<UnifiedPost> CREATOR = new Creator<UnifiedPost>() {
        @Override
        public UnifiedPost createFromParcel(Parcel in) {
            return new UnifiedPost(in);
        }

        @Override
        public UnifiedPost[] newArray(int size) {
            return new UnifiedPost[size];
        }
    };

    public UnifiedPost() {}

    public UnifiedPost(Parcel in) {
        super(in);
    }

    /**
     * Copies any Post so it can be stored in unified_post.
     */
    public UnifiedPost(final Post other) {
        super(other);
    }
}
