/*
 * Models one comment as a Room row in the "comments" table and as a Parcelable that can be passed
 * between Android components. Author and PagingInfo are embedded, so their fields become columns
 * of this table and not separate tables. The Parcel constructor has to read the values in exactly
 * the order writeToParcel writes them. equals and hashCode use the same seven fields and leave out
 * currentServerTime and pagingInfo. Two comments that differ only in those two fields count as
 * equal.
 */
package com.selvaria.holopix.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.room.Embedded;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

@Entity(tableName = "comments")
public class Comment implements Parcelable {
    @PrimaryKey
    @NonNull
    private String id;
    /**
     * Embedded, so the author's fields are stored as columns of this row, not as a reference to
     * another table.
     */
    @Embedded
    private Author author;
    private String text;
    private String reactionKey;
    /**
     * Declared as Object, so any value can be held here, but Room can only store it through a type
     * converter and Parcel can only carry it if writeValue supports its runtime type.
     */
    private Object timestamp;
    private String postId;
    private Object currentServerTime;
    private List<UserMention> userMentions;
    /**
     * Embedded like author; both PagingInfo fields become columns, and it is also sent through the
     * parcel.
     */
    @Embedded
    private PagingInfo pagingInfo;

    public Comment(){

    }

    /**
     * Leaves id and postId null. id is the non-null primary key, so setId has to be called before
     * the comment is stored.
     */
    @Ignore
    public Comment(Author author, String text, Object timestamp) {
        this.author = author;
        this.text = text;
        this.timestamp = timestamp;
    }

    /**
     * Shallow copy: author, the userMentions list and pagingInfo are shared with the source, so
     * changing one of those objects shows up in both comments.
     */
    @Ignore
    public Comment(final Comment comment) {
        this.id = comment.getId();
        this.author = comment.getAuthor();
        this.text = comment.getText();
        this.reactionKey = comment.getReactionKey();
        this.timestamp = comment.getTimestamp();
        this.postId = comment.getPostId();
        this.currentServerTime = comment.getCurrentServerTime();
        this.userMentions = comment.getUserMentions();
        this.pagingInfo = comment.getPagingInfo();
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setAuthor(Author author) {
        this.author = author;
    }

    public Author getAuthor() {
        return author;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getReactionKey() {
        return reactionKey;
    }

    public Object getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Object timestamp) {
        this.timestamp = timestamp;
    }

    public void setReactionKey(String reactionKey) {
        this.reactionKey = reactionKey;
    }

    public List<UserMention> getUserMentions() {
        return userMentions;
    }

    public void setUserMentions(List<UserMention> userMentions) {
        this.userMentions = userMentions;
    }

    public String getPostId() {
        return postId;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }

    public Object getCurrentServerTime() {
        return currentServerTime;
    }

    public void setCurrentServerTime(Object currentServerTime) {
        this.currentServerTime = currentServerTime;
    }

    public PagingInfo getPagingInfo() {
        return pagingInfo;
    }

    public void setPagingInfo(PagingInfo pagingInfo) {
        this.pagingInfo = pagingInfo;
    }

    @Override
    public String toString() {
        return "Comment{" +
                "id='" + id + '\'' +
                ", author=" + author +
                ", text='" + text + '\'' +
                ", reactionKey='" + reactionKey + '\'' +
                ", timestamp=" + timestamp +
                ", userMentions=" + userMentions +
                '}';
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null) return false;
        if (getClass() != obj.getClass()) return false;
        Comment that = (Comment) obj;
        // The negated OR of negations is true only when all seven fields are equal, checked with
        // Objects.equals so two nulls count as equal.
        return !(!Objects.equals(this.id, that.getId()) || !Objects.equals(this.author, that.getAuthor())
                || !Objects.equals(this.text, that.getText()) || !Objects.equals(this.reactionKey, that.getReactionKey())
                || !Objects.equals(this.timestamp, that.getTimestamp()) || !Objects.equals(this.postId, that.getPostId())
                || !Objects.equals(this.userMentions, that.getUserMentions()));
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, author, text, reactionKey, timestamp, postId, userMentions);
    }

    /**
     * Reads in the same order writeToParcel writes: id, author, text, reactionKey, timestamp,
     * postId, currentServerTime, the mention flag, then pagingInfo. Reordering either method
     * corrupts every later field.
     */
    protected Comment(Parcel in) {
        id = in.readString();
        author = (Author) in.readValue(Author.class.getClassLoader());
        text = in.readString();
        reactionKey = in.readString();
        timestamp = in.readValue(Object.class.getClassLoader());
        postId = in.readString();
        currentServerTime = in.readValue(Object.class.getClassLoader());
        // A flag byte of 0x01 means a list follows. Any other value leaves userMentions null, so a
        // null list survives the round trip as null and is not turned into an empty list.
        if (in.readByte() == 0x01) {
            userMentions = new ArrayList<UserMention>();
            in.readList(userMentions, UserMention.class.getClassLoader());
        } else {
            userMentions = null;
        }
        pagingInfo = (PagingInfo) in.readValue(PagingInfo.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeValue(author);
        dest.writeString(text);
        dest.writeString(reactionKey);
        dest.writeValue(timestamp);
        dest.writeString(postId);
        dest.writeValue(currentServerTime);
        // The flag byte is written first so the reader can tell a null list from an empty one
        // before it reads any list data.
        if (userMentions == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(userMentions);
        }
        dest.writeValue(pagingInfo);
    }

    @SuppressWarnings("unused")
    public static final Creator<Comment> CREATOR = new Creator<Comment>() {
        @Override
        public Comment createFromParcel(Parcel in) {
            return new Comment(in);
        }

        @Override
        public Comment[] newArray(int size) {
            return new Comment[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 because none of the written values is a file descriptor.
        return 0;
    }
}
