/*
 * Collects typed references to the views of a payment-method layout, including a card-entry
 * widget, buttons, a checkbox and an included card layout. inflate builds the tree from
 * R.layout.fragment_prints_payment_method_mutation and hands the root to bind. bind checks each
 * child id in order and wraps the included layout in its own binding. It then constructs this
 * binding, or throws naming the first id it could not find.
 */
package com.selvaria.holopix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.selvaria.holopix.R;
import com.welterex.androidsdk.core.AntialiasingTextView;
import com.stripe.android.view.CardMultilineWidget;

public final class FragmentPrintsPaymentMethodMutationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton backBtn;

  @NonNull
  public final AntialiasingTextView cardMutationTv;

  @NonNull
  public final ConstraintLayout cardPaymentView;

  @NonNull
  public final CardMultilineWidget cardWidget;

  @NonNull
  public final Button continueBtn;

  @NonNull
  public final Button deleteBtn;

  @NonNull
  public final AntialiasingTextView privacyPolicyText;

  @NonNull
  public final CheckBox setAsDefaultCheckbox;

  /**
   * This field is a binding rather than a view, so the included layout's children are reached
   * through it, and viewEditingPaymentCard.getRoot() gives the included top view.
   */
  @NonNull
  public final ViewEditingPaymentCardBinding viewEditingPaymentCard;

  private FragmentPrintsPaymentMethodMutationBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton backBtn, @NonNull AntialiasingTextView cardMutationTv,
      @NonNull ConstraintLayout cardPaymentView, @NonNull CardMultilineWidget cardWidget,
      @NonNull Button continueBtn, @NonNull Button deleteBtn,
      @NonNull AntialiasingTextView privacyPolicyText, @NonNull CheckBox setAsDefaultCheckbox,
      @NonNull ViewEditingPaymentCardBinding viewEditingPaymentCard) {
    this.rootView = rootView;
    this.backBtn = backBtn;
    this.cardMutationTv = cardMutationTv;
    this.cardPaymentView = cardPaymentView;
    this.cardWidget = cardWidget;
    this.continueBtn = continueBtn;
    this.deleteBtn = deleteBtn;
    this.privacyPolicyText = privacyPolicyText;
    this.setAsDefaultCheckbox = setAsDefaultCheckbox;
    this.viewEditingPaymentCard = viewEditingPaymentCard;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPrintsPaymentMethodMutationBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPrintsPaymentMethodMutationBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view the layout root, so bind can cast it. Attaching
    // is done by hand and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_prints_payment_method_mutation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPrintsPaymentMethodMutationBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    // Same labeled-block pattern: id always holds the most recent lookup, so breaking out names
    // exactly the view that came back null.
    missingId: {
      id = R.id.back_btn;
      ImageButton backBtn = rootView.findViewById(id);
      if (backBtn == null) {
        break missingId;
      }

      id = R.id.card_mutation_tv;
      AntialiasingTextView cardMutationTv = rootView.findViewById(id);
      if (cardMutationTv == null) {
        break missingId;
      }

      id = R.id.card_payment_view;
      ConstraintLayout cardPaymentView = rootView.findViewById(id);
      if (cardPaymentView == null) {
        break missingId;
      }

      id = R.id.card_widget;
      CardMultilineWidget cardWidget = rootView.findViewById(id);
      if (cardWidget == null) {
        break missingId;
      }

      id = R.id.continue_btn;
      Button continueBtn = rootView.findViewById(id);
      if (continueBtn == null) {
        break missingId;
      }

      id = R.id.delete_btn;
      Button deleteBtn = rootView.findViewById(id);
      if (deleteBtn == null) {
        break missingId;
      }

      id = R.id.privacy_policy_text;
      AntialiasingTextView privacyPolicyText = rootView.findViewById(id);
      if (privacyPolicyText == null) {
        break missingId;
      }

      id = R.id.set_as_default_checkbox;
      CheckBox setAsDefaultCheckbox = rootView.findViewById(id);
      if (setAsDefaultCheckbox == null) {
        break missingId;
      }

      id = R.id.view_editing_payment_card;
      // Looked up as a plain View because only the nested binding needs its concrete type. The
      // null check ensures the nested bind is handed an actual view.
      View viewEditingPaymentCard = rootView.findViewById(id);
      if (viewEditingPaymentCard == null) {
        break missingId;
      }
      // The nested bind resolves the included layout's own children from this view. It runs only
      // after every other required view here has been found.
      ViewEditingPaymentCardBinding binding_viewEditingPaymentCard = ViewEditingPaymentCardBinding.bind(viewEditingPaymentCard);

      // The cast requires the top view to be a ConstraintLayout, and the nested binding is passed
      // where the other arguments are raw views.
      return new FragmentPrintsPaymentMethodMutationBinding((ConstraintLayout) rootView, backBtn,
          cardMutationTv, cardPaymentView, cardWidget, continueBtn, deleteBtn, privacyPolicyText,
          setAsDefaultCheckbox, binding_viewEditingPaymentCard);
    }
    // Converts the failing id to its resource name before throwing; an absent card widget, for
    // example, gives a name ending in ":id/card_widget".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
