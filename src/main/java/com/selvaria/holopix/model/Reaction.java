/*
 * Holds one reaction record that Room stores in the reactions table and that Android can pass
 * between components as a Parcel. Room flattens the author, the object owner and the paging info
 * into columns of the same row. top2Users lives only in memory and in parcels. The Parcel
 * constructor and writeToParcel must handle the fields in the same order, and CREATOR links them
 * when a Parcel is turned back into objects.
 */
package com.selvaria.holopix.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.room.Embedded;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import com.selvaria.holopix.type.ReactionType;

/**
 * Note: If you add any new fields to this class, make sure to also add
 * them to {@link #Reaction(Reaction)}.
 */
@Entity(tableName = "reactions")
public class Reaction implements Parcelable {

    /**
     * Empty constructor for code that builds the object and then fills it through setters; every
     * field starts as null, false or zero.
     */
    public Reaction() {

    }

    /**
     * Leaves id, offlineObject, postThumbQuadUrl, seen and pagingInfo at their defaults. setId
     * must therefore be called before Room stores the row, because the primary key column is
     * non-null.
     */
    public Reaction(Author author, ReactionType type, String object, Author objectOwner, String referenceId, Object timestamp,
                    Top2Users top2Users, int count) {
        this.author = author;
        this.object = object;
        this.objectOwner = objectOwner;
        this.type = type;
        this.timestamp = timestamp;
        this.referenceId = referenceId;
        this.top2Users = top2Users;
        this.count = count;
    }

    /**
     * Copies field references rather than cloning them, so the new Reaction shares its Author,
     * Top2Users and PagingInfo objects with the source; a change made to one of those objects
     * through either Reaction shows in both.
     */
    public Reaction(Reaction reaction) {
        this.id = reaction.getId();
        this.author = reaction.getAuthor();
        this.type = reaction.getType();
        this.object = reaction.getObject();
        this.offlineObject = reaction.getOfflineObject();
        this.objectOwner = reaction.getObjectOwner();
        this.postThumbQuadUrl = reaction.getPostThumbQuadUrl();
        this.timestamp = reaction.getTimestamp();
        this.seen = reaction.getSeen();
        this.referenceId = reaction.getReferenceId();
        this.top2Users = reaction.getTop2Users();
        this.count = reaction.getCount();
        this.pagingInfo = reaction.getPagingInfo();
    }

    public Author getAuthor() {
        return author;
    }

    public void setAuthor(Author author) {
        this.author = author;
    }

    public String getObject() {
        return object;
    }

    public void setObject(String object) {
        this.object = object;
    }

    public Author getObjectOwner() {
        return objectOwner;
    }

    public void setObjectOwner(Author objectOwner) {
        this.objectOwner = objectOwner;
    }

    public ReactionType getType() {
        return type;
    }

    public void setType(ReactionType type) {
        this.type = type;
    }

    public Object getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Object timestamp) {
        this.timestamp = timestamp;
    }

    public boolean getSeen() {
        return seen;
    }

    public void setSeen(boolean seen) {
        this.seen = seen;
    }

    public String getReferenceId() {
        return referenceId;
    }

    public void setReferenceId(String referenceId) {
        this.referenceId = referenceId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Top2Users getTop2Users() {
        return top2Users;
    }

    public void setTop2Users(Top2Users top2Users) {
        this.top2Users = top2Users;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }


    public String getOfflineObject() {
        return offlineObject;
    }

    public void setOfflineObject(String offlineObject) {
        this.offlineObject = offlineObject;
    }

    public String getPostThumbQuadUrl() {
        return postThumbQuadUrl;
    }

    public void setPostThumbQuadUrl(String postThumbQuadUrl) {
        this.postThumbQuadUrl = postThumbQuadUrl;
    }

    public PagingInfo getPagingInfo() {
        return pagingInfo;
    }

    public void setPagingInfo(PagingInfo pagingInfo) {
        this.pagingInfo = pagingInfo;
    }

    /**
     * The primary key column is declared non-null, so an id must be set before the row is
     * inserted.
     */
    @NonNull
    @PrimaryKey
    private String id;

    /**
     * Stored as columns prefixed author_, which keeps them apart from the objectOwner_ columns of
     * the same Author type in this row.
     */
    @Embedded(prefix = "author_")
    private Author author;

    private ReactionType type;

    private String object;

    private String offlineObject;

    @Embedded(prefix = "objectOwner_")
    private Author objectOwner;

    private String postThumbQuadUrl;

    private Object timestamp;

    private boolean seen;

    private String referenceId;

    /**
     * Not stored by Room, so a Reaction read back from the database has a null top2Users, although
     * the field still travels in parcels.
     */
    @Ignore
    private Top2Users top2Users;

    private int count;

    /**
     * Embedded without a prefix, so the PagingInfo columns sit in the row under their own names.
     */
    @Embedded
    private PagingInfo pagingInfo;

    @Override
    public String toString() {
        return "Reaction{" +
                "id='" + id + '\'' +
                ", author=" + author +
                ", type=" + type +
                ", object='" + object + '\'' +
                ", offlineObject='" + offlineObject + '\'' +
                ", objectOwner=" + objectOwner +
                ", postThumbQuadUrl='" + postThumbQuadUrl + '\'' +
                ", timestamp=" + timestamp +
                ", seen=" + seen +
                ", referenceId='" + referenceId + '\'' +
                ", top2Users=" + top2Users +
                ", count=" + count +
                ", pagingInfo=" + pagingInfo +
                '}';
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; a field added, removed or
     * moved in one method but not the other shifts every later read.
     */
    protected Reaction(Parcel in) {
        id = in.readString();
        author = in.readParcelable(Author.class.getClassLoader());
        type = (ReactionType) in.readValue(ReactionType.class.getClassLoader());
        object = in.readString();
        offlineObject = in.readString();
        objectOwner = in.readParcelable(Author.class.getClassLoader());
        postThumbQuadUrl = in.readString();
        // readValue pairs with writeValue, which tags each value with its kind, so a null or any
        // supported timestamp type comes back as written.
        timestamp = in.readValue(Object.class.getClassLoader());
        // The boolean travels as one byte, 1 for true and 0 for false, and any nonzero byte reads
        // back as true.
        seen = in.readByte() != 0;
        referenceId = in.readString();
        top2Users = in.readParcelable(Top2Users.class.getClassLoader());
        count = in.readInt();
        pagingInfo = in.readParcelable(PagingInfo.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeParcelable(author, flags);
        dest.writeValue(type);
        dest.writeString(object);
        dest.writeString(offlineObject);
        dest.writeParcelable(objectOwner, flags);
        dest.writeString(postThumbQuadUrl);
        dest.writeValue(timestamp);
        dest.writeByte((byte) (seen ? 1 : 0));
        dest.writeString(referenceId);
        dest.writeParcelable(top2Users, flags);
        dest.writeInt(count);
        dest.writeParcelable(pagingInfo, flags);
    }

    /**
     * Returns 0 because no field carries a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android uses this to rebuild Reactions from a Parcel; newArray only allocates an array of
     * nulls of the requested size.
     */
    public static final Creator<Reaction> CREATOR = new Creator<Reaction>() {
        @Override
        public Reaction createFromParcel(Parcel in) {
            return new Reaction(in);
        }

        @Override
        public Reaction[] newArray(int size) {
            return new Reaction[size];
        }
    };
}
