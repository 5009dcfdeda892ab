/*
 * Plain mutable holder for a hashtag's id, name, post count and top posts. No constructor is
 * declared, so the strings and list start null and the count starts at 0 until their setters run.
 */
package com.selvaria.holopix.model;

import java.util.List;

public class Hashtag {

    private String mId;
    private String mHashtagName;
    private int mNumPosts;
    private List<Post> mTopPosts;

    public String getId() {
        return mId;
    }

    public int getNumPosts() {
        return mNumPosts;
    }

    public String getHashtagName() {
        return mHashtagName;
    }

    public void setId(String mId) {
        this.mId = mId;
    }

    public void setHashtagName(String mHashtagName) {
        this.mHashtagName = mHashtagName;
    }

    public void setNumPosts(int mNumPosts) {
        this.mNumPosts = mNumPosts;
    }

    public List<Post> getTopPosts() {
        return mTopPosts;
    }

    /**
     * Keeps the caller's list itself, not a copy.
     */
    public void setTopPosts(List<Post> mTopPosts) {
        this.mTopPosts = mTopPosts;
    }
}
