/*
 * Binds the comment row layout: an author label and comment body (both RichTextView), a circular
 * author avatar, a pop-up image, a timestamp label and the root layout. Both inflate overloads
 * inflate the layout and pass the root to bind, and bind finds five children by id. The sixth
 * field, mainLayout, is the root itself. Construction succeeds only when all five lookups return a
 * view. Otherwise a NullPointerException names the first missing id, checked in the order author,
 * avatar, pop-up, text, time.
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
import com.selvaria.holopix.ui.RichTextView;
import com.welterex.androidsdk.core.AntialiasingTextView;

import de.hdodenhof.circleimageview.CircleImageView;

public final class ViewCommentItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RichTextView commentAuthor;

  @NonNull
  public final CircleImageView commentAuthorIcon;

  @NonNull
  public final ImageView commentPopUp;

  @NonNull
  public final RichTextView commentText;

  @NonNull
  public final AntialiasingTextView commentTime;

  /**
   * This points to the same ConstraintLayout as rootView. It is exposed under a second name but is
   * not a distinct child.
   */
  @NonNull
  public final ConstraintLayout mainLayout;

  private ViewCommentItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull RichTextView commentAuthor, @NonNull CircleImageView commentAuthorIcon,
      @NonNull ImageView commentPopUp, @NonNull RichTextView commentText,
      @NonNull AntialiasingTextView commentTime, @NonNull ConstraintLayout mainLayout) {
    this.rootView = rootView;
    this.commentAuthor = commentAuthor;
    this.commentAuthorIcon = commentAuthorIcon;
    this.commentPopUp = commentPopUp;
    this.commentText = commentText;
    this.commentTime = commentTime;
    this.mainLayout = mainLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewCommentItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a root that has not been added anywhere and that carries no container-built layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewCommentItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only, and attachment is left to the explicit addView that
    // runs when attachToParent is true.
    View root = inflater.inflate(R.layout.view_comment_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewCommentItemBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // The id is captured before each lookup so that the failing one is reported. Lookups stop at
    // the first absent view, so later views are never searched after a failure.
    missingId: {
      id = R.id.comment_author;
      RichTextView commentAuthor = rootView.findViewById(id);
      if (commentAuthor == null) {
        break missingId;
      }

      id = R.id.comment_author_icon;
      CircleImageView commentAuthorIcon = rootView.findViewById(id);
      if (commentAuthorIcon == null) {
        break missingId;
      }

      id = R.id.comment_pop_up;
      ImageView commentPopUp = rootView.findViewById(id);
      if (commentPopUp == null) {
        break missingId;
      }

      id = R.id.comment_text;
      RichTextView commentText = rootView.findViewById(id);
      if (commentText == null) {
        break missingId;
      }

      id = R.id.comment_time;
      AntialiasingTextView commentTime = rootView.findViewById(id);
      if (commentTime == null) {
        break missingId;
      }

      // No lookup happens here. The root is cast, so this step cannot trigger the missing-view
      // path, and a root that is not a ConstraintLayout throws ClassCastException.
      ConstraintLayout mainLayout = (ConstraintLayout) rootView;

      return new ViewCommentItemBinding((ConstraintLayout) rootView, commentAuthor,
          commentAuthorIcon, commentPopUp, commentText, commentTime, mainLayout);
    }
    // Builds the error text from the resource name of the id that was last assigned before the
    // break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
