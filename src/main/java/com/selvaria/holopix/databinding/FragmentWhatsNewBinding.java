/*
 * Wraps the fragment_whats_new layout: a LinearLayout root with a logo image, a toolbar, a toolbar
 * title and an AntialiasingTextView for the content. inflate builds the tree and passes its root
 * to bind. bind checks the four IDs in a fixed order and throws a NullPointerException naming the
 * first one that is absent. The root is cast only after every child is found.
 */
package com.selvaria.holopix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import com.selvaria.holopix.R;
import com.welterex.androidsdk.core.AntialiasingTextView;

public final class FragmentWhatsNewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView appLogo;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView toolbarTitle;

  @NonNull
  public final AntialiasingTextView whatsNewContent;

  private FragmentWhatsNewBinding(@NonNull LinearLayout rootView, @NonNull ImageView appLogo,
      @NonNull Toolbar toolbar, @NonNull TextView toolbarTitle,
      @NonNull AntialiasingTextView whatsNewContent) {
    this.rootView = rootView;
    this.appLogo = appLogo;
    this.toolbar = toolbar;
    this.toolbarTitle = toolbarTitle;
    this.whatsNewContent = whatsNewContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWhatsNewBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container to build the root's LayoutParams from, so
    // the root's layout_ attributes are not turned into parameters at this point.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWhatsNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent here only supplies LayoutParams; the view is added on its own below, so bind
    // always gets the inflated root. Passing true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_whats_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWhatsNewBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // Each failed lookup breaks out of this block with id still set, so only the first missing ID
    // is reported. If both toolbar and toolbar_title are absent, the message names toolbar.
    missingId: {
      id = R.id.app_logo;
      ImageView appLogo = rootView.findViewById(id);
      if (appLogo == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbar_title;
      TextView toolbarTitle = rootView.findViewById(id);
      if (toolbarTitle == null) {
        break missingId;
      }

      id = R.id.whats_new_content;
      AntialiasingTextView whatsNewContent = rootView.findViewById(id);
      if (whatsNewContent == null) {
        break missingId;
      }

      return new FragmentWhatsNewBinding((LinearLayout) rootView, appLogo, toolbar, toolbarTitle,
          whatsNewContent);
    }
    // getResourceName turns the numeric ID into its package:type/entry name, so the message shows
    // a readable name such as one ending in id/whats_new_content.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
