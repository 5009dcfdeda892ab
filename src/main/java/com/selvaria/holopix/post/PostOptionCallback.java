package com.selvaria.holopix.post;

/**
 * A callback interface to be used by a view/presenter to communicate with another view/presenter.
 * The receiving view/presenter will pass in an implemented version of this interface while
 * performing an action.
 */
public interface PostOptionCallback {
    /**
     * Each value names one action on a post. onApolloSuccess passes back whichever one completed.
     */
    enum PostOption {
        REPORT, BLOCK_USER, BOOST, BLACKLIST, CENSOR, FILTER_IN_CHINA, REMOVE_FROM_FEEDS,
        RESTORE_TO_FEEDS, REMOVE_FROM_TRENDING, RESTORE_TO_TRENDING
    }

    /**
     * Invoked right after a successful apollo call on the provided PostOption
     * @param postOption the option that succeeded
     */
    void onApolloSuccess(PostOption postOption);

    /**
     * Invoked when a PostOption results in an error
     * @param e error returned by apollo attempt
     */
    void onApolloError(Exception e);

    /**
     * Invoked when there's no network connection to make the request
     */
    void onNetworkDisconnected();
}
