/*
 * Binds the fragment_posts_feed layout to typed, final view references for the feed screen.
 * Inflating goes through bind, and bind also accepts a view that is already inflated. bind finds
 * nine views by id in a fixed order and throws on the first one that is absent. It does not look
 * up suggestedFeedContainer: it reuses the root view, so that field and getRoot return the same
 * object. Once built, the binding holds references only and runs no further logic.
 */
package com.selvaria.holopix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.selvaria.holopix.R;
import com.welterex.androidsdk.core.AntialiasingTextView;

public final class FragmentPostsFeedBinding implements ViewBinding {
    /**
     * The root view passed to bind, cast to ConstraintLayout. The cast in bind fails if the layout
     * root is any other type.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AntialiasingTextView empty;

    @NonNull
    public final Toolbar feedToolbar;

    @NonNull
    public final ImageButton invisibleBtn;

    @NonNull
    public final ImageView leiapixLogo;

    @NonNull
    public final TextView poorNetworkConnectionText;

    @NonNull
    public final ConstraintLayout poorNetworkConnectionView;

    @NonNull
    public final RecyclerView postsRecyclerView;

    @NonNull
    public final ProgressBar progressBar;

    /**
     * Filled from the root itself rather than from a lookup, so any change made through this field
     * also applies to getRoot().
     */
    @NonNull
    public final ConstraintLayout suggestedFeedContainer;

    @NonNull
    public final SwipeRefreshLayout swipeRefresh;

    /**
     * Private, so bind is the only way to build an instance, and it calls this only after every
     * lookup has succeeded.
     */
    private FragmentPostsFeedBinding(@NonNull ConstraintLayout rootView,
            @NonNull AntialiasingTextView empty, @NonNull Toolbar feedToolbar,
            @NonNull ImageButton invisibleBtn, @NonNull ImageView leiapixLogo,
            @NonNull TextView poorNetworkConnectionText,
            @NonNull ConstraintLayout poorNetworkConnectionView,
            @NonNull RecyclerView postsRecyclerView, @NonNull ProgressBar progressBar,
            @NonNull ConstraintLayout suggestedFeedContainer,
            @NonNull SwipeRefreshLayout swipeRefresh) {
        this.rootView = rootView;
        this.empty = empty;
        this.feedToolbar = feedToolbar;
        this.invisibleBtn = invisibleBtn;
        this.leiapixLogo = leiapixLogo;
        this.poorNetworkConnectionText = poorNetworkConnectionText;
        this.poorNetworkConnectionView = poorNetworkConnectionView;
        this.postsRecyclerView = postsRecyclerView;
        this.progressBar = progressBar;
        this.suggestedFeedContainer = suggestedFeedContainer;
        this.swipeRefresh = swipeRefresh;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentPostsFeedBinding inflate(@NonNull LayoutInflater inflater) {
        // Binds without a container: no parent layout params and no attachment.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentPostsFeedBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach stays false here because inflating with attach true returns the parent, not the
        // layout root that bind needs. The parent still supplies layout params for the root.
        View root = inflater.inflate(R.layout.fragment_posts_feed, parent, false);
        if (attachToParent) {
            // Reached only when attachToParent is true, so a caller that sets it must also pass a
            // parent.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentPostsFeedBinding bind(@NonNull View rootView) {
        // A missing view breaks out with its id kept for the error message.
        int id;
        // Each step stores its id before searching. On a break, id therefore names the first view
        // that is absent, and the views after it are not checked.
        missingId: {
            id = R.id.empty;
            // findViewById matches rootView itself or any descendant. When an id occurs twice, it
            // returns the first match.
            AntialiasingTextView empty = rootView.findViewById(id);
            if (empty == null) {
                break missingId;
            }

            id = R.id.feed_toolbar;
            Toolbar feedToolbar = rootView.findViewById(id);
            if (feedToolbar == null) {
                break missingId;
            }

            id = R.id.invisible_btn;
            ImageButton invisibleBtn = rootView.findViewById(id);
            if (invisibleBtn == null) {
                break missingId;
            }

            id = R.id.leiapix_logo;
            ImageView leiapixLogo = rootView.findViewById(id);
            if (leiapixLogo == null) {
                break missingId;
            }

            id = R.id.poor_network_connection_text;
            TextView poorNetworkConnectionText = rootView.findViewById(id);
            if (poorNetworkConnectionText == null) {
                break missingId;
            }

            id = R.id.poor_network_connection_view;
            ConstraintLayout poorNetworkConnectionView = rootView.findViewById(id);
            if (poorNetworkConnectionView == null) {
                break missingId;
            }

            id = R.id.posts_recycler_view;
            RecyclerView postsRecyclerView = rootView.findViewById(id);
            if (postsRecyclerView == null) {
                break missingId;
            }

            id = R.id.progress_bar;
            ProgressBar progressBar = rootView.findViewById(id);
            if (progressBar == null) {
                break missingId;
            }

            // No id is set and no null check is made for this one, because the root view serves as
            // the container. id still holds progress_bar at this point, but nothing can break
            // before swipe_refresh replaces it.
            ConstraintLayout suggestedFeedContainer = (ConstraintLayout) rootView;

            id = R.id.swipe_refresh;
            SwipeRefreshLayout swipeRefresh = rootView.findViewById(id);
            if (swipeRefresh == null) {
                break missingId;
            }

            // The root is cast a second time for the rootView field. That field and
            // suggestedFeedContainer therefore hold the same reference.
            return new FragmentPostsFeedBinding((ConstraintLayout) rootView, empty, feedToolbar,
                    invisibleBtn, leiapixLogo, poorNetworkConnectionText,
                    poorNetworkConnectionView, postsRecyclerView, progressBar,
                    suggestedFeedContainer, swipeRefresh);
        }
        // Converts the stored int id into its package:type/entry resource name. For example, a
        // missing swipe_refresh gives a message ending in id/swipe_refresh.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
