/*
 * A Room row in batch_notification that groups notifications about one object. It stores the
 * object id, a type string, the first author's name, picture and uid, a second author's name, a
 * count, a seen flag and a notification key. A new row starts as one unseen notification. Callers
 * change it through the setters and write it back through its DAO.
 */
package com.selvaria.holopix.local.entities;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "batch_notification")
public class BatchNotification {

    /**
     * With autoGenerate, an id of 0 counts as unset, and Room assigns a fresh one on insert.
     */
    @PrimaryKey(autoGenerate = true)
    private int id;

    @ColumnInfo(name = "object_id")
    private String objectId;

    @ColumnInfo
    private String type;

    @ColumnInfo(name = "top_author_1")
    private String topAuthor1;

    /**
     * The column names here and on the uid field drop the "1" that the field names carry. SQL in
     * DAOs must use top_author_picture and top_author_uid.
     */
    @ColumnInfo(name = "top_author_picture")
    private String topAuthor1Picture;

    @ColumnInfo(name = "top_author_uid")
    private String topAuthor1Uid;

    @ColumnInfo(name = "top_author_2")
    private String topAuthor2;

    @ColumnInfo
    private int count;

    @ColumnInfo(name = "seen")
    private boolean seen;

    /**
     * Stored as notification_key, not key, so queries filter on that column name.
     */
    @ColumnInfo(name="notification_key")
    private String key;

    /**
     * Arguments run name, picture and uid of the first author, then the second author's name, then
     * the key. id is left at 0 so Room assigns it on insert.
     */
    public BatchNotification(String objectId, String type, String topAuthor, String topAuthorPicture, String topAuthorUid, String topAuthor2, String key) {
        this.objectId = objectId;
        this.type = type;
        this.topAuthor1 = topAuthor;
        this.topAuthor1Picture = topAuthorPicture;
        this.topAuthor2 = topAuthor2;
        // A new batch starts at a count of 1 and unseen. The count only changes through setCount,
        // which does no bounds check.
        this.count = 1;
        this.seen = false;
        this.topAuthor1Uid = topAuthorUid;
        this.key = key;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTopAuthor1() {
        return topAuthor1;
    }

    public void setTopAuthor1(String topAuthor1) {
        this.topAuthor1 = topAuthor1;
    }

    public String getTopAuthor2() {
        return topAuthor2;
    }

    public void setTopAuthor2(String topAuthor2) {
        this.topAuthor2 = topAuthor2;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getTopAuthor1Picture() {
        return topAuthor1Picture;
    }

    public void setTopAuthor1Picture(String topAuthor1Picture) {
        this.topAuthor1Picture = topAuthor1Picture;
    }

    public String getTopAuthor1Uid() {
        return topAuthor1Uid;
    }

    public void setTopAuthor1Uid(String topAuthor1Uid) {
        this.topAuthor1Uid = topAuthor1Uid;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public boolean isSeen() {
        return seen;
    }

    public void setSeen(boolean seen) {
        this.seen = seen;
    }
}
