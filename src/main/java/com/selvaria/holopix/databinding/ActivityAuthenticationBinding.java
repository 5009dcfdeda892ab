/*
 * Binds the activity_authentication layout to typed fields for its ConstraintLayout root and 22
 * child views. inflate builds the tree from the layout resource and hands it to bind; bind can
 * also be called on a tree inflated elsewhere. bind looks up every child by id in a fixed order.
 * It either returns a fully populated binding or throws for the first id it cannot find, so
 * callers never see a null field. Besides plain widgets, the tree must contain four Guidelines,
 * two Groups and four RecyclerViews, since bind treats each as required.
 */
package com.selvaria.holopix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.selvaria.holopix.R;
import com.welterex.androidsdk.core.AntialiasingTextView;

/**
 * Every field is final and assigned once in the private constructor; the binding only holds
 * references and does not touch the views' state.
 */
public final class ActivityAuthenticationBinding implements ViewBinding {
  /**
   * Private and returned by getRoot; it is the very view passed to bind, after the cast to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CheckBox ageVerificationCheckbox;

  @NonNull
  public final AntialiasingTextView confirmAgeText;

  @NonNull
  public final ConstraintLayout constraintLayoutLogin;

  @NonNull
  public final ConstraintLayout constraintLayoutMarquee;

  /**
   * Guideline is a ConstraintLayout helper that other views are constrained against, not visible
   * content. It is still looked up and required, so removing one from the layout makes bind throw.
   */
  @NonNull
  public final Guideline guideline1;

  @NonNull
  public final Guideline guideline2;

  @NonNull
  public final Guideline guideline3;

  @NonNull
  public final Guideline guideline4;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final ImageView imageViewPurple;

  @NonNull
  public final Button leiaSignInBtn;

  /**
   * Group is a ConstraintLayout helper whose visibility is applied to every view it references, so
   * setting this one field shows or hides several widgets together.
   */
  @NonNull
  public final Group noConnectionGroup;

  @NonNull
  public final AntialiasingTextView noConnectionMsg;

  /**
   * Binding only finds these four lists; it sets no adapter or layout manager, so the caller must
   * set both before any items appear.
   */
  @NonNull
  public final RecyclerView recyclerViewMarquee1;

  @NonNull
  public final RecyclerView recyclerViewMarquee2;

  @NonNull
  public final RecyclerView recyclerViewMarquee3;

  @NonNull
  public final RecyclerView recyclerViewMarquee4;

  /**
   * Another Group: changing its visibility affects all views it references in the layout, not just
   * one widget.
   */
  @NonNull
  public final Group signInModeGroup;

  @NonNull
  public final ProgressBar signInProgressBar;

  @NonNull
  public final AntialiasingTextView termsText;

  @NonNull
  public final CheckBox termsTextCheckbox;

  @NonNull
  public final Button tryAgainBtn;

  /**
   * Private, so the only path to an instance is bind, which passes all 23 views in declaration
   * order after they have been found.
   */
  private ActivityAuthenticationBinding(@NonNull ConstraintLayout rootView,
      @NonNull CheckBox ageVerificationCheckbox, @NonNull AntialiasingTextView confirmAgeText,
      @NonNull ConstraintLayout constraintLayoutLogin,
      @NonNull ConstraintLayout constraintLayoutMarquee, @NonNull Guideline guideline1,
      @NonNull Guideline guideline2, @NonNull Guideline guideline3, @NonNull Guideline guideline4,
      @NonNull ImageView imageView, @NonNull ImageView imageViewPurple,
      @NonNull Button leiaSignInBtn, @NonNull Group noConnectionGroup,
      @NonNull AntialiasingTextView noConnectionMsg, @NonNull RecyclerView recyclerViewMarquee1,
      @NonNull RecyclerView recyclerViewMarquee2, @NonNull RecyclerView recyclerViewMarquee3,
      @NonNull RecyclerView recyclerViewMarquee4, @NonNull Group signInModeGroup,
      @NonNull ProgressBar signInProgressBar, @NonNull AntialiasingTextView termsText,
      @NonNull CheckBox termsTextCheckbox, @NonNull Button tryAgainBtn) {
    this.rootView = rootView;
    this.ageVerificationCheckbox = ageVerificationCheckbox;
    this.confirmAgeText = confirmAgeText;
    this.constraintLayoutLogin = constraintLayoutLogin;
    this.constraintLayoutMarquee = constraintLayoutMarquee;
    this.guideline1 = guideline1;
    this.guideline2 = guideline2;
    this.guideline3 = guideline3;
    this.guideline4 = guideline4;
    this.imageView = imageView;
    this.imageViewPurple = imageViewPurple;
    this.leiaSignInBtn = leiaSignInBtn;
    this.noConnectionGroup = noConnectionGroup;
    this.noConnectionMsg = noConnectionMsg;
    this.recyclerViewMarquee1 = recyclerViewMarquee1;
    this.recyclerViewMarquee2 = recyclerViewMarquee2;
    this.recyclerViewMarquee3 = recyclerViewMarquee3;
    this.recyclerViewMarquee4 = recyclerViewMarquee4;
    this.signInModeGroup = signInModeGroup;
    this.signInProgressBar = signInProgressBar;
    this.termsText = termsText;
    this.termsTextCheckbox = termsTextCheckbox;
    this.tryAgainBtn = tryAgainBtn;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAuthenticationBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attach; the root's layout_ attributes are then ignored by
    // LayoutInflater until the caller places the view somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAuthenticationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach false; parent, if given, only supplies layout params, and
    // attaching is done below.
    View root = inflater.inflate(R.layout.activity_authentication, parent, false);
    // If attachToParent is true, parent must be non-null, or addView throws NullPointerException.
    // If bind then fails, the view stays attached to parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAuthenticationBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be named in the exception.
    int id;
    // A break leaves this block and falls through to the throw; only a run where all 22 lookups
    // succeed reaches the return.
    missingId: {
      id = R.id.age_verification_checkbox;
      // findViewById is generic, so a view with this id but of another type throws
      // ClassCastException here rather than taking the missing-id path.
      CheckBox ageVerificationCheckbox = rootView.findViewById(id);
      if (ageVerificationCheckbox == null) {
        break missingId;
      }

      id = R.id.confirm_age_text;
      AntialiasingTextView confirmAgeText = rootView.findViewById(id);
      if (confirmAgeText == null) {
        break missingId;
      }

      id = R.id.constraint_layout_login;
      ConstraintLayout constraintLayoutLogin = rootView.findViewById(id);
      if (constraintLayoutLogin == null) {
        break missingId;
      }

      id = R.id.constraint_layout_marquee;
      ConstraintLayout constraintLayoutMarquee = rootView.findViewById(id);
      if (constraintLayoutMarquee == null) {
        break missingId;
      }

      id = R.id.guideline1;
      Guideline guideline1 = rootView.findViewById(id);
      if (guideline1 == null) {
        break missingId;
      }

      id = R.id.guideline2;
      Guideline guideline2 = rootView.findViewById(id);
      if (guideline2 == null) {
        break missingId;
      }

      id = R.id.guideline3;
      Guideline guideline3 = rootView.findViewById(id);
      if (guideline3 == null) {
        break missingId;
      }

      id = R.id.guideline4;
      Guideline guideline4 = rootView.findViewById(id);
      if (guideline4 == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = rootView.findViewById(id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.image_view_purple;
      ImageView imageViewPurple = rootView.findViewById(id);
      if (imageViewPurple == null) {
        break missingId;
      }

      id = R.id.leia_sign_in_btn;
      Button leiaSignInBtn = rootView.findViewById(id);
      if (leiaSignInBtn == null) {
        break missingId;
      }

      id = R.id.no_connection_group;
      Group noConnectionGroup = rootView.findViewById(id);
      if (noConnectionGroup == null) {
        break missingId;
      }

      id = R.id.no_connection_msg;
      AntialiasingTextView noConnectionMsg = rootView.findViewById(id);
      if (noConnectionMsg == null) {
        break missingId;
      }

      // The four marquee lists are checked one after another; if the third is missing, the first
      // two are found, and id stops at recycler_view_marquee_3.
      id = R.id.recycler_view_marquee_1;
      RecyclerView recyclerViewMarquee1 = rootView.findViewById(id);
      if (recyclerViewMarquee1 == null) {
        break missingId;
      }

      id = R.id.recycler_view_marquee_2;
      RecyclerView recyclerViewMarquee2 = rootView.findViewById(id);
      if (recyclerViewMarquee2 == null) {
        break missingId;
      }

      id = R.id.recycler_view_marquee_3;
      RecyclerView recyclerViewMarquee3 = rootView.findViewById(id);
      if (recyclerViewMarquee3 == null) {
        break missingId;
      }

      id = R.id.recycler_view_marquee_4;
      RecyclerView recyclerViewMarquee4 = rootView.findViewById(id);
      if (recyclerViewMarquee4 == null) {
        break missingId;
      }

      id = R.id.sign_in_mode_group;
      Group signInModeGroup = rootView.findViewById(id);
      if (signInModeGroup == null) {
        break missingId;
      }

      id = R.id.sign_in_progress_bar;
      ProgressBar signInProgressBar = rootView.findViewById(id);
      if (signInProgressBar == null) {
        break missingId;
      }

      id = R.id.terms_text;
      AntialiasingTextView termsText = rootView.findViewById(id);
      if (termsText == null) {
        break missingId;
      }

      id = R.id.terms_text_checkbox;
      CheckBox termsTextCheckbox = rootView.findViewById(id);
      if (termsTextCheckbox == null) {
        break missingId;
      }

      id = R.id.try_again_btn;
      Button tryAgainBtn = rootView.findViewById(id);
      if (tryAgainBtn == null) {
        break missingId;
      }

      // Casts the root to ConstraintLayout, throwing ClassCastException if the layout's top
      // element is another type, even when every child exists.
      return new ActivityAuthenticationBinding((ConstraintLayout) rootView,
          ageVerificationCheckbox, confirmAgeText, constraintLayoutLogin, constraintLayoutMarquee,
          guideline1, guideline2, guideline3, guideline4, imageView, imageViewPurple,
          leiaSignInBtn, noConnectionGroup, noConnectionMsg, recyclerViewMarquee1,
          recyclerViewMarquee2, recyclerViewMarquee3, recyclerViewMarquee4, signInModeGroup,
          signInProgressBar, termsText, termsTextCheckbox, tryAgainBtn);
    }
    // If only try_again_btn is missing, every earlier lookup succeeds, id ends as
    // R.id.try_again_btn, and the message ends in id/try_again_btn. getResourceName throws
    // Resources.NotFoundException instead if the id is unknown.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
