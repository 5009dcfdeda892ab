/*
 * Gives typed access to the views of the activity_new_post_create layout: the root
 * ConstraintLayout plus twelve required child views. Both inflate overloads build the view tree
 * and hand its root to bind. bind looks up each required id under that root in a fixed order, and
 * either builds the binding or throws, naming the first id it could not find. The only state is
 * the set of view references, assigned once in the private constructor and never changed
 * afterwards.
 */
package com.selvaria.holopix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.selvaria.holopix.R;
import com.selvaria.holopix.ui.GLSynthView;
import com.selvaria.holopix.ui.RichEditTextView;
import com.welterex.androidsdk.core.AntialiasingTextView;
import com.welterex.androidsdk.core.QuadView;

/**
 * A view binding for `activity_new_post_create.xml`.
 */
public final class ActivityNewPostCreateBinding implements ViewBinding {
  /**
   * Held privately and exposed only through getRoot; its type is ConstraintLayout because bind
   * casts the root to that class.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final ImageButton discardBtn;

  @NonNull
  public final ConstraintLayout fullConstraintLayout;

  @NonNull
  public final AntialiasingTextView postBtn;

  @NonNull
  public final RichEditTextView postCaptionEditor;

  /**
   * postDepthView and postFullDepthView share the QuadView type, so if their two ids were swapped
   * in bind both casts would still succeed and the fields would silently point at each other's
   * views.
   */
  @NonNull
  public final QuadView postDepthView;

  @NonNull
  public final QuadView postFullDepthView;

  @NonNull
  public final GLSynthView postFullGlsynthView;

  @NonNull
  public final GLSynthView postGlsynthView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final SwitchMaterial stereoViewSwitch;

  /**
   * Private, so bind is the only path that creates an instance, and it calls this only after every
   * lookup has returned a non-null view.
   */
  private ActivityNewPostCreateBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull ImageButton discardBtn,
      @NonNull ConstraintLayout fullConstraintLayout, @NonNull AntialiasingTextView postBtn,
      @NonNull RichEditTextView postCaptionEditor, @NonNull QuadView postDepthView,
      @NonNull QuadView postFullDepthView, @NonNull GLSynthView postFullGlsynthView,
      @NonNull GLSynthView postGlsynthView, @NonNull ProgressBar progressBar,
      @NonNull ScrollView scrollView, @NonNull SwitchMaterial stereoViewSwitch) {
    this.rootView = rootView;
    this.container = container;
    this.discardBtn = discardBtn;
    this.fullConstraintLayout = fullConstraintLayout;
    this.postBtn = postBtn;
    this.postCaptionEditor = postCaptionEditor;
    this.postDepthView = postDepthView;
    this.postFullDepthView = postFullDepthView;
    this.postFullGlsynthView = postFullGlsynthView;
    this.postGlsynthView = postGlsynthView;
    this.progressBar = progressBar;
    this.scrollView = scrollView;
    this.stereoViewSwitch = stereoViewSwitch;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNewPostCreateBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent and false means the root gets no layout params from a parent and is
    // left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNewPostCreateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can build layout params for the root, but attaching is
    // always left to the step below, and bind runs on the inflated root rather than on the parent.
    View root = inflater.inflate(R.layout.activity_new_post_create, parent, false);
    if (attachToParent) {
      // When attachToParent is true the parent must not be null, otherwise this throws
      // NullPointerException before bind is reached.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNewPostCreateBinding bind(@NonNull View rootView) {
    // Set before each lookup, so that after a break it still holds the id that failed.
    int id;
    // Any break jumps past the return to the throw below; only falling through every check reaches
    // the constructor.
    missingId: {
      id = R.id.container;
      // findViewById checks the root itself as well as its descendants; a view found with this id
      // but of another class fails the cast with ClassCastException, not with the missing-id
      // message.
      ConstraintLayout container = (ConstraintLayout) rootView.findViewById(id);
      if (container == null) {
        break missingId;
      }

      id = R.id.discard_btn;
      ImageButton discardBtn = (ImageButton) rootView.findViewById(id);
      if (discardBtn == null) {
        break missingId;
      }

      id = R.id.full_constraint_layout;
      ConstraintLayout fullConstraintLayout = (ConstraintLayout) rootView.findViewById(id);
      if (fullConstraintLayout == null) {
        break missingId;
      }

      id = R.id.post_btn;
      AntialiasingTextView postBtn = (AntialiasingTextView) rootView.findViewById(id);
      if (postBtn == null) {
        break missingId;
      }

      id = R.id.post_caption_editor;
      RichEditTextView postCaptionEditor = (RichEditTextView) rootView.findViewById(id);
      if (postCaptionEditor == null) {
        break missingId;
      }

      id = R.id.post_depth_view;
      QuadView postDepthView = (QuadView) rootView.findViewById(id);
      if (postDepthView == null) {
        break missingId;
      }

      id = R.id.post_full_depth_view;
      QuadView postFullDepthView = (QuadView) rootView.findViewById(id);
      if (postFullDepthView == null) {
        break missingId;
      }

      id = R.id.post_full_glsynth_view;
      GLSynthView postFullGlsynthView = (GLSynthView) rootView.findViewById(id);
      if (postFullGlsynthView == null) {
        break missingId;
      }

      id = R.id.post_glsynth_view;
      GLSynthView postGlsynthView = (GLSynthView) rootView.findViewById(id);
      if (postGlsynthView == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = (ProgressBar) rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      ScrollView scrollView = (ScrollView) rootView.findViewById(id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.stereo_view_switch;
      SwitchMaterial stereoViewSwitch = (SwitchMaterial) rootView.findViewById(id);
      if (stereoViewSwitch == null) {
        break missingId;
      }

      // The root is cast only here, after all twelve lookups have succeeded, so a root that is not
      // a ConstraintLayout fails with ClassCastException at this point.
      return new ActivityNewPostCreateBinding((ConstraintLayout) rootView, container, discardBtn,
          fullConstraintLayout, postBtn, postCaptionEditor, postDepthView, postFullDepthView,
          postFullGlsynthView, postGlsynthView, progressBar, scrollView, stereoViewSwitch);
    }
    // getResourceName turns the numeric id into a name of the form package:type/entry. For
    // example, if only scroll_view is missing, the first ten lookups pass, id is left at
    // R.id.scroll_view, and stereo_view_switch is never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
