/*
 * Wraps one prints_order_feed_item layout: a ConstraintLayout holding date, order-number and total
 * text, a LeiapixMediaView, and an AntialiasingTextView view-more control. inflate builds the tree
 * and passes its root to bind. bind verifies the five IDs in order and returns a binding whose
 * fields are all non-null. If any ID is missing, it throws with the name of the first one that
 * failed.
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
import com.selvaria.holopix.ui.LeiapixMediaView;
import com.welterex.androidsdk.core.AntialiasingTextView;

public final class PrintsOrderFeedItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView dateTv;

  @NonNull
  public final LeiapixMediaView mediaView;

  @NonNull
  public final TextView orderNoTv;

  @NonNull
  public final TextView totalTv;

  @NonNull
  public final AntialiasingTextView viewMoreBtn;

  private PrintsOrderFeedItemBinding(@NonNull ConstraintLayout rootView, @NonNull TextView dateTv,
      @NonNull LeiapixMediaView mediaView, @NonNull TextView orderNoTv, @NonNull TextView totalTv,
      @NonNull AntialiasingTextView viewMoreBtn) {
    this.rootView = rootView;
    this.dateTv = dateTv;
    this.mediaView = mediaView;
    this.orderNoTv = orderNoTv;
    this.totalTv = totalTv;
    this.viewMoreBtn = viewMoreBtn;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PrintsOrderFeedItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attach. The root is returned standalone, and its layout_
    // attributes get no parent-derived LayoutParams during inflation.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PrintsOrderFeedItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is asked not to attach so that it returns this layout's root; attaching, when
    // requested, happens on the next lines and needs a non-null parent.
    View root = inflater.inflate(R.layout.prints_order_feed_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PrintsOrderFeedItemBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // Each step stores the ID before searching, so a break leaves id pointing at the view that was
    // not found. With media_view and total_tv both missing, only media_view is reported.
    missingId: {
      id = R.id.date_tv;
      TextView dateTv = rootView.findViewById(id);
      if (dateTv == null) {
        break missingId;
      }

      id = R.id.media_view;
      LeiapixMediaView mediaView = rootView.findViewById(id);
      if (mediaView == null) {
        break missingId;
      }

      id = R.id.order_no_tv;
      TextView orderNoTv = rootView.findViewById(id);
      if (orderNoTv == null) {
        break missingId;
      }

      id = R.id.total_tv;
      TextView totalTv = rootView.findViewById(id);
      if (totalTv == null) {
        break missingId;
      }

      id = R.id.view_more_btn;
      AntialiasingTextView viewMoreBtn = rootView.findViewById(id);
      if (viewMoreBtn == null) {
        break missingId;
      }

      // Arguments match the constructor's order. dateTv, orderNoTv and totalTv are all TextViews,
      // so reordering them would compile yet bind the wrong views.
      return new PrintsOrderFeedItemBinding((ConstraintLayout) rootView, dateTv, mediaView,
          orderNoTv, totalTv, viewMoreBtn);
    }
    // getResourceName resolves the stored int to its package:type/entry name for the exception
    // text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
