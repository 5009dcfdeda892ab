/*
 * Room entity for one row of blocked_users; Room builds it through the empty constructor and the
 * setters, and the PagingInfo fields are stored as columns of the same row.
 */
package com.selvaria.holopix.blocking.entity;

import androidx.annotation.NonNull;
import androidx.room.Embedded;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.selvaria.holopix.model.PagingInfo;

/**
 * A user the signed-in user has blocked, as listed in settings; the paging position of the row in
 * the server's list is kept with it.
 */
@Entity(tableName = "blocked_users")
public class BlockedUser {
    /**
     * The id is the key, so two rows can't share a user id; it must be set before a row is
     * written, as it may not be null.
     */
    @PrimaryKey
    @NonNull
    private String id;
    private String displayName;
    private String profileUrl;
    private float recency;
    /**
     * Each PagingInfo field becomes a column here; when all those columns are null, Room reads
     * pagingInfo back as null.
     */
    @Embedded
    private PagingInfo pagingInfo;

    public BlockedUser() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getProfileUrl() {
        return profileUrl;
    }

    public void setProfileUrl(String profileUrl) {
        this.profileUrl = profileUrl;
    }

    public float getRecency() {
        return recency;
    }

    public void setRecency(float recency) {
        this.recency = recency;
    }

    public PagingInfo getPagingInfo() {
        return pagingInfo;
    }

    public void setPagingInfo(PagingInfo pagingInfo) {
        this.pagingInfo = pagingInfo;
    }
}
