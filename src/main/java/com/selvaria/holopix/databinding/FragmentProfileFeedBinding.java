/*
 * Holds typed references to the five required views of the fragment_profile_feed layout, under a
 * RelativeLayout root. inflate builds the view tree and passes its root to bind, which looks each
 * view up in a fixed order and throws at the first one missing, so every field of a returned
 * binding is set.
 */
package com.selvaria.holopix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.selvaria.holopix.R;
import com.selvaria.holopix.ui.FloatingTextButton;
import com.welterex.androidsdk.core.AntialiasingTextView;

public final class FragmentProfileFeedBinding implements ViewBinding {
  /**
   * Root of the tree; bind casts the view it receives to RelativeLayout, so the layout's top-level
   * element must be one.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final NestedScrollView emptyMessageScrollView;

  @NonNull
  public final RecyclerView profileFeed;

  @NonNull
  public final AntialiasingTextView profileFeedEmptyMsg;

  @NonNull
  public final ProgressBar profileFeedProgressBar;

  @NonNull
  public final FloatingTextButton profileNewNotificationPopup;

  private FragmentProfileFeedBinding(@NonNull RelativeLayout rootView,
      @NonNull NestedScrollView emptyMessageScrollView, @NonNull RecyclerView profileFeed,
      @NonNull AntialiasingTextView profileFeedEmptyMsg,
      @NonNull ProgressBar profileFeedProgressBar,
      @NonNull FloatingTextButton profileNewNotificationPopup) {
    this.rootView = rootView;
    this.emptyMessageScrollView = emptyMessageScrollView;
    this.profileFeed = profileFeed;
    this.profileFeedEmptyMsg = profileFeedEmptyMsg;
    this.profileFeedProgressBar = profileFeedProgressBar;
    this.profileNewNotificationPopup = profileNewNotificationPopup;
  }

  /**
   * Narrows the View return type that ViewBinding requires to RelativeLayout, so callers need no
   * cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentProfileFeedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProfileFeedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so that inflate returns the layout's root rather than parent;
    // parent still supplies the root's layout params.
    View root = inflater.inflate(R.layout.fragment_profile_feed, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProfileFeedBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Example: if profile_feed is absent, the block is left with id equal to R.id.profile_feed,
    // and the exception names that resource.
    missingId: {
      id = R.id.empty_message_scroll_view;
      NestedScrollView emptyMessageScrollView = rootView.findViewById(id);
      if (emptyMessageScrollView == null) {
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

      // Reached only when all five lookups succeed; the cast throws ClassCastException if rootView
      // is not a RelativeLayout.
      return new FragmentProfileFeedBinding((RelativeLayout) rootView, emptyMessageScrollView,
          profileFeed, profileFeedEmptyMsg, profileFeedProgressBar, profileNewNotificationPopup);
    }
    // Runs only after a break, with id holding the first id in lookup order that had no view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
