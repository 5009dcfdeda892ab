/*
 * Gives typed access to the share options' nine child views and its LinearLayout root: seven
 * buttons, a tab layout and the export option container. inflate builds the layout and passes its
 * root to bind, which looks the nine ids up in a fixed order and either builds the binding or
 * throws for the first missing one, so fields are never null on a returned binding.
 */
package com.selvaria.holopix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.tabs.TabLayout;
import com.selvaria.holopix.R;

/**
 * Binding for view_post_export, the share options included in fragment_post_export. All views are
 * required.
 */
public final class ViewPostExportBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnShareClose;

  @NonNull
  public final Button btnShareFacebook;

  @NonNull
  public final Button btnShareInstagram;

  @NonNull
  public final Button btnShareMore;

  @NonNull
  public final Button btnShareSlack;

  @NonNull
  public final Button btnShareTwitter;

  @NonNull
  public final Button btnShareWhatsapp;

  @NonNull
  public final TabLayout tabShare;

  /**
   * findViewById also matches the view it is called on, so if the root itself carried
   * view_export_option this field would be the same view as rootView.
   */
  @NonNull
  public final LinearLayout viewExportOption;

  /**
   * Private so that only bind, after every lookup succeeded, creates instances.
   */
  private ViewPostExportBinding(@NonNull LinearLayout rootView, @NonNull Button btnShareClose,
      @NonNull Button btnShareFacebook, @NonNull Button btnShareInstagram,
      @NonNull Button btnShareMore, @NonNull Button btnShareSlack, @NonNull Button btnShareTwitter,
      @NonNull Button btnShareWhatsapp, @NonNull TabLayout tabShare,
      @NonNull LinearLayout viewExportOption) {
    this.rootView = rootView;
    this.btnShareClose = btnShareClose;
    this.btnShareFacebook = btnShareFacebook;
    this.btnShareInstagram = btnShareInstagram;
    this.btnShareMore = btnShareMore;
    this.btnShareSlack = btnShareSlack;
    this.btnShareTwitter = btnShareTwitter;
    this.btnShareWhatsapp = btnShareWhatsapp;
    this.tabShare = tabShare;
    this.viewExportOption = viewExportOption;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPostExportBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the root's layout_ attributes are dropped, leaving layout parameters to
    // whoever adds the view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPostExportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so bind receives this layout's root rather than the parent.
    View root = inflater.inflate(R.layout.view_post_export, parent, false);
    // addView happens only after inflation, and the parent given to inflate still shapes the
    // root's layout parameters.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPostExportBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    // Lookups go in a fixed order; the first null breaks out with id naming that view, so later
    // views are not searched. For instance a layout lacking btn_share_slack stops there and the
    // four lookups after it never run.
    missingId: {
      id = R.id.btn_share_close;
      Button btnShareClose = rootView.findViewById(id);
      if (btnShareClose == null) {
        break missingId;
      }

      id = R.id.btn_share_facebook;
      Button btnShareFacebook = rootView.findViewById(id);
      if (btnShareFacebook == null) {
        break missingId;
      }

      id = R.id.btn_share_instagram;
      Button btnShareInstagram = rootView.findViewById(id);
      if (btnShareInstagram == null) {
        break missingId;
      }

      id = R.id.btn_share_more;
      Button btnShareMore = rootView.findViewById(id);
      if (btnShareMore == null) {
        break missingId;
      }

      id = R.id.btn_share_slack;
      Button btnShareSlack = rootView.findViewById(id);
      if (btnShareSlack == null) {
        break missingId;
      }

      id = R.id.btn_share_twitter;
      Button btnShareTwitter = rootView.findViewById(id);
      if (btnShareTwitter == null) {
        break missingId;
      }

      id = R.id.btn_share_whatsapp;
      Button btnShareWhatsapp = rootView.findViewById(id);
      if (btnShareWhatsapp == null) {
        break missingId;
      }

      id = R.id.tab_share;
      TabLayout tabShare = rootView.findViewById(id);
      if (tabShare == null) {
        break missingId;
      }

      id = R.id.view_export_option;
      LinearLayout viewExportOption = rootView.findViewById(id);
      if (viewExportOption == null) {
        break missingId;
      }

      // Casts the passed root to LinearLayout; a root of another type throws ClassCastException
      // once all nine views have been found.
      return new ViewPostExportBinding((LinearLayout) rootView, btnShareClose, btnShareFacebook,
          btnShareInstagram, btnShareMore, btnShareSlack, btnShareTwitter, btnShareWhatsapp,
          tabShare, viewExportOption);
    }
    // The message carries the full resource name, package, type and entry, of the missing id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
