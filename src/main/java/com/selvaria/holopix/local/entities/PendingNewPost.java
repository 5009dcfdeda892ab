/*
 * A post waiting to upload, stored as a Room row in pending_new_post and also Parcelable so it can
 * travel between Android components. A new post starts enqueued, with progress 0, no server post
 * id and the current time. Callers then move it through the integer status codes and update
 * progress. Uri, mention list and Date fields are stored through the Converters methods. The
 * cached Bitmap is kept neither in the database nor in the parcel.
 */
package com.selvaria.holopix.local.entities;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import com.selvaria.holopix.model.UserMention;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@Entity(tableName = "pending_new_post")
public class PendingNewPost implements Parcelable {

    /**
     * Status is a plain int column, so these values are what the status column holds. Nothing here
     * checks that setStatus gets one of them.
     */
    public static final int STATUS_ENQUEUED = 0,
            STATUS_IN_PROGRESS = 1,
            STATUS_UPLOAD_PROGRESS = 2,
            STATUS_SUCCESSFUL = 3,
            STATUS_FAILED = 4,
            STATUS_ERROR = 5;

    @PrimaryKey
    private int uid;

    private Uri imageUri;

    private String imageCaption;

    private List<UserMention> mentions;

    private int progress;

    private int status;

    private Date date;

    private String postId;

    private String authorId;

    /**
     * A Boolean, so it can be null in memory and in the table. A parcel round trip turns null into
     * false.
     */
    private Boolean isStereo;

    @Ignore
    private Bitmap mCachedBitmap;


    /**
     * Status, progress, date and postId are set here and not taken as arguments. date is the
     * moment of construction.
     */
    public PendingNewPost(int uid, String authorId, Uri imageUri, String mCaption, List<UserMention> mentions, Boolean isStereo) {
        this.uid = uid;
        this.imageUri = imageUri;
        this.imageCaption = mCaption;
        this.authorId = authorId;
        this.mentions = mentions;
        this.date = new Date();
        this.progress = 0;
        this.status = STATUS_ENQUEUED;
        this.postId = null;
        this.isStereo = isStereo;
    }

    public Uri getImageUri() {
        return imageUri;
    }

    public String getImageCaption() {
        return imageCaption;
    }

    public int getProgress() {
        return progress;
    }

    public int getStatus() {
        return status;
    }

    public Date getDate() {
        return date;
    }

    public void setImageUri(Uri imageUri) {
        this.imageUri = imageUri;
    }

    public void setImageCaption(String imageCaption) {
        this.imageCaption = imageCaption;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public String getPostId() {
        return postId;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }

    public Boolean getStereo() {
        return isStereo;
    }

    public void setStereo(Boolean stereo) {
        isStereo = stereo;
    }

    public List<UserMention> getMentions() {
        return mentions;
    }

    public void setMentions(List<UserMention> mentions) {
        this.mentions = mentions;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getAuthorId() {
        return authorId;
    }

    public void setAuthorId(String authorId) {
        this.authorId = authorId;
    }

    public Bitmap getCachedBitmap() {
        return mCachedBitmap;
    }

    public void setCachedBitmap(Bitmap cachedBitmap) {
        mCachedBitmap = cachedBitmap;
    }

    ///////////////////
    // Parcelable
    ///////////////////

    protected PendingNewPost(Parcel in) {
        // Fields must be read in exactly the order writeToParcel writes them. Adding a field means
        // adding it at the same position in both methods.
        uid = in.readInt();
        imageUri = (Uri) in.readValue(Uri.class.getClassLoader());
        imageCaption = in.readString();
        progress = in.readInt();
        status = in.readInt();
        authorId = in.readString();
        long tmpDate = in.readLong();
        // -1 is the marker written for a null date, so it maps back to null.
        date = tmpDate != -1 ? new Date(tmpDate) : null;
        postId = in.readString();
        // Reads back 1 as true and 0 as false; a null isStereo was written as 0, so it comes back
        // false.
        isStereo = in.readInt() == 1;

        // A presence byte comes before the list, so null and empty lists stay distinct: 0x00 gives
        // null, 0x01 gives a list, even one with no items.
        if (in.readByte() == 0x01) {
            mentions = new ArrayList<UserMention>();
            in.readList(mentions, UserMention.class.getClassLoader());
        } else {
            mentions = null;
        }
    }

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(uid);
        dest.writeValue(imageUri);
        dest.writeString(imageCaption);
        dest.writeInt(progress);
        dest.writeInt(status);
        dest.writeString(authorId);
        // Writes -1 in place of a null date; the parcel constructor turns -1 back into null.
        dest.writeLong(date != null ? date.getTime() : -1L);
        dest.writeString(postId);
        // Boolean.TRUE.equals treats null as false without unboxing, so a null isStereo cannot
        // throw here.
        dest.writeInt(Boolean.TRUE.equals(isStereo) ? 1 : 0);

        if (mentions == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(mentions);
        }
    }

    /**
     * Android looks up this static CREATOR field by name to rebuild PendingNewPost objects and
     * arrays from a Parcel.
     */
    @SuppressWarnings("unused")
    public static final Parcelable.Creator<PendingNewPost> CREATOR = new Parcelable.Creator<PendingNewPost>() {
        @Override
        public PendingNewPost createFromParcel(Parcel in) {
            return new PendingNewPost(in);
        }

        @Override
        public PendingNewPost[] newArray(int size) {
            return new PendingNewPost[size];
        }
    };

}
