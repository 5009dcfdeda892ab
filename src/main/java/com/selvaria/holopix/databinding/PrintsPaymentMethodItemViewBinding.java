/*
 * Holds typed references to the views of the payment-method row layout: a card icon, a card name,
 * a default label, an edit label and a radio button. Both inflate overloads inflate the layout and
 * then hand the root to bind, and callers with an already inflated view call bind directly. bind
 * looks up each child by id and builds the instance only when all five are found, so the public
 * fields can be used without null checks. The root must be a ConstraintLayout, because bind casts
 * it to one.
 */
package com.selvaria.holopix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.selvaria.holopix.R;
import com.welterex.androidsdk.core.AntialiasingTextView;

public final class PrintsPaymentMethodItemViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView cardIconIv;

  @NonNull
  public final TextView cardNameTv;

  @NonNull
  public final AntialiasingTextView defaultTv;

  @NonNull
  public final AntialiasingTextView editBtn;

  @NonNull
  public final RadioButton radioBtn;

  private PrintsPaymentMethodItemViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView cardIconIv, @NonNull TextView cardNameTv,
      @NonNull AntialiasingTextView defaultTv, @NonNull AntialiasingTextView editBtn,
      @NonNull RadioButton radioBtn) {
    this.rootView = rootView;
    this.cardIconIv = cardIconIv;
    this.cardNameTv = cardNameTv;
    this.defaultTv = defaultTv;
    this.editBtn = editBtn;
    this.radioBtn = radioBtn;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PrintsPaymentMethodItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no container to build the root's layout params from, so
    // whoever adds the returned root supplies them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PrintsPaymentMethodItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root's layout params are built for that container, and
    // false is passed to the inflater so that attaching happens at most once, in the step below.
    View root = inflater.inflate(R.layout.prints_payment_method_item_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PrintsPaymentMethodItemViewBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Each step stores its id in id before the lookup, so a break leaves id holding the id that
    // failed. Lookups stop at the first gap: if card_name_tv is absent, the error names it and the
    // later views are never searched.
    missingId: {
      id = R.id.card_icon_iv;
      ImageView cardIconIv = rootView.findViewById(id);
      if (cardIconIv == null) {
        break missingId;
      }

      id = R.id.card_name_tv;
      TextView cardNameTv = rootView.findViewById(id);
      if (cardNameTv == null) {
        break missingId;
      }

      id = R.id.default_tv;
      AntialiasingTextView defaultTv = rootView.findViewById(id);
      if (defaultTv == null) {
        break missingId;
      }

      id = R.id.edit_btn;
      AntialiasingTextView editBtn = rootView.findViewById(id);
      if (editBtn == null) {
        break missingId;
      }

      id = R.id.radio_btn;
      RadioButton radioBtn = rootView.findViewById(id);
      if (radioBtn == null) {
        break missingId;
      }

      // The root is cast without a check, so a root of another type fails here with
      // ClassCastException rather than the missing-view error.
      return new PrintsPaymentMethodItemViewBinding((ConstraintLayout) rootView, cardIconIv,
          cardNameTv, defaultTv, editBtn, radioBtn);
    }
    // getResourceName turns the numeric id into its resource name, so the message shows the view's
    // name instead of a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
