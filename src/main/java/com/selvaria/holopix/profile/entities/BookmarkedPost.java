/*
 * Room entity that stores a Post in bookmarked_posts, keyed by id. It can be built as a copy of
 * any Post or read back from a Parcel. The empty constructor is the one Room uses.
 */
package com.selvaria.holopix.profile.entities;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.room.Entity;
import androidx.room.Ignore;

import com.selvaria.holopix.model.Post;

@Entity(tableName = "bookmarked_posts", primaryKeys = {"id"})
public class BookmarkedPost extends Post {
    public BookmarkedPost() { /* required for Room */  }

    public BookmarkedPost(Post post) {
        super(post);
    }

    public BookmarkedPost(Parcel in) {
        super(in);
    }

    // Marked @Ignore so Room skips it. Unparcelling through it yields a BookmarkedPost rather than
    // a plain Post.
    @Ignore
    public static final Parcelable.Creator<BookmarkedPost> CREATOR = new Parcelable.Creator<BookmarkedPost>() {
        @Override
        public BookmarkedPost createFromParcel(Parcel in) {
            return new BookmarkedPost(in);
        }

        @Override
        public BookmarkedPost[] newArray(int size) {
            return new BookmarkedPost[size];
        }
    };
}
