/*
 * Binds the four views of the widget_floating_text_button layout after they are inflated straight
 * into a container the caller supplies. The root of this binding is that parent itself, so getRoot
 * returns the container. bind searches it for the card view, the two image views and the text
 * view.
 */
package com.selvaria.holopix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.selvaria.holopix.R;
import com.welterex.androidsdk.core.AntialiasingTextView;

import java.util.Objects;

public final class WidgetFloatingTextButtonBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final CardView layoutButtonContainer;

  @NonNull
  public final ImageView layoutButtonImageLeft;

  @NonNull
  public final ImageView layoutButtonImageRight;

  @NonNull
  public final AntialiasingTextView layoutButtonText;

  private WidgetFloatingTextButtonBinding(@NonNull View rootView,
      @NonNull CardView layoutButtonContainer, @NonNull ImageView layoutButtonImageLeft,
      @NonNull ImageView layoutButtonImageRight, @NonNull AntialiasingTextView layoutButtonText) {
    this.rootView = rootView;
    this.layoutButtonContainer = layoutButtonContainer;
    this.layoutButtonImageLeft = layoutButtonImageLeft;
    this.layoutButtonImageRight = layoutButtonImageRight;
    this.layoutButtonText = layoutButtonText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetFloatingTextButtonBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent throws NullPointerException with the message "parent" before anything is
    // inflated. No overload exists that omits the parent.
    Objects.requireNonNull(parent, "parent");
    // Passing a non-null parent to two-argument inflate attaches the inflated views, so they
    // become children of parent.
    inflater.inflate(R.layout.widget_floating_text_button, parent);
    // Binding parent matches what two-argument inflate returns when it attaches, so the search
    // starts at the container that now holds the views.
    return bind(parent);
  }

  @NonNull
  public static WidgetFloatingTextButtonBinding bind(@NonNull View rootView) {
    // Each lookup sets id first so the first missing view can be reported by name.
    int id;
    // A break leaves this block with id at the first absent view; when every lookup succeeds, the
    // method returns from inside the block.
    missingId: {
      id = R.id.layout_button_container;
      CardView layoutButtonContainer = rootView.findViewById(id);
      if (layoutButtonContainer == null) {
        break missingId;
      }

      id = R.id.layout_button_image_left;
      ImageView layoutButtonImageLeft = rootView.findViewById(id);
      if (layoutButtonImageLeft == null) {
        break missingId;
      }

      id = R.id.layout_button_image_right;
      ImageView layoutButtonImageRight = rootView.findViewById(id);
      if (layoutButtonImageRight == null) {
        break missingId;
      }

      id = R.id.layout_button_text;
      AntialiasingTextView layoutButtonText = rootView.findViewById(id);
      if (layoutButtonText == null) {
        break missingId;
      }

      // No cast is made, so any View containing these four IDs can be bound and becomes the root.
      return new WidgetFloatingTextButtonBinding(rootView, layoutButtonContainer,
          layoutButtonImageLeft, layoutButtonImageRight, layoutButtonText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
