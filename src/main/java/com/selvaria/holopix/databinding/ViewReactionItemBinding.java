/*
 * Wraps the view_reaction_item layout: a ConstraintLayout root with four child views, namely a
 * CircleImageView, an ImageView, a GlideQuadView and an AntialiasingTextView. The inflate
 * overloads inflate the layout and pass its root to bind, which looks up each child and hands them
 * to the private constructor. Each inflate call builds a new view tree and a new binding, so two
 * bindings made this way never share views.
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
import com.selvaria.holopix.ui.GlideQuadView;
import com.welterex.androidsdk.core.AntialiasingTextView;

import de.hdodenhof.circleimageview.CircleImageView;

public final class ViewReactionItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CircleImageView reactionAuthor;

  @NonNull
  public final ImageView reactionPhoto2d;

  @NonNull
  public final GlideQuadView reactionPhotoDepth;

  @NonNull
  public final AntialiasingTextView reactionText;

  private ViewReactionItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull CircleImageView reactionAuthor, @NonNull ImageView reactionPhoto2d,
      @NonNull GlideQuadView reactionPhotoDepth, @NonNull AntialiasingTextView reactionText) {
    this.rootView = rootView;
    this.reactionAuthor = reactionAuthor;
    this.reactionPhoto2d = reactionPhoto2d;
    this.reactionPhotoDepth = reactionPhotoDepth;
    this.reactionText = reactionText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewReactionItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no parent-derived layout params and is left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewReactionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so the returned view is the layout root; attaching is done
    // separately below. A true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.view_reaction_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewReactionItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Before each lookup id is set to the id being searched for, so the exception names the view
    // that broke the block. Lookups run reaction_author, reaction_photo_2d, reaction_photo_depth,
    // reaction_text, and only the first missing one is reported.
    missingId: {
      id = R.id.reaction_author;
      CircleImageView reactionAuthor = (CircleImageView) rootView.findViewById(id);
      if (reactionAuthor == null) {
        break missingId;
      }

      id = R.id.reaction_photo_2d;
      ImageView reactionPhoto2d = (ImageView) rootView.findViewById(id);
      if (reactionPhoto2d == null) {
        break missingId;
      }

      id = R.id.reaction_photo_depth;
      GlideQuadView reactionPhotoDepth = (GlideQuadView) rootView.findViewById(id);
      if (reactionPhotoDepth == null) {
        break missingId;
      }

      id = R.id.reaction_text;
      AntialiasingTextView reactionText = (AntialiasingTextView) rootView.findViewById(id);
      if (reactionText == null) {
        break missingId;
      }

      // The root is cast only after all four lookups pass, so a root that is not a
      // ConstraintLayout gives ClassCastException rather than the missing-view error.
      return new ViewReactionItemBinding((ConstraintLayout) rootView, reactionAuthor,
          reactionPhoto2d, reactionPhotoDepth, reactionText);
    }
    // If reaction_photo_depth is absent, the message is Missing required view with ID: followed by
    // a resource name ending in id/reaction_photo_depth.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
