/*
 * ProfilePosts subtype stored in its own offline_profile_post table. Its Parcel constructor is
 * protected, so outside code unparcels it only through CREATOR.
 */
package com.selvaria.holopix.profile.entities;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.room.Entity;
import androidx.room.Ignore;

import com.selvaria.holopix.model.Post;

@Entity(tableName = "offline_profile_post")
public class OfflineProfilePost extends ProfilePosts {
    public OfflineProfilePost() { /* required for Room */  }

    public OfflineProfilePost(final Post post) {
        super(post);
    }

    protected OfflineProfilePost(Parcel in) {
        super(in);
    }

    /**
     * Overrides the parent's creator so that parcelled instances come back as OfflineProfilePost.
     */
    @Ignore
    public static final Parcelable.Creator<OfflineProfilePost> CREATOR = new Parcelable.Creator<OfflineProfilePost>() {
        @Override
        public OfflineProfilePost createFromParcel(Parcel in) {
            return new OfflineProfilePost(in);
        }

        @Override
        public OfflineProfilePost[] newArray(int size) {
            return new OfflineProfilePost[size];
        }
    };
}
