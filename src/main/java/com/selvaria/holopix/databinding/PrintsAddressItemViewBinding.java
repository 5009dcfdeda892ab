/*
 * Wraps the prints_address_item_view layout: a ConstraintLayout with address and full-name text, a
 * default marker, an AntialiasingTextView edit control and a RadioButton. inflate creates the tree
 * and optionally adds it to a parent before calling bind. bind fetches the five IDs in order and
 * builds the binding only when every one resolves. Otherwise it throws a NullPointerException with
 * the first missing resource name.
 */
package com.selvaria.holopix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.selvaria.holopix.R;
import com.welterex.androidsdk.core.AntialiasingTextView;

public final class PrintsAddressItemViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView addressTv;

  @NonNull
  public final TextView defaultMarker;

  @NonNull
  public final AntialiasingTextView editBtn;

  @NonNull
  public final TextView fullNameTv;

  @NonNull
  public final RadioButton radioBtn;

  private PrintsAddressItemViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView addressTv, @NonNull TextView defaultMarker,
      @NonNull AntialiasingTextView editBtn, @NonNull TextView fullNameTv,
      @NonNull RadioButton radioBtn) {
    this.rootView = rootView;
    this.addressTv = addressTv;
    this.defaultMarker = defaultMarker;
    this.editBtn = editBtn;
    this.fullNameTv = fullNameTv;
    this.radioBtn = radioBtn;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PrintsAddressItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PrintsAddressItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false to the inflater keeps the parent out of the result, so bind always receives
    // this layout's root. The explicit addView below needs a non-null parent when attaching.
    View root = inflater.inflate(R.layout.prints_address_item_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PrintsAddressItemViewBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // Searches run address_tv, default_marker, edit_btn, full_name_tv, radio_btn, and stop at the
    // first null. With both edit_btn and radio_btn absent, the exception reports edit_btn.
    missingId: {
      id = R.id.address_tv;
      TextView addressTv = rootView.findViewById(id);
      if (addressTv == null) {
        break missingId;
      }

      id = R.id.default_marker;
      TextView defaultMarker = rootView.findViewById(id);
      if (defaultMarker == null) {
        break missingId;
      }

      id = R.id.edit_btn;
      AntialiasingTextView editBtn = rootView.findViewById(id);
      if (editBtn == null) {
        break missingId;
      }

      id = R.id.full_name_tv;
      TextView fullNameTv = rootView.findViewById(id);
      if (fullNameTv == null) {
        break missingId;
      }

      id = R.id.radio_btn;
      RadioButton radioBtn = rootView.findViewById(id);
      if (radioBtn == null) {
        break missingId;
      }

      // The root is cast only here, after the five children are found. A layout whose root is not
      // a ConstraintLayout therefore passes the lookups and then fails with a ClassCastException
      // instead of the missing-view message.
      return new PrintsAddressItemViewBinding((ConstraintLayout) rootView, addressTv,
          defaultMarker, editBtn, fullNameTv, radioBtn);
    }
    // Turns the stored int ID into its package:type/entry name so the message identifies the
    // missing view in readable form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
