/*
 * Holds typed references to the views of the fragment_prints_payment_methods layout, so callers
 * need not look each view up by id. inflate builds the view tree from the layout and passes its
 * root to bind, and bind can also be called on a tree inflated elsewhere. bind resolves all nine
 * required views and throws at the first one that is absent, so every field of a returned binding
 * is set.
 */
package com.selvaria.holopix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.selvaria.holopix.R;
import com.welterex.androidsdk.core.AntialiasingTextView;
import com.welterex.androidsdk.core.QuadView;

public final class FragmentPrintsPaymentMethodsBinding implements ViewBinding {
  /**
   * Root of the tree; bind casts the view it receives to ConstraintLayout, so the layout's
   * top-level element must be one.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button addCardBtn;

  @NonNull
  public final ImageButton backBtn;

  @NonNull
  public final AntialiasingTextView connectionsErrorMsg;

  @NonNull
  public final Button continueBtn;

  @NonNull
  public final QuadView emptyDepthview;

  @NonNull
  public final AntialiasingTextView emptyPaymentMethodTv;

  /**
   * A ConstraintLayout Group: changing its visibility applies to every view it references, so one
   * call shows or hides them together.
   */
  @NonNull
  public final Group printsEmptyPaymentMethodGroup;

  @NonNull
  public final RecyclerView printsPaymentMethodsRv;

  @NonNull
  public final ProgressBar progressBar;

  private FragmentPrintsPaymentMethodsBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button addCardBtn, @NonNull ImageButton backBtn,
      @NonNull AntialiasingTextView connectionsErrorMsg, @NonNull Button continueBtn,
      @NonNull QuadView emptyDepthview, @NonNull AntialiasingTextView emptyPaymentMethodTv,
      @NonNull Group printsEmptyPaymentMethodGroup, @NonNull RecyclerView printsPaymentMethodsRv,
      @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.addCardBtn = addCardBtn;
    this.backBtn = backBtn;
    this.connectionsErrorMsg = connectionsErrorMsg;
    this.continueBtn = continueBtn;
    this.emptyDepthview = emptyDepthview;
    this.emptyPaymentMethodTv = emptyPaymentMethodTv;
    this.printsEmptyPaymentMethodGroup = printsEmptyPaymentMethodGroup;
    this.printsPaymentMethodsRv = printsPaymentMethodsRv;
    this.progressBar = progressBar;
  }

  /**
   * Narrows the View return type that ViewBinding requires to ConstraintLayout, so callers can use
   * it without a cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPrintsPaymentMethodsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPrintsPaymentMethodsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here so that inflate returns the layout's own root rather than
    // parent, which bind needs; parent still supplies the root's layout params.
    View root = inflater.inflate(R.layout.fragment_prints_payment_methods, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPrintsPaymentMethodsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // The lookups run in this fixed order, and findViewById also matches rootView itself. Example:
    // if back_btn is absent, the block is left with id still holding R.id.back_btn, and the
    // exception names that resource.
    missingId: {
      id = R.id.add_card_btn;
      Button addCardBtn = rootView.findViewById(id);
      if (addCardBtn == null) {
        break missingId;
      }

      id = R.id.back_btn;
      ImageButton backBtn = rootView.findViewById(id);
      if (backBtn == null) {
        break missingId;
      }

      id = R.id.connections_error_msg;
      AntialiasingTextView connectionsErrorMsg = rootView.findViewById(id);
      if (connectionsErrorMsg == null) {
        break missingId;
      }

      id = R.id.continue_btn;
      Button continueBtn = rootView.findViewById(id);
      if (continueBtn == null) {
        break missingId;
      }

      id = R.id.empty_depthview;
      QuadView emptyDepthview = rootView.findViewById(id);
      if (emptyDepthview == null) {
        break missingId;
      }

      id = R.id.empty_payment_method_tv;
      AntialiasingTextView emptyPaymentMethodTv = rootView.findViewById(id);
      if (emptyPaymentMethodTv == null) {
        break missingId;
      }

      id = R.id.prints_empty_payment_method_group;
      Group printsEmptyPaymentMethodGroup = rootView.findViewById(id);
      if (printsEmptyPaymentMethodGroup == null) {
        break missingId;
      }

      id = R.id.prints_payment_methods_rv;
      RecyclerView printsPaymentMethodsRv = rootView.findViewById(id);
      if (printsPaymentMethodsRv == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      // Reached only when all nine lookups found a view; the cast throws ClassCastException if
      // rootView is not a ConstraintLayout.
      return new FragmentPrintsPaymentMethodsBinding((ConstraintLayout) rootView, addCardBtn,
          backBtn, connectionsErrorMsg, continueBtn, emptyDepthview, emptyPaymentMethodTv,
          printsEmptyPaymentMethodGroup, printsPaymentMethodsRv, progressBar);
    }
    // Runs only after a break, so id is the first id in lookup order with no view; the resource
    // name makes the message readable instead of a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
