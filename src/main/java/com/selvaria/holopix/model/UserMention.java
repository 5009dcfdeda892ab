/*
 * Describes one mention of a user inside some text, as a value that Gson maps from JSON keys and
 * that Android can pass as a Parcel. The Parcel constructor reads mentionUid, text, id and
 * inlinePos in the order writeToParcel writes them, and CREATOR calls that constructor to rebuild
 * instances.
 */
package com.selvaria.holopix.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.room.Ignore;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.google.gson.annotations.SerializedName;

public class UserMention implements Parcelable {

    @SerializedName("mentionUid")
    private String mentionUid;

    @SerializedName("text")
    private String text;

    /**
     * The field is named id here, but its JSON key is mentionId.
     */
    @SerializedName("mentionId")
    private String id;

    @SerializedName("inlinePos")
    private int inlinePos;

    public UserMention() {

    }

    /**
     * Jackson and Room are told to skip this constructor, so they use the empty constructor and
     * setters. Its argument order (id first) differs from the Parcel order.
     */
    @JsonIgnore
    @Ignore
    public UserMention(String id, String mentionUid, String text, int inlinePos) {
        this.id = id;
        this.mentionUid = mentionUid;
        this.text = text;
        this.inlinePos = inlinePos;
    }

    public String getText() {
        return text;
    }

    public String getMentionUid() {
        return mentionUid;
    }


    public void setMentionUid(String mentionUid) {
        this.mentionUid = mentionUid;
    }

    public int getInlinePos() {
        return inlinePos;
    }


    public void setText(String text) {
        this.text = text;
    }

    public void setInlinePos(int inlinePos) {
        this.inlinePos = inlinePos;
    }


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public String toString() {
        return "UserMention{" +
                "id='" + id + '\'' +
                ", mentionUid='" + mentionUid + '\'' +
                ", text='" + text + '\'' +
                ", inlinePos=" + inlinePos +
                '}';
    }

    /**
     * Annotated like the four-argument constructor, so Jackson and Room leave it alone; a change
     * to the read order here must match writeToParcel.
     */
    @JsonIgnore
    @Ignore
    public UserMention(Parcel in) {
        mentionUid = in.readString();
        text = in.readString();
        id = in.readString();
        inlinePos = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mentionUid);
        dest.writeString(text);
        dest.writeString(id);
        dest.writeInt(inlinePos);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<UserMention> CREATOR = new Creator<UserMention>() {
        @Override
        public UserMention createFromParcel(Parcel in) {
            return new UserMention(in);
        }

        @Override
        public UserMention[] newArray(int size) {
            return new UserMention[size];
        }
    };
}
