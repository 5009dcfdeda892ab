/*
 * Holds one gallery picture as a Room row in the gallery_image table, and lets it pass between
 * Android components as a Parcelable. The id string is the primary key. The uri, bucket id and two
 * timestamps are plain mutable fields, set through the constructor or the setters. writeToParcel
 * and the Parcel constructor must handle the five fields in the same order. equals and hashCode
 * both cover all five fields, so two objects match only when every field matches.
 */
package com.selvaria.holopix.gallery.entity;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.util.Objects;

/**
 * Room maps each persisted field here to a column of gallery_image, so adding or renaming a field
 * changes the table's columns.
 */
@Entity(tableName = "gallery_image")
public class GalleryImage implements Parcelable {

    /**
     * This is the primary key. equals calls id.equals directly, so it must not be null on an
     * object that is compared.
     */
    @NonNull
    @PrimaryKey
    private String id;

    private Uri uri;

    private String bucketId;

    private long dateModified;
    private long dateAdded;

    public GalleryImage(@NonNull String id, Uri uri, String bucketId, long dateModified, long dateAdded) {
        this.id = id;
        this.uri = uri;
        this.bucketId = bucketId;
        this.dateModified = dateModified;
        this.dateAdded = dateAdded;
    }


    @NonNull
    public Uri getUri() { return uri; }
    public void setUri(@NonNull Uri uri) { this.uri = uri; }

    public String getBucketId() { return bucketId; }
    public void setBucketId(String bucketId) { this.bucketId = bucketId; }

    @NonNull
    public String getId() { return id; }
    public void setId(@NonNull String id) { this.id = id; }

    public long getDateModified() { return dateModified; }
    public void setDateModified(long dateModified) { this.dateModified = dateModified; }

    public long getDateAdded() { return dateAdded; }
    public void setDateAdded(long dateAdded) { this.dateAdded = dateAdded; }


    /***
     * Parcelable
     *
     * Parcelable implementation for GalleryImage
     ***/
    protected GalleryImage(Parcel in) {
        // Fields are read in exactly the order writeToParcel writes them. Reordering either side
        // would load values into the wrong fields.
        id = in.readString();
        // readValue needs a class loader that can load Uri to rebuild what writeValue wrote. A
        // null uri written with writeValue comes back as null.
        uri = (Uri) in.readValue(Uri.class.getClassLoader());
        bucketId = in.readString();
        dateModified = in.readLong();
        dateAdded = in.readLong();
    }

    /**
     * CREATOR for creating from Parcel
     */
    public static final Creator<GalleryImage> CREATOR = new Creator<GalleryImage>() {
        @Override
        public GalleryImage createFromParcel(Parcel in) {
            return new GalleryImage(in);
        }
        @Override
        public GalleryImage[] newArray(int size) {
            return new GalleryImage[size];
        }
    };

    /**
     * Metadata for the parcel
     */
    @Override
    public int describeContents() {
        // Zero means the parcel carries no file descriptors.
        return 0;
    }

    /**
     * Write data to the given parcel as an ordered stream of data
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the format that the Parcel constructor reads back.
        dest.writeString(id);
        dest.writeValue(uri);
        dest.writeString(bucketId);
        dest.writeLong(dateModified);
        dest.writeLong(dateAdded);
    }

    @NonNull
    @Override
    public String toString() {
        return "GalleryImage{" +
            "id='" + id + '\'' +
            ", uri=" + uri +
            ", bucketId='" + bucketId + '\'' +
            ", dateModified=" + dateModified +
            ", dateAdded=" + dateAdded +
            '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) { return true; }
        if (o == null || getClass() != o.getClass()) { return false; }
        GalleryImage that = (GalleryImage) o;
        // The two longs are compared with ==. uri and bucketId go through Objects.equals, so a
        // null matches only another null.
        return dateModified == that.dateModified && dateAdded == that.dateAdded && id.equals(that.id) &&
            Objects.equals(uri, that.uri) && Objects.equals(bucketId, that.bucketId);
    }

    @Override
    public int hashCode() {
        // Hashes the same five fields that equals compares, so equal images always produce the
        // same hash.
        return Objects.hash(id, uri, bucketId, dateModified, dateAdded);
    }
}
