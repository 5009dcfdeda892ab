/*
 * Binds the censor-message layout, whose root is a TouchHoldConstraintLayout holding a logo image,
 * a title label and an unlock button. The inflate overloads inflate the layout and delegate to
 * bind, which looks up the three children by id. The container field is not a separate child: it
 * is the root itself, so a missing-view error can come only from the three id lookups. The root
 * has to be a TouchHoldConstraintLayout, or the cast in bind throws ClassCastException instead of
 * the missing-view exception.
 */
package com.selvaria.holopix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.selvaria.holopix.R;
import com.selvaria.holopix.ui.TouchHoldConstraintLayout;
import com.welterex.androidsdk.core.AntialiasingTextView;

public final class ViewCensorMessageBinding implements ViewBinding {
  @NonNull
  private final TouchHoldConstraintLayout rootView;

  @NonNull
  public final ImageView censorLogoView;

  /**
   * This refers to the same object as rootView, set from the cast in bind, so it is always present
   * when the binding exists.
   */
  @NonNull
  public final TouchHoldConstraintLayout censorMessageContainer;

  @NonNull
  public final AntialiasingTextView censorMessageTitle;

  @NonNull
  public final Button unlockCensorBtn;

  private ViewCensorMessageBinding(@NonNull TouchHoldConstraintLayout rootView,
      @NonNull ImageView censorLogoView,
      @NonNull TouchHoldConstraintLayout censorMessageContainer,
      @NonNull AntialiasingTextView censorMessageTitle, @NonNull Button unlockCensorBtn) {
    this.rootView = rootView;
    this.censorLogoView = censorLogoView;
    this.censorMessageContainer = censorMessageContainer;
    this.censorMessageTitle = censorMessageTitle;
    this.unlockCensorBtn = unlockCensorBtn;
  }

  @Override
  @NonNull
  public TouchHoldConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewCensorMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewCensorMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches the view itself. The parent only supplies layout params, and the
    // explicit addView below handles attaching.
    View root = inflater.inflate(R.layout.view_censor_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewCensorMessageBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // The id is written before each lookup so that a break carries the failing id out of the block
    // to the error path.
    missingId: {
      id = R.id.censor_logo_view;
      ImageView censorLogoView = rootView.findViewById(id);
      if (censorLogoView == null) {
        break missingId;
      }

      // The root is cast directly instead of being found, so this step cannot break out. Because
      // it runs after the logo lookup, a wrong root type still surfaces only when the logo is
      // present.
      TouchHoldConstraintLayout censorMessageContainer = (TouchHoldConstraintLayout) rootView;

      id = R.id.censor_message_title;
      AntialiasingTextView censorMessageTitle = rootView.findViewById(id);
      if (censorMessageTitle == null) {
        break missingId;
      }

      id = R.id.unlock_censor_btn;
      Button unlockCensorBtn = rootView.findViewById(id);
      if (unlockCensorBtn == null) {
        break missingId;
      }

      return new ViewCensorMessageBinding((TouchHoldConstraintLayout) rootView, censorLogoView,
          censorMessageContainer, censorMessageTitle, unlockCensorBtn);
    }
    // Converts the failing id into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
