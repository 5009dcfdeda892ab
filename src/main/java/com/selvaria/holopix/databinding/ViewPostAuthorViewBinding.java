/*
 * Gives typed access to the author row's five child views and its ConstraintLayout root. Both
 * inflate variants build the layout and hand its root to bind, which finds each child by id in a
 * fixed order and either returns a binding or throws for the first missing view, so a returned
 * binding never holds a null field.
 */
package com.selvaria.holopix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.selvaria.holopix.R;
import com.selvaria.holopix.ui.GLSynthView;
import com.selvaria.holopix.ui.GlideQuadView;
import com.welterex.androidsdk.core.AntialiasingTextView;

/**
 * Binding for view_post_author_view, the author row of a post. It is included with its own id, so
 * the root is taken as passed and not looked up.
 */
public final class ViewPostAuthorViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final GlideQuadView postAuthorIconDepth;

  @NonNull
  public final GLSynthView postAuthorIconGlsynth;

  @NonNull
  public final AntialiasingTextView postAuthorName;

  @NonNull
  public final ImageView postDropDown;

  @NonNull
  public final AntialiasingTextView postTimestamp;

  /**
   * Private, so every instance comes from bind after all five lookups succeeded.
   */
  private ViewPostAuthorViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull GlideQuadView postAuthorIconDepth, @NonNull GLSynthView postAuthorIconGlsynth,
      @NonNull AntialiasingTextView postAuthorName, @NonNull ImageView postDropDown,
      @NonNull AntialiasingTextView postTimestamp) {
    this.rootView = rootView;
    this.postAuthorIconDepth = postAuthorIconDepth;
    this.postAuthorIconGlsynth = postAuthorIconGlsynth;
    this.postAuthorName = postAuthorName;
    this.postDropDown = postDropDown;
    this.postTimestamp = postTimestamp;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPostAuthorViewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the layout root's own layout_ attributes are not turned into layout
    // parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPostAuthorViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so bind receives this layout's root rather than the parent.
    View root = inflater.inflate(R.layout.view_post_author_view, parent, false);
    // The parent is still passed to inflate above, so the root gets layout parameters fitting that
    // parent before it is added.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPostAuthorViewBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    // A break leaves the block with id still set to the view that was not found; reaching the
    // return means all five were present.
    missingId: {
      id = R.id.post_author_icon_depth;
      GlideQuadView postAuthorIconDepth = rootView.findViewById(id);
      if (postAuthorIconDepth == null) {
        break missingId;
      }

      id = R.id.post_author_icon_glsynth;
      GLSynthView postAuthorIconGlsynth = rootView.findViewById(id);
      if (postAuthorIconGlsynth == null) {
        break missingId;
      }

      id = R.id.post_author_name;
      AntialiasingTextView postAuthorName = rootView.findViewById(id);
      if (postAuthorName == null) {
        break missingId;
      }

      id = R.id.post_drop_down;
      ImageView postDropDown = rootView.findViewById(id);
      if (postDropDown == null) {
        break missingId;
      }

      id = R.id.post_timestamp;
      AntialiasingTextView postTimestamp = rootView.findViewById(id);
      if (postTimestamp == null) {
        break missingId;
      }

      // The cast assumes the layout root is a ConstraintLayout; any other root type fails here
      // with a ClassCastException after the lookups pass.
      return new ViewPostAuthorViewBinding((ConstraintLayout) rootView, postAuthorIconDepth,
          postAuthorIconGlsynth, postAuthorName, postDropDown, postTimestamp);
    }
    // getResourceName gives the full package:id/name form, so a missing post_timestamp is reported
    // with a name ending in id/post_timestamp.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
