/*
 * Defines the fixed strings the analytics code sends. The event names are the kind of value
 * AnalyticsUtil.trackEvent takes as eventName, and it passes that name unchanged to both App
 * Center and Firebase Analytics. The PARAM_ keys are the keys that the AnalyticsUtil map builders
 * use for each event's parameters. Every field is a public static final String set from a literal,
 * so Java treats it as a compile-time constant and copies its value into each class that reads it.
 * After changing a value, every caller must be recompiled to pick it up. The recorded name is the
 * string value, not the field name, and for a few fields the two differ.
 */
package com.selvaria.holopix.util;

/**
 * Holds all the string literal constants to send analytics report
 */
public class AnalyticConstants {
    /**
     * Outcomes of reporting a post get one name each, submitted and cancelled, so the two are
     * counted as separate events rather than told apart by a parameter.
     */
    public static final String SUCCESSFUL_REPORT_POST = "SuccessfulReportPost";
    public static final String CANCELLED_REPORT_POST = "CancelledReportPost";
    /**
     * Liking and unliking are separate events, and no parameter tells the directions apart, so a
     * net like count has to combine both names.
     */
    public static final String LIKE_POST = "LikePost";
    public static final String UNLIKE_POST = "UnlikePost";

    /**
     * Adding and removing a bookmark follow the same pattern of one event name per direction.
     */
    public static final String BOOKMARK_POST = "BookmarkPost";
    public static final String REMOVE_BOOKMARK_POST = "RemoveBookmarkPost";

    /**
     * The Swipe values share their endings with the Tap values below and differ only in prefix
     * (SwipeTop100 and TapTop100), so a prefix tells the gesture from the tap.
     */
    public static final String POST_TO_HOLOPIX = "PostToHolopix";
    public static final String SWIPE_TOP_100 = "SwipeTop100";
    public static final String SWIPE_NEWEST = "SwipeNewest";
    public static final String SWIPE_HASHTAG = "SwipeHashtag";

    /**
     * Each feed, notification element and comment element has its own tap event name rather than
     * one shared name plus a source parameter.
     */
    public static final String TAP_TOP_100 = "TapTop100";
    public static final String TAP_TOP_100_POST = "TapTop100Post";
    public static final String TAP_NEWEST_FEED_POST = "TapNewestFeedPost";
    public static final String TAP_HASHTAG_POST = "TapHashtagPost";
    public static final String TAP_TRENDING_FEED_POST = "TapTrendingFeedPost";
    public static final String TAP_UNIFIED_FEED_POST = "TapUnifiedFeedPost";
    public static final String TAP_NOTIFICATION_ICON = "TapNotificationIcon";
    public static final String TAP_NOTIFICATION_USER_ICON = "TapNotificationUserIcon";
    public static final String TAP_NOTIFICATION_USER_NAME = "TapNotificationUserName";
    public static final String TAP_NOTIFICATION_POST_THUMBNAIL = "TapNotificationPostThumbnail";
    public static final String TAP_HASHTAG = "TapHashtag";
    public static final String TAP_COMMENT_USER = "TapCommentUser";
    public static final String TAP_COMMENT_HASHTAG = "TapCommentHashtag";
    public static final String TAP_COMMENT_MENTION = "TapCommentMention";

    /**
     * Comment actions each have their own name, and an edit is recorded by how it ended:
     * EditCommentConfirm or EditCommentCancel.
     */
    public static final String TAP_OTHER_PROFILE_ELLIPSIS = "TapOtherProfileEllipsis";
    public static final String DELETE_COMMENT = "DeleteComment";
    public static final String EDIT_COMMENT_CANCEL = "EditCommentCancel";
    public static final String EDIT_COMMENT_CONFIRM = "EditCommentConfirm";
    public static final String TAP_COMMENT_ICON = "TapCommentIcon";
    public static final String EXIT_COMMENT = "ExitComment";
    public static final String TAP_WRITE_COMMENT = "TapWriteComment";
    public static final String POST_COMMENT = "PostComment";
    /**
     * CommentHashtag and CommentMentionUser differ from TapCommentHashtag and TapCommentMention by
     * more than a prefix, so a caller must pick the exact constant; the services see them as
     * unrelated names.
     */
    public static final String COMMENT_HASHTAG = "CommentHashtag";
    public static final String COMMENT_MENTION_USER = "CommentMentionUser";

    /**
     * Names for the camera, upload and posts buttons, plus the tap on a post in the following
     * feed.
     */
    public static final String TAKE_PHOTO = "TakePhoto";
    public static final String TAP_UPLOAD_ICON = "TapUploadIcon";
    public static final String TAP_POSTS_BUTTON = "TapPostsButton";
    public static final String TAP_FOLLOWING_FEED_POST = "TapFollowingFeedPost";

    /**
     * For another user's profile, each follower and following list has a Tap name for opening it
     * and an Exit name for leaving it. Further names cover taps on a user, a post, a follow button
     * and the back arrow inside the list.
     */
    public static final String TAP_SEARCH = "TapSearch";
    public static final String TAP_OTHER_PROFILE_FOLLOWERS = "TapOtherProfileFollowers";
    public static final String EXIT_OTHER_PROFILE_FOLLOWERS = "ExitOtherProfileFollowers";
    public static final String TAP_OTHER_PROFILE_FOLLOWING = "TapOtherProfileFollowing";
    public static final String EXIT_OTHER_PROFILE_FOLLOWING = "ExitOtherProfileFollowing";
    public static final String TAP_SHARE_OTHER_PROFILE = "TapShareOtherProfile";
    public static final String TAP_OTHER_PROFILE_FOLLOWERS_USER = "TapOtherProfileFollowersUser";
    public static final String TAP_OTHER_PROFILE_FOLLOWERS_POST = "TapOtherProfileFollowersPost";
    public static final String TAP_OTHER_PROFILE_FOLLOWERS_FOLLOW = "TapOtherProfileFollowersFollow";
    public static final String TAP_OTHER_PROFILE_FOLLOWERS_BACK_ARROW = "TapOtherProfileFollowersBackArrow";
    public static final String TAP_OTHER_PROFILE_FOLLOWING_USER = "TapOtherProfileFollowingUser";
    public static final String TAP_OTHER_PROFILE_FOLLOWING_POST = "TapOtherProfileFollowingPost";
    public static final String TAP_OTHER_PROFILE_FOLLOWING_FOLLOW = "TapOtherProfileFollowingFollow";
    public static final String TAP_OTHER_PROFILE_FOLLOWING_BACK_ARROW = "TapOtherProfileFollowingBackArrow";
    /**
     * Unfollow and follow on another user's profile are two names, so the event itself records
     * which button was pressed without any parameter.
     */
    public static final String TAP_OTHER_PROFILE_UNFOLLOW_BUTTON = "TapOtherProfileUnfollowButton";
    public static final String TAP_OTHER_PROFILE_FOLLOW_BUTTON = "TapOtherProfileFollowButton";
    public static final String TAP_OTHER_PROFILE_POST = "TapOtherProfilePost";
    public static final String TAP_OTHER_PROFILE_POSTS_BUTTON = "TapOtherProfilePostsButton";
    public static final String TAP_OTHER_COVER_PHOTO = "TapOtherCoverPhoto";
    public static final String TAP_OTHER_PROFILE_PICTURE = "TapOtherProfilePicture";

    /**
     * Own-profile counterparts of the lists above, named without Other; the taps inside these
     * lists are declared near the end of the class.
     */
    public static final String TAP_PROFILE_FOLLOWERS = "TapProfileFollowers";
    public static final String EXIT_PROFILE_FOLLOWERS = "ExitProfileFollowers";
    public static final String TAP_PROFILE_FOLLOWING = "TapProfileFollowing";
    public static final String EXIT_PROFILE_FOLLOWING = "ExitProfileFollowing";
    public static final String TAP_PROFILE_PICTURE = "TapProfilePicture";
    public static final String TAP_COVER_PHOTO = "TapCoverPhoto";
    public static final String TAP_SHARE_PROFILE = "TapShareProfile";
    public static final String TAP_REPORT_PROFILE = "TapReportProfile";

    /**
     * Taps within search results: the users and hashtags tabs, entries, suggestions, posts and the
     * follow button.
     */
    public static final String TAP_SEARCH_USERS_BUTTON = "TapSearchUsersButton";
    public static final String TAP_SEARCH_USERS_POST = "TapSearchUsersPost";
    public static final String TAP_SEARCH_HASHTAGS_BUTTON = "TapSearchHashtagsButton";
    public static final String TAP_SEARCH_USERS_NAME = "TapSearchUsersName";
    public static final String TAP_SEARCH_USER_SUGGESTION = "TapSearchUserSuggestion";
    public static final String TAP_SEARCH_HASHTAG_POST = "TapSearchHashtagPost";
    public static final String TAP_SEARCH_HASHTAG_SUGGESTION = "TapSearchHashtagSuggestion";
    public static final String TAP_SEARCH_FOLLOW_USER = "TapSearchFollowUser";
    public static final String TAP_SEARCH_HASHTAG = "TapSearchHashtag";
    /**
     * Names for publishing a post that contains a hashtag or a mention.
     */
    public static final String POST_WITH_HASHTAG = "PostWithHashtag";
    public static final String POST_WITH_MENTION = "PostWithMention";

    /**
     * Theater mode outcomes: swiping to the next or previous post, exiting, a failed swipe, and
     * taps on hashtags, users and mentions shown there.
     */
    public static final String POST_SWIPE_EXIT = "PostSwipeExit";
    public static final String POST_SWIPE_NEXT = "PostSwipeNext";
    public static final String POST_SWIPE_PREVIOUS = "PostSwipePrevious";
    public static final String POST_SWIPE_FAIL = "PostSwipeFail";
    public static final String EXIT_THEATER_MODE = "ExitTheaterMode";
    public static final String THEATER_MODE_BACK_ARROW = "TheaterModeBackArrow";
    public static final String TAP_THEATER_HASHTAG = "TapTheaterHashtag";
    public static final String TAP_THEATER_USER = "TapTheaterUser";
    public static final String TAP_THEATER_MENTION = "TapTheaterMention";
    /**
     * PostLocaleInfo matches the data that getUserLocaleParamsMap puts in its map: post id,
     * country code and system language.
     */
    public static final String POST_LOCALE_INFO = "PostLocaleInfo";

    /**
     * A discard prompt is recorded by which answer was chosen, confirm or cancel.
     */
    public static final String POST_DISCARD_CONFIRM = "PostDiscardConfirm";
    public static final String POST_DISCARD_CANCEL = "PostDiscardCancel";

    /**
     * Profile editing names, including the two answers to the discard-changes prompt and separate
     * back, done and exit names.
     */
    public static final String TAP_PROFILE_EDIT_PROFILE_PICTURE = "TapProfileEditProfilePicture";
    public static final String TAP_PROFILE_EDIT_COVER_PHOTO = "TapProfileEditCoverPhoto";
    public static final String EDIT_PROFILE_DISCARD_CONFIRMATION_OK = "EditProfileDiscardConfirmationOk";
    public static final String EDIT_PROFILE_DISCARD_CONFIRMATION_CANCEL = "EditProfileDiscardConfirmationCancel";
    public static final String DELETE_COVER_PHOTO = "DeleteCoverPhoto";
    public static final String TAP_PROFILE_EDIT_BACK_BUTTON = "TapProfileEditBackButton";
    public static final String TAP_PROFILE_EDIT_DONE_BUTTON = "TapProfileEditDoneButton";
    public static final String EXIT_PROFILE_EDIT = "ExitProfileEdit";

    public static final String TAP_DISCOVER_ICON = "TapDiscoverIcon";
    /**
     * Events sent through this field are recorded as TapNewestFeedButton, the value here, not a
     * name derived from the field.
     */
    public static final String TAP_NEWEST_FEED_FEATURED_CONTENT = "TapNewestFeedButton";
    /**
     * A search attempt has three outcome names, no results, error and success, so outcomes can be
     * counted against attempts.
     */
    public static final String ATTEMPT_SEARCH = "AttemptSearch";
    public static final String SEARCH_FAILED_NO_RESULTS = "SearchFailedNoResults";
    public static final String SEARCH_FAILED_ERROR = "SearchFailedError";
    public static final String SEARCH_SUCCESSFUL = "SearchSuccessful";
    public static final String CLEAR_SEARCH = "ClearSearch";
    public static final String EXIT_SEARCH_BAR = "ExitSearchBar";

    /**
     * Taps on trending topics and featured items, and leaving search or tapping its bar.
     */
    public static final String TAP_TRENDING_TOPIC = "TapTrendingTopic";
    public static final String TAP_FEATURED_ITEM = "TapFeaturedItem";
    public static final String EXIT_SEARCH = "ExitSearch";
    public static final String TAP_SEARCH_BAR = "TapSearchBar";

    /**
     * Upload flow steps: folder menu, gallery image, camera flip, and the X and Next buttons on
     * the gallery, camera, confirmation and caption screens, ending with the post button.
     */
    public static final String TAP_FOLDER_SELECTION_MENU = "TapFolderSelectionMenu";
    public static final String TAP_GALLERY_IMAGE = "TapGalleryImage";
    public static final String TAP_NEXT_FROM_IMAGE_GALLERY = "TapNextFromImageGallery";
    public static final String TAP_CAMERA_FLIP_BUTTON = "TapCameraFlipButton";
    public static final String TAP_X_FROM_CAMERA = "TapXFromCamera";
    public static final String TAP_X_FROM_CONFIRMATION_SCREEN = "TapXFromConfirmationScreen";
    public static final String TAP_NEXT_FROM_CONFIRMATION_SCREEN = "TapNextFromConfirmationScreen";
    public static final String TAP_X_FROM_CAPTION_SCREEN = "TapXFromCaptionScreen";
    public static final String TAP_POST_BUTTON = "TapPostButton";
    public static final String TAP_POST_FROM_SELF = "TapPostFromSelf";
    public static final String TAP_PROFILE_EDIT_BIO = "TapProfileEditBio";

    /**
     * Bottom navigation icons and entries in the settings and help menus.
     */
    public static final String TAP_HOME_ICON = "TapHomeIcon";
    public static final String TAP_PROFILE_ICON = "TapProfileIcon";
    public static final String TAP_GEAR_ICON = "TapGearIcon";
    public static final String TAP_HOLOPIX_BETA = "TapHolopixBeta";
    public static final String TAP_GET_HELP = "TapGetHelp";
    public static final String TAP_WHATS_NEW = "TapWhatsNew";
    public static final String TAP_SIGN_OUT = "TapSignOut";
    public static final String TAP_TUTORIAL_BUTTON = "TapTutorialButton";
    /**
     * The feed switcher tap can carry PARAM_FEED_SWITCH, which getFeedSwitcherParamsMap fills with
     * the caller's string.
     */
    public static final String TAP_FEED_SWITCHER_BUTTON = "TapFeedSwitcherButton";
    public static final String TAP_FOLLOWING_FEED_BUTTON = "TapFollowingFeedButton";
    public static final String TAP_TRENDING_FEED_BUTTON = "TapTrendingFeedButton";
    public static final String TAP_POST_SHARE_BUTTON = "TapPostShareButton";
    public static final String TAP_POST_REPORT_BUTTON = "TapPostReportButton";
    public static final String TAP_ELLIPSIS = "TapEllipsis";
    /**
     * Login outcomes pair with getUserLoginParamsMap, which takes the user id and email from its
     * caller rather than reading the current user.
     */
    public static final String TAP_LEIA_LOGIN = "TapLeiaLogin";
    public static final String LEIA_LOGIN_SUCCESS = "LeiaLoginSuccess";
    public static final String LEIA_LOGIN_FAILURE = "LeiaLoginFailure";
    public static final String NEW_USER_SIGN_UP = "NewUserSignUp";

    /**
     * Taps on system notifications, one name per notification kind.
     */
    public static final String SYSTEM_NOTIFICATION_TAP_LIKE = "SystemNotificationTapLike";
    public static final String SYSTEM_NOTIFICATION_TAP_COMMENT = "SystemNotificationTapComment";
    public static final String SYSTEM_NOTIFICATION_TAP_FOLLOWING = "SystemNotificationTapFollowing";
    public static final String SYSTEM_NOTIFICATION_TAP_MENTION = "SystemNotificationTapMention";

    /**
     * Entering or declining offline and online mode, and use of offline screens and the upload
     * queue.
     */
    public static final String OFFLINE_MODE_ENTER = "OfflineModeEnter";
    public static final String OFFLINE_MODE_DECLINE = "OfflineModeDecline";
    public static final String OFFLINE_MODE_UPLOAD = "OfflineModeUpload";
    public static final String OFFLINE_MODE_BOOKMARKS = "OfflineModeBookmarks";
    public static final String OFFLINE_MODE_UPLOAD_ADDED_TO_QUEUE = "OfflineModeUploadAddedToQueue";
    public static final String OFFLINE_MODE_PROFILE = "OfflineModeProfile";
    public static final String OFFLINE_MODE_PROFILE_POSTS = "OfflineModeProfilePosts";
    public static final String OFFLINE_MODE_NOTIFICATIONS = "OfflineModeNotifications";
    /**
     * These pair with the parameter keys numberOfSession and offlineModeSessionTime, whose values
     * the builders take as Strings already formatted by the caller.
     */
    public static final String OFFLINE_MODE_NUMBER_OF_SESSIONS = "OfflineModeNumberOfSessions";
    public static final String OFFLINE_MODE_SESSION_LENGTH = "OfflineModeSessionLength";
    public static final String ONLINE_MODE_ENTER = "OnlineModeEnter";
    public static final String ONLINE_MODE_DECLINE = "OnlineModeDecline";
    /**
     * Taps on bug report, legal and license entries.
     */
    public static final String TAP_REPORT_A_BUG = "TapReportABug";
    public static final String TAP_PRIVACY_POLICY = "TapPrivacyPolicy";
    public static final String TAP_TERMS_OF_USE = "TapTermsOfUse";
    public static final String TAP_COMMUNITY_GUIDELINES = "TapCommunityGuidelines";
    public static final String TAP_OPEN_SOURCE_LICENSES = "TapOpenSourceLicenses";

    public static final String TAP_OTHER_FEEDBACK = "TapOtherFeedback";

    /**
     * Parameter keys. Every AnalyticsUtil builder puts PARAM_USER_ID, and trackEvent copies each
     * key unchanged into the Firebase Bundle, so a renamed value changes the key recorded by both
     * services.
     */
    public static final String PARAM_USER_ID = "userId";
    public static final String PARAM_CLICKED_USER_ID = "clickedUserId";
    public static final String PARAM_POST_ID = "postId";
    /**
     * The recorded key is hashtagId, not the field name.
     */
    public static final String PARAM_HASHTAG = "hashtagId";
    public static final String PARAM_SEARCH_TEXT = "searchText";
    public static final String PARAM_COMMENT_ID = "commentId";
    public static final String PARAM_COUNTRY_CODE = "countryCode";
    public static final String PARAM_SYSTEM_LANGUAGE = "systemLanguage";
    public static final String PARAM_OFFLINE_MODE_SESSION_TIME = "offlineModeSessionTime";
    public static final String PARAM_FEED_SWITCH = "feedSwitch";
    /**
     * The recorded key is clickedSource.
     */
    public static final String PARAM_CLICK_SOURCE = "clickedSource";
    /**
     * The recorded key is numberOfSession, in the singular.
     */
    public static final String PARAM_OFFLINE_MODE_NUMBER_OF_SESSION = "numberOfSession";
    public static final String PARAM_EMAIL_ID = "emailId";
    public static final String PARAM_FEATURED_CONTENT_TYPE = "featuredContentType";

    /**
     * Camera and bookmark taps, then taps inside the user's own follower and following lists and
     * the edit-profile button.
     */
    public static final String TAP_CAMERA_BUTTON = "TapCameraButton";
    public static final String TAP_BOOKMARKED_POST = "TapBookmarkedPost";
    public static final String TAP_BOOKMARK_BUTTON = "TapBookmarkButton";
    public static final String TAP_PROFILE_FOLLOWERS_FOLLOW = "TapProfileFollowersFollow";
    public static final String TAP_PROFILE_FOLLOWERS_POST = "TapProfileFollowersPost";
    public static final String TAP_PROFILE_FOLLOWERS_USER = "TapProfileFollowersUser";
    public static final String TAP_PROFILE_FOLLOWERS_BACK_ARROW = "TapProfileFollowersBackArrow";
    public static final String TAP_PROFILE_FOLLOWING_USER = "TapProfileFollowingUser";
    public static final String TAP_PROFILE_FOLLOWING_POST = "TapProfileFollowingPost";
    public static final String TAP_PROFILE_FOLLOWING_BACK_ARROW = "TapProfileFollowingBackArrow";
    public static final String TAP_PROFILE_EDIT_BUTTON = "TapProfileEditButton";
}
