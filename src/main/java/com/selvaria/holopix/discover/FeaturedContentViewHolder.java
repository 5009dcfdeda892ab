/*
 * Binds one featured-content card that cycles through a set of posts. On bind it starts a shimmer;
 * if the item has no cached PostIterator, it runs one of four GraphQL queries chosen by the item's
 * type, parses the result into a PostIterator and stores it on the item. If the holder still shows
 * that item, it shows the label and starts a slideshow. The shared PostImagePresenter drives the
 * slideshow by calling onChangeImage with a row id; iterators are added on bind and attach and
 * removed on detach and recycle. Images load into the GL view through a MultiviewImageLoaderTask
 * in the 2D flavor, or otherwise into the quad view through Glide, and each path stops the shimmer
 * when loading ends.
 */
package com.selvaria.holopix.discover;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import androidx.annotation.NonNull;

import com.apollographql.apollo.api.Response;
import com.apollographql.apollo.exception.ApolloException;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.selvaria.holopix.R;
import com.selvaria.holopix.apollo.ApolloFeedViewHolder;
import com.selvaria.holopix.apollo.ApolloParser;
import com.selvaria.holopix.apollo.ApolloUIThreadCallback;
import com.selvaria.holopix.feed.NewestFeedQuery;
import com.selvaria.holopix.feed.asynctask.MultiviewImageLoaderTask;
import com.selvaria.holopix.fragment.UpdatedPostFeedFragment;
import com.selvaria.holopix.fragment.UpdatedPostFragment;
import com.selvaria.holopix.fragment.UserFragment;
import com.selvaria.holopix.model.FeaturedContent;
import com.selvaria.holopix.model.Person;
import com.selvaria.holopix.model.Post;
import com.selvaria.holopix.model.PostInfo;
import com.selvaria.holopix.profile.UserPostsQuery;
import com.selvaria.holopix.ui.GLSynthView;
import com.selvaria.holopix.ui.GlideQuadView;
import com.selvaria.holopix.ui.PostImagePresenter;
import com.selvaria.holopix.ui.PostIterator;
import com.selvaria.holopix.ui.Shimmer;
import com.selvaria.holopix.ui.ShimmerLayout;
import com.selvaria.holopix.ui.SlideShowGlViewSynth;
import com.selvaria.holopix.ui.SlideShowQuadView;
import com.selvaria.holopix.util.Constants;
import com.selvaria.holopix.util.GlideUtil;
import com.selvaria.holopix.util.LogUtil;
import com.welterex.androidsdk.core.AntialiasingTextView;
import com.welterex.androidsdk.core.ScaleType;
import com.welterex.androidsdk.photoformat.MultiviewImage;

import java.util.ArrayList;
import java.util.List;

public class FeaturedContentViewHolder extends ApolloFeedViewHolder<FeaturedContent> implements PostImagePresenter.PresentationListener {

    /**
     * The item currently bound. Query callbacks compare it by identity so that a response for an
     * item this holder no longer shows does not start a slideshow here.
     */
    private FeaturedContent mFeaturedContent;
    /**
     * This is a shared instance. The holder registers itself as a listener once, at construction,
     * so it receives image changes for other rows too and filters them by id in onChangeImage.
     */
    private final PostImagePresenter mPresenter;
    /**
     * The in-flight thumbnail load in the 2D flavor; it is set to null when its callback runs or
     * when the view is recycled.
     */
    private MultiviewImageLoaderTask mImageLoader;
    private FeaturedContentAdapter.ContentClickCallback mCallback;

    private final SlideShowQuadView mQuadView;
    private final AntialiasingTextView mTitle;
    private final SlideShowGlViewSynth mGlSynthView;
    private final ShimmerLayout mShimmerLayout;

    FeaturedContentViewHolder(@NonNull View v) {
        super(v);

        mQuadView = v.findViewById(R.id.glide_depth_view);
        mTitle = v.findViewById(R.id.title);
        mGlSynthView = v.findViewById(R.id.gl_synth_view);
        mShimmerLayout = v.findViewById(R.id.shimmer_layout);

        // The shimmer is stopped on both success and failure, so a failed Glide load does not
        // leave the placeholder animating.
        mQuadView.setResourceLoadListener(new GlideQuadView.ResourceLoadListener() {
            @Override
            public void onResourceLoaded(Bitmap bitmap) {
                mShimmerLayout.stopShimmer();
            }

            @Override
            public void onResourceLoadFailed() {
                mShimmerLayout.stopShimmer();
            }
        });

        // Reports whatever item is bound at click time; a click does nothing until
        // setContentClickCallback has been called.
        v.setOnClickListener(view -> {
            if(mCallback != null) {
                mCallback.onContentClicked(mFeaturedContent);
            }
        });

        // Only the view used by the current flavor is configured: the GL view in 2D builds, the
        // quad view otherwise.
        if (Constants.BUILD_FLAVOR_2D) {
            mGlSynthView.optimize(true);
            mGlSynthView.setGyroEnabled(true);
            mGlSynthView.setScaleType(GLSynthView.ScaleType.CROP_FILL);
        } else {
            mQuadView.setScaleType(ScaleType.CROP_FILL);
        }

        mPresenter = PostImagePresenter.getInstance();
        mPresenter.addListener(this);
    }

    @Override
    public void onBindViewHolder(FeaturedContent item, int position) {
        // The shimmer starts before the item is swapped and runs until an image loads or the view
        // is recycled.
        onDataBound();
        mFeaturedContent = item;

        FeaturedContent.FeaturedContentType type = item.getType();
        // A cached iterator means an earlier bind already fetched this item's posts, so they are
        // reused without a new query.
        if (item.getPostIterator() == null) {
            switch (type) {
                case USER:
                    queryUserPostsFeedTopPosts(item);
                    break;
                case MOST_LIKES:
                    queryTopPostsFeedTopPosts(item);
                    break;
                case HASHTAG:
                    queryHashtagsFeedTopPosts(item);
                    break;
                case NEWEST:
                    queryNewestFeedTopImage(item);
                    break;
            }
        } else {
            displayContentLabel(item.getLabel());
            startSlideshow(item.getPostIterator());
        }
    }

    /**
     * Starts a shimmer effect on the row; it is stopped once the content has been loaded
     */
    private void onDataBound() {
        // START_END with a TOP_RIGHT_BOTTOM_LEFT angle gives a diagonal sweep; startShimmer must
        // follow the setters so the new settings take effect.
        mShimmerLayout.setDirection(Shimmer.Direction.START_END);
        mShimmerLayout.setAngle(Shimmer.Angle.TOP_RIGHT_BOTTOM_LEFT);
        mShimmerLayout.setDuration(1200);
        mShimmerLayout.startShimmer();
    }

    @Override
    public void onViewRecycled() {
        super.onViewRecycled();

        // Zero alpha and GONE hide the previous item's image, so a reused card does not flash
        // stale content before its new image loads.
        if(Constants.BUILD_FLAVOR_2D) {
            mGlSynthView.setAlpha(0);
            mGlSynthView.setVisibility(View.GONE);
        } else {
            mQuadView.setAlpha(0);
            mQuadView.setVisibility(View.GONE);
        }

        // INVISIBLE rather than GONE keeps the title's space in the layout.
        mTitle.setVisibility(View.INVISIBLE);
        mShimmerLayout.stopShimmer();
        cancelRequest();

        // Removing the iterator stops the presenter from advancing this row's slideshow while the
        // holder is unbound.
        if (mFeaturedContent != null && mFeaturedContent.getPostIterator() != null) {
            mPresenter.remove(mFeaturedContent.getPostIterator());
        }

        // Dropping the reference means a later recycle will not cancel a task that belonged to the
        // previous item.
        if (mImageLoader != null) {
            mImageLoader.cancel(true);
            mImageLoader = null;
        }
    }

    /**
     * In the 2D flavor the loader is cancelled but its reference is kept; otherwise Glide's
     * pending request on the quad view is cleared, but only when the context can still be used by
     * Glide.
     */
    private void cancelRequest() {
        if(Constants.BUILD_FLAVOR_2D) {
            if (mImageLoader != null){
                mImageLoader.cancel(true);
            }
        } else {
            Context context = itemView.getContext();
            if (GlideUtil.isValidContextForGlide(context)) {
                // The quad view serves as the Glide target, matching the into(mQuadView) call in
                // loadImage.
                Glide.with(context).clear((Target<?>) mQuadView);
            }
        }
    }

    void setContentClickCallback(FeaturedContentAdapter.ContentClickCallback callback) {
        mCallback = callback;
    }

    /**
     * Starts the slideshow for the queried posts and adds it to the presenter
     *
     * @param iterator Post iterator to cycle through posts
     */
    private void startSlideshow(PostIterator iterator) {
        // Only the first post is shown straight away; with an empty iterator nothing loads, the
        // iterator is not added to the presenter, and the shimmer keeps running.
        Post first = iterator.peek();
        if (first == null) { return; }
        loadImage(first, false);
        // From here on the presenter advances the iterator and calls onChangeImage with later
        // posts.
        mPresenter.addToPresenter(iterator);
    }

    @Override
    public void onViewAttached() {
        super.onViewAttached();

        // Re-registers the cached iterator when the card scrolls back on screen, pairing with the
        // removal in onViewDetached.
        if (mFeaturedContent != null && mFeaturedContent.getPostIterator() != null) {
            mPresenter.addToPresenter(mFeaturedContent.getPostIterator());
        }
    }

    @Override
    public void onViewDetached() {
        super.onViewDetached();

        if (mFeaturedContent != null && mFeaturedContent.getPostIterator() != null) {
            mPresenter.remove(mFeaturedContent.getPostIterator());
        }
    }

    @Override
    public void onChangeImage(Post post, String feedRowId) {
        // The presenter calls every listener, so only the row whose id matches the bound item
        // loads the image. getPostIteratorFromPostFeedFragment builds the iterator with the item
        // id as its key, the same id compared here.
        if (mFeaturedContent != null && feedRowId.equals(mFeaturedContent.getId())) {
            loadImage(post, true);
        }
    }

    @Override
    public String tag() {
        return FeaturedContentViewHolder.class.getSimpleName();
    }

    /**
     * Loads the image(s) for the input Post. Animates the image alpha change if the image is
     * already shown (as part of a slideshow)
     *
     * @param post Post whose image will be displayed
     * @param animate If true the transition between images will have an alpha animation
     */
    private void loadImage(Post post, final boolean animate) {
        Context context = itemView.getContext();
        if (context == null) { return; }

        // The first image of a slideshow is loaded with animate false; later changes from the
        // presenter pass true so the images cross-fade.
        if(Constants.BUILD_FLAVOR_2D) {
            mGlSynthView.setAnimate(animate);
            // The bound item's id goes to the task as its key; onMultiviewImageLoaded compares it
            // with the current item to discard results meant for an earlier binding.
            mImageLoader = new MultiviewImageLoaderTask(context, mFeaturedContent.getId(), MultiviewImageLoaderTask.ImageType.THUMBNAIL,
                    (id, multiviewImage) -> onMultiviewImageLoaded(id, multiviewImage));
            // The 2D flavor loads the plain thumbnail URL, while the Glide path uses the quad URL
            // from getLightfieldPostUrl.
            mImageLoader.executeOnExecutor(MultiviewImageLoaderTask.MULTIVIEW_IMAGE_EXECUTOR, post.getThumb_url());
        } else {
            if (GlideUtil.isValidContextForGlide(context)) {
                mQuadView.setAnimate(animate);
                // Loads as a Bitmap, which the quad view's resource listener receives and then
                // stops the shimmer.
                Glide.with(context)
                        .asBitmap()
                        .load(getLightfieldPostUrl(post))
                        .into(mQuadView);
            }
        }
    }

    /**
     * Return the url use to load image from server (in this case quad)
     *
     * @param post Post to get url from
     * @return String holding the quad url
     */
    protected String getLightfieldPostUrl(Post post) {
        // Protected, so a subclass can point the Glide path at a different URL of the same post.
        return post.getThumb_quad_url();
    }

    /**
     * Displays the input label text in the card
     *
     * @param label String to be shown in the discover row
     */
    private void displayContentLabel(String label) {
        if (itemView.getContext() == null) { return; }

        mTitle.setVisibility(View.VISIBLE);
        mTitle.setText(label);
    }

    /**
     * Setup multiview image for the main image view
     *
     * @param imageKey key associated with the MultiviewImage provided
     * @param multiviewImage the image to show in the row
     */
    private void onMultiviewImageLoaded(String imageKey, MultiviewImage multiviewImage) {
        // Cleared first, so that a later recycle does not cancel a task that has already finished.
        mImageLoader = null;
        if (imageKey != null && multiviewImage != null) {
            // A result whose key no longer matches the bound item belongs to an earlier binding
            // and is dropped; the shimmer keeps running.
            if (imageKey.equals(mFeaturedContent.getId())) {
                mShimmerLayout.stopShimmer();
                // The new image is made visible only after it is set, undoing the GONE applied on
                // recycle.
                mGlSynthView.setMultiviewImage(multiviewImage, false);
                mGlSynthView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Parse the post fragments
     *
     * @param fragments List of fragments to parse
     * @param key to set on the post iterator
     * @param serverTime the transformed time given by the server
     * @return PostIterator object holding the posts parsed from the fragments that have post info
     */
    private PostIterator getPostIteratorFromPostFeedFragment(List<UpdatedPostFeedFragment.Data> fragments,
                                                             String key,
                                                             Object serverTime) {
        UpdatedPostFragment fragment;
        PostInfo postInfo;
        Post post;
        List<Post> arrayList = new ArrayList<>();

        for (UpdatedPostFeedFragment.Data data : fragments) {
            // Each entry is parsed into a fresh Post so that no state is shared between posts.
            fragment = data.fragments().updatedPostFragment();
            post = new Post();
            ApolloParser.populatePostObjectFromUpdatedPostFragment(fragment, post);
            postInfo = post.getPostInfo();
            // posts without post info are skipped
            if (postInfo == null) { continue; }
            // A null whitelist flag counts as false; the null check comes first because unboxing a
            // null Boolean would throw.
            boolean censorWhitelisted = fragment.censorWhitelist() != null && fragment.censorWhitelist();
            postInfo.setPostCensorWhitelisted(censorWhitelisted);
            postInfo.setPostId(post.getId());
            postInfo.setServerTime(serverTime);
            post.setPostInfo(postInfo);
            arrayList.add(post);
        }

        // The iterator keeps the posts in server order. The key is the featured item's id, which
        // onChangeImage later compares with feedRowId.
        return new PostIterator(arrayList, key);
    }

    /**
     * Gets the top posts from the newest feed to display in the discover row
     *
     * @param item featured content to load the posts for
     */
    private void queryNewestFeedTopImage(FeaturedContent item) {
        // Requests up to 10 of the newest posts; this feed ignores the item id except as the
        // iterator key.
        getApolloClient()
                .query(NewestFeedQuery.builder()
                        .size(10)
                        .build())
                .enqueue(new ApolloUIThreadCallback<NewestFeedQuery.Data>() {
                    @Override
                    public String tag() {
                        return NewestFeedQuery.OPERATION_NAME.name();
                    }

                    @Override
                    public void onApolloSuccess(Response<NewestFeedQuery.Data> response) {
                        NewestFeedQuery.Data responseData = response.getData();
                        // Each missing level (data, feed, empty list) is routed to
                        // onApolloFailure, which only logs it, so the card keeps shimmering with
                        // no image.
                        if (responseData != null) {
                            NewestFeedQuery.GetNewestFeed getNewestFeed = responseData.getNewestFeed();
                            Object serverTime = responseData.getCurrentTime();
                            if (getNewestFeed != null) {
                                UpdatedPostFeedFragment modernPostFeedFragFragment = getNewestFeed.fragments().updatedPostFeedFragment();
                                List<UpdatedPostFeedFragment.Data> fragments = modernPostFeedFragFragment.data();
                                if (fragments != null && !fragments.isEmpty()) {
                                    PostIterator postIterator = getPostIteratorFromPostFeedFragment(fragments,
                                            item.getId(),
                                            serverTime);
                                    // The iterator is stored on the item even if this holder has
                                    // moved on, so a later bind of the same item reuses it without
                                    // querying.
                                    item.setPostIterator(postIterator);
                                    // Identity comparison: while the query was in flight the
                                    // holder may have been recycled and bound to another item,
                                    // whose card must not show this label or slideshow.
                                    if (item == mFeaturedContent) {
                                        displayContentLabel(item.getLabel());
                                        startSlideshow(postIterator);
                                    }
                                } else {
                                    onApolloFailure(new ApolloException("Unexpected null data for featured content " + item.getId()));
                                }
                            } else {
                                onApolloFailure(new ApolloException("Unexpected null data for featured content " + item.getId()));
                            }
                        } else {
                            onApolloFailure(new ApolloException("Unexpected null data for featured content " + item.getId()));
                        }
                    }

                    @Override
                    public void onApolloFailure(ApolloException e) {
                        LogUtil.logException(tag(), e);
                    }
                });
    }

    /**
     * Queries for the top posts of a particular tag. To be used by the featured feed rows
     *
     * @param item item from the featured feed row
     */
    private void queryHashtagsFeedTopPosts(FeaturedContent item) {
        // The item id is passed as the hashtag to filter on, and it is also the iterator key.
        getApolloClient()
                .query(HashtagPostsFeedQuery.builder()
                        .size(10)
                        .hashtag(item.getId())
                        .build())
                .enqueue(new ApolloUIThreadCallback<HashtagPostsFeedQuery.Data>() {
                    @Override
                    public String tag() {
                        return HashtagPostsFeedQuery.OPERATION_NAME.name();
                    }

                    @Override
                    public void onApolloSuccess(Response<HashtagPostsFeedQuery.Data> response) {
                        HashtagPostsFeedQuery.Data responseData = response.getData();
                        // Same nesting as the newest-feed query: every missing level is logged as
                        // a failure and the card stays in its shimmer state.
                        if (responseData != null) {
                            HashtagPostsFeedQuery.GetHashtagPostsFeed getHashtagPostsFeed = responseData.getHashtagPostsFeed();
                            Object serverTime = responseData.getCurrentTime();
                            if (getHashtagPostsFeed != null) {
                                UpdatedPostFeedFragment modernPostFeedFragFragment = getHashtagPostsFeed.fragments().updatedPostFeedFragment();
                                List<UpdatedPostFeedFragment.Data> fragments = modernPostFeedFragFragment.data();
                                if (fragments != null && !fragments.isEmpty()) {
                                    PostIterator postIterator = getPostIteratorFromPostFeedFragment(fragments,
                                            item.getId(),
                                            serverTime);
                                    // Cached on the item first, so a holder that rebinds this item
                                    // later skips the query.
                                    item.setPostIterator(postIterator);
                                    if (item == mFeaturedContent) {
                                        displayContentLabel(item.getLabel());
                                        startSlideshow(postIterator);
                                    }
                                } else {
                                    onApolloFailure(new ApolloException("Unexpected null data for featured content " + item.getId()));
                                }
                            } else {
                                onApolloFailure(new ApolloException("Unexpected null data for featured content " + item.getId()));
                            }
                        } else {
                            onApolloFailure(new ApolloException("Unexpected null data for featured content " + item.getId()));
                        }
                    }

                    @Override
                    public void onApolloFailure(ApolloException e) {
                        LogUtil.logException(tag(), e);
                    }
                });
    }

    /**
     * Gets the top posts from the top posts feed and sets them on the featured content item
     *
     * @param item featured content to load the posts for
     */
    private void queryTopPostsFeedTopPosts(FeaturedContent item) {
        // Top posts by likes, up to 10; as with the newest feed, the item id serves only as the
        // iterator key and in error messages.
        getApolloClient()
                .query(TopPostsFeedQuery.builder()
                        .size(10)
                        .build())
                .enqueue(new ApolloUIThreadCallback<TopPostsFeedQuery.Data>() {
                    @Override
                    public String tag() {
                        return TopPostsFeedQuery.OPERATION_NAME.name();
                    }

                    @Override
                    public void onApolloSuccess(Response<TopPostsFeedQuery.Data> response) {
                        TopPostsFeedQuery.Data responseData = response.getData();
                        // A null response, a missing feed or an empty list is only logged, so the
                        // card keeps shimmering.
                        if (responseData != null) {
                            TopPostsFeedQuery.GetTopPostsFeed getTopPostsFeed = responseData.getTopPostsFeed();
                            Object serverTime = responseData.getCurrentTime();
                            if (getTopPostsFeed != null) {
                                UpdatedPostFeedFragment modernPostFeedFragFragment = getTopPostsFeed.fragments().updatedPostFeedFragment();
                                List<UpdatedPostFeedFragment.Data> fragments = modernPostFeedFragFragment.data();
                                if (fragments != null && !fragments.isEmpty()) {
                                    PostIterator postIterator = getPostIteratorFromPostFeedFragment(fragments,
                                            item.getId(),
                                            serverTime);
                                    item.setPostIterator(postIterator);
                                    if (item == mFeaturedContent) {
                                        displayContentLabel(item.getLabel());
                                        startSlideshow(postIterator);
                                    }
                                } else {
                                    onApolloFailure(new ApolloException("Unexpected null data for featured content " + item.getId()));
                                }
                            } else {
                                onApolloFailure(new ApolloException("Unexpected null data for featured content " + item.getId()));
                            }
                        } else {
                            onApolloFailure(new ApolloException("Unexpected null data for featured content " + item.getId()));
                        }
                    }

                    @Override
                    public void onApolloFailure(ApolloException e) {
                        LogUtil.logException(tag(), e);
                    }
                });
    }

    /**
     * Queries the top posts and the name of the user. Sets them on the adapter item
     *
     * @param item adapter item to store the posts and label for
     */
    private void queryUserPostsFeedTopPosts(FeaturedContent item) {
        // The item id is used as the user id, and one query returns both the user's posts and the
        // user's profile.
        getApolloClient()
                .query(FeaturedUserQuery.builder()
                        .size(10)
                        .userId(item.getId())
                        .build())
                .enqueue(new ApolloUIThreadCallback<FeaturedUserQuery.Data>() {
                    @Override
                    public String tag() {
                        return UserPostsQuery.OPERATION_NAME.name();
                    }

                    @Override
                    public void onApolloSuccess(Response<FeaturedUserQuery.Data> response) {
                        FeaturedUserQuery.Data responseData = response.getData();

                        if(responseData != null) {
                            FeaturedUserQuery.GetUserPostsFeed getUserPostsFeed = responseData.getUserPostsFeed();
                            Object serverTime = responseData.getCurrentTime();

                            List<UpdatedPostFeedFragment.Data> fragments;
                            PostIterator postIterator = null;

                            // A missing feed or an empty post list leaves postIterator null, which
                            // the check further down treats as a failure.
                            if(getUserPostsFeed != null) {
                                UpdatedPostFeedFragment modernPostFeedFragFragment = getUserPostsFeed.fragments().updatedPostFeedFragment();
                                fragments = modernPostFeedFragFragment.data();
                                if (fragments != null && !fragments.isEmpty()) {
                                    postIterator = getPostIteratorFromPostFeedFragment(fragments,
                                            item.getId(),
                                            serverTime);
                                }
                            }

                            String name = null;
                            FeaturedUserQuery.GetUser getUser = responseData.getUser();
                            if (getUser != null) {
                                UserFragment userFragment = getUser.fragments().userFragment();
                                final Person person = new Person();
                                // The user fragment is parsed into a Person only to read the user
                                // name that becomes the card label.
                                ApolloParser.populatePersonModelFromUserFragment(person, userFragment, Constants.BUILD_FLAVOR_2D);
                                name = person.getUserName();
                            }

                            // Both the posts and the user must be present; the label then comes
                            // from the server's user name instead of any label the item already
                            // had.
                            if (postIterator != null && getUser != null) {
                                item.setPostIterator(postIterator);
                                item.setLabel(name);
                                if (item == mFeaturedContent) {
                                    displayContentLabel(name);
                                    startSlideshow(postIterator);
                                }
                            } else {
                                // This failure is logged only when data was present but
                                // incomplete; a null responseData skips the whole block and
                                // nothing is logged.
                                onApolloFailure(new ApolloException("Unexpected null response data for featured user " + item.getId()));
                            }
                        }
                    }

                    @Override
                    public void onApolloFailure(ApolloException e) {
                        LogUtil.logException(tag(), e);
                    }
                });
    }
}
