/*
 * Room row for the search_suggestion table, holding one hashtag, user or location suggestion or a
 * section header, with its counts, picture URL, owner, follow state and history flags. The table
 * key is mId, which Room generates, while mSuggestionId is a separate string id supplied by
 * callers. Rows built with the six-argument constructor start as non-history.
 * SearchSuggestionRepository.insert later marks a row as history and stamps its added time. The
 * post list lives only in memory.
 */
package com.selvaria.holopix.search.entity;

import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import com.selvaria.holopix.model.Post;

import java.util.List;

@Entity(tableName = "search_suggestion")
public class SearchSuggestion {

    /**
     * Room assigns the key on insert when it is left at 0, so new objects need not set it; it is
     * read through getId and written through setId(int).
     */
    @PrimaryKey(autoGenerate = true)
    private int mId;

    /**
     * The string id of the suggested item, distinct from the table key mId. It is written by
     * setSuggestionId and also by setId(String).
     */
    private String mSuggestionId;

    private String mSuggestionTitle;

    private int mNumPosts;

    private int mNumFollowers;

    private String mDisplayPictureUrl;

    private SuggestionType mSuggestionType;

    /**
     * True for rows saved as search history: the six-argument constructor clears it and
     * SearchSuggestionRepository.insert sets it.
     */
    private boolean mHistory;

    /**
     * Milliseconds from Calendar, set by SearchSuggestionRepository.insert; it is 0 on objects not
     * stored that way.
     */
    private long mAddedTime;

    private String mOwner;

    private boolean mFollowed;

    @Ignore
    private List<Post> mPosts;

    public SearchSuggestion() {

    }

    /**
     * Sets only the title and type; the counts stay 0, and the ids and picture URL stay null.
     */
    public SearchSuggestion(String suggestionTitle, SuggestionType type) {
        mSuggestionTitle = suggestionTitle;
        mSuggestionType = type;
    }

    public SearchSuggestion(String suggestionId, String suggestionTitle, SuggestionType suggestionType, int numPosts, int numFollowers, String displayPictureUrl) {
        mSuggestionId = suggestionId;
        mSuggestionTitle = suggestionTitle;
        mNumPosts = numPosts;
        mNumFollowers = numFollowers;
        mDisplayPictureUrl = displayPictureUrl;
        mSuggestionType = suggestionType;
        // Goes through setHistory, so every object built here starts as a non-history row.
        setHistory(false);
    }

    public String getSuggestionId() {
        return mSuggestionId;
    }

    /**
     * Writes mSuggestionId, not the key mId; the setId(int) overload is the one that writes the
     * key.
     */
    public void setId(String mId) {
        this.mSuggestionId = mId;
    }

    public String getSuggestionTitle() {
        return mSuggestionTitle;
    }

    public int getNumPosts() {
        return mNumPosts;
    }

    public void setNumPosts(int numPosts) {
        this.mNumPosts = numPosts;
    }

    public int getNumFollowers() {
        return mNumFollowers;
    }

    public String getDisplayPictureUrl() {
        return mDisplayPictureUrl;
    }

    public SuggestionType getSuggestionType() {
        return mSuggestionType;
    }

    public int getId() {
        return mId;
    }

    public void setId(int id) {
        this.mId = id;
    }

    public boolean isHistory() {
        return mHistory;
    }

    public void setHistory(boolean history) {
        this.mHistory = history;
    }

    public long getAddedTime() {
        return mAddedTime;
    }

    public void setAddedTime(long addedTime) {
        this.mAddedTime = addedTime;
    }

    public void setSuggestionId(String mSuggestionId) {
        this.mSuggestionId = mSuggestionId;
    }

    public void setSuggestionTitle(String mSuggestionTitle) {
        this.mSuggestionTitle = mSuggestionTitle;
    }

    public void setNumFollowers(int mNumFollowers) {
        this.mNumFollowers = mNumFollowers;
    }

    public void setDisplayPictureUrl(String mDisplayPictureUrl) {
        this.mDisplayPictureUrl = mDisplayPictureUrl;
    }

    public void setSuggestionType(SuggestionType mSuggestionType) {
        this.mSuggestionType = mSuggestionType;
    }

    public List<Post> getPosts() {
        return mPosts;
    }

    public void setPosts(List<Post> posts) {
        this.mPosts = posts;
    }

    public boolean isFollowed() {
        return mFollowed;
    }

    public void setFollowed(boolean followed) {
        this.mFollowed = followed;
    }

    public String getOwner() {
        return mOwner;
    }

    public void setOwner(String owner) {
        this.mOwner = owner;
    }

    @Override
    public String toString(){
        return "SearchSuggestion{" +
                "mId=" + mId +
                ", mSuggestionId='" + mSuggestionId + '\'' +
                ", mSuggestionTitle='" + mSuggestionTitle + '\'' +
                ", mNumPosts=" + mNumPosts +
                ", mNumFollowers=" + mNumFollowers +
                ", mDisplayPictureUrl='" + mDisplayPictureUrl + '\'' +
                ", mSuggestionType=" + mSuggestionType +
                ", mHistory=" + mHistory +
                ", mAddedTime=" + mAddedTime +
                ", mOwner='" + mOwner + '\'' +
                ", mFollowed=" + mFollowed +
                ", mPosts=" + mPosts +
                '}';
    }

    public enum SuggestionType {
        HASHTAG,
        USER,
        LOCATION,
        SECTION_HEADER_HISTORY,
        SECTION_HEADER_SUGGESTION
    }
}
