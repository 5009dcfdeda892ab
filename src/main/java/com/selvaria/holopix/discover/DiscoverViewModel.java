/*
 * Loads the Discover screen's data: trending hashtags from the GraphQL backend through Apollo,
 * then featured carousel items parsed from a remote config string array. The results and a
 * RequestState are published through MutableLiveData that DiscoverFragment observes, using
 * postValue because the Apollo callback may run off the main thread. A query starts on
 * construction and again on each refreshFeed, which a local broadcast registered in the
 * constructor also triggers. Featured content is built only after the hashtag query succeeds.
 */
package com.selvaria.holopix.discover;

import android.app.Application;
import android.content.IntentFilter;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.apollographql.apollo.ApolloCall;
import com.apollographql.apollo.ApolloClient;
import com.apollographql.apollo.api.Response;
import com.apollographql.apollo.exception.ApolloException;
import com.apollographql.apollo.exception.ApolloNetworkException;
import com.selvaria.holopix.R;
import com.selvaria.holopix.apollo.ApolloApp;
import com.selvaria.holopix.apollo.ApolloBackgroundCallback;
import com.selvaria.holopix.apollo.ApolloParser;
import com.selvaria.holopix.apollo.RequestState;
import com.selvaria.holopix.feed.ui.receiver.FeedRefreshReceiver;
import com.selvaria.holopix.fragment.HashtagFeedFragment;
import com.selvaria.holopix.model.FeaturedContent;
import com.selvaria.holopix.util.LogUtil;
import com.selvaria.holopix.util.NetworkUtil;
import com.selvaria.holopix.util.RemoteConfigUtils;

import java.util.ArrayList;
import java.util.List;

public class DiscoverViewModel extends AndroidViewModel {
    private final MutableLiveData<List<FeaturedContent>> mFeaturedContentList = new MutableLiveData<>();
    private final MutableLiveData<List<FeaturedContent>> mFeaturedHashtagList = new MutableLiveData<>();
    private final MutableLiveData<RequestState> mRequestStateLiveData = new MutableLiveData<>();
    private final FeedRefreshReceiver mRefreshReceiver;
    /**
     * Lets the fragment do its initial carousel scroll once per view model instance; the fragment
     * clears it after that scroll.
     */
    private boolean mFirstLoad = true;
    public DiscoverViewModel(@NonNull Application application) {
        super(application);
        // Data is requested as soon as the view model exists, before any observer attaches;
        // LiveData keeps the last posted value for observers that attach later.
        queryData();
        mRefreshReceiver = new FeedRefreshReceiver(this::refreshFeed);
        // Listens on the app-local broadcast manager for the feed refresh action and runs
        // refreshFeed; onCleared removes the receiver.
        LocalBroadcastManager.getInstance(application.getApplicationContext()).registerReceiver(
                mRefreshReceiver,
                new IntentFilter("com.selvaria.holopix.background.launch.feed.refresh"));
    }

    public boolean isFirstLoad() {
        return mFirstLoad;
    }

    public void setFirstLoad(boolean firstLoad) {
        this.mFirstLoad = firstLoad;
    }

    MutableLiveData<List<FeaturedContent>> getFeaturedContentList() {
        return mFeaturedContentList;
    }

    MutableLiveData<List<FeaturedContent>> getFeaturedHashtagList() {
        return mFeaturedHashtagList;
    }

    MutableLiveData<RequestState> getRequestStateLiveData() {
        return mRequestStateLiveData;
    }

    public void refreshFeed() {
        queryData();
    }

    private void queryData() {
        // Offline, NETWORK_ERROR is posted with no request made; online, RUNNING is posted before
        // the request starts.
        if (!NetworkUtil.isConnectedToNetwork(getApplication().getApplicationContext())) {
            mRequestStateLiveData.postValue(RequestState.NETWORK_ERROR);
        } else {
            mRequestStateLiveData.postValue(RequestState.RUNNING);
            queryFeaturedHashtags();
        }
    }

    private void queryFeaturedHashtags() {
        ApolloClient apolloClient = ApolloApp.getApolloClientInstance(getApplication().getApplicationContext());
        // Without a client instance no request can be made, which is reported as FAILED.
        if (apolloClient == null) {
            mRequestStateLiveData.postValue(RequestState.FAILED);
            return;
        }

        ApolloBackgroundCallback<TrendingHashtagFeedQuery.Data> callback = new ApolloBackgroundCallback<TrendingHashtagFeedQuery.Data>() {
            @Override
            public String tag() {
                return TrendingHashtagFeedQuery.OPERATION_NAME.name();
            }

            @Override
            public void onResponseSuccess(@NonNull Response<TrendingHashtagFeedQuery.Data> response) {
                final TrendingHashtagFeedQuery.Data responseData = response.getData();
                // Each level of the response is checked for null, and any null falls through to
                // the failure path below.
                if (responseData != null) {
                    final TrendingHashtagFeedQuery.GetTrendingHashtagsFeed trendingHashtagFeed = responseData.getTrendingHashtagsFeed();
                    if (trendingHashtagFeed != null) {
                        final List<HashtagFeedFragment.Data> hashtagData
                                = trendingHashtagFeed.fragments().hashtagFeedFragment().
                                data();
                        if (hashtagData != null) {
                            List<FeaturedContent> featuredHashtags = ApolloParser.getFeaturedHashtagsFromHashtagFeedFragment(hashtagData);

                            // Featured content is built synchronously here, so its list is posted
                            // before SUCCEEDED and the hashtag list.
                            queryFeaturedContent();
                            mRequestStateLiveData.postValue(RequestState.SUCCEEDED);
                            mFeaturedHashtagList.postValue(featuredHashtags);

                            return;
                        }
                    }
                }
                // A missing payload goes through onResponseFailure as a non-network
                // ApolloException, which logs it and posts FAILED; FAILED is then posted a second
                // time.
                onResponseFailure(new ApolloException("Unexpected Null " + "Trending " + "Hashtags Feed Response"));
                mRequestStateLiveData.postValue(RequestState.FAILED);
                return;
            }

            @Override
            public void onResponseFailure(@NonNull ApolloException e) {
                // Network exceptions map to NETWORK_ERROR without logging; all others are logged
                // and reported as FAILED.
                if (e instanceof ApolloNetworkException) {
                    mRequestStateLiveData.postValue(RequestState.NETWORK_ERROR);
                } else {
                    mRequestStateLiveData.postValue(RequestState.FAILED);
                    LogUtil.logException(tag(), e);
                }
            }
        };
        // Requests 15 trending hashtags.
        ApolloCall<TrendingHashtagFeedQuery.Data> apolloCall =
                apolloClient.query(TrendingHashtagFeedQuery.builder().
                        size(15).
                        build());

        apolloCall.toBuilder().build().enqueue(callback);
    }

    private void queryFeaturedContent() {
        // get remote config values
        List<String> featuredContentStrings = RemoteConfigUtils.getRemoteConfigStringArray("discover_featured_content");

        // parse featured content strings and make FeaturedContent objects
        List<FeaturedContent> featuredContentList = new ArrayList<>();
        for (String featuredContentString : featuredContentStrings) {
            FeaturedContent featuredContent = new FeaturedContent();
            // "Top 100" and "Newest" are matched exactly: the first becomes MOST_LIKES with a
            // localized label, the second NEWEST with the string itself as label.
            if (featuredContentString.equals("Top 100")) {
                featuredContent.setId(featuredContentString);
                featuredContent.setLabel(getApplication().getApplicationContext().getString(R.string.most_likes));
                featuredContent.setType(FeaturedContent.FeaturedContentType.MOST_LIKES);
            } else if (featuredContentString.equals("Newest")) {
                featuredContent.setId(featuredContentString);
                featuredContent.setLabel(featuredContentString);
                featuredContent.setType(FeaturedContent.FeaturedContentType.NEWEST);
            } else {
                // Other entries are read by their first character, so each must be non-empty or
                // charAt(0) throws; "#Sunset" yields HASHTAG id "sunset" with label "#Sunset", and
                // "@abc" yields USER id "abc" with no label.
                char firstChar = featuredContentString.charAt(0);
                String idString = featuredContentString.substring(1);

                if (firstChar == '#') {
                    featuredContent.setId(idString.toLowerCase());
                    featuredContent.setLabel(featuredContentString);
                    featuredContent.setType(FeaturedContent.FeaturedContentType.HASHTAG);
                } else if (firstChar == '@') {
                    featuredContent.setId(idString);
                    featuredContent.setType(FeaturedContent.FeaturedContentType.USER);
                }
            }
            // Each entry adds exactly one item, even one with neither prefix, which gets no id or
            // type, so the list length equals the number of config strings.
            featuredContentList.add(featuredContent);
        }
        mFeaturedContentList.postValue(featuredContentList);
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // Removes the receiver registered in the constructor.
        LocalBroadcastManager.getInstance(getApplication().getApplicationContext()).unregisterReceiver(mRefreshReceiver);
    }
}
