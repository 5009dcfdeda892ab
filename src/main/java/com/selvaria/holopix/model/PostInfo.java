/*
 * Holds the mutable social and display details that Post embeds: text, author, mentions, like and
 * comment counts, liked and bookmarked flags, moderation flags, server time, image size, view
 * count and layout. Room flattens the author into the row through @Embedded, and Post flattens
 * this whole object the same way. equalsContent compares a subset of the fields. The Parcel
 * constructor and writeToParcel move the object between components in one fixed field order.
 */
package com.selvaria.holopix.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.room.Embedded;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class PostInfo implements Parcelable {

    private String mPostId;

    private String text;

    @Embedded
    private Author author;

    /**
     * May be null. Null is kept distinct from an empty list through the Parcel and in
     * equalsContent.
     */
    private List<UserMention> mentions;

    private int postLikesCount;
    private boolean isPostLiked;
    private int postCommentsCount;

    private boolean isBookmarked;
    private boolean isPostCensorWhitelisted;

    private boolean deleted;

    /**
     * Typed as Object and written with writeValue, so it must be a type Parcel can marshal.
     */
    private Object mServerTime;
    private boolean isPostOwnerBlocked;
    private double width;
    private double height;

    private int numberOfViews;

    private String layout;

    public PostInfo() {
    }

    public boolean isPostLiked() {
        return isPostLiked;
    }

    public void setPostLiked(boolean postLiked) {
        isPostLiked = postLiked;
    }

    public List<UserMention> getMentions() {
        return mentions;
    }

    public void setMentions(List<UserMention> mentions) {
        this.mentions = mentions;
    }

    public boolean isBookmarked() {
        return isBookmarked;
    }

    public void setBookmarked(boolean bookmarked) {
        isBookmarked = bookmarked;
    }

    public boolean isPostCensorWhitelisted() {
        return isPostCensorWhitelisted;
    }

    public void setPostCensorWhitelisted(boolean postCensorWhitelisted) {
        isPostCensorWhitelisted = postCensorWhitelisted;
    }

    public int getPostCommentsCount() {
        return postCommentsCount;
    }

    public void setPostCommentsCount(int postCommentsCount) {
        this.postCommentsCount = postCommentsCount;
    }

    public int getPostLikesCount() {
        return postLikesCount;
    }

    public void setPostLikesCount(int postLikesCount) {
        this.postLikesCount = postLikesCount;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public String getPostId() {
        return mPostId;
    }

    public void setPostId(String postId) {
        mPostId = postId;
    }

    public Object getServerTime() {
        return mServerTime;
    }

    public void setServerTime(Object serverTimestamp) {
        mServerTime = serverTimestamp;
    }

    public Author getAuthor() {
        return author;
    }

    public void setAuthor(Author author) {
        this.author = author;
    }

    public boolean isPostOwnerBlocked() {
        return isPostOwnerBlocked;
    }

    public void setPostOwnerBlocked(boolean postBlocked) {
        isPostOwnerBlocked = postBlocked;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public double getWidth() {
        return width;
    }

    public void setWidth(double width) {
        this.width = width;
    }

    public double getHeight() {
        return height;
    }

    public void setHeight(double height) {
        this.height = height;
    }

    public int getNumberOfViews() {
        return numberOfViews;
    }

    /**
     * Takes a boxed Integer so a missing count arrives as null and is stored as 0; a value such as
     * 12 is unboxed and stored unchanged.
     */
    public void setNumberOfViews(Integer numberOfViews) {
        if (numberOfViews == null) {
            this.numberOfViews = 0;
        }
        else {
            this.numberOfViews = numberOfViews;
        }
    }


    public String getLayout() {
        return layout;
    }

    public void setLayout(String layout) {
        this.layout = layout;
    }

    @Override
    public String toString() {
        return "PostInfo{" +
                "mPostId='" + mPostId + '\'' +
                ", text=" + text +
                ", mentions=" + mentions +
                ", postLikesCount=" + postLikesCount +
                ", isPostLiked=" + isPostLiked +
                ", postCommentsCount=" + postCommentsCount +
                ", isBookmarked=" + isBookmarked +
                ", isPostCensorWhitelisted=" + isPostCensorWhitelisted +
                ", deleted=" + deleted +
                ", mServerTime=" + mServerTime +
                ", isPostOwnerBlocked=" + isPostOwnerBlocked +
                ", width=" + width +
                ", height=" + height +
                ", numberOfViews=" + numberOfViews +
                ", layout=" + layout +
                '}';
    }

    /**
     * Compares mPostId, the counts and flags, mentions, text, size, views and layout, but not
     * author, mServerTime or isPostOwnerBlocked, so two objects that differ only in those count as
     * equal. other must not be null. Primitives are boxed, so width and height use Double.equals:
     * NaN equals NaN, while 0.0 and -0.0 differ. mentions uses List.equals, element by element in
     * order, and two null lists match.
     */
    public boolean equalsContent(PostInfo other) {
        return Objects.equals(mPostId, other.getPostId()) &&
                Objects.equals(postLikesCount, other.getPostLikesCount()) &&
                Objects.equals(isPostLiked, other.isPostLiked()) &&
                Objects.equals(postCommentsCount, other.getPostCommentsCount()) &&
                Objects.equals(isBookmarked, other.isBookmarked()) &&
                Objects.equals(isPostCensorWhitelisted, other.isPostCensorWhitelisted()) &&
                Objects.equals(deleted, other.isDeleted()) &&
                Objects.equals(mentions, other.getMentions()) &&
                Objects.equals(text, other.getText()) &&
                Objects.equals(width, other.getWidth()) &&
                Objects.equals(height, other.getHeight()) &&
                Objects.equals(numberOfViews, other.getNumberOfViews())&&
                Objects.equals(layout, other.getLayout());
    }

    // ~ Parcelable

    protected PostInfo(Parcel in) {
        // Reads in the same order writeToParcel writes; a new field must go at the same position
        // in both.
        mPostId = in.readString();
        text = in.readString();
        author = in.readParcelable(getClass().getClassLoader());
        // A presence byte separates null from empty. Null writes 0 and reads back as null, while
        // an empty list writes 1 and a zero-length list and reads back as an empty ArrayList.
        if (in.readByte() == 1) {
            mentions = new ArrayList<>();
            // readList appends each element to the fresh list, using this class's loader to find
            // Parcelable element classes.
            in.readList(mentions, getClass().getClassLoader());
        } else {
            mentions = null;
        }
        postLikesCount = in.readInt();
        isPostLiked = in.readByte() != 0;
        postCommentsCount = in.readInt();
        isBookmarked = in.readByte() != 0;
        isPostCensorWhitelisted = in.readByte() != 0;
        deleted = in.readByte() != 0;
        // readValue restores the type that writeValue tagged, so the server time comes back as the
        // type it was written as.
        mServerTime = in.readValue(Object.class.getClassLoader());
        isPostOwnerBlocked = in.readByte() != 0;
        width = in.readDouble();
        height = in.readDouble();
        numberOfViews = in.readInt();
        layout = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mPostId);
        dest.writeString(text);
        dest.writeParcelable(author, flags);
        if (mentions == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeList(mentions);
        }
        dest.writeInt(postLikesCount);
        dest.writeByte((byte) (isPostLiked ? 1 : 0));
        dest.writeInt(postCommentsCount);
        dest.writeByte((byte) (isBookmarked ? 1 : 0));
        dest.writeByte((byte) (isPostCensorWhitelisted ? 1 : 0));
        dest.writeByte((byte) (deleted ? 1 : 0));
        // writeValue throws if mServerTime is of a type Parcel cannot marshal.
        dest.writeValue(mServerTime);
        dest.writeByte((byte) (isPostOwnerBlocked ? 1 : 0));
        dest.writeDouble(width);
        dest.writeDouble(height);
        dest.writeInt(numberOfViews);
        dest.writeString(layout);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcel uses this static CREATOR to rebuild PostInfo, as Post does through readParcelable.
     */
    public static final Creator<PostInfo> CREATOR = new Creator<PostInfo>() {
        @Override
        public PostInfo createFromParcel(Parcel in) {
            return new PostInfo(in);
        }

        @Override
        public PostInfo[] newArray(int size) {
            return new PostInfo[size];
        }
    };
}
