/*
 * Converts Apollo GraphQL query results and fragments into the app's model objects: posts and
 * their feed-specific subclasses, comments, reactions, people, hashtags, search suggestions and
 * blocked users. It also turns models back into Apollo inputs, both mention inputs and an image
 * file upload. Every post conversion goes through one of two populate methods, which fill a
 * caller-supplied Post instance and return that same instance or null when the fragment has no
 * data. The feed converters build on that result, stamping the server time and paging info onto
 * each item and skipping entries that come back null. Everything is static and stateless, apart
 * from the log tag and two fallback profile-picture URLs shared by the person and user converters.
 */
package com.selvaria.holopix.apollo;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.apollographql.apollo.api.FileUpload;
import com.selvaria.holopix.blocking.entity.BlockedUser;
import com.selvaria.holopix.discover.entity.HashtagPost;
import com.selvaria.holopix.discover.entity.TopPost;
import com.selvaria.holopix.exception.MissingProfilePhotoH4VException;
import com.selvaria.holopix.exception.MissingProfilePhotoQuadException;
import com.selvaria.holopix.feed.entity.FollowingPost;
import com.selvaria.holopix.feed.entity.NewestPost;
import com.selvaria.holopix.feed.entity.TrendingPost;
import com.selvaria.holopix.feed.entity.UnifiedPost;
import com.selvaria.holopix.fragment.AuthorFragment;
import com.selvaria.holopix.fragment.CommentDataFragment;
import com.selvaria.holopix.fragment.CommentFeedFragment;
import com.selvaria.holopix.fragment.CommentFragment;
import com.selvaria.holopix.fragment.GcsStorageFragment;
import com.selvaria.holopix.fragment.HashtagDataFragment;
import com.selvaria.holopix.fragment.HashtagFeedFragment;
import com.selvaria.holopix.fragment.HashtagFragment;
import com.selvaria.holopix.fragment.MentionDataFragment;
import com.selvaria.holopix.fragment.MentionFragment;
import com.selvaria.holopix.fragment.PostDataFragment;
import com.selvaria.holopix.fragment.PostDeliveryInfoFragment;
import com.selvaria.holopix.fragment.PostFeedFragment;
import com.selvaria.holopix.fragment.PostFragment;
import com.selvaria.holopix.fragment.PostSourceFragment;
import com.selvaria.holopix.fragment.ReactionDataFragment;
import com.selvaria.holopix.fragment.ReactionFeedFragment;
import com.selvaria.holopix.fragment.ReactionFragment;
import com.selvaria.holopix.fragment.UpdatedPostDataFragment;
import com.selvaria.holopix.fragment.UpdatedPostFeedFragment;
import com.selvaria.holopix.fragment.UpdatedPostFragment;
import com.selvaria.holopix.fragment.UserBlockFragment;
import com.selvaria.holopix.fragment.UserDataFragment;
import com.selvaria.holopix.fragment.UserFeedFragment;
import com.selvaria.holopix.fragment.UserFragment;
import com.selvaria.holopix.fragment.UserStatsFragment;
import com.selvaria.holopix.model.Author;
import com.selvaria.holopix.model.Comment;
import com.selvaria.holopix.model.FeaturedContent;
import com.selvaria.holopix.model.Hashtag;
import com.selvaria.holopix.model.PagingInfo;
import com.selvaria.holopix.model.Person;
import com.selvaria.holopix.model.Post;
import com.selvaria.holopix.model.PostDeliveryInfo;
import com.selvaria.holopix.model.PostInfo;
import com.selvaria.holopix.model.Reaction;
import com.selvaria.holopix.model.UserMention;
import com.selvaria.holopix.onboarding.UserSyncQuery;
import com.selvaria.holopix.post.PostDetailQuery;
import com.selvaria.holopix.profile.UserDetailQuery;
import com.selvaria.holopix.profile.entities.BookmarkedPost;
import com.selvaria.holopix.profile.entities.ProfilePosts;
import com.selvaria.holopix.profile.entities.UserProfilePost;
import com.selvaria.holopix.search.SuggestionQuery;
import com.selvaria.holopix.search.UserSearchResult;
import com.selvaria.holopix.search.entity.SearchResult;
import com.selvaria.holopix.search.entity.SearchSuggestion;
import com.selvaria.holopix.type.MentionDataInput;
import com.selvaria.holopix.type.ViewMode;
import com.selvaria.holopix.util.BitmapUtil;
import com.selvaria.holopix.util.Constants;
import com.selvaria.holopix.util.FileUtil;
import com.selvaria.holopix.util.LogUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Objects;

/**
 * Holds only static helpers; no instance is needed, and no method keeps state between calls, so
 * the helpers can be called in any order.
 */
public class ApolloParser {

    /**
     * Log tag passed to LogUtil.logException whenever a missing profile photo or other skipped
     * field is reported.
     */
    private static final String TAG = ApolloParser.class.getSimpleName();
    /**
     * Fallback H4V profile picture URL, assigned when a user has no H4V photo. Used by the person
     * converters and by the blocked-user list; the user search list skips such users instead.
     */
    private static final String DEFAULT_PROFILE_PIC_H4V = "https://media.example/v0/b/media-bucket.example/o/default_profile_pictures%2Fprofile_pic_h4v.jpg?alt=media&token=DOWNLOAD_TOKEN_PLACEHOLDER";
    /**
     * Quad counterpart of the H4V fallback, used on the same paths when the quad picture is the
     * one selected and it is missing.
     */
    private static final String DEFAULT_PROFILE_PIC_QUAD = "https://media.example/v0/b/media-bucket.example/o/default_profile_pictures%2Fout_2x2.jpg?alt=media&token=DOWNLOAD_TOKEN_PLACEHOLDER";

    /**
     * Converts a {@link PostDetailQuery.Data} object into a Post model object
     *
     * @param dataFeed Post details response data received from Apollo
     * @return Post model object
     */
    @Nullable
    public static Post getPostModelFromPostDetailQuery(PostDetailQuery.Data dataFeed) {
        // A null response and a response without the post both give null, so callers must handle a
        // null Post.
        if (dataFeed == null) {
            return null;
        }

        PostDetailQuery.GetUpdatedPost getUpdatedPost = dataFeed.getUpdatedPost();
        if (getUpdatedPost == null) {
            return null;
        }

        UpdatedPostFragment updatedPostFragment = getUpdatedPost.fragments().updatedPostFragment();
        // Fills a fresh Post, including a newly built PostInfo that the steps below amend; null
        // here means the fragment carried no data.
        Post post = populatePostObjectFromUpdatedPostFragment(updatedPostFragment, new Post());
        if (post == null) {
            return null;
        }

        // Never null at this point, because populatePostObjectFromUpdatedPostFragment always
        // attaches a PostInfo before returning a non-null post.
        PostInfo postInfo = post.getPostInfo();
        Boolean isPostCensorWhitelisted = updatedPostFragment.censorWhitelist();
        // A null whitelist flag becomes false, the same rule the populate method already applied,
        // so the value only changes if the two reads differ.
        postInfo.setPostCensorWhitelisted(isPostCensorWhitelisted == null ? false : updatedPostFragment.censorWhitelist());

        // Set is liked
        Boolean isLiked = dataFeed.getPostLiked();
        // The query-level liked flag overrides the postLiked value copied from the fragment; null
        // counts as not liked.
        postInfo.setPostLiked(isLiked == null ? false : isLiked);
        // Set bookmarked
        Boolean isBookmarked = dataFeed.getPostBookmarked();
        // Likewise the query-level bookmark flag replaces the fragment's postSaved value, with
        // null treated as false.
        postInfo.setBookmarked(isBookmarked == null ? false : isBookmarked);

        postInfo.setPostId(post.getId());
        // The server's current time from this response is kept on the PostInfo, matching what the
        // feed converters do with their serverTime argument.
        postInfo.setServerTime(dataFeed.getCurrentTime());

        PostDetailQuery.GetPostAuthorBlocked getPostAuthorBlocked = dataFeed.getPostAuthorBlocked();
        // The owner-blocked flag is written only when the block sub-result exists; otherwise it
        // keeps whatever default PostInfo has.
        if (getPostAuthorBlocked != null) {
            UserBlockFragment userBlockFragment = getPostAuthorBlocked.fragments().userBlockFragment();
            Boolean isBlocked = userBlockFragment.blocked();
            postInfo.setPostOwnerBlocked(isBlocked == null ? false : isBlocked);
        }
        post.setPostInfo(postInfo);

        return post;
    }

    @Nullable
    public static Post populatePostObjectFromPostFragment(PostFragment postFragment, Post post) {
        String postId = postFragment.id();
        PostFragment.Data data = postFragment.data();
        if (data == null) {
            return null;
        }

        // From here on the data fragment, its author and its post source are dereferenced without
        // checks; the schema is relied on to supply them.
        PostDataFragment postDataFragment = data.fragments().postDataFragment();

        post.setId(postId);
        post.setUserId(postDataFragment.author().fragments().authorFragment().uid());

        // The full-quad and thumb-quad sources are read unconditionally, so every post must carry
        // them. Each remaining source below is optional.
        PostSourceFragment postSourceFragment = postDataFragment.postSource().fragments().postSourceFragment();

        // Set full quad
        post.setFull_quad_url(postSourceFragment.srcFullQuad().fragments().gcsStorageFragment().url());
        post.setFull_quad_storage_uri(postSourceFragment.srcFullQuad().fragments().gcsStorageFragment().storageUri());
        // Set thumb quad
        post.setThumb_quad_url(postSourceFragment.srcThumbQuad().fragments().gcsStorageFragment().url());
        post.setThumb_quad_storage_uri(postSourceFragment.srcThumbQuad().fragments().gcsStorageFragment().storageUri());

        // Set fallback if not null
        if (postSourceFragment.srcFallback() != null) {
            post.setFallback_url(postSourceFragment.srcFallback().fragments().gcsStorageFragment().url());
            post.setFallback_storage_uri(postSourceFragment.srcFallback().fragments().gcsStorageFragment().storageUri());
        }
        if (postSourceFragment.srcFull() != null) {
            post.setFull_url(postSourceFragment.srcFull().fragments().gcsStorageFragment().url());
            post.setFull_storage_uri(postSourceFragment.srcFull().fragments().gcsStorageFragment().storageUri());
        }
        // The LDI source contributes only its URL; no storage URI is stored for it.
        if (postSourceFragment.srcLdi() != null) {
            post.setLdi_full_url(postSourceFragment.srcLdi().fragments().gcsStorageFragment().url());
        }
        if (postSourceFragment.srcOriginal() != null) {
            post.setOriginal_url(postSourceFragment.srcOriginal().fragments().gcsStorageFragment().url());
            post.setOriginal_storage_uri(postSourceFragment.srcOriginal().fragments().gcsStorageFragment().storageUri());
        }
        if (postSourceFragment.srcThumb() != null) {
            post.setThumb_url(postSourceFragment.srcThumb().fragments().gcsStorageFragment().url());
            post.setThumb_storage_uri(postSourceFragment.srcThumb().fragments().gcsStorageFragment().storageUri());
        }
        // A missing recency falls back to the current System.nanoTime() reading rather than a
        // server value.
        post.setRecency(postDataFragment.recency() == null ? System.nanoTime() : postDataFragment.recency());
        // Null censored and boosted flags are both read as false.
        post.setCensored(postDataFragment.censored() == null ? false : postDataFragment.censored());
        post.setBoosted(postDataFragment.boosted() == null ? false : postDataFragment.boosted());
        post.setTimestamp(postDataFragment.timestamp());
        // The censor-preview flag is reset to false on every parse, so a reused instance does not
        // carry a previous preview state.
        post.setPostCensorPreviewed(false);
        // Delivery info is optional. Each flag is true only when present and true; for example
        // blockedChina null, blockedGlobal true and blockedTrending false give
        // PostDeliveryInfo(false, true, false).
        if (postDataFragment.deliveryInfo() != null) {
            PostDeliveryInfoFragment deliveryInfo = postDataFragment.deliveryInfo().fragments().postDeliveryInfoFragment();
            boolean blockedChina = deliveryInfo.blockedChina() != null && deliveryInfo.blockedChina();
            boolean blockedGlobal = deliveryInfo.blockedGlobal() != null && deliveryInfo.blockedGlobal();
            boolean blockedTrending = deliveryInfo.blockedTrending() != null && deliveryInfo.blockedTrending();
            post.setPostDeliveryInfo(new PostDeliveryInfo(blockedChina, blockedGlobal, blockedTrending));
        }

        // The view mode string is the enum constant's name lowercased, so a constant named ABC is
        // stored as "abc"; null becomes "lightfield".
        ViewMode viewMode = postDataFragment.viewMode();
        if (viewMode == null) {
            // Set default to light field
            post.setViewMode("lightfield");
        } else {
            post.setViewMode(viewMode.name().toLowerCase());
        }

        return post;
    }

    /**
     * @param updatedPostFragment Apollo Updated Post Fragment to populate the Post Model
     * @param post                Post model to populate
     * @return populated Post model
     */
    @Nullable
    public static Post populatePostObjectFromUpdatedPostFragment(UpdatedPostFragment updatedPostFragment, Post post) {
        String postId = updatedPostFragment.id();
        UpdatedPostFragment.Data data = updatedPostFragment.data();
        if (data == null) {
            return null;
        }
        UpdatedPostDataFragment postDataFragment = data.fragments().updatedPostDataFragment();

        post.setId(postId);
        // The author fragment is kept because it is used twice: for the post's user id and again
        // for the PostInfo author below.
        AuthorFragment author = postDataFragment.author().fragments().authorFragment();
        post.setUserId(author.uid());

        PostSourceFragment postSourceFragment = postDataFragment.postSource().fragments().postSourceFragment();

        // Set full quad
        post.setFull_quad_url(postSourceFragment.srcFullQuad().fragments().gcsStorageFragment().url());
        post.setFull_quad_storage_uri(postSourceFragment.srcFullQuad().fragments().gcsStorageFragment().storageUri());
        // Set thumb quad
        post.setThumb_quad_url(postSourceFragment.srcThumbQuad().fragments().gcsStorageFragment().url());
        post.setThumb_quad_storage_uri(postSourceFragment.srcThumbQuad().fragments().gcsStorageFragment().storageUri());

        // Set fallback if not null
        if (postSourceFragment.srcFallback() != null) {
            post.setFallback_url(postSourceFragment.srcFallback().fragments().gcsStorageFragment().url());
            post.setFallback_storage_uri(postSourceFragment.srcFallback().fragments().gcsStorageFragment().storageUri());
        }
        if (postSourceFragment.srcFull() != null) {
            post.setFull_url(postSourceFragment.srcFull().fragments().gcsStorageFragment().url());
            post.setFull_storage_uri(postSourceFragment.srcFull().fragments().gcsStorageFragment().storageUri());
        }
        if (postSourceFragment.srcLdi() != null) {
            post.setLdi_full_url(postSourceFragment.srcLdi().fragments().gcsStorageFragment().url());
        }
        if (postSourceFragment.srcOriginal() != null) {
            post.setOriginal_url(postSourceFragment.srcOriginal().fragments().gcsStorageFragment().url());
            post.setOriginal_storage_uri(postSourceFragment.srcOriginal().fragments().gcsStorageFragment().storageUri());
        }
        if (postSourceFragment.srcThumb() != null) {
            post.setThumb_url(postSourceFragment.srcThumb().fragments().gcsStorageFragment().url());
            post.setThumb_storage_uri(postSourceFragment.srcThumb().fragments().gcsStorageFragment().storageUri());
        }
        post.setRecency(postDataFragment.recency() == null ? System.nanoTime() : postDataFragment.recency());
        post.setCensored(postDataFragment.censored() == null ? false : postDataFragment.censored());
        post.setBoosted(postDataFragment.boosted() == null ? false : postDataFragment.boosted());
        post.setTimestamp(postDataFragment.timestamp());
        post.setPostCensorPreviewed(false);
        if (postDataFragment.deliveryInfo() != null) {
            PostDeliveryInfoFragment deliveryInfo = postDataFragment.deliveryInfo().fragments().postDeliveryInfoFragment();
            boolean blockedChina = deliveryInfo.blockedChina() != null && deliveryInfo.blockedChina();
            boolean blockedGlobal = deliveryInfo.blockedGlobal() != null && deliveryInfo.blockedGlobal();
            boolean blockedTrending = deliveryInfo.blockedTrending() != null && deliveryInfo.blockedTrending();
            post.setPostDeliveryInfo(new PostDeliveryInfo(blockedChina, blockedGlobal, blockedTrending));
        }

        // A new PostInfo replaces any the passed-in post already had. Callers that want
        // query-level flags, such as getPostModelFromPostDetailQuery, must overwrite them
        // afterwards.
        PostInfo postInfo = new PostInfo();
        postInfo.setPostId(postId);
        // Each flag counts as true only when present and true; a null postLiked, postSaved or
        // censorWhitelist all give false.
        boolean isPostCensorWhitelisted = updatedPostFragment.censorWhitelist() != null && updatedPostFragment.censorWhitelist();
        boolean isLiked = updatedPostFragment.postLiked() != null && updatedPostFragment.postLiked();
        boolean isBookmarked = updatedPostFragment.postSaved() == null ? false : updatedPostFragment.postSaved();

        postInfo.setPostLiked(isLiked);
        postInfo.setBookmarked(isBookmarked);
        postInfo.setPostCensorWhitelisted(isPostCensorWhitelisted);
        postInfo.setPostId(post.getId());
        // Missing like or comment counts become 0.
        postInfo.setPostLikesCount(postDataFragment.likeCount() == null ? 0 : postDataFragment.likeCount());
        postInfo.setPostCommentsCount(postDataFragment.commentCount() == null ? 0 : postDataFragment.commentCount());

        // The build flavor decides which profile picture the author gets: H4V for the 2D flavor,
        // quad otherwise. The URL is passed as is, with no fallback to the default pictures.
        if (Constants.BUILD_FLAVOR_2D) {
            postInfo.setAuthor(new Author(author.fullName(), author.profilePictureH4V(), author.uid()));
        } else {
            postInfo.setAuthor(new Author(author.fullName(), author.profilePictureQuad(), author.uid()));
        }

        postInfo.setText(postDataFragment.text());

        // Mentions are set only when the list is non-empty. With none, the PostInfo keeps its
        // default mentions value rather than receiving an empty list.
        List<UpdatedPostDataFragment.Mention> mentions = postDataFragment.mentions();
        if (mentions != null && !mentions.isEmpty()) {
            List<UserMention> userMentions = new ArrayList<>();
            for (UpdatedPostDataFragment.Mention mention : mentions) {
                MentionFragment mentionFragment = mention.fragments().mentionFragment();
                // Each mention's data fragment is dereferenced without a check.
                MentionDataFragment dataFragment = mentionFragment.data().fragments().mentionDataFragment();
                String id = mentionFragment.id();
                Integer inlinePos = dataFragment.inlinePos();
                String text = dataFragment.text();
                String mentionUid = dataFragment.mentionUid();
                // The UserMention constructor takes id, mentioned uid, text and inline position,
                // in that order, which differs from the order the values are read above.
                userMentions.add(new UserMention(id, mentionUid, text, inlinePos));
            }
            postInfo.setMentions(userMentions);
        }

        // Populate metadata
        UpdatedPostDataFragment.Metadata metadata = postDataFragment.metadata();
        // Width, height, view count and layout are copied only when metadata exists; otherwise
        // they stay at the PostInfo defaults.
        if (metadata != null) {
            postInfo.setWidth(metadata.width());
            postInfo.setHeight(metadata.height());
            postInfo.setNumberOfViews(metadata.numberOfViews());
            postInfo.setLayout(metadata.layout());
        }
        post.setPostInfo(postInfo);

        ViewMode viewMode = postDataFragment.viewMode();
        if (viewMode == null) {
            // Set default to light field
            post.setViewMode("lightfield");
        } else {
            post.setViewMode(viewMode.name().toLowerCase());
        }

        return post;
    }

    /**
     * Builds comments for one post, giving each the same post id, server time and paging info. A
     * null feed gives an empty list, never null.
     */
    public static List<Comment> getCommentsListFromPostCommentsFeedList(String postId, Object serverTime, List<CommentFeedFragment.Data> postCommentsFeed, PagingInfo pagingInfo) {
        List<Comment> comments = new ArrayList<>();
        if (postCommentsFeed == null) {
            return comments;
        }
        for (CommentFeedFragment.Data datum : postCommentsFeed) {
            CommentFragment commentFragment = datum.fragments().commentFragment();
            // Skip comments without data
            if (commentFragment.data() == null) {
                continue;
            }
            Comment comment = getCommentFromCommentFragment(postId, serverTime, commentFragment);
            comment.setPagingInfo(pagingInfo);
            comments.add(comment);
        }
        return comments;
    }

    /**
     * Requires commentFragment.data() to be non-null. The author always gets the H4V picture
     * whatever the build flavor. The mention list is always set, and is empty when there are none.
     */
    public static Comment getCommentFromCommentFragment(String postId, Object serverTime, CommentFragment commentFragment) {
        CommentDataFragment datum = commentFragment.data().fragments().commentDataFragment();

        Comment comment = new Comment();
        comment.setId(commentFragment.id());
        comment.setPostId(postId);
        comment.setReactionKey(datum.reactionKey());
        comment.setText(datum.text());
        comment.setTimestamp(datum.timestamp());

        AuthorFragment author = datum.author().fragments().authorFragment();
        Author commentAuthor = new Author(author.fullName(), author.profilePictureH4V(), author.uid());

        List<UserMention> userMentions = new ArrayList<>();
        List<CommentDataFragment.Mention> mentions = datum.mentions();
        if (mentions != null && !mentions.isEmpty()) {
            for (CommentDataFragment.Mention mention : mentions) {
                MentionFragment mentionFragment = mention.fragments().mentionFragment();
                MentionDataFragment dataFragment = mentionFragment.data().fragments().mentionDataFragment();
                String id = mentionFragment.id();
                Integer inlinePos = dataFragment.inlinePos();
                String text = dataFragment.text();
                String mentionUid = dataFragment.mentionUid();
                userMentions.add(new UserMention(id, mentionUid, text, inlinePos));
            }
        }

        comment.setUserMentions(userMentions);
        comment.setAuthor(commentAuthor);
        comment.setCurrentServerTime(serverTime);
        return comment;
    }

    @Nullable
    public static Reaction getReactionModelFromReactionFragment(ReactionFragment reactionFragment) {
        //Populate Reaction
        Reaction reaction = new Reaction();

        ReactionFragment.Data data = reactionFragment.data();
        if (data == null) {
            return null;
        }

        ReactionDataFragment reactionDataFragment = data.fragments().reactionDataFragment();

        reaction.setId(reactionFragment.id());

        AuthorFragment authorFragment = reactionDataFragment.author().fragments().authorFragment();
        Author author = new Author(authorFragment.fullName(), authorFragment.profilePictureH4V(), authorFragment.uid());
        reaction.setAuthor(author);

        // The object owner is required; a missing owner fragment would throw here.
        AuthorFragment objectOwnerAuthorFragment = reactionDataFragment.objectOwner().fragments().authorFragment();
        Author objectOwner = new Author(objectOwnerAuthorFragment.fullName(), objectOwnerAuthorFragment.profilePictureH4V(), objectOwnerAuthorFragment.uid());
        reaction.setObjectOwner(objectOwner);

        // Object, reference id, seen flag, timestamp and type are copied through unchanged, with
        // no null defaults.
        reaction.setObject(reactionDataFragment.object());
        reaction.setReferenceId(reactionDataFragment.referenceId());
        reaction.setSeen(reactionDataFragment.seen());
        reaction.setTimestamp(reactionDataFragment.timestamp());
        reaction.setType(reactionDataFragment.type());

        return reaction;
    }

    /**
     * The hashtag list must be non-null, since it is iterated directly. Display text is "#" plus
     * the hashtag id, so id "sunset" gives "#sunset". Entries without data are skipped.
     */
    public static List<FeaturedContent> getFeaturedHashtagsFromHashtagFeedFragment(List<HashtagFeedFragment.Data> hashtags) {
        List<FeaturedContent> featuredHashtags = new ArrayList<>();
        for (HashtagFeedFragment.Data datum : hashtags) {
            HashtagFragment hashtagFragment = datum.fragments().hashtagFragment();
            // Check if null
            if (hashtagFragment.data() == null) {
                continue;
            }
            String id = hashtagFragment.id();
            String featuredContentText = "#" + id;
            FeaturedContent featuredContent = new FeaturedContent(id, featuredContentText, FeaturedContent.FeaturedContentType.HASHTAG);
            featuredHashtags.add(featuredContent);
        }
        return featuredHashtags;
    }

    /**
     * Builds a Person from the onboarding sync query, choosing the profile picture by build
     * flavor. A missing user or missing user data gives null. The data argument itself must be
     * non-null. Stats are not read here.
     */
    public static Person getPersonInfoFromUserSyncQuery(UserSyncQuery.Data data) {
        Person person = new Person();
        UserSyncQuery.GetUser getUser = data.getUser();
        if (getUser == null) {
            return null;
        }

        UserFragment userFragment = getUser.fragments().userFragment();
        UserFragment.Data dataFragment = userFragment.data();
        if (dataFragment == null) {
            return null;
        }
        UserDataFragment userDataFragment = dataFragment.fragments().userDataFragment();
        person.setId(userFragment.id());
        person.setFirstName(userDataFragment.firstName());
        person.setLastName(userDataFragment.lastName());
        person.setBio(userDataFragment.bio());
        person.setDisplayName(userDataFragment.displayName());

        // Cover photos are optional; each variant fills both a storage URI and a URL only when
        // present.
        if (userDataFragment.coverPhotoQuad() != null) {
            GcsStorageFragment quad = userDataFragment.coverPhotoQuad().fragments().gcsStorageFragment();
            person.setCover_photo_quad_storage_uri(quad.storageUri());
            person.setCover_photo_quad_url(quad.url());
        }
        if (userDataFragment.coverPhoto() != null) {
            GcsStorageFragment h4v = userDataFragment.coverPhoto().fragments().gcsStorageFragment();
            person.setCover_photo_storage_uri(h4v.storageUri());
            person.setCover_photo_url(h4v.url());
        }

        if (Constants.BUILD_FLAVOR_2D) {
            if (userDataFragment.profilePhotoH4V() != null) {
                person.setProfile_url(userDataFragment.profilePhotoH4V().fragments().gcsStorageFragment().url());
            } else {
                // A missing picture is reported as a handled exception through LogUtil and then
                // replaced by the default URL, so the person always ends up with a profile URL.
                LogUtil.logException(TAG, new MissingProfilePhotoH4VException("Suggested user's ProfilePhotoH4V is null on " + userFragment.id()));
                // Set default profile pic in case it doesn't exist
                person.setProfile_url(DEFAULT_PROFILE_PIC_H4V);
            }
        } else {
            if (userDataFragment.profilePhotoQuad() != null) {
                person.setProfile_url(userDataFragment.profilePhotoQuad().fragments().gcsStorageFragment().url());
            } else {
                LogUtil.logException(TAG, new MissingProfilePhotoQuadException("Suggested user's ProfilePhotoQuad is null on " + userFragment.id()));
                // Set default profile pic in case it doesn't exist
                person.setProfile_url(DEFAULT_PROFILE_PIC_QUAD);
            }
        }

        // The beta flag is written only when present, leaving Person's default otherwise.
        Boolean inBeta = userDataFragment.inBeta();
        if (inBeta != null) {
            person.setInBeta(inBeta);
        }

        return person;
    }

    /**
     * @param person    Person model to populate
     * @param data      Apollo response data
     * @param useH4vPic true if should use H4V pic as profile pic for a user; false if it should use Quad pic
     * @return Populated person model
     */
    @Nullable
    public static Person getPersonModelFromUserDetailQuery(Person person, UserDetailQuery.Data data, boolean useH4vPic) {
        if (data == null) {
            return null;
        }

        UserDetailQuery.GetUser getUser = data.getUser();
        if (getUser == null) {
            return null;
        }

        UserFragment userFragment = getUser.fragments().userFragment();
        // The picture choice comes from the caller's useH4vPic flag, not the build flavor.
        populatePersonModelFromUserFragment(person, userFragment, useH4vPic);

        // Set followed state
        Boolean userFollowing = data.getUserFollowing();
        // A missing following flag is stored as not followed.
        person.setFollowed(userFollowing != null ? userFollowing : false);

        UserDetailQuery.GetUserBlocked getUserBlocked = data.getUserBlocked();
        if (getUserBlocked != null) {
            UserBlockFragment userBlockFragment = getUserBlocked.fragments().userBlockFragment();
            Boolean isBlocked = userBlockFragment.blocked();
            // Unlike the follow state, the blocked state is left untouched when the flag or the
            // block sub-result is missing.
            if (isBlocked != null) {
                person.setBlocked(isBlocked);
            }
        }

        return person;
    }

    /**
     * @param person        Person model to populate
     * @param userFragment  Apollo UserFragment
     * @param useH4vPic     true if should use H4V pic as profile pic for a user; false if it should use Quad pic
     * @return Populated Person model
     */
    @Nullable
    public static Person populatePersonModelFromUserFragment(Person person, UserFragment userFragment, boolean useH4vPic) {
        UserFragment.Data dataFragment = userFragment.data();
        if (dataFragment == null) {
            return null;
        }
        UserDataFragment userDataFragment = dataFragment.fragments().userDataFragment();
        person.setId(userFragment.id());
        person.setFirstName(userDataFragment.firstName());
        person.setLastName(userDataFragment.lastName());
        person.setBio(userDataFragment.bio());
        person.setDisplayName(userDataFragment.displayName());

        if (userDataFragment.coverPhotoQuad() != null) {
            GcsStorageFragment quad = userDataFragment.coverPhotoQuad().fragments().gcsStorageFragment();
            person.setCover_photo_quad_storage_uri(quad.storageUri());
            person.setCover_photo_quad_url(quad.url());
        }
        if (userDataFragment.coverPhoto() != null) {
            GcsStorageFragment h4v = userDataFragment.coverPhoto().fragments().gcsStorageFragment();
            person.setCover_photo_storage_uri(h4v.storageUri());
            person.setCover_photo_url(h4v.url());
        }

        // Same picture fallback as the sync path: the selected variant's URL if present, otherwise
        // a logged exception and the matching default URL.
        if (useH4vPic) {
            if (userDataFragment.profilePhotoH4V() != null) {
                person.setProfile_url(userDataFragment.profilePhotoH4V().fragments().gcsStorageFragment().url());
            } else {
                LogUtil.logException(TAG, new MissingProfilePhotoH4VException("Suggested user's ProfilePhotoH4V is null on " + userFragment.id()));
                // Set default profile pic in case it doesn't exist
                person.setProfile_url(DEFAULT_PROFILE_PIC_H4V);
            }
        } else {
            if (userDataFragment.profilePhotoQuad() != null) {
                person.setProfile_url(userDataFragment.profilePhotoQuad().fragments().gcsStorageFragment().url());
            } else {
                LogUtil.logException(TAG, new MissingProfilePhotoQuadException("Suggested user's ProfilePhotoQuad is null on " + userFragment.id()));
                // Set default profile pic in case it doesn't exist
                person.setProfile_url(DEFAULT_PROFILE_PIC_QUAD);
            }
        }

        // Stats are copied only when present. Within them, each null count becomes 0; for example
        // numPosts null with numFollowers 12 gives 0 posts and 12 followers.
        UserDataFragment.Stats stats = userDataFragment.stats();
        if (stats != null) {
            UserStatsFragment fragment = stats.fragments().userStatsFragment();
            person.setNumFollowers(fragment.numFollowers() != null ? fragment.numFollowers() : 0);
            person.setNumFollowing(fragment.numFollowing() != null ? fragment.numFollowing() : 0);
            person.setNumPosts(fragment.numPosts() != null ? fragment.numPosts() : 0);
        }

        Boolean inBeta = userDataFragment.inBeta();
        if (inBeta != null) {
            person.setInBeta(inBeta);
        }

        return person;
    }

    @Nullable
    public static List<Reaction> getReactionsListFromReactionsFeedFragmentList(List<ReactionFeedFragment.Data> dataList, PagingInfo pagingInfo) {
        if (dataList == null) {
            return null;
        }

        List<Reaction> reactions = new ArrayList<>();

        for (ReactionFeedFragment.Data data : dataList) {
            ReactionFragment reactionFragment = data.fragments().reactionFragment();
            Reaction reaction = getReactionModelFromReactionFragment(reactionFragment);
            if (reaction == null) {
                continue;
            }
            reaction.setPagingInfo(pagingInfo);
            reactions.add(reaction);
        }
        return reactions;
    }

    @NonNull
    public static List<ProfilePosts> getProfilePostsFromPostFeedFragmentList(List<UpdatedPostFeedFragment.Data> response, Object serverTime, PagingInfo pagingInfo) {
        List<ProfilePosts> profilePostsList = new ArrayList<>();

        if (response == null) {
            return profilePostsList;
        }
        for (UpdatedPostFeedFragment.Data datum : response) {
            UpdatedPostFragment postFragment = datum.fragments().updatedPostFragment();
            // The cast is valid because the populate method returns the very ProfilePosts instance
            // passed in, or null.
            ProfilePosts profilePost = (ProfilePosts) populatePostObjectFromUpdatedPostFragment(postFragment, new ProfilePosts());

            if (profilePost == null) {
                continue;
            }
            PostInfo postInfo = profilePost.getPostInfo();
            // The PostInfo is the one just created by the populate call, so writing the server
            // time onto it also updates the post; the setPostInfo call below stores the same
            // object again.
            postInfo.setServerTime(serverTime);
            profilePost.setPostInfo(postInfo);
            profilePost.setPagingInfo(pagingInfo);
            profilePostsList.add(profilePost);
        }
        return profilePostsList;
    }

    @NonNull
    public static List<BookmarkedPost> getBookmarkedPostsFromPostFeedFragmentList(List<UpdatedPostFeedFragment.Data> response, Object serverTime, PagingInfo pagingInfo) {
        List<BookmarkedPost> bookmarkedPostList = new ArrayList<>();

        if (response == null) {
            return bookmarkedPostList;
        }
        for (UpdatedPostFeedFragment.Data datum : response) {
            UpdatedPostFragment postFragment = datum.fragments().updatedPostFragment();
            BookmarkedPost bookmarkedPost = (BookmarkedPost) populatePostObjectFromUpdatedPostFragment(postFragment, new BookmarkedPost());

            if (bookmarkedPost == null) {
                continue;
            }
            PostInfo postInfo = bookmarkedPost.getPostInfo();
            postInfo.setServerTime(serverTime);
            bookmarkedPost.setPagingInfo(pagingInfo);
            bookmarkedPostList.add(bookmarkedPost);
        }
        return bookmarkedPostList;
    }

    @NonNull
    public static List<FollowingPost> getFollowingPostListFromPostFeedFragmentList(List<UpdatedPostFeedFragment.Data> feed, Object serverTime, PagingInfo pagingInfo) {
        List<FollowingPost> followingPosts = new ArrayList<>();

        for (UpdatedPostFeedFragment.Data datum : feed) {
            UpdatedPostFragment postFragment = datum.fragments().updatedPostFragment();
            FollowingPost followingPost = (FollowingPost) populatePostObjectFromUpdatedPostFragment(postFragment, new FollowingPost());
            if (followingPost == null) {
                continue;
            }
            PostInfo postInfo = followingPost.getPostInfo();
            postInfo.setServerTime(serverTime);
            followingPost.setPagingInfo(pagingInfo);
            followingPosts.add(followingPost);
        }

        return followingPosts;
    }

    @NonNull
    public static List<NewestPost> getNewestPostListFromPostFeedFragmentList(List<UpdatedPostFeedFragment.Data> feed, Object serverTime, PagingInfo pagingInfo) {
        List<NewestPost> postList = new ArrayList<>();
        for (UpdatedPostFeedFragment.Data datum : feed) {
            UpdatedPostFragment postFragment = datum.fragments().updatedPostFragment();
            NewestPost newPost = (NewestPost) populatePostObjectFromUpdatedPostFragment(postFragment, new NewestPost());
            if (newPost == null) {
                continue;
            }
            PostInfo postInfo = newPost.getPostInfo();
            postInfo.setServerTime(serverTime);
            newPost.setPostInfo(postInfo);
            newPost.setPagingInfo(pagingInfo);
            postList.add(newPost);
        }
        return postList;
    }

    @NonNull
    public static List<UnifiedPost> getUnifiedPostListFromPostFeedFragmentList(List<UpdatedPostFeedFragment.Data> feed, Object serverTime, PagingInfo pagingInfo) {
        List<UnifiedPost> unifiedPostList = new ArrayList<>();

        for (UpdatedPostFeedFragment.Data datum : feed) {
            UpdatedPostFragment postFragment = datum.fragments().updatedPostFragment();
            UnifiedPost unifiedPost = (UnifiedPost) populatePostObjectFromUpdatedPostFragment(postFragment, new UnifiedPost());
            if (unifiedPost == null) {
                continue;
            }
            PostInfo postInfo = unifiedPost.getPostInfo();
            postInfo.setServerTime(serverTime);
            unifiedPost.setPagingInfo(pagingInfo);
            unifiedPostList.add(unifiedPost);
        }

        return unifiedPostList;
    }

    @NonNull
    public static List<HashtagPost> getHashtagPostListFromPostFeedFragmentList(List<UpdatedPostFeedFragment.Data> feed, String hashtagId, Object serverTime, PagingInfo pagingInfo) {
        List<HashtagPost> hashtagPosts = new ArrayList<>();
        for (UpdatedPostFeedFragment.Data datum : feed) {
            UpdatedPostFragment postFragment = datum.fragments().updatedPostFragment();
            HashtagPost hashtagPost = (HashtagPost) populatePostObjectFromUpdatedPostFragment(postFragment, new HashtagPost());
            if (hashtagPost == null) {
                continue;
            }
            PostInfo postInfo = hashtagPost.getPostInfo();
            postInfo.setServerTime(serverTime);
            hashtagPost.setHashtagId(hashtagId);
            hashtagPost.setPagingInfo(pagingInfo);
            hashtagPosts.add(hashtagPost);
        }

        return hashtagPosts;
    }

    @NonNull
    public static List<UserProfilePost> getUserProfilePostListFromPostFeedFragment(List<UpdatedPostFeedFragment.Data> postFeed, String ownerId, Object serverTime, PagingInfo pagingInfo) {
        List<UserProfilePost> userProfilePosts = new ArrayList<>();
        if (postFeed == null) {
            return userProfilePosts;
        }
        for (UpdatedPostFeedFragment.Data datum : postFeed) {
            UpdatedPostFragment postFragment = datum.fragments().updatedPostFragment();
            UserProfilePost userProfilePost = (UserProfilePost) populatePostObjectFromUpdatedPostFragment(postFragment, new UserProfilePost());
            if (userProfilePost == null) {
                continue;
            }
            PostInfo postInfo = userProfilePost.getPostInfo();
            postInfo.setServerTime(serverTime);
            userProfilePost.setOwnerId(ownerId);
            userProfilePost.setPagingInfo(pagingInfo);
            userProfilePosts.add(userProfilePost);
        }
        return userProfilePosts;
    }

    @NonNull
    public static List<Post> getPostListFromPostFeedFragmentList(List<UpdatedPostFeedFragment.Data> postFeed, Object serverTime, PagingInfo pagingInfo) {
        List<Post> posts = new ArrayList<>();

        for (UpdatedPostFeedFragment.Data datum : postFeed) {
            UpdatedPostFragment postFragment = datum.fragments().updatedPostFragment();
            Post post = populatePostObjectFromUpdatedPostFragment(postFragment, new Post());
            if (post == null) {
                continue;
            }

            PostInfo postInfo = post.getPostInfo();
            postInfo.setServerTime(serverTime);
            post.setPagingInfo(pagingInfo);
            posts.add(post);
        }
        return posts;
    }

    @NonNull
    public static List<TopPost> getTopPostListFromPostFeedFragmentList(List<UpdatedPostFeedFragment.Data> postFeed, Object serverTime, PagingInfo pagingInfo) {
        List<TopPost> postList = new ArrayList<>();

        for (UpdatedPostFeedFragment.Data datum : postFeed) {
            UpdatedPostFragment postFragment = datum.fragments().updatedPostFragment();
            TopPost topPost = (TopPost) populatePostObjectFromUpdatedPostFragment(postFragment, new TopPost());
            if (topPost == null) {
                continue;
            }
            PostInfo postInfo = topPost.getPostInfo();
            postInfo.setServerTime(serverTime);

            topPost.setPagingInfo(pagingInfo);
            postList.add(topPost);
        }
        return postList;
    }

    @NonNull
    public static List<TrendingPost> getTrendingPostListFromPostFeedFragmentList(List<PostFeedFragment.Data> postFeed) {
        List<TrendingPost> trendingPosts = new ArrayList<>();

        for (PostFeedFragment.Data datum : postFeed) {
            PostFragment postFragment = datum.fragments().postFragment();
            TrendingPost post = (TrendingPost) populatePostObjectFromPostFragment(postFragment, new TrendingPost());
            if (post == null) {
                continue;
            }
            trendingPosts.add(post);
        }

        return trendingPosts;
    }

    /**
     * @param data List of UserFeedFragment.Data
     * @return List of UserSearchResult
     */
    @NonNull
    public static List<UserSearchResult> getUserSearchResultListFromUserFeedFragments(List<UserFeedFragment.Data> data) {
        List<UserSearchResult> userSearchResults = new ArrayList<>();

        if (data == null || data.size() == 0) {
            return userSearchResults;
        }

        for (UserFeedFragment.Data datum : data) {
            UserFragment userFragment = datum.fragments().userFragment();
            UserFragment.Data dataFragment = userFragment.data();
            if (dataFragment == null) {
                continue;
            }
            UserDataFragment userDataFragment = dataFragment.fragments().userDataFragment();
            UserSearchResult searchResult = new UserSearchResult();
            searchResult.id = userFragment.id();
            searchResult.firstName = userDataFragment.firstName();
            searchResult.lastName = userDataFragment.lastName();
            searchResult.bio = userDataFragment.bio();
            searchResult.displayName = userDataFragment.displayName();
            if (Constants.BUILD_FLAVOR_2D) {
                UserDataFragment.ProfilePhotoH4V profilePhotoH4V = userDataFragment.profilePhotoH4V();
                if (profilePhotoH4V == null) {
                    // Log and avoid crash
                    LogUtil.logException(TAG, new NullPointerException("Profile H4V"));
                    continue;
                }
                searchResult.profileUrl = profilePhotoH4V.fragments().gcsStorageFragment().url();
            } else {
                UserDataFragment.ProfilePhotoQuad profilePhotoQuad = userDataFragment.profilePhotoQuad();
                if (profilePhotoQuad == null) {
                    // Log and avoid crash
                    LogUtil.logException(TAG, new NullPointerException("Profile Quad"));
                    continue;
                }
                searchResult.profileUrl = profilePhotoQuad.fragments().gcsStorageFragment().url();
            }

            // Stats are optional. When present, the counts are copied as they are, so individual
            // counts may still be null.
            UserStatsFragment stats = userDataFragment.stats() == null ? null : userDataFragment.stats().fragments().userStatsFragment();
            if (stats != null) {
                searchResult.numPosts = stats.numPosts();
                searchResult.numFollowers = stats.numFollowers();
                searchResult.numFollowing = stats.numFollowing();
            }

            userSearchResults.add(searchResult);
        }

        return userSearchResults;
    }

    /**
     *
     * @param data List of UserFeedFragment.Data
     * @param pagingInfo The PagingInfo that the data belongs to
     * @return List of SearchResult representing search suggestions
     */
    @NonNull
    public static List<SearchResult> getSearchSuggestionListFromUserFeedFragments(List<UserFeedFragment.Data> data, PagingInfo pagingInfo) {
        List<SearchResult> userSearchResults = new ArrayList<>();

        if (data == null || data.size() == 0) {
            return userSearchResults;
        }

        for (UserFeedFragment.Data datum : data) {
            UserFragment userFragment = datum.fragments().userFragment();
            UserFragment.Data dataFragment = userFragment.data();

            // Skip users without data
            if (dataFragment == null) {
                continue;
            }
            UserDataFragment userDataFragment = dataFragment.fragments().userDataFragment();

            String profileUrl = "";
            UserDataFragment.ProfilePhotoH4V profilePhotoH4V = userDataFragment.profilePhotoH4V();
            if (profilePhotoH4V != null) {
                profileUrl = profilePhotoH4V.fragments().gcsStorageFragment().url();
            }
            // Counts start at 0 and are overwritten from stats when present; a null count coming
            // from stats is turned back into 0 when the result is built.
            Integer numFollowers = 0, numPosts = 0;

            UserDataFragment.Stats stats = userDataFragment.stats();
            if (stats != null) {
                UserStatsFragment userStatsFragment = stats.fragments().userStatsFragment();
                numPosts = userStatsFragment.numPosts();
                numFollowers = userStatsFragment.numFollowers();
            }

            // With a first name the label is first plus last name, so "Ana" and "Ruiz" give "Ana
            // Ruiz"; without a first name the display name is used.
            String name = userDataFragment.firstName() == null ? userDataFragment.displayName() : userDataFragment.firstName() + " " + userDataFragment.lastName();
            SearchResult searchSuggestion = new SearchResult(userFragment.id(), name, SearchSuggestion.SuggestionType.USER, numPosts == null ? 0 : numPosts, numFollowers == null ? 0 : numFollowers, profileUrl);
            searchSuggestion.setPagingInfo(pagingInfo);
            // Each suggestion is stamped with the device's current wall-clock time in milliseconds
            // at parse time.
            searchSuggestion.setAddedTime(Calendar.getInstance().getTimeInMillis());
            userSearchResults.add(searchSuggestion);
        }

        return userSearchResults;
    }

    /**
     * @param data List of UserFeedFragment.Data
     * @return List of BlockedUser
     */
    @NonNull
    public static List<BlockedUser> getBlockedUsersListFromUserFeedFragments(List<UserFeedFragment.Data> data, PagingInfo pagingInfo) {
        List<BlockedUser> blockedUsers = new ArrayList<>();

        if (data == null || data.size() == 0) {
            return blockedUsers;
        }

        for (UserFeedFragment.Data datum : data) {
            UserFragment userFragment = datum.fragments().userFragment();
            UserFragment.Data dataFragment = userFragment.data();
            if (dataFragment == null) {
                continue;
            }
            UserDataFragment userDataFragment = dataFragment.fragments().userDataFragment();
            BlockedUser blockedUser = new BlockedUser();
            blockedUser.setId(userFragment.id());
            blockedUser.setDisplayName(userDataFragment.displayName());

            if (Constants.BUILD_FLAVOR_2D) {
                blockedUser.setProfileUrl(userDataFragment.profilePhotoH4V() == null ? DEFAULT_PROFILE_PIC_H4V : userDataFragment.profilePhotoH4V().fragments().gcsStorageFragment().url());
            } else {
                blockedUser.setProfileUrl(userDataFragment.profilePhotoQuad() == null ? DEFAULT_PROFILE_PIC_QUAD : userDataFragment.profilePhotoQuad().fragments().gcsStorageFragment().url());
            }

            blockedUser.setPagingInfo(pagingInfo);
            blockedUsers.add(blockedUser);
        }

        return blockedUsers;
    }

    @NonNull
    public static List<Hashtag> getHashtagsListFromHashtagFeedFragments(List<HashtagFeedFragment.Data> data) {
        List<Hashtag> hashtags = new ArrayList<>();

        if (data == null || data.size() == 0) {
            return hashtags;
        }

        for (HashtagFeedFragment.Data datum : data) {
            HashtagFragment hashtagFragment = datum.fragments().hashtagFragment();
            if (hashtagFragment.data() == null) {
                continue;
            }
            HashtagDataFragment hashtagDataFragment = hashtagFragment.data().fragments().hashtagDataFragment();
            Hashtag hashtag = new Hashtag();
            hashtag.setId(hashtagFragment.id());
            hashtag.setHashtagName(hashtagDataFragment.text());
            hashtag.setNumPosts(hashtagDataFragment.numPosts());
            hashtags.add(hashtag);
        }

        return hashtags;
    }

    /**
     *
     * @param data List<HashtagFeedFragment.Data> to get the hashtags from
     * @param pagingInfo The PagingInfo that the data belongs to
     * @return List of SearchResult representing search suggestions
     */
    @NonNull
    public static List<SearchResult> getSearchSuggestionListFromHashtagFeedFragment(List<HashtagFeedFragment.Data> data, PagingInfo pagingInfo) {
        List<SearchResult> hashtags = new ArrayList<>();

        if (data == null || data.size() == 0) {
            return hashtags;
        }

        for (HashtagFeedFragment.Data datum : data) {
            HashtagFragment hashtagFragment = datum.fragments().hashtagFragment();
            if (hashtagFragment.data() == null) {
                continue;
            }
            HashtagDataFragment hashtagDataFragment = hashtagFragment.data().fragments().hashtagDataFragment();
            String hashtagId = "#" + hashtagDataFragment.text();

            SearchResult hashtag = new SearchResult(hashtagFragment.id(), hashtagId, SearchSuggestion.SuggestionType.HASHTAG, hashtagDataFragment.numPosts(), 0, null);
            hashtag.setPagingInfo(pagingInfo);
            hashtag.setAddedTime(Calendar.getInstance().getTimeInMillis());

            hashtags.add(hashtag);
        }

        return hashtags;
    }

    /**
     * @param userMentions List of UserMention models to be converted
     * @return List of MentionDataInput
     */
    @Nullable
    public static List<MentionDataInput> getMentionDataInputListFromUserMentionsList(List<UserMention> userMentions) {
        if (userMentions == null || userMentions.isEmpty()) {
            return null;
        }

        List<MentionDataInput> mentionDataInputs = new ArrayList<>();
        for (UserMention mention : userMentions) {
            mentionDataInputs.add(MentionDataInput.builder()
                    .mentionUid(mention.getMentionUid())
                    .inlinePos(mention.getInlinePos())
                    .text(mention.getText())
                    .build());
        }
        return mentionDataInputs;
    }

    /**
     * Appends to the caller's list without clearing it, first the hashtag matches and then the
     * user matches. A null response adds nothing. Hashtag names are stored without the "#" prefix,
     * unlike getSearchSuggestionListFromHashtagFeedFragment.
     */
    static void populateSuggestionsList(List<SearchSuggestion> searchSuggestions, SuggestionQuery.Data dataFeed) {
        if (dataFeed != null) {
            SuggestionQuery.QueryHashtags queryHashtags = dataFeed.queryHashtags();
            SuggestionQuery.QueryUsers queryUsers = dataFeed.queryUsers();

            if (queryHashtags != null) {
                List<HashtagFeedFragment.Data> hashtagsDataList = queryHashtags.fragments().hashtagFeedFragment().data();
                if (hashtagsDataList != null) {

                    for (HashtagFeedFragment.Data datum : hashtagsDataList) {
                        HashtagFragment hashtagFragment = datum.fragments().hashtagFragment();
                        String id = hashtagFragment.id();
                        HashtagFragment.Data fragmentData = hashtagFragment.data();
                        if (fragmentData != null) {
                            HashtagDataFragment hashtagDataFragment = fragmentData.fragments().hashtagDataFragment();
                            // The post count is unboxed to int here, so this path assumes the
                            // hashtag always carries a count.
                            int count = hashtagDataFragment.numPosts();
                            String name = hashtagDataFragment.text();
                            searchSuggestions.add(new SearchSuggestion(id, name, SearchSuggestion.SuggestionType.HASHTAG, count, 0, null));
                        }

                    }
                }
            }
            if (queryUsers != null) {
                List<UserFeedFragment.Data> usersDataList = queryUsers.fragments().userFeedFragment().data();
                if (usersDataList != null) {
                    for (UserFeedFragment.Data datum : usersDataList) {
                        UserFragment userFragment = datum.fragments().userFragment();
                        String id = userFragment.id();
                        UserFragment.Data fragmentData = userFragment.data();
                        if (fragmentData != null) {
                            UserDataFragment userDataFragment = fragmentData.fragments().userDataFragment();
                            UserDataFragment.Stats stats = userDataFragment.stats();

                            String firstName = userDataFragment.firstName();
                            String lastName = userDataFragment.lastName();
                            String displayName = userDataFragment.displayName();
                            // Same naming rule as the other suggestion builder: first plus last
                            // name when a first name exists, otherwise the display name.
                            String name = firstName == null ? displayName : firstName + " " + lastName;
                            String profileUrl = "";
                            UserDataFragment.ProfilePhotoH4V profilePhotoH4V = userDataFragment.profilePhotoH4V();
                            if (profilePhotoH4V != null) {
                                profileUrl = profilePhotoH4V.fragments().gcsStorageFragment().url();
                            } else {
                                // A missing H4V picture is logged, but the user is still added
                                // with an empty URL.
                                LogUtil.logException(TAG, new MissingProfilePhotoH4VException("Suggested user's ProfilePhotoH4V is null on " + id));
                            }

                            Integer followers = 0, posts = 0;
                            if (stats != null) {
                                UserDataFragment.Stats.Fragments statsFragments = stats.fragments();
                                followers = statsFragments.userStatsFragment().numFollowers();
                                posts = statsFragments.userStatsFragment().numPosts();
                            }
                            // Null follower and post counts become 0 before the suggestion is
                            // built.
                            searchSuggestions.add(new SearchSuggestion(id, name, SearchSuggestion.SuggestionType.USER, posts == null ? 0 : posts, followers == null ? 0 : followers, profileUrl));
                        }

                    }
                }
            }
        }

    }

    /**
     * Prepares a picked image for upload in four steps: correct its rotation, downscale it to the
     * 2D-to-3D maximum dimension, compress it to JPEG and write it to a temporary cache file. I/O
     * failures surface as IOException.
     */
    public static FileUpload getFileUpload(Context context, Uri uri) throws IOException {
        Bitmap bmp = BitmapUtil.rotateBitmap(uri);
        Bitmap downscaledBitmap = BitmapUtil.downscale(context, bmp, Constants.UPLOAD_2D_TO_3D_MAX_DIMENSION, true);
        final Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;
        // Quality 100 is the highest JPEG setting Bitmap compression accepts, so the only size
        // reduction comes from the downscale step.
        final File file = FileUtil.saveToTempFileInCache(context, BitmapUtil.bitmapToCompressedBytes(downscaledBitmap, compressFormat, 100), compressFormat);
        // The upload's type string is derived from the same compress format used to write the
        // file. Objects.requireNonNull throws a NullPointerException if no string is returned for
        // that format.
        return new FileUpload(Objects.requireNonNull(BitmapUtil.bitmapCompressFormatToString(compressFormat)), file.getPath());
    }
}
