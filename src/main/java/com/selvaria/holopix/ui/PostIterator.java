package com.selvaria.holopix.ui;

import com.selvaria.holopix.model.Post;

import java.util.List;

/**
 * Iterator class that is meant to remain static and at the ready during its usage.
 */
public class PostIterator {
    private final List<Post> mPosts;
    private final String mFeaturedContentId;
    private int mPosition;

    public PostIterator(List<Post> posts, String key) {
        mPosts = posts;
        mFeaturedContentId = key;
        this.mPosition = 0;
    }

    public String getId () {
        return mFeaturedContentId;
    }

    /**
     * Advances before reading, so the first call returns index 1. With 3 posts the calls return 1,
     * 2, 0, 1. An empty list throws.
     */
    public Post next() {
        if(++mPosition >= mPosts.size()){
            mPosition = 0;
        }
        return mPosts.get(mPosition);
    }

    public Post peek() {
        return mPosts.get(mPosition);
    }
}
