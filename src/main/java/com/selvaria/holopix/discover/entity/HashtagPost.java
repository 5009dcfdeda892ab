/*
 * Post row for the hashtag_posts table that adds the hashtag the post was listed under. The
 * composite key of id and hashtagId lets one post appear once per hashtag. The Parcel form appends
 * hashtagId after the Post fields.
 */
package com.selvaria.holopix.discover.entity;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.Ignore;

import com.selvaria.holopix.model.Post;

@Entity(primaryKeys = {"id", "hashtagId"}, tableName = "hashtag_posts")
public class HashtagPost extends Post {

    @NonNull
    private String hashtagId;

    public void setHashtagId(String hashtagId) {
        this.hashtagId = hashtagId;
    }

    public String getHashtagId() {
        return hashtagId;
    }

    public HashtagPost(Post post, @NonNull String hashtagId) {
        super(post);
        this.hashtagId = hashtagId;
    }

    // Creates an empty post whose fields are filled in later through setters.
    public HashtagPost() {
    }

    public HashtagPost(Parcel in) {
        super(in);
        hashtagId = in.readString();
    }

    // hashtagId stays null here until setHashtagId is called.
    public HashtagPost(Post post) {
        super(post);
    }

    // hashtagId is written last, in the same order the Parcel constructor reads it back.
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(hashtagId);
    }

    @Ignore
    public static final Parcelable.Creator<HashtagPost> CREATOR = new Parcelable.Creator<HashtagPost>() {
        @Override
        public HashtagPost createFromParcel(Parcel in) {
            return new HashtagPost(in);
        }

        @Override
        public HashtagPost[] newArray(int size) {
            return new HashtagPost[size];
        }
    };
}
