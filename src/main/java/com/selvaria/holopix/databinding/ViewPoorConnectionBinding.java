/*
 * Binds the view_poor_connection layout: a RelativeLayout root, the same root exposed as
 * poorConnectionView, and four children found by id. inflate builds the tree, optionally adds it
 * to a parent and passes the root to bind. bind looks up the icon, progress bar, text and title in
 * that order. The first id not found ends the lookup with a NullPointerException naming it.
 */
package com.selvaria.holopix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.selvaria.holopix.R;
import com.welterex.androidsdk.core.AntialiasingTextView;

public final class ViewPoorConnectionBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton poorConnectionIcon;

  @NonNull
  public final ProgressBar poorConnectionProgressBar;

  @NonNull
  public final AntialiasingTextView poorConnectionText;

  @NonNull
  public final AntialiasingTextView poorConnectionTitle;

  /**
   * Not found by id: bind sets it to the root view itself, so it is the same object that getRoot
   * returns.
   */
  @NonNull
  public final RelativeLayout poorConnectionView;

  private ViewPoorConnectionBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageButton poorConnectionIcon,
      @NonNull ProgressBar poorConnectionProgressBar,
      @NonNull AntialiasingTextView poorConnectionText,
      @NonNull AntialiasingTextView poorConnectionTitle,
      @NonNull RelativeLayout poorConnectionView) {
    this.rootView = rootView;
    this.poorConnectionIcon = poorConnectionIcon;
    this.poorConnectionProgressBar = poorConnectionProgressBar;
    this.poorConnectionText = poorConnectionText;
    this.poorConnectionTitle = poorConnectionTitle;
    this.poorConnectionView = poorConnectionView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPoorConnectionBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater creates no layout params for the root. layout_ attributes on
    // the root element apply only once the view is placed in a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPoorConnectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params. The explicit add below needs a non-null parent
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.view_poor_connection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPoorConnectionBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.poor_connection_icon;
      ImageButton poorConnectionIcon = rootView.findViewById(id);
      if (poorConnectionIcon == null) {
        break missingId;
      }

      id = R.id.poor_connection_progress_bar;
      ProgressBar poorConnectionProgressBar = rootView.findViewById(id);
      if (poorConnectionProgressBar == null) {
        break missingId;
      }

      id = R.id.poor_connection_text;
      AntialiasingTextView poorConnectionText = rootView.findViewById(id);
      if (poorConnectionText == null) {
        break missingId;
      }

      id = R.id.poor_connection_title;
      AntialiasingTextView poorConnectionTitle = rootView.findViewById(id);
      if (poorConnectionTitle == null) {
        break missingId;
      }

      // This cast runs only after the four children are found. A missing child is therefore
      // reported before a root of the wrong type causes a ClassCastException here.
      RelativeLayout poorConnectionView = (RelativeLayout) rootView;

      return new ViewPoorConnectionBinding((RelativeLayout) rootView, poorConnectionIcon,
          poorConnectionProgressBar, poorConnectionText, poorConnectionTitle, poorConnectionView);
    }
    // The message carries the id's package:type/entry name. For example, a layout without
    // poor_connection_text fails with a name ending in id/poor_connection_text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
