/*
 * Binds a dialog layout made of a WebView and a ProgressBar inside a RelativeLayout root. inflate
 * builds the tree and delegates to bind, which requires both views and throws, naming the first
 * missing ID, if either is absent.
 */
package com.selvaria.holopix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.selvaria.holopix.R;

public final class FragmentDialogTermsPrivacyBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final WebView termsWebview;

  @NonNull
  public final ProgressBar webviewProgress;

  private FragmentDialogTermsPrivacyBinding(@NonNull RelativeLayout rootView,
      @NonNull WebView termsWebview, @NonNull ProgressBar webviewProgress) {
    this.rootView = rootView;
    this.termsWebview = termsWebview;
    this.webviewProgress = webviewProgress;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDialogTermsPrivacyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDialogTermsPrivacyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that bind receives the layout root, not parent. When
    // attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.fragment_dialog_terms_privacy, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDialogTermsPrivacyBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first missing view.
    int id;
    // terms_webview is checked first, so if both views are missing, only terms_webview appears in
    // the exception.
    missingId: {
      id = R.id.terms_webview;
      WebView termsWebview = rootView.findViewById(id);
      if (termsWebview == null) {
        break missingId;
      }

      id = R.id.webview_progress;
      ProgressBar webviewProgress = rootView.findViewById(id);
      if (webviewProgress == null) {
        break missingId;
      }

      // A root that is not a RelativeLayout fails this cast with ClassCastException after both
      // lookups pass.
      return new FragmentDialogTermsPrivacyBinding((RelativeLayout) rootView, termsWebview,
          webviewProgress);
    }
    // getResourceName turns the int ID into its package:id/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
