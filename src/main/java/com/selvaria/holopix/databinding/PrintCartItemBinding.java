/*
 * Wraps one print_cart_item layout: a ConstraintLayout holding a GlideQuadView, text fields for
 * orientation, size, price, quantity label and quantity value, plus add, subtract and remove
 * controls. inflate builds the tree, attaches it only on request, and passes the root to bind.
 * bind resolves all nine child IDs in a fixed order before constructing anything. A returned
 * binding therefore has every field set, and a failed lookup ends in a NullPointerException naming
 * that ID.
 */
package com.selvaria.holopix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.selvaria.holopix.R;
import com.selvaria.holopix.ui.GlideQuadView;
import com.welterex.androidsdk.core.AntialiasingTextView;

public final class PrintCartItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton addQuantityBtn;

  @NonNull
  public final TextView orientationTv;

  @NonNull
  public final TextView priceTv;

  @NonNull
  public final GlideQuadView quadView;

  @NonNull
  public final TextView quantityTv;

  @NonNull
  public final TextView quantityValueTv;

  /**
   * Unlike the two quantity controls, which are ImageButtons, the remove control is an
   * AntialiasingTextView. Code using it as a button relies on View-level listeners rather than
   * Button APIs.
   */
  @NonNull
  public final AntialiasingTextView removeBtn;

  @NonNull
  public final TextView sizeTv;

  @NonNull
  public final ImageButton subQuantityBtn;

  private PrintCartItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton addQuantityBtn, @NonNull TextView orientationTv,
      @NonNull TextView priceTv, @NonNull GlideQuadView quadView, @NonNull TextView quantityTv,
      @NonNull TextView quantityValueTv, @NonNull AntialiasingTextView removeBtn,
      @NonNull TextView sizeTv, @NonNull ImageButton subQuantityBtn) {
    this.rootView = rootView;
    this.addQuantityBtn = addQuantityBtn;
    this.orientationTv = orientationTv;
    this.priceTv = priceTv;
    this.quadView = quadView;
    this.quantityTv = quantityTv;
    this.quantityValueTv = quantityValueTv;
    this.removeBtn = removeBtn;
    this.sizeTv = sizeTv;
    this.subQuantityBtn = subQuantityBtn;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PrintCartItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PrintCartItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false so the layout's own root comes back and the parent is used
    // only for LayoutParams. Adding to the parent is a separate step, so attachToParent true
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.print_cart_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PrintCartItemBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // The nine lookups run alphabetically by ID, and each one breaks out as soon as it returns
    // null. If quad_view and size_tv are both absent, id holds quad_view's value at the break and
    // only quad_view is reported.
    missingId: {
      id = R.id.add_quantity_btn;
      ImageButton addQuantityBtn = rootView.findViewById(id);
      if (addQuantityBtn == null) {
        break missingId;
      }

      id = R.id.orientation_tv;
      TextView orientationTv = rootView.findViewById(id);
      if (orientationTv == null) {
        break missingId;
      }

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

      id = R.id.quantity_value_tv;
      TextView quantityValueTv = rootView.findViewById(id);
      if (quantityValueTv == null) {
        break missingId;
      }

      id = R.id.remove_btn;
      AntialiasingTextView removeBtn = rootView.findViewById(id);
      if (removeBtn == null) {
        break missingId;
      }

      id = R.id.size_tv;
      TextView sizeTv = rootView.findViewById(id);
      if (sizeTv == null) {
        break missingId;
      }

      id = R.id.sub_quantity_btn;
      ImageButton subQuantityBtn = rootView.findViewById(id);
      if (subQuantityBtn == null) {
        break missingId;
      }

      // The arguments follow the constructor's parameter order, and many of them share the
      // TextView type. Swapping two, such as priceTv and sizeTv, would still compile but bind the
      // wrong views.
      return new PrintCartItemBinding((ConstraintLayout) rootView, addQuantityBtn, orientationTv,
          priceTv, quadView, quantityTv, quantityValueTv, removeBtn, sizeTv, subQuantityBtn);
    }
    // id is always set here, because every path into this point passes through an assignment
    // followed by a break. getResourceName gives the package:type/entry form shown in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
