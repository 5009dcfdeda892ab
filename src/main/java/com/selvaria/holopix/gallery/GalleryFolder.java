/*
 * Holds one gallery folder's id, name, first image URI, image count and empty flag, and carries
 * them between activities as a Parcelable. The parcel constructor reads the fields in exactly the
 * order writeToParcel writes them, so the two must change together. Folders sort by name.
 */
package com.selvaria.holopix.gallery;

import android.os.Parcel;
import android.os.Parcelable;

public class GalleryFolder implements Parcelable, Comparable<GalleryFolder> {
    private final String folderId;
    private String folderName;
    private String imageUri;
    /**
     * Zero means either not yet loaded or holding no images; the picker tells these apart with the
     * empty flag.
     */
    private int imageCount;
    private boolean isEmpty;

    public GalleryFolder(String folderId) {
        this.folderId = folderId;
    }

    protected GalleryFolder(Parcel in) {
        this.folderId = in.readString();
        this.folderName = in.readString();
        this.imageUri = in.readString();
        this.imageCount = in.readInt();
        // The empty flag travels as a single byte, 1 for true and 0 for false.
        this.isEmpty = in.readByte() == 0x01;
    }

    public String getFolderId() {
        return folderId;
    }

    public String getFolderName() {
        return folderName;
    }
    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }
    public String getImageUri() {
        return imageUri;
    }
    public void setImageUri(String imageUri) {
        this.imageUri = imageUri;
    }
    public void setImageCount(int imageCount) {
        this.imageCount = imageCount;
    }
    public int getImageCount() {
        return imageCount;
    }
    public boolean isEmpty() { return isEmpty; }
    public void setEmpty(boolean empty) { this.isEmpty = empty; }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.folderId);
        dest.writeString(this.folderName);
        dest.writeString(this.imageUri);
        dest.writeInt(this.imageCount);
        dest.writeByte((byte) (this.isEmpty ? 0x01 : 0x00));
    }

    @Override
    public int compareTo(GalleryFolder galleryFolder) {
        // Names are compared with case-sensitive String.compareTo, so "Zoo" sorts before "album"
        // because uppercase letters have lower code points. Both names must be non-null.
        return this.folderName.compareTo(galleryFolder.folderName);
    }

    public static Parcelable.Creator<GalleryFolder> getCREATOR() {
        return CREATOR;
    }

    @SuppressWarnings("unused")
    public static final Parcelable.Creator<GalleryFolder> CREATOR = new Parcelable.Creator<GalleryFolder>() {
        @Override
        public GalleryFolder createFromParcel(Parcel in) {
            return new GalleryFolder(in);
        }

        @Override
        public GalleryFolder[] newArray(int size) {
            return new GalleryFolder[size];
        }
    };
}
