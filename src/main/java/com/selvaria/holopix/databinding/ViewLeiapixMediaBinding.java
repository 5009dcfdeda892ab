package com.selvaria.holopix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.selvaria.holopix.R;
import com.selvaria.holopix.ui.GLSynthView;
import com.selvaria.holopix.ui.GlideQuadView;

import java.util.Objects;

/**
 * Binding for view_leiapix_media, a merge layout. The root is the parent that the layout was
 * inflated into, so getRoot returns the caller's own view.
 */
public final class ViewLeiapixMediaBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final GLSynthView glSynthView;

  @NonNull
  public final CardView mediaContainer;

  @NonNull
  public final GlideQuadView quadView;

  private ViewLeiapixMediaBinding(@NonNull View rootView, @NonNull GLSynthView glSynthView,
      @NonNull CardView mediaContainer, @NonNull GlideQuadView quadView) {
    this.rootView = rootView;
    this.glSynthView = glSynthView;
    this.mediaContainer = mediaContainer;
    this.quadView = quadView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * The only inflate variant needs a parent: the merge layout is inflated straight into it and
   * bind searches it.
   */
  @NonNull
  public static ViewLeiapixMediaBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(R.layout.view_leiapix_media, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewLeiapixMediaBinding bind(@NonNull View rootView) {
    // Each lookup sets id first so the first missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.gl_synth_view;
      GLSynthView glSynthView = rootView.findViewById(id);
      if (glSynthView == null) {
        break missingId;
      }

      id = R.id.media_container;
      CardView mediaContainer = rootView.findViewById(id);
      if (mediaContainer == null) {
        break missingId;
      }

      id = R.id.quad_view;
      GlideQuadView quadView = rootView.findViewById(id);
      if (quadView == null) {
        break missingId;
      }

      return new ViewLeiapixMediaBinding(rootView, glSynthView, mediaContainer, quadView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
