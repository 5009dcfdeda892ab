/*
 * Holds one featured entry for display: an id, a label, which of the four kinds it is, and a
 * PostIterator over its posts. The three-argument constructor leaves the iterator null until
 * setPostIterator is called, so readers of getPostIterator must handle null.
 */
package com.selvaria.holopix.model;

import com.selvaria.holopix.ui.PostIterator;

public class FeaturedContent{

    /**
     * Kinds of featured content; whatever code reads getType decides how each kind is shown.
     */
    public enum FeaturedContentType{
        HASHTAG,
        USER,
        MOST_LIKES,
        NEWEST

    }

    private String mId;
    private FeaturedContentType mType;
    /**
     * Exposed through getPostIterator and setPostIterator under a different name than the field.
     */
    private PostIterator mTopImages;
    private String mLabel;

    public FeaturedContent(){
    }

    public FeaturedContent(String id, String label, FeaturedContentType type)
    {
        mId = id;
        mType = type;
        mLabel = label;
    }

    public void setId(String id) {
        this.mId = id;
    }

    public void setType(FeaturedContentType type) {
        this.mType = type;
    }

    public PostIterator getPostIterator() {
        return mTopImages;
    }

    public void setPostIterator(PostIterator posts) {
        this.mTopImages = posts;
    }

    public String getId() {
        return mId;
    }

    public FeaturedContentType getType() {
        return mType;
    }

    public String getLabel() {
        return mLabel;
    }

    public void setLabel(String label) {
        this.mLabel = label;
    }
}
