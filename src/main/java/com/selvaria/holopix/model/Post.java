/*
 * Holds one image post as a mutable bean used by three mechanisms: Jackson maps it to and from
 * JSON, Room stores it with the delivery info, post info and paging info flattened into the same
 * row through @Embedded, and Android's Parcel carries it between components through writeToParcel
 * and the Parcel constructor. The copy constructor duplicates the field values but shares the
 * three nested objects with the source. getFullImageUrl and getOriginalImageUrl choose which
 * stored URL to show by falling back past null fields.
 */
package com.selvaria.holopix.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.room.Embedded;
import androidx.room.Ignore;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Objects;

public class Post implements Parcelable {

    @Ignore
    private boolean postCensorPreviewed;

    @JsonIgnore
    @NonNull
    private String id;
    private String full_url;
    private String full_storage_uri;
    private String thumb_url;

    private String thumb_storage_uri;
    private String full_quad_url;
    private String full_quad_storage_uri;
    private String thumb_quad_url;
    private String thumb_quad_storage_uri;
    private String offline_thumb_quad_url;
    private String offline_full_quad_url;
    private String original_url;
    private String original_storage_uri;
    private String ldi_full_url;
    private boolean censored;
    private boolean boosted;
    @Embedded
    private PostDeliveryInfo postDeliveryInfo;
    private String fallback_url;
    private String fallback_storage_uri;
    /**
     * Typed as Object, so whatever the JSON or the caller supplies is kept as is. When parcelled
     * it goes through writeValue, so it must be a type Parcel can marshal.
     */
    private Object timestamp;
    private double recency;
    private String userId;

    /**
     * Compared against "stereo" by isStereoViewMode; any other value, including null, counts as
     * not stereo.
     */
    private String viewMode;

    /**
     * Embedded, so PostInfo's fields, and its own embedded author, become columns of this row.
     */
    @Embedded
    private PostInfo postInfo;

    @Embedded
    private PagingInfo pagingInfo;

    public Post() {
    }

    /**
     * Copies every field, including the in-memory postCensorPreviewed flag, but the three nested
     * objects are shared by reference. Changing the copy's PostInfo, for example its like count,
     * therefore also changes the source post's PostInfo.
     */
    public Post(Post post) {
        id = post.getId();
        full_url = post.getFull_url();
        full_storage_uri = post.getFull_storage_uri();
        full_quad_url = post.getFull_quad_url();
        full_quad_storage_uri = post.getFull_quad_storage_uri();
        thumb_url = post.getThumb_url();
        thumb_storage_uri = post.getThumb_storage_uri();
        thumb_quad_url = post.getThumb_quad_url();
        thumb_quad_storage_uri = post.getThumb_quad_storage_uri();
        offline_thumb_quad_url = post.getOffline_thumb_quad_url();
        offline_full_quad_url = post.getOffline_full_quad_url();
        original_url = post.getOriginal_url();
        original_storage_uri = post.getOriginal_storage_uri();
        ldi_full_url = post.getLdi_full_url();
        censored = post.isCensored();
        viewMode = post.getViewMode();
        boosted = post.isBoosted();
        postDeliveryInfo = post.getPostDeliveryInfo();
        postCensorPreviewed = post.isPostCensorPreviewed();
        fallback_url = post.getFallback_url();
        fallback_storage_uri = post.getFallback_storage_uri();
        timestamp = post.getTimestamp();
        recency = post.getRecency();
        postInfo = post.getPostInfo();
        pagingInfo = post.getPagingInfo();
        userId = post.getUserId();
        original_storage_uri = post.getOriginal_storage_uri();
    }

    public Object getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Object timestamp) {
        this.timestamp = timestamp;
    }

    public String getFull_url() {
        return full_url;
    }

    public String getFull_storage_uri() {
        return full_storage_uri;
    }

    public boolean isCensored() {
        return censored;
    }

    public void setCensored(boolean censored) {
        this.censored = censored;
    }

    @JsonProperty("full_quad_url")
    public String getFull_quad_url() {
        return full_quad_url;
    }

    @JsonProperty("full_quad_storage_uri")
    public String getFull_quad_storage_uri() {
        return full_quad_storage_uri;
    }

    @JsonProperty("thumb_url")
    public String getThumb_url() {
        return thumb_url;
    }

    @JsonProperty("thumb_storage_uri")
    public String getThumb_storage_uri() {
        return thumb_storage_uri;
    }

    @JsonProperty("thumb_quad_url")
    public String getThumb_quad_url() {
        return thumb_quad_url;
    }

    @JsonProperty("thumb_quad_storage_uri")
    public String getThumb_quad_storage_uri() {
        return thumb_quad_storage_uri;
    }

    @JsonProperty("fallback_url")
    public String getFallback_url() {
        return fallback_url;
    }

    @JsonProperty("fallback_storage_uri")
    public String getFallback_storage_uri() {
        return fallback_storage_uri;
    }

    @JsonProperty("original_url")
    public String getOriginal_url() {
        return original_url;
    }

    @JsonProperty("original_storage_uri")
    public String getOriginal_storage_uri() {
        return original_storage_uri;
    }

    public void setFull_url(String full_url) {
        this.full_url = full_url;
    }

    public void setFull_storage_uri(String full_storage_uri) {
        this.full_storage_uri = full_storage_uri;
    }

    public void setFull_quad_url(String full_quad_url) {
        this.full_quad_url = full_quad_url;
    }

    public void setFull_quad_storage_uri(String full_quad_storage_uri) {
        this.full_quad_storage_uri = full_quad_storage_uri;
    }

    public void setThumb_url(String thumb_url) {
        this.thumb_url = thumb_url;
    }

    public void setThumb_storage_uri(String thumb_storage_uri) {
        this.thumb_storage_uri = thumb_storage_uri;
    }

    public void setThumb_quad_url(String thumb_quad_url) {
        this.thumb_quad_url = thumb_quad_url;
    }

    public void setThumb_quad_storage_uri(String thumb_quad_storage_uri) {
        this.thumb_quad_storage_uri = thumb_quad_storage_uri;
    }

    public void setFallback_url(String fallback_url) {
        this.fallback_url = fallback_url;
    }

    public void setFallback_storage_uri(String fallback_storage_uri) {
        this.fallback_storage_uri = fallback_storage_uri;
    }

    public void setOriginal_url(String original_url) {
        this.original_url = original_url;
    }

    public void setOriginal_storage_uri(String original_storage_uri) {
        this.original_storage_uri = original_storage_uri;
    }

    public String getLdi_full_url() {
        return ldi_full_url;
    }

    public void setLdi_full_url(String ldi_full_url) {
        this.ldi_full_url = ldi_full_url;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public PostInfo getPostInfo() {
        return postInfo;
    }

    public void setPostInfo(PostInfo postInfo) {
        this.postInfo = postInfo;
    }

    public boolean isBoosted() {
        return boosted;
    }

    public void setBoosted(boolean boosted) {
        this.boosted = boosted;
    }

    public boolean isPostCensorPreviewed() {
        return postCensorPreviewed;
    }

    public void setPostCensorPreviewed(boolean postCensorPreviewed) {
        this.postCensorPreviewed = postCensorPreviewed;
    }

    public PostDeliveryInfo getPostDeliveryInfo() {
        return postDeliveryInfo;
    }

    public void setPostDeliveryInfo(PostDeliveryInfo postDeliveryInfo) {
        this.postDeliveryInfo = postDeliveryInfo;
    }

    public String getOffline_thumb_quad_url() {
        return offline_thumb_quad_url;
    }

    public void setOffline_thumb_quad_url(String offline_thumb_quad_url) {
        this.offline_thumb_quad_url = offline_thumb_quad_url;
    }

    public String getOffline_full_quad_url() {
        return offline_full_quad_url;
    }

    public void setOffline_full_quad_url(String offline_full_quad_url) {
        this.offline_full_quad_url = offline_full_quad_url;
    }

    public double getRecency() {
        return recency;
    }

    public void setRecency(double recency) {
        this.recency = recency;
    }


    public PagingInfo getPagingInfo() {
        return pagingInfo;
    }

    public void setPagingInfo(PagingInfo pagingInfo) {
        this.pagingInfo = pagingInfo;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getViewMode() {
        return viewMode;
    }

    public void setViewMode(String viewMode) {
        this.viewMode = viewMode;
    }

    @Ignore
    public boolean isStereoViewMode() {
        // Objects.equals makes a null viewMode compare as false instead of throwing. The match is
        // exact and case sensitive, so "Stereo" is not stereo.
        return Objects.equals(viewMode, "stereo");
    }

    @Ignore
    public String getFullImageUrl() {
        // Only null triggers the fallback: a null full_url with fallback_url "b" gives "b", while
        // an empty full_url is returned as it is, and both null gives null.
        return full_url == null ? fallback_url : full_url;
    }

    @Ignore
    public String getOriginalImageUrl() {
        // Falls back twice: original_url, else full_url, else fallback_url. A post with only
        // fallback_url set therefore returns that URL.
        return original_url == null ? getFullImageUrl() : original_url;
    }

    @Override
    public String toString() {
        // Nested objects and timestamp print through their own toString, and a null one prints as
        // null.
        return "Post{" +
                "id='" + id + '\'' +
                ", full_url='" + full_url + '\'' +
                ", full_storage_uri='" + full_storage_uri + '\'' +
                ", full_quad_url='" + full_quad_url + '\'' +
                ", full_quad_storage_uri='" + full_quad_storage_uri + '\'' +
                ", thumb_url='" + thumb_url + '\'' +
                ", thumb_storage_uri='" + thumb_storage_uri + '\'' +
                ", thumb_quad_url='" + thumb_quad_url + '\'' +
                ", thumb_quad_storage_uri='" + thumb_quad_storage_uri + '\'' +
                ", offline_thumb_quad_url='" + offline_thumb_quad_url + '\'' +
                ", offline_full_quad_url='" + offline_full_quad_url + '\'' +
                ", original_url='" + original_url + '\'' +
                ", original_storage_uri='" + original_storage_uri + '\'' +
                ", ldi_full_url='" + ldi_full_url + '\'' +
                ", censored=" + censored +
                ", userId='" + userId + '\'' +
                ", boosted=" + boosted +
                ", postDeliveryInfo=" + postDeliveryInfo +
                ", fallback_url='" + fallback_url + '\'' +
                ", fallback_storage_uri='" + fallback_storage_uri + '\'' +
                ", timestamp=" + timestamp +
                ", recency=" + recency +
                ", postCensorPreviewed=" + postCensorPreviewed +
                ", viewMode=" + viewMode +
                ", postInfo=" + postInfo +
                ", pagingInfo=" + pagingInfo +
                '}';
    }

    // ~ Parcelable

    @Ignore
    protected Post(Parcel in) {
        // Reads fields in exactly the order writeToParcel writes them; the Parcel carries no field
        // names. Moving, adding or removing a read without the matching write shifts every later
        // field. @Ignore keeps Room from choosing this constructor.
        id = in.readString();
        full_url = in.readString();
        full_storage_uri = in.readString();
        thumb_url = in.readString();
        thumb_storage_uri = in.readString();
        full_quad_url = in.readString();
        full_quad_storage_uri = in.readString();
        thumb_quad_url = in.readString();
        thumb_quad_storage_uri = in.readString();
        offline_thumb_quad_url = in.readString();
        offline_full_quad_url = in.readString();
        original_url = in.readString();
        original_storage_uri = in.readString();
        ldi_full_url = in.readString();
        // Each boolean is one byte, 1 for true and 0 for false, and any nonzero byte reads back as
        // true.
        censored = in.readByte() != 0;
        boosted = in.readByte() != 0;
        // readParcelable finds the nested class's CREATOR with this class's loader, and returns
        // null where writeParcelable was given null.
        postDeliveryInfo = in.readParcelable(getClass().getClassLoader());
        fallback_url = in.readString();
        fallback_storage_uri = in.readString();
        // readValue reads the type tag that writeValue stored first, so the timestamp comes back
        // as the same supported type it was written as.
        timestamp = in.readValue(Object.class.getClassLoader());
        recency = in.readDouble();
        postInfo = in.readParcelable(getClass().getClassLoader());
        pagingInfo = in.readParcelable(getClass().getClassLoader());
        userId = in.readString();
        viewMode = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes in the order the Parcel constructor reads; postCensorPreviewed is not part of the
        // stream.
        dest.writeString(id);
        dest.writeString(full_url);
        dest.writeString(full_storage_uri);
        dest.writeString(thumb_url);
        dest.writeString(thumb_storage_uri);
        dest.writeString(full_quad_url);
        dest.writeString(full_quad_storage_uri);
        dest.writeString(thumb_quad_url);
        dest.writeString(thumb_quad_storage_uri);
        dest.writeString(offline_thumb_quad_url);
        dest.writeString(offline_full_quad_url);
        dest.writeString(original_url);
        dest.writeString(original_storage_uri);
        dest.writeString(ldi_full_url);
        dest.writeByte((byte) (censored ? 1 : 0));
        dest.writeByte((byte) (boosted ? 1 : 0));
        // flags are passed on so the nested objects are written in the same context as this one.
        dest.writeParcelable(postDeliveryInfo, flags);
        dest.writeString(fallback_url);
        dest.writeString(fallback_storage_uri);
        // writeValue prefixes a type tag, and a timestamp of a type Parcel cannot marshal makes
        // this call throw.
        dest.writeValue(timestamp);
        dest.writeDouble(recency);
        dest.writeParcelable(postInfo, flags);
        dest.writeParcelable(pagingInfo, flags);
        dest.writeString(userId);
        dest.writeString(viewMode);
    }

    @Override
    public int describeContents() {
        // 0 means the parcelled form holds no file descriptors.
        return 0;
    }

    @Ignore
    public static final Creator<Post> CREATOR = new Creator<Post>() {
        @Override
        public Post createFromParcel(Parcel in) {
            return new Post(in);
        }

        @Override
        public Post[] newArray(int size) {
            return new Post[size];
        }
    };
}
