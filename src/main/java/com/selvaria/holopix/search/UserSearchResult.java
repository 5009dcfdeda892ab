/*
 * Plain data holder for one user search hit: profile and cover image URLs, names, bio, id, post
 * and follow counts, follow state and top posts.
 */
package com.selvaria.holopix.search;

import com.selvaria.holopix.model.Post;

import java.util.List;

public class UserSearchResult {
    public String  profileUrl;
    public String  coverPhotoQuadUrl;
    public String  displayName;
    public String  bio;
    public String  id;
    public String  firstName;
    public String  lastName;
    public int 	   numPosts;
    public int     numFollowers;
    public int     numFollowing;
    public boolean mUserFollowing;
    public List<Post> mTopPosts;
}
