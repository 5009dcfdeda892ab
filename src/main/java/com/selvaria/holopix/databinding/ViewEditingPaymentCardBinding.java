/*
 * Binds the payment-card editing form, whose root ConstraintLayout holds four input pairs (card
 * number, CVC, expiry and ZIP code). Each pair is a TextInputEditText together with its
 * TextInputLayout. Both inflate overloads inflate the layout and then call bind, which finds all
 * eight inputs by id. The container field is the root itself rather than a looked-up child. An
 * instance exists only when every lookup succeeds. Otherwise a NullPointerException names the
 * first missing id, and the root must be a ConstraintLayout or the casts in bind throw
 * ClassCastException.
 */
package com.selvaria.holopix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.selvaria.holopix.R;

public final class ViewEditingPaymentCardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextInputEditText cardNumberEditText;

  @NonNull
  public final TextInputLayout cardNumberTextField;

  /**
   * This refers to the same object as rootView, set by casting the root in bind, and it cannot be
   * absent.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final TextInputEditText cvcEditText;

  @NonNull
  public final TextInputLayout cvcTextField;

  @NonNull
  public final TextInputEditText expiryEditText;

  @NonNull
  public final TextInputLayout expiryTextField;

  @NonNull
  public final TextInputEditText zipCodeEditText;

  @NonNull
  public final TextInputLayout zipCodeTextField;

  private ViewEditingPaymentCardBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextInputEditText cardNumberEditText,
      @NonNull TextInputLayout cardNumberTextField, @NonNull ConstraintLayout container,
      @NonNull TextInputEditText cvcEditText, @NonNull TextInputLayout cvcTextField,
      @NonNull TextInputEditText expiryEditText, @NonNull TextInputLayout expiryTextField,
      @NonNull TextInputEditText zipCodeEditText, @NonNull TextInputLayout zipCodeTextField) {
    this.rootView = rootView;
    this.cardNumberEditText = cardNumberEditText;
    this.cardNumberTextField = cardNumberTextField;
    this.container = container;
    this.cvcEditText = cvcEditText;
    this.cvcTextField = cvcTextField;
    this.expiryEditText = expiryEditText;
    this.expiryTextField = expiryTextField;
    this.zipCodeEditText = zipCodeEditText;
    this.zipCodeTextField = zipCodeTextField;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewEditingPaymentCardBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the returned root carries no container layout params and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewEditingPaymentCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given to the inflater only so it can build layout params. Attaching is left to
    // the explicit addView below.
    View root = inflater.inflate(R.layout.view_editing_payment_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewEditingPaymentCardBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Lookups use findViewById on the root, which searches its descendants, so an edit text nested
    // inside its TextInputLayout is still found. The id is stored before each lookup so that the
    // first failure is the one reported.
    missingId: {
      id = R.id.card_number_edit_text;
      TextInputEditText cardNumberEditText = rootView.findViewById(id);
      if (cardNumberEditText == null) {
        break missingId;
      }

      id = R.id.card_number_text_field;
      TextInputLayout cardNumberTextField = rootView.findViewById(id);
      if (cardNumberTextField == null) {
        break missingId;
      }

      // This step casts the root instead of looking anything up, so it never breaks out. It sits
      // between lookups only to keep field order.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.cvc_edit_text;
      TextInputEditText cvcEditText = rootView.findViewById(id);
      if (cvcEditText == null) {
        break missingId;
      }

      id = R.id.cvc_text_field;
      TextInputLayout cvcTextField = rootView.findViewById(id);
      if (cvcTextField == null) {
        break missingId;
      }

      id = R.id.expiry_edit_text;
      TextInputEditText expiryEditText = rootView.findViewById(id);
      if (expiryEditText == null) {
        break missingId;
      }

      id = R.id.expiry_text_field;
      TextInputLayout expiryTextField = rootView.findViewById(id);
      if (expiryTextField == null) {
        break missingId;
      }

      id = R.id.zip_code_edit_text;
      TextInputEditText zipCodeEditText = rootView.findViewById(id);
      if (zipCodeEditText == null) {
        break missingId;
      }

      // This is the last of eight lookups. For example, if all the others succeed and only
      // zip_code_text_field is absent, the error names that id.
      id = R.id.zip_code_text_field;
      TextInputLayout zipCodeTextField = rootView.findViewById(id);
      if (zipCodeTextField == null) {
        break missingId;
      }

      return new ViewEditingPaymentCardBinding((ConstraintLayout) rootView, cardNumberEditText,
          cardNumberTextField, container, cvcEditText, cvcTextField, expiryEditText, expiryTextField,
          zipCodeEditText, zipCodeTextField);
    }
    // Resolves the failing id to its resource name through the root's Resources for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
