/*
 * Stand-in for the app's fork of MaterialShowcaseView (a tutorial-overlay library, not served by
 * the registries here), written from the app's calls. A plain overlay over the whole window with
 * a title, content and sub-content text and a dismiss button. A showcase given a single-use id is
 * shown once: the id is remembered in preferences when it is dismissed, resetAll forgets them all;
 * while it is up, showing it again (e.g. from a menu built twice) adds no second overlay.
 * The target, its pointer, fonts, gravities and animations are taken but not drawn.
 */
package uk.co.deanwild.materialshowcaseview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Builder fills in one view: each text line shows only when its text is not null, and it sets
 * dismiss-on-touch and the single-use id; build returns that same view. show returns false, adding
 * nothing, when a child of the activity's decor view already has the same single-use id or
 * preferences mark that id. Otherwise it adds the view over the whole window and tells the
 * listeners. The dismiss button always calls hide, and a tap on the overlay calls it only when
 * dismiss-on-touch is on. hide marks the id in preferences, removes the view from its parent and
 * tells the listeners, looping over a copy of the list so a listener can add or remove listeners.
 */
public class MaterialShowcaseView extends FrameLayout {
    private static final String PREFS = "material_showcaseview_prefs";

    private final TextView mTitle;
    private final TextView mContent;
    private final TextView mSubContent;
    private final Button mDismissButton;
    private final List<IShowcaseListener> mListeners = new ArrayList<>();
    private String mSingleUseId;
    private boolean mDismissOnTouch = true;

    public MaterialShowcaseView(Context context) {
        super(context);
        setBackgroundColor(Color.argb(0xDD, 0x20, 0x10, 0x40));
        setClickable(true);
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setGravity(Gravity.CENTER);
        int padding = (int) (24 * getResources().getDisplayMetrics().density);
        column.setPadding(padding, padding, padding, padding);
        mTitle = addText(column, 22);
        mContent = addText(column, 16);
        mSubContent = addText(column, 14);
        mDismissButton = new Button(context);
        mDismissButton.setOnClickListener(v -> hide());
        column.addView(mDismissButton);
        addView(column, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        setOnClickListener(v -> {
            if (mDismissOnTouch) {
                hide();
            }
        });
    }

    private TextView addText(LinearLayout column, int sizeSp) {
        TextView textView = new TextView(getContext());
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(sizeSp);
        textView.setGravity(Gravity.CENTER);
        textView.setVisibility(GONE);
        column.addView(textView);
        return textView;
    }

    private static void setText(TextView textView, CharSequence text) {
        textView.setText(text);
        textView.setVisibility(text == null ? GONE : VISIBLE);
    }

    public void addShowcaseListener(IShowcaseListener listener) {
        mListeners.add(listener);
    }

    /**
     * Shows the overlay over the activity's window unless this single-use showcase was dismissed
     * before or is showing there now.
     *
     * @return true if it is shown.
     */
    public boolean show(Activity activity) {
        ViewGroup window = (ViewGroup) activity.getWindow().getDecorView();
        for (int i = 0; mSingleUseId != null && i < window.getChildCount(); i++) {
            if (window.getChildAt(i) instanceof MaterialShowcaseView
                    && mSingleUseId.equals(((MaterialShowcaseView) window.getChildAt(i)).mSingleUseId)) {
                return false;
            }
        }
        if (mSingleUseId != null && activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
                .getBoolean(mSingleUseId, false)) {
            return false;
        }
        window.addView(this,
                new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        for (IShowcaseListener listener : new ArrayList<>(mListeners)) {
            listener.onShowcaseDisplayed(this);
        }
        return true;
    }

    public void hide() {
        if (mSingleUseId != null) {
            getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                    .putBoolean(mSingleUseId, true).apply();
        }
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        for (IShowcaseListener listener : new ArrayList<>(mListeners)) {
            listener.onShowcaseDismissed(this);
        }
    }

    /**
     * Forgets every dismissed single-use showcase, so all tutorials show again.
     */
    public static void resetAll(Context context) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().clear().apply();
    }

    public static class Builder {
        private final MaterialShowcaseView mView;

        public Builder(Activity activity) {
            mView = new MaterialShowcaseView(activity);
        }

        public Builder setTarget(View target) {
            return this;
        }

        public Builder setDismissOnTouch(boolean dismissOnTouch) {
            mView.mDismissOnTouch = dismissOnTouch;
            return this;
        }

        public Builder setTargetTouchable(boolean targetTouchable) {
            return this;
        }

        public Builder setTitleText(CharSequence text) {
            setText(mView.mTitle, text);
            return this;
        }

        public Builder setContentText(CharSequence text) {
            setText(mView.mContent, text);
            return this;
        }

        public Builder setSubContentText(CharSequence text) {
            setText(mView.mSubContent, text);
            return this;
        }

        public Builder setDismissText(CharSequence text) {
            mView.mDismissButton.setText(text);
            return this;
        }

        public Builder setTargetPointer(Bitmap pointer, Point offset) {
            return this;
        }

        public Builder setTitleTextLayoutGravity(int gravity) {
            return this;
        }

        public Builder singleUse(String showcaseId) {
            mView.mSingleUseId = showcaseId;
            return this;
        }

        public Builder setDismissStyle(Typeface typeface) {
            mView.mDismissButton.setTypeface(typeface);
            return this;
        }

        public Builder setContentStyle(Typeface typeface) {
            mView.mContent.setTypeface(typeface);
            mView.mSubContent.setTypeface(typeface);
            return this;
        }

        public Builder setTitleStyle(Typeface typeface) {
            mView.mTitle.setTypeface(typeface);
            return this;
        }

        public Builder setSkipStyle(Typeface typeface) {
            return this;
        }

        public Builder useFadeAnimation() {
            return this;
        }

        public Builder setGravity(int gravity) {
            return this;
        }

        public Builder setDismissGravity(int gravity) {
            return this;
        }

        public MaterialShowcaseView build() {
            return mView;
        }
    }
}
