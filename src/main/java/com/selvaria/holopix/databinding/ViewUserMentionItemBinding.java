/*
 * Binds the five child views of the view_user_mention_item layout to typed fields, so callers
 * reach them without repeated lookups. Either inflate overload builds the view tree and hands its
 * root to bind. bind looks up each child once, throws on the first absent one, and otherwise
 * builds the holder. getRoot then returns the same ConstraintLayout that bind cast.
 */
package com.selvaria.holopix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.selvaria.holopix.R;
import com.selvaria.holopix.ui.GLSynthView;
import com.selvaria.holopix.ui.GlideQuadView;
import com.welterex.androidsdk.core.AntialiasingTextView;

public final class ViewUserMentionItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AntialiasingTextView mentionDisplayName;

  @NonNull
  public final GlideQuadView mentionDisplayPictureDepth;

  @NonNull
  public final GLSynthView mentionDisplayPictureGlsynth;

  @NonNull
  public final AntialiasingTextView mentionNumFollowers;

  @NonNull
  public final AntialiasingTextView mentionNumPosts;

  private ViewUserMentionItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull AntialiasingTextView mentionDisplayName,
      @NonNull GlideQuadView mentionDisplayPictureDepth,
      @NonNull GLSynthView mentionDisplayPictureGlsynth,
      @NonNull AntialiasingTextView mentionNumFollowers,
      @NonNull AntialiasingTextView mentionNumPosts) {
    this.rootView = rootView;
    this.mentionDisplayName = mentionDisplayName;
    this.mentionDisplayPictureDepth = mentionDisplayPictureDepth;
    this.mentionDisplayPictureGlsynth = mentionDisplayPictureGlsynth;
    this.mentionNumFollowers = mentionNumFollowers;
    this.mentionNumPosts = mentionNumPosts;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewUserMentionItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root gets no LayoutParams from a container and is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewUserMentionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so that it generates the root's LayoutParams. Attaching is done
    // separately, so that inflate returns the inflated root rather than the parent.
    View root = inflater.inflate(R.layout.view_user_mention_item, parent, false);
    // If attachToParent is true and parent is null, this throws NullPointerException, so attaching
    // needs a real container.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewUserMentionItemBinding bind(@NonNull View rootView) {
    // Each lookup sets id first so the first missing view can be reported by name.
    int id;
    // A failed lookup breaks out of this block with id still holding that view's ID. A full pass
    // returns from inside the block, so the code after it runs only on failure.
    missingId: {
      id = R.id.mention_display_name;
      AntialiasingTextView mentionDisplayName = rootView.findViewById(id);
      if (mentionDisplayName == null) {
        break missingId;
      }

      id = R.id.mention_display_picture_depth;
      GlideQuadView mentionDisplayPictureDepth = rootView.findViewById(id);
      if (mentionDisplayPictureDepth == null) {
        break missingId;
      }

      id = R.id.mention_display_picture_glsynth;
      GLSynthView mentionDisplayPictureGlsynth = rootView.findViewById(id);
      if (mentionDisplayPictureGlsynth == null) {
        break missingId;
      }

      id = R.id.mention_num_followers;
      AntialiasingTextView mentionNumFollowers = rootView.findViewById(id);
      if (mentionNumFollowers == null) {
        break missingId;
      }

      id = R.id.mention_num_posts;
      AntialiasingTextView mentionNumPosts = rootView.findViewById(id);
      if (mentionNumPosts == null) {
        break missingId;
      }

      // The layout root must be a ConstraintLayout; any other root type throws ClassCastException,
      // even after all five lookups succeed.
      return new ViewUserMentionItemBinding((ConstraintLayout) rootView, mentionDisplayName,
          mentionDisplayPictureDepth, mentionDisplayPictureGlsynth, mentionNumFollowers,
          mentionNumPosts);
    }
    // getResourceName gives the package:type/entry form, so a missing mention_num_posts is
    // reported with id/mention_num_posts in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
