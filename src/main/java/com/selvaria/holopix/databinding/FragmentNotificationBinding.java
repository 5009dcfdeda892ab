/*
 * Binds the notification fragment layout to typed view fields. inflate builds
 * R.layout.fragment_notification and passes the root to bind. bind finds two AntialiasingTextView
 * labels, the feed list, its progress bar, the new-notification popup button and the swipe-refresh
 * container. Once all six are found it builds the binding through the private constructor, so
 * callers get either a complete set of views or a NullPointerException that names the missing ID.
 */
package com.selvaria.holopix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.selvaria.holopix.R;
import com.selvaria.holopix.ui.FloatingTextButton;
import com.welterex.androidsdk.core.AntialiasingTextView;

public final class FragmentNotificationBinding implements ViewBinding {
  /**
   * The view bind received, cast to ConstraintLayout only at the final step, after all six lookups
   * have passed.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AntialiasingTextView notificationsTextView;

  @NonNull
  public final RecyclerView profileFeed;

  @NonNull
  public final AntialiasingTextView profileFeedEmptyMsg;

  /**
   * A required ProgressBar: bind fails when the layout omits it, even though it may be hidden most
   * of the time.
   */
  @NonNull
  public final ProgressBar profileFeedProgressBar;

  @NonNull
  public final FloatingTextButton profileNewNotificationPopup;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  private FragmentNotificationBinding(@NonNull ConstraintLayout rootView,
      @NonNull AntialiasingTextView notificationsTextView, @NonNull RecyclerView profileFeed,
      @NonNull AntialiasingTextView profileFeedEmptyMsg,
      @NonNull ProgressBar profileFeedProgressBar,
      @NonNull FloatingTextButton profileNewNotificationPopup,
      @NonNull SwipeRefreshLayout swipeRefresh) {
    this.rootView = rootView;
    this.notificationsTextView = notificationsTextView;
    this.profileFeed = profileFeed;
    this.profileFeedEmptyMsg = profileFeedEmptyMsg;
    this.profileFeedProgressBar = profileFeedProgressBar;
    this.profileNewNotificationPopup = profileNewNotificationPopup;
    this.swipeRefresh = swipeRefresh;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNotificationBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for a detached inflate: there is no parent to supply layout params and no
    // attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNotificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view itself; when attachToParent is true the code adds the
    // root to parent by hand, so parent must not be null in that case.
    View root = inflater.inflate(R.layout.fragment_notification, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNotificationBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup first sets id and then searches, so the labeled break carries that ID to the
    // error path; the first missing view in this order stops the search.
    missingId: {
      id = R.id.notifications_text_view;
      AntialiasingTextView notificationsTextView = rootView.findViewById(id);
      if (notificationsTextView == null) {
        break missingId;
      }

      id = R.id.profile_feed;
      RecyclerView profileFeed = rootView.findViewById(id);
      if (profileFeed == null) {
        break missingId;
      }

      id = R.id.profile_feed_empty_msg;
      AntialiasingTextView profileFeedEmptyMsg = rootView.findViewById(id);
      if (profileFeedEmptyMsg == null) {
        break missingId;
      }

      id = R.id.profile_feed_progress_bar;
      ProgressBar profileFeedProgressBar = rootView.findViewById(id);
      if (profileFeedProgressBar == null) {
        break missingId;
      }

      id = R.id.profile_new_notification_popup;
      FloatingTextButton profileNewNotificationPopup = rootView.findViewById(id);
      if (profileNewNotificationPopup == null) {
        break missingId;
      }

      // This ID is checked last, so a layout missing both this and an earlier view reports only
      // the earlier one.
      id = R.id.swipe_refresh;
      SwipeRefreshLayout swipeRefresh = rootView.findViewById(id);
      if (swipeRefresh == null) {
        break missingId;
      }

      // The cast comes after every lookup, so a wrong root type shows up as ClassCastException
      // only when all the IDs exist.
      return new FragmentNotificationBinding((ConstraintLayout) rootView, notificationsTextView,
          profileFeed, profileFeedEmptyMsg, profileFeedProgressBar, profileNewNotificationPopup,
          swipeRefresh);
    }
    // Worked case: if profile_feed is present but profile_feed_empty_msg is absent, the third
    // lookup breaks with id set to that ID, and the message ends with id/profile_feed_empty_msg.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
