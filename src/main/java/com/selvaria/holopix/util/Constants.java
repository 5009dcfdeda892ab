/*
 * Holds app-wide values that feature code shares: build and debug switches, time thresholds, image
 * size limits, numeric feed-type codes, page sizes, tab indexes, request codes and the string keys
 * used to pass values between screens. None of it holds behaviour, but other classes such as
 * FeedUtil switch on these codes, so the feed-type values must stay distinct. Most members are
 * static final primitives or strings, so Java copies their values into each class that reads them
 * at compile time. A changed value therefore takes effect only where the reading classes are also
 * recompiled.
 */
package com.selvaria.holopix.util;

import java.util.concurrent.TimeUnit;

/***********************************************************************************
 * This class contains global constants that are needed across the app.         *
 *                                                                                 *
 ***********************************************************************************/
public class Constants {

    ///Global flags
    public static boolean ENABLE_DEBUG_MODE = false;
    /**
     * This flag and the one above are not final, so they are not compile-time constants. Code can
     * change them at runtime, and every reader sees the current value rather than an inlined copy.
     */
    public static boolean ENABLE_FEED_DEBUG_MODE = false;
    /**
     * This is a false compile-time constant, so the compiler treats code behind `if
     * (BUILD_FLAVOR_2D)` as dead. Building the 2D variant means changing this value and
     * rebuilding.
     */
    public static final boolean BUILD_FLAVOR_2D = false;

    // Timelapses
    public static final long OFFLINE_FEED_SYNC_THRESHOLD = TimeUnit.MINUTES.toMillis(2);
    /**
     * Both thresholds are in milliseconds. This one is 5 minutes, or 300000 ms, and the one above
     * is 2 minutes, or 120000 ms.
     */
    public static final long FOREGROUND_REFRESH_SYNC_THRESHOLD = TimeUnit.MINUTES.toMillis(5);

    // Build type constants
    public static final boolean BUILD_TYPE_NIGHTLY = false;
    public static final boolean BUILD_TYPE_QA      = false;
    public static final boolean BUILD_TYPE_DEV     = false;
    /**
     * Only the production flag is true. All four are compile-time constants, so branches guarded
     * by the other three compile out.
     */
    public static final boolean BUILD_TYPE_PRODUCTION = true;

    // View DIMENSIONS
    public static final double ASPECT_RATIO_9_16 = 0.5625;
    /**
     * Each ratio is width divided by height: 9/16 = 0.5625 and 16/9 = 1.777.... A portrait height
     * is its width divided by the first ratio, for example 1440 / 0.5625 = 2560.
     */
    public static final double ASPECT_RATIO_16_9 = 1.7777777777777777;

    // Upload Image Dimensions
    // Portrait              /----------------------------/
    // 3D Upload(Lightfield) 1440 x 2560

    public static final int DEVICE_PORTRAIT_WIDTH = 1440;
    /**
     * The portrait capture size, 1440 x 2560, is exactly 9:16 and matches ASPECT_RATIO_9_16.
     */
    public static final int DEVICE_PORTRAIT_HEIGHT = 2560;

    /**
     * The primary-view bounds reuse the portrait size, so the minimum is 1440 and the maximum is
     * 2560. Changing the device dimensions moves these limits as well.
     */
    public static final int UPLOAD_PRIMARY_VIEW_MIN_DIMENSION = DEVICE_PORTRAIT_WIDTH;
    public static final int UPLOAD_PRIMARY_VIEW_MAX_DIMENSION = DEVICE_PORTRAIT_HEIGHT;
    /**
     * The secondary view is capped at 1280, which is half the primary maximum of 2560.
     */
    public static final int UPLOAD_SECONDARY_VIEW_MAX_DIMENSION = 1280;
    /* Max size for 2D image submitted to algorithm to create lightfield */
    public static final int UPLOAD_2D_TO_3D_MAX_DIMENSION = 512;

    // Full-Size and thumbnail image limits
    public static final int FULL_SIZE_MIN_DIMENSION = 360;
    public static final int FULL_SIZE_MAX_DIMENSION = 640;
    /**
     * 3686400 = 1440 x 2560, the pixel count of one full portrait capture.
     */
    public static final int FULL_SIZE_MAX_PIXELS    = 3686400;
    public static final int THUMBNAIL_MAX_DIMENSION = 320;
    /**
     * 230400 = 360 x 640, which is the area of an image at FULL_SIZE_MIN_DIMENSION by
     * FULL_SIZE_MAX_DIMENSION.
     */
    public static final int THUMBNAILS_MAX_PIXELS    = 230400;
    public static final int CENSORED_IMAGE_MAX_DIMENSION = 80;

    //Tracking: Seen Events
    public static final int FULLSIZE_SEEN_COUNT = 5000;
    public static final int THUMBNAIL_SEEN_COUNT = 10000;

    //Camera Image capture URI Key
    public static final String URI_EXTRA = "uri-extra-key";

    // Holopix Share action URI Key
    public static final String ACTION_LEIAPIX_SHARE = "leia.intent.action.LEIAPIX_SHARE";
    /**
     * These are custom intent action strings. A sender and a receiver match only when both use the
     * same text, so a value cannot be changed on one side alone.
     */
    public static final String ACTION_HOLOPIX_SHARE = "android.intent.action.HOLOPIX_SHARE";

    // Public Media attributes
    public static final String LIGHTFIELD = "lightfield";
    public static final String STEREO = "stereo";

    //Post sorting type (Newest & Top)
    public static final String FEED_TYPE ="feed_type";
    /**
     * Feed-type codes. The carousel variants 1009, 1012 and 1013 share view models with their
     * full-feed counterparts in FeedUtil.getFeedViewModel, but getFeedTag gives them no tag. Every
     * code must be unique: FeedUtil switches on them, and Java rejects two case labels with the
     * same value.
     */
    public static final int TYPE_FEED_CAROUSEL_NEWEST_POSTS = 1009;
    public static final int TYPE_FEED_CAROUSEL_HASHTAG_POSTS = 1012;
    public static final int TYPE_FEED_CAROUSEL_TOP_POSTS = 1013;
    public static final int TYPE_FEED_CONNECTED = 1001;
    public static final int TYPE_FEED_SUGGESTED = 1002;
    public static final int TYPE_FEED_USER_POSTS = 1003;
    public static final int TYPE_FEED_HASHTAG_POSTS = 1004;
    public static final int TYPE_FEED_TOP_POSTS = 1005;
    public static final int TYPE_FEED_USER_FOLLOWING = 1006;
    public static final int TYPE_FEED_USER_FOLLOWERS = 1007;
    public static final int TYPE_FEED_REACTIONS_SELF = 1008;
    public static final int TYPE_FEED_SAVED_POSTS = 1011;
    public static final int TYPE_FEED_OTHER_USER_POSTS = 1018;
    public static final int TYPE_FEED_UNIFIED = 1019;
    public static final int TYPE_FEED_NEWEST_POSTS = 1020;

    //Offline download limits
    public static final int OFFLINE_REACTIONS_DOWNLOAD_LIMIT = 100;
    public static final int OFFLINE_PROFILE_POSTS_DOWNLOAD_LIMIT = 100;
    /**
     * Bookmarked posts are capped at 50, half the limit of 100 for reactions and profile posts.
     */
    public static final int OFFLINE_BOOKMARKED_POSTS_DOWNLOAD_LIMIT = 50;


    //Post pagination limits
    public static final int CONNECTIONS_PAGINATION_LIMIT = 20;
    public static final int POSTS_GRID_PAGINATION_LIMIT = 25;
    public static final int COMMENTS_PAGINATION_LIMIT = 30;
    public static final int REACTIONS_PAGINATION_LIMIT = 100;
    public static final int HASHTAG_SEARCH_PAGINATION_LIMIT = 50;
    public static final int USER_SEARCH_PAGINATION_LIMIT = 50;
    public static final int PRINTS_ORDER_FEED_PAGINATION_LIMIT = 20;
    public static final int BLOCKED_USERS_PAGINATION_LIMIT = 30;
    public static final int GALLERY_FOLDER_PAGINATION_LIMIT = 100;
    public static final int PAGED_LIST_EXECUTOR_SIZE = 5;
    public static final int POST_RECYCLER_ITEM_CACHE_SIZE = 5;
    public static final int REACTION_RECYCLER_ITEM_CACHE_SIZE = 3;

    // Max position to where it should smothScroll
    public static final int SMOOTH_SCROLL_LIMIT = 15;

    //Intent-filter tags
    public static final String INTENT_EXTERNAL_SOURCE = "Intent_source";

    // Grid Galleries
    public static final int GALLERY_COLUMN_COUNT = 3;
    public static final int GALLERY_LUMEPAD_COLUMN_COUNT = 4;

    //Image gallery
    public static final String GALLERY_FOLDER_ID_KEY_EXTRA = "folder.selection.id";
    public static final String GALLERY_FOLDER_NAME_KEY_EXTRA = "folder.selection.name";
    public static final String GALLERY_SELECTED_FOLDER_KEY_EXTRA = "folder.selected";
    public static final String GALLERY_FOLDER_LIST_KEY_EXTRA = "folder.selection.list";
    public static final String GALLERY_UPDATED_FOLDER_LIST_EXTRA = "folder.updated.list";

    //Image preview
    public static final String IMAGE_PREVIEW_ACTIVITY_SHOW_NEXT_EXTRA = "image.preview.activity.show.next";

    // Post Details
    public static final String POST_KEY_EXTRA = "post_key";
    public static final String IS_OWN_POST_EXTRA = "is_own_post_key";
    public static final String THEATER_MODE_PARAM_EXTRA = "theater_mode_param";
    public static final String POST_URL_EXTRA = "post_url_key";
    public static final String NUMBER_OF_VIEWS_EXTRA = "number_of_views_key";
    public static final int POST_TEXT_MAX_LINES = 3;

    // User
    public static final String USER_ID_EXTRA = "user_id";

    //Dialog
    public static final String ARGS_MESSAGE_KEY = "args.message.key";
    public static final String ARGS_POSITIVE_BUTTON_TEXT_KEY = "args.positive.text.key";
    public static final String ARGS_NEGATIVE_BUTTON_TEXT_KEY = "args.negative.text.key";
    public static final String ARGS_DIALOG_TAG_KEY = "args.confirmation.dialog.id.key";

    //Blocked User Details
    public static final String BLOCKED_USER_EXTRA = "user_detail_extra";

    public static final String POST_POSITION_EXTRA = "post_position";

    // Bottom Nav Bar tabs
    public static final String START_TAB_EXTRA = "start_tab";
    /**
     * The online bottom bar uses indexes 0 to 4. The offline bar below has its own range of 0 to
     * 2, so index 1 means explore online but profile offline. An index has to be read against the
     * bar it came from.
     */
    public static final int BOTTOM_NAV_TAB_CAMERA = 0;
    public static final int BOTTOM_NAV_TAB_EXPLORE = 1;
    public static final int BOTTOM_NAV_TAB_HOME = 2;
    public static final int BOTTOM_NAV_TAB_NOTIFICATION = 3;
    public static final int BOTTOM_NAV_TAB_PROFILE = 4;

    public static final int OFFLINE_BOTTOM_NAV_TAB_CAMERA = 0;
    public static final int OFFLINE_BOTTOM_NAV_TAB_PROFILE = 1;
    public static final int OFFLINE_BOTTOM_NAV_TAB_NOTIFICATION = 2;

    //Legal Type Key
    public static final String TYPE_KEY_EXTRA = "legal_type_key";

    public static final int DEFAULT_MSG_LENGTH_LIMIT = 256;

    //Post Activities request codes
    public static final int RC_PICK_PROFILE_IMAGE = 100;
    /**
     * These activity request codes are all distinct, so a returned result can be told apart by its
     * code.
     */
    public static final int RC_CREATE_POST = 102;
    public static final int RC_PICK_COVER_IMAGE = 106;
    public static final int RC_CAMERA = 107;
    public static final int RC_PROFILE_EDIT = 108;

    //Repost Action
    public static final String SELECTED_POST_KEY = "selectedPost";
    public static final String SELECTED_POST_BUNDLE_KEY = "postId";

    //Top (User) Post Action
    public static final String REACTION_OBJECT_KEY = "reactionObject";
    public static final String REACTION_ACTION_KEY = "action";
    public static final String REACTION_ID_KEY = "id";

    //Name and Profile picture defaults
    public static final String DEFAULT_PROFILE_NAME = "Anonymous";
    public static final String DEFAULT_PROFILE_PICTURE_URL = "https://media-host.example/v0/b/media-bucket/o/public%2Fanonymous.png?alt=media&token=TOKEN_PLACEHOLDER";

    //Prints
    public static final int PRINTS_BANNER_TIMER = 5000;
    public static final int PRINTS_MAX_POST_SIZE = 15;

    //Error Modes
    public static final int MODE_BUG_REPORT = 6001;
    /**
     * Mode codes use the 6000 range and sign-out codes the 5090 range, apart from the 1000-range
     * feed codes.
     */
    public static final int MODE_FEEDBACK = 6002;
    public static final int MODE_HELP = 6003;

    //Sign out codes
    public static final int SIGN_OUT_GLOBAL = 5090;
    public static final int SIGN_OUT_LEIAPIX = 5091;
    /**
     * This is the extra key under which a sign-out code, 5090 or 5091, is passed.
     */
    public static final String SIGN_OUT_CODE_EXTRA = "sign_out";

    //Double Tap Backlight switch
    public static final boolean DOUBLE_TAP_BACKLIGHT_SWITCH = false;

    //Galley - Saved Backlight state key
    public static final String SAVED_BACKLIGHT_MODE = "saved_backlight_mode";

    //Lume Pad 2 device model
    public static final String MODEL_LUME_PAD_2 = "LPD-20W";

    public static final String ANALYTIC_EVENT_EXTRA = "analytic_event_extra";

    public static final String GET_USER_ID_URL = "get_userid";

    // Hashtag
    public static final String HASHTAG_EXTRA = "hashtag";
    public static final String HASHTAG_DISPLAY_EXTRA = "hashtag-page-title";

    // GEO IP Location
    public static final String GEO_LOCATION_URL = "https://freegeoip.app/json/";

    //Tutorials
    public static final String TRACKED_EVENT_ROTATION_TUTORIAL = "rotation_tutorial";
    /**
     * These are tracked tutorial event names. Each value is distinct, so one tutorial's record is
     * never read as another's.
     */
    public static final String TRACKED_EVENT_BACK_ARROW_TUTORIAL = "back_arrow_tutorial";
    public static final String TRACKED_EVENT_THEATER_MODE_MAIN_TUTORIAL = "theater_mode_main_tutorial";
    public static final String TRACKED_EVENT_NOTIFICATION_TUTORIAL = "notification_tutorial";
    public static final String TRACKED_EVENT_LANDSCAPE_MODE_TUTORIAL = "landscape_mode_tutorial";
    public static final String TRACKED_EVENT_DISCOVER_TUTORIAL = "discover_tutorial";
    public static final String TRACKED_EVENT_PRINTS_TUTORIAL = "prints_tutorial";
    public static final String TRACKED_EVENT_POST_UPLOAD_TUTORIAL = "post_upload_tutorial";
    public static final String TRACKED_EVENT_ALL_SET_TUTORIAL = "all_set_tutorial";
    public static final String TRACKED_EVENT_MY_PROFILE_TUTORIAL = "my_profile_tutorial";
    public static final String TRACKED_EVENT_HOME_PAGE_TUTORIAL = "home_page_tutorial";
    public static final String TRACKED_EVENT_LINEAR_FEED_TUTORIAL = "linear_feed_tutorial";
}
