/*
 * Binds the pending-posts fragment layout to typed view fields. inflate builds
 * R.layout.fragment_pending_new_posts and gives the root to bind. bind finds the back button, the
 * pending-posts list and the upload-queue label, then builds the binding through the private
 * constructor. The binding is returned only when all three views are present; otherwise bind
 * throws and names the missing ID.
 */
package com.selvaria.holopix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.selvaria.holopix.R;
import com.welterex.androidsdk.core.AntialiasingTextView;

public final class FragmentPendingNewPostsBinding implements ViewBinding {
  /**
   * The root given to bind, cast to ConstraintLayout; getRoot returns it for the caller to attach
   * or set as the fragment's view.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton backBtn;

  @NonNull
  public final RecyclerView recyclerViewPendingPosts;

  @NonNull
  public final AntialiasingTextView uploadQueueTv;

  private FragmentPendingNewPostsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton backBtn, @NonNull RecyclerView recyclerViewPendingPosts,
      @NonNull AntialiasingTextView uploadQueueTv) {
    this.rootView = rootView;
    this.backBtn = backBtn;
    this.recyclerViewPendingPosts = recyclerViewPendingPosts;
    this.uploadQueueTv = uploadQueueTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPendingNewPostsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the root's layout attributes are not applied
    // until a container adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPendingNewPostsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is kept apart from inflation: the inflater gets false, and the root is added to
    // parent only when requested, which requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_pending_new_posts, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPendingNewPostsBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each search, so leaving the block early means id names the view that
    // findViewById returned null for.
    missingId: {
      id = R.id.back_btn;
      ImageButton backBtn = rootView.findViewById(id);
      if (backBtn == null) {
        break missingId;
      }

      id = R.id.recycler_view_pending_posts;
      RecyclerView recyclerViewPendingPosts = rootView.findViewById(id);
      if (recyclerViewPendingPosts == null) {
        break missingId;
      }

      id = R.id.upload_queue_tv;
      AntialiasingTextView uploadQueueTv = rootView.findViewById(id);
      if (uploadQueueTv == null) {
        break missingId;
      }

      // Reached only when all three lookups are non-null, so every field in the new binding refers
      // to a found view.
      return new FragmentPendingNewPostsBinding((ConstraintLayout) rootView, backBtn,
          recyclerViewPendingPosts, uploadQueueTv);
    }
    // The resource name replaces the raw int; a missing upload_queue_tv, for instance, produces a
    // message ending with id/upload_queue_tv.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
