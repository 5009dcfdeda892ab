/*
 * Wraps one prints_order_item layout: a ConstraintLayout with a GlideQuadView and TextViews for
 * price, quantity and a combined size-and-orientation field. inflate creates the tree, attaches it
 * only when asked, and passes the root to bind. bind resolves the four IDs in a fixed order and
 * constructs the binding only after all are found. It throws a NullPointerException naming the
 * first missing ID.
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
import com.selvaria.holopix.ui.GlideQuadView;

public final class PrintsOrderItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView priceTv;

  @NonNull
  public final GlideQuadView quadView;

  @NonNull
  public final TextView quantityTv;

  @NonNull
  public final TextView sizeOrientationTv;

  private PrintsOrderItemBinding(@NonNull ConstraintLayout rootView, @NonNull TextView priceTv,
      @NonNull GlideQuadView quadView, @NonNull TextView quantityTv,
      @NonNull TextView sizeOrientationTv) {
    this.rootView = rootView;
    this.priceTv = priceTv;
    this.quadView = quadView;
    this.quantityTv = quantityTv;
    this.sizeOrientationTv = sizeOrientationTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PrintsOrderItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PrintsOrderItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach set to false the inflater returns the layout root rather than the parent, which
    // is what bind expects. An attach request with a null parent fails at addView.
    View root = inflater.inflate(R.layout.prints_order_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PrintsOrderItemBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // Lookups go price_tv, quad_view, quantity_tv, size_orientation_tv, each breaking out on null.
    // If quad_view is absent, the remaining two IDs are never searched and the message names
    // quad_view.
    missingId: {
      id = R.id.price_tv;
      TextView priceTv = rootView.findViewById(id);
      if (priceTv == null) {
        break missingId;
      }

      id = R.id.quad_view;
      GlideQuadView quadView = rootView.findViewById(id);
      if (quadView == null) {
        break missingId;
      }

      id = R.id.quantity_tv;
      TextView quantityTv = rootView.findViewById(id);
      if (quantityTv == null) {
        break missingId;
      }

      id = R.id.size_orientation_tv;
      TextView sizeOrientationTv = rootView.findViewById(id);
      if (sizeOrientationTv == null) {
        break missingId;
      }

      // The root cast comes last, so a root that is not a ConstraintLayout raises a
      // ClassCastException only after all four children were found.
      return new PrintsOrderItemBinding((ConstraintLayout) rootView, priceTv, quadView, quantityTv,
          sizeOrientationTv);
    }
    // The stored int ID is converted to its package:type/entry resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
