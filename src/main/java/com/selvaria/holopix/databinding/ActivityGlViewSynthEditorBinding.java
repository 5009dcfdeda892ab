/*
 * Gives typed, non-null handles to the views of the activity_gl_view_synth_editor layout, so
 * callers need no findViewById or casts of their own. Both inflate overloads build the view tree
 * and pass its root to bind. bind looks up each required id in a fixed order and either returns a
 * binding holding every view or throws naming the first id it could not find. The constructor is
 * private, so bind is the only place an instance is made, and the non-null annotations on the
 * public fields hold for every instance. The fields are final and set once; the binding keeps no
 * other state.
 */
package com.selvaria.holopix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.selvaria.holopix.R;
import com.selvaria.holopix.ui.GLSynthView;

/**
 * Exposes as public final fields the settingDof, settingGain, settingRadiusx and settingRadiusy
 * seek bars, each with a label and a value TextView, plus three guidelines, two buttons and the
 * title and subtitle texts.
 */
public final class ActivityGlViewSynthEditorBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final GLSynthView fullscreenContent;

  @NonNull
  public final ConstraintLayout fullscreenContentControls;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final Guideline guideline2;

  @NonNull
  public final Guideline guideline3;

  @NonNull
  public final SeekBar settingDof;

  @NonNull
  public final TextView settingDofLabel;

  @NonNull
  public final TextView settingDofValue;

  @NonNull
  public final SeekBar settingGain;

  @NonNull
  public final TextView settingGainLabel;

  @NonNull
  public final TextView settingGainValue;

  @NonNull
  public final SeekBar settingRadiusx;

  @NonNull
  public final TextView settingRadiusxLabel;

  @NonNull
  public final TextView settingRadiusxValue;

  @NonNull
  public final SeekBar settingRadiusy;

  @NonNull
  public final TextView settingRadiusyLabel;

  @NonNull
  public final TextView settingRadiusyValue;

  @NonNull
  public final Button settingResetAllBtn;

  @NonNull
  public final Button settingSaveBtn;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView title;

  /**
   * Only called from bind after every lookup has succeeded, so no argument is null here.
   */
  private ActivityGlViewSynthEditorBinding(@NonNull ConstraintLayout rootView,
      @NonNull GLSynthView fullscreenContent, @NonNull ConstraintLayout fullscreenContentControls,
      @NonNull Guideline guideline, @NonNull Guideline guideline2, @NonNull Guideline guideline3,
      @NonNull SeekBar settingDof, @NonNull TextView settingDofLabel,
      @NonNull TextView settingDofValue, @NonNull SeekBar settingGain,
      @NonNull TextView settingGainLabel, @NonNull TextView settingGainValue,
      @NonNull SeekBar settingRadiusx, @NonNull TextView settingRadiusxLabel,
      @NonNull TextView settingRadiusxValue, @NonNull SeekBar settingRadiusy,
      @NonNull TextView settingRadiusyLabel, @NonNull TextView settingRadiusyValue,
      @NonNull Button settingResetAllBtn, @NonNull Button settingSaveBtn,
      @NonNull TextView subtitle, @NonNull TextView title) {
    this.rootView = rootView;
    this.fullscreenContent = fullscreenContent;
    this.fullscreenContentControls = fullscreenContentControls;
    this.guideline = guideline;
    this.guideline2 = guideline2;
    this.guideline3 = guideline3;
    this.settingDof = settingDof;
    this.settingDofLabel = settingDofLabel;
    this.settingDofValue = settingDofValue;
    this.settingGain = settingGain;
    this.settingGainLabel = settingGainLabel;
    this.settingGainValue = settingGainValue;
    this.settingRadiusx = settingRadiusx;
    this.settingRadiusxLabel = settingRadiusxLabel;
    this.settingRadiusxValue = settingRadiusxValue;
    this.settingRadiusy = settingRadiusy;
    this.settingRadiusyLabel = settingRadiusyLabel;
    this.settingRadiusyValue = settingRadiusyValue;
    this.settingResetAllBtn = settingResetAllBtn;
    this.settingSaveBtn = settingSaveBtn;
    this.subtitle = subtitle;
    this.title = title;
  }

  /**
   * Returns the same object bind received as rootView, narrowed to ConstraintLayout by the cast in
   * bind.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching, so the caller decides where the returned root
   * goes.
   */
  @NonNull
  public static ActivityGlViewSynthEditorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGlViewSynthEditorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. A parent, when given, is only used by the inflater to
    // produce layout params of the parent's type for the root, and attaching is done by the
    // explicit addView below.
    View root = inflater.inflate(R.layout.activity_gl_view_synth_editor, parent, false);
    // A true attachToParent requires a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in the order the fields are declared, and the first absent id stops the search, so
   * only one missing view is reported even if several are absent. findViewById also matches the
   * root itself. A view that has the right id but a different class fails at the assignment with
   * ClassCastException rather than reaching the throw.
   */
  @NonNull
  public static ActivityGlViewSynthEditorBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    // Breaking out of this labelled block skips the return and falls through to the throw below,
    // with id still holding the id that failed.
    missingId: {
      id = R.id.fullscreen_content;
      // findViewById is generic, so its result is cast to GLSynthView on assignment; a null result
      // means no view in rootView's tree carries this id.
      GLSynthView fullscreenContent = rootView.findViewById(id);
      if (fullscreenContent == null) {
        break missingId;
      }

      id = R.id.fullscreen_content_controls;
      ConstraintLayout fullscreenContentControls = rootView.findViewById(id);
      if (fullscreenContentControls == null) {
        break missingId;
      }

      id = R.id.guideline;
      Guideline guideline = rootView.findViewById(id);
      if (guideline == null) {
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

      id = R.id.setting_dof;
      SeekBar settingDof = rootView.findViewById(id);
      if (settingDof == null) {
        break missingId;
      }

      id = R.id.setting_dof_label;
      TextView settingDofLabel = rootView.findViewById(id);
      if (settingDofLabel == null) {
        break missingId;
      }

      id = R.id.setting_dof_value;
      TextView settingDofValue = rootView.findViewById(id);
      if (settingDofValue == null) {
        break missingId;
      }

      id = R.id.setting_gain;
      SeekBar settingGain = rootView.findViewById(id);
      if (settingGain == null) {
        break missingId;
      }

      id = R.id.setting_gain_label;
      TextView settingGainLabel = rootView.findViewById(id);
      if (settingGainLabel == null) {
        break missingId;
      }

      id = R.id.setting_gain_value;
      TextView settingGainValue = rootView.findViewById(id);
      if (settingGainValue == null) {
        break missingId;
      }

      id = R.id.setting_radiusx;
      SeekBar settingRadiusx = rootView.findViewById(id);
      if (settingRadiusx == null) {
        break missingId;
      }

      id = R.id.setting_radiusx_label;
      TextView settingRadiusxLabel = rootView.findViewById(id);
      if (settingRadiusxLabel == null) {
        break missingId;
      }

      id = R.id.setting_radiusx_value;
      TextView settingRadiusxValue = rootView.findViewById(id);
      if (settingRadiusxValue == null) {
        break missingId;
      }

      id = R.id.setting_radiusy;
      SeekBar settingRadiusy = rootView.findViewById(id);
      if (settingRadiusy == null) {
        break missingId;
      }

      id = R.id.setting_radiusy_label;
      TextView settingRadiusyLabel = rootView.findViewById(id);
      if (settingRadiusyLabel == null) {
        break missingId;
      }

      id = R.id.setting_radiusy_value;
      TextView settingRadiusyValue = rootView.findViewById(id);
      if (settingRadiusyValue == null) {
        break missingId;
      }

      id = R.id.setting_reset_all_btn;
      Button settingResetAllBtn = rootView.findViewById(id);
      if (settingResetAllBtn == null) {
        break missingId;
      }

      id = R.id.setting_save_btn;
      Button settingSaveBtn = rootView.findViewById(id);
      if (settingSaveBtn == null) {
        break missingId;
      }

      id = R.id.subtitle;
      TextView subtitle = rootView.findViewById(id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout; any other root type makes
      // bind fail with ClassCastException even after every child was found.
      return new ActivityGlViewSynthEditorBinding((ConstraintLayout) rootView, fullscreenContent,
          fullscreenContentControls, guideline, guideline2, guideline3, settingDof, settingDofLabel,
          settingDofValue, settingGain, settingGainLabel, settingGainValue, settingRadiusx,
          settingRadiusxLabel, settingRadiusxValue, settingRadiusy, settingRadiusyLabel,
          settingRadiusyValue, settingResetAllBtn, settingSaveBtn, subtitle, title);
    }
    // getResourceName turns the numeric id into its package-qualified name in the form
    // package:type/entry, so the message shows the id as written in the layout rather than a raw
    // integer.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException is what callers of bind see for any absent required view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
