package com.selvaria.holopix.profile.entities;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.room.Entity;
import androidx.room.Ignore;

import com.selvaria.holopix.model.Post;

/**
 * A post of some user's profile feed, kept offline with the id of the profile it was loaded for.
 * One row per post id.
 */
@Entity(primaryKeys = "id", tableName = "user_profile_posts")
public class UserProfilePost extends Post {
    private String ownerId;

    public UserProfilePost() {
    }

    public UserProfilePost(Parcel in) {
        super(in);
    }

    public UserProfilePost(Post post, String ownerId) {
        super(post);
        this.ownerId = ownerId;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    /**
     * Unparcelling yields a UserProfilePost. It reads only the fields Post wrote.
     */
    @Ignore
    public static final Parcelable.Creator<UserProfilePost> CREATOR = new Parcelable.Creator<UserProfilePost>() {
        @Override
        public UserProfilePost createFromParcel(Parcel in) {
            return new UserProfilePost(in);
        }

        @Override
        public UserProfilePost[] newArray(int size) {
            return new UserProfilePost[size];
        }
    };
}
