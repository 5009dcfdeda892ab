/*
 * Builds tutorial overlays with the MaterialShowcaseView library. Each overlay spotlights one
 * given view and shows a localized title, body text and dismiss-button label. Each public factory
 * fills a Builder with its target, its strings and its own single-use key. It then hands the
 * Builder to setGeneralShowcaseStyle, which adds the shared font, fade animation and gravities and
 * calls build(). The key ties an overlay to the library's record of overlays already shown, so one
 * key shown once suppresses every overlay that uses it. getShowcaseConfig is separate: it gives a
 * half-second delay setting to callers that chain overlays.
 */
package com.selvaria.holopix.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;

import androidx.core.content.res.ResourcesCompat;

import com.selvaria.holopix.R;

import uk.co.deanwild.materialshowcaseview.MaterialShowcaseView;
import uk.co.deanwild.materialshowcaseview.ShowcaseConfig;

/**
 * Stateless holder of static factories; the only shared data are the constant single-use keys
 * below.
 */
public class ShowcaseUtil {
    // IDs for each showcase view
    private static final String MAIN_SHOWCASE_ID = "holopix.tutorial.main";
    /**
     * The keys are all distinct, so dismissing one overlay never hides another; reusing a key in a
     * new factory would tie that factory to an overlay already seen.
     */
    private static final String THEATER_MODE_MAIN_SHOWCASE_ID = "holopix.tutorial.theatermode.main";
    private static final String ROTATE_SHOWCASE_ID = "holopix.tutorial.theatermode.rotate";
    private static final String BACK_SHOWCASE_ID = "holopix.tutorial.theatermode.back";
    /**
     * Despite its name, this key is the one used by getHideOrShowUIShowcaseView.
     */
    private static final String LANDSCAPE_SHOWCASE_ID = "holopix.tutorial.theatermode.landscape";
    private static final String THEATER_MODE_ALL_SET_ID = "holopix.tutorial.theatermode.allset";
    private static final String POST_UPLOAD_SHOWCASE_ID = "holopix.tutorial.post.upload";
    private static final String DISCOVER_SHOWCASE_ID = "holopix.tutorial.discover";
    private static final String NOTIFICATIONS_SHOWCASE_ID = "holopix.tutorial.notifications";
    private static final String PROFILE_SHOWCASE_ID = "holopix.tutorial.profile";
    private static final String LINEAR_FEED_SHOWCASE_ID = "holopix.tutorial.linearfeed";

    /**
     * Returns a new config on every call, so a caller that changes it cannot affect configs handed
     * to other callers.
     */
    public static ShowcaseConfig getShowcaseConfig(){
        ShowcaseConfig config = new ShowcaseConfig();
        config.setDelay(500); // half second between each showcase view
        return config;
    }

    /**
     * Shared last step for every factory: it adds font, fade animation, centred gravity and
     * end-aligned dismiss button to a Builder the caller has already filled, and then builds it.
     * Per-overlay settings must be set before calling this, because anything set on the Builder
     * after build() does not reach the returned view.
     */
    private static MaterialShowcaseView setGeneralShowcaseStyle(Activity activity, MaterialShowcaseView.Builder builder) {
        // The font is loaded once here and applied to dismiss, content, title and skip text so all
        // four match.
        Typeface typeface = getCamptonFont(activity);
        builder.setDismissStyle(typeface);
        builder
                .setContentStyle(typeface)
                .setTitleStyle(typeface)
                .setSkipStyle(typeface)
                .useFadeAnimation()
                .setGravity(Gravity.CENTER)
                .setDismissGravity(Gravity.END);
        return builder.build();
    }

    /**
     * Loads the font resource on each call; nothing is cached in this class, so each overlay built
     * repeats the lookup.
     */
    private static Typeface getCamptonFont(Activity activity){
        return ResourcesCompat.getFont(activity, R.font.campton_medium);
    }

    /**
     * Only this overlay centres its title. With dismiss-on-touch turned off, a tap on the dimmed
     * area does not close it; only the dismiss button does.
     */
    public static MaterialShowcaseView getHomePageShowcaseView(Activity activity, View targetView) {
        MaterialShowcaseView.Builder builder = new MaterialShowcaseView.Builder(activity)
                .setTarget(targetView)
                .setDismissOnTouch(false)
                .setTitleText(activity.getString(R.string.showcase_welcome_home_title))
                .setContentText(activity.getString(R.string.showcase_welcome_home_content))
                .setTitleTextLayoutGravity(Gravity.CENTER)
                .setDismissText(activity.getString(R.string.showcase_got_it_msg))
                .singleUse(MAIN_SHOWCASE_ID);

        return setGeneralShowcaseStyle(activity, builder);
    }

    /**
     * Same pattern as the home overlay, but the button label reads as an invitation to try the
     * feature rather than an acknowledgement.
     */
    public static MaterialShowcaseView getTheaterModeMainShowcaseView(Activity activity, View targetView) {
        MaterialShowcaseView.Builder builder = new MaterialShowcaseView.Builder(activity)
                .setTarget(targetView)
                .setDismissOnTouch(false)
                .setTitleText(activity.getString(R.string.showcase_theater_mode_main_title))
                .setContentText(activity.getString(R.string.showcase_theater_mode_main_content))
                .setDismissText(activity.getString(R.string.showcase_try_it_msg))
                .singleUse(THEATER_MODE_MAIN_SHOWCASE_ID);
        return setGeneralShowcaseStyle(activity, builder);
    }

    /**
     * isPortrait chooses only the title; body text, button and key are the same either way.
     * Because the key is shared, once this overlay has been shown in one orientation it does not
     * appear again in the other.
     */
    public static MaterialShowcaseView getRotationShowcaseView(Activity activity, View targetView, boolean isPortrait) {
        MaterialShowcaseView.Builder builder = new MaterialShowcaseView.Builder(activity)
                .setTarget(targetView)
                .setDismissOnTouch(false)
                .setTitleText(isPortrait ? activity.getString(R.string.showcase_portrait_view_title) : activity.getString(R.string.showcase_landscape_view_title))
                .setContentText(activity.getString(R.string.showcase_rotation_content))
                .setDismissText(activity.getString(R.string.showcase_try_it_msg))
                .singleUse(ROTATE_SHOWCASE_ID);
        return setGeneralShowcaseStyle(activity, builder);
    }

    /**
     * Built like the other theater-mode overlays, but registered under the landscape key rather
     * than a key of its own.
     */
    public static MaterialShowcaseView getHideOrShowUIShowcaseView(Activity activity, View targetView) {
        MaterialShowcaseView.Builder builder = new MaterialShowcaseView.Builder(activity)
                .setTarget(targetView)
                .setDismissOnTouch(false)
                .setTitleText(activity.getString(R.string.showcase_hide_ui_title))
                .setContentText(activity.getString(R.string.showcase_hide_ui_content))
                .setDismissText(activity.getString(R.string.showcase_try_it_msg))
                .singleUse(LANDSCAPE_SHOWCASE_ID);
        return setGeneralShowcaseStyle(activity, builder);
    }


    /**
     * Touches are allowed through to the target, so the user can press the highlighted back
     * control itself. Dismiss-on-touch is left at the library default here, unlike most factories.
     */
    public static MaterialShowcaseView getBackArrowShowcaseView(Activity activity, View viewToClick) {
        MaterialShowcaseView.Builder builder = new MaterialShowcaseView.Builder(activity)
                .setTarget(viewToClick)
                .setTitleText(activity.getString(R.string.showcase_go_back_title))
                .setContentText(activity.getString(R.string.showcase_go_back_content))
                .setTargetTouchable(true)
                .setDismissText(activity.getString(R.string.showcase_try_it_msg))
                .singleUse(BACK_SHOWCASE_ID);
        return setGeneralShowcaseStyle(activity, builder);
    }

    /**
     * Closing overlay of the theater-mode tutorial; it neither makes the target touchable nor sets
     * dismiss-on-touch, so both keep the library defaults.
     */
    public static MaterialShowcaseView getAllSetShowcaseView(Activity activity, View viewToClick) {
        MaterialShowcaseView.Builder builder = new MaterialShowcaseView.Builder(activity)
                .setTarget(viewToClick)
                .setTitleText(activity.getString(R.string.showcase_all_set_title))
                .setContentText(activity.getString(R.string.showcase_all_set_content))
                .setDismissText(activity.getString(R.string.showcase_get_started_msg))
                .singleUse(THEATER_MODE_ALL_SET_ID);
        return setGeneralShowcaseStyle(activity, builder);
    }

    /**
     * The post-upload, discover, notifications and profile factories share one shape: untouchable
     * target, no dismiss on touch, a "got it" button and their own key.
     */
    public static MaterialShowcaseView getPostUploadShowcaseView(Activity activity, View targetView) {
        MaterialShowcaseView.Builder builder = new MaterialShowcaseView.Builder(activity)
                .setTarget(targetView)
                .setDismissOnTouch(false)
                .setTitleText(activity.getString(R.string.showcase_post_upload_title))
                .setContentText(activity.getString(R.string.showcase_post_upload_content))
                .setDismissText(activity.getString(R.string.showcase_got_it_msg))
                .singleUse(POST_UPLOAD_SHOWCASE_ID);
        return setGeneralShowcaseStyle(activity, builder);
    }

    public static MaterialShowcaseView getDiscoverShowcaseView(Activity activity, View targetView) {
        MaterialShowcaseView.Builder builder = new MaterialShowcaseView.Builder(activity)
                .setTarget(targetView)
                .setDismissOnTouch(false)
                .setTitleText(activity.getString(R.string.showcase_discover_title))
                .setContentText(activity.getString(R.string.showcase_discover_content))
                .setDismissText(activity.getString(R.string.showcase_got_it_msg))
                .singleUse(DISCOVER_SHOWCASE_ID);

        return setGeneralShowcaseStyle(activity, builder);
    }

    public static MaterialShowcaseView getNotificationsShowcaseView(Activity activity, View targetView) {
        MaterialShowcaseView.Builder builder = new MaterialShowcaseView.Builder(activity)
                .setTarget(targetView)
                .setDismissOnTouch(false)
                .setTitleText(activity.getString(R.string.showcase_notifications_title))
                .setContentText(activity.getString(R.string.showcase_notifications_content))
                .setDismissText(activity.getString(R.string.showcase_got_it_msg))
                .singleUse(NOTIFICATIONS_SHOWCASE_ID);

        return setGeneralShowcaseStyle(activity, builder);
    }

    public static MaterialShowcaseView getProfileShowcaseView(Activity activity, View targetView) {
        MaterialShowcaseView.Builder builder = new MaterialShowcaseView.Builder(activity)
                .setTarget(targetView)
                .setDismissOnTouch(false)
                .setTitleText(activity.getString(R.string.showcase_your_profile_title))
                .setContentText(activity.getString(R.string.showcase_your_profile_content))
                .setDismissText(activity.getString(R.string.showcase_got_it_msg))
                .singleUse(PROFILE_SHOWCASE_ID);

        return setGeneralShowcaseStyle(activity, builder);
    }

    /**
     * The only overlay with sub-content text and a pointer image. The target stays touchable while
     * dismiss-on-touch is off, so the user can use the highlighted feed without closing the
     * overlay.
     */
    public static MaterialShowcaseView getLinearFeedShowcaseView(Activity activity, View targetView) {

        MaterialShowcaseView.Builder builder = new MaterialShowcaseView.Builder(activity)
                .setTarget(targetView)
                .setTargetTouchable(true)
                .setDismissOnTouch(false)
                .setTitleText(activity.getString(R.string.showcase_linear_feed_title))
                .setContentText(activity.getString(R.string.showcase_linear_feed_content))
                .setSubContentText(activity.getString(R.string.showcase_linear_feed_sub_content))
                .setTargetPointer(getBitmap(activity, R.drawable.ic_pointer),new Point(-200,-30))
                .setDismissText(activity.getString(R.string.showcase_got_it_msg))
                .singleUse(LINEAR_FEED_SHOWCASE_ID);

        return setGeneralShowcaseStyle(activity, builder);
    }

    /**
     * Rasterizes a drawable resource into a new ARGB_8888 bitmap at the drawable's intrinsic size,
     * for use as the pointer image. A drawable that reports no intrinsic size gives -1, which
     * makes createBitmap throw IllegalArgumentException.
     */
    private static Bitmap getBitmap(Activity activity, int drawableResId) {
        Drawable drawable = ResourcesCompat.getDrawable(activity.getResources(), drawableResId, null);
        Canvas canvas = new Canvas();
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        canvas.setBitmap(bitmap);
        // Bounds must be set before draw(), because a drawable paints into its bounds; left at
        // their empty default, nothing would be drawn into the bitmap.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        drawable.draw(canvas);
        return bitmap;
    }
}
