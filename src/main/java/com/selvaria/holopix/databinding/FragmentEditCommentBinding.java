/*
 * Binds the comment-editing layout. inflate creates the view tree from its layout resource, and
 * bind resolves the cancel and confirm buttons, the author name and icon, and the edit field, then
 * keeps them with the ConstraintLayout root. A binding exists only when all five children were
 * found; otherwise bind throws before the constructor runs.
 */
package com.selvaria.holopix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.selvaria.holopix.R;
import com.selvaria.holopix.ui.RichEditTextView;
import com.selvaria.holopix.ui.RichTextView;

import de.hdodenhof.circleimageview.CircleImageView;

public final class FragmentEditCommentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView buttonCancel;

  @NonNull
  public final TextView buttonConfirm;

  @NonNull
  public final RichTextView commentAuthor;

  @NonNull
  public final CircleImageView commentAuthorIcon;

  @NonNull
  public final RichEditTextView commentEditText;

  private FragmentEditCommentBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView buttonCancel, @NonNull TextView buttonConfirm,
      @NonNull RichTextView commentAuthor, @NonNull CircleImageView commentAuthorIcon,
      @NonNull RichEditTextView commentEditText) {
    this.rootView = rootView;
    this.buttonCancel = buttonCancel;
    this.buttonConfirm = buttonConfirm;
    this.commentAuthor = commentAuthor;
    this.commentAuthorIcon = commentAuthorIcon;
    this.commentEditText = commentEditText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEditCommentBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as calling the three-argument form with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEditCommentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_edit_comment, parent, false);
    if (attachToParent) {
      // addView runs only after inflation, so when attachToParent is true the parent must be
      // non-null or this line throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEditCommentBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first one missing is reported by its ID.
    int id;
    missingId: {
      id = R.id.button_cancel;
      TextView buttonCancel = rootView.findViewById(id);
      if (buttonCancel == null) {
        break missingId;
      }

      id = R.id.button_confirm;
      TextView buttonConfirm = rootView.findViewById(id);
      if (buttonConfirm == null) {
        break missingId;
      }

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

      // findViewById is generic, so a view that carries this ID but is not a RichEditTextView
      // fails at this assignment with ClassCastException instead of yielding null.
      id = R.id.comment_edit_text;
      RichEditTextView commentEditText = rootView.findViewById(id);
      if (commentEditText == null) {
        break missingId;
      }

      return new FragmentEditCommentBinding((ConstraintLayout) rootView, buttonCancel,
          buttonConfirm, commentAuthor, commentAuthorIcon, commentEditText);
    }
    // Reached only through a break, with id naming the lookup that failed. For example, if both
    // buttons and the author are found but comment_author_icon is not, the message carries that
    // icon's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
