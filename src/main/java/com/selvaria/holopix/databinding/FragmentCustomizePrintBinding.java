/*
 * Binds the print customization screen, exposing twenty views under a CoordinatorLayout root. They
 * include a back button, previous and next image buttons, a quad image view, a progress bar, and,
 * for a large and a regular size, an add button, a quantity text, a subtract button, a size label
 * and a cost label. inflate builds the tree from the customize-print layout and delegates to bind.
 * bind requires every view and throws on the first missing ID, so any binding it returns has all
 * twenty fields filled.
 */
package com.selvaria.holopix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import com.selvaria.holopix.R;
import com.selvaria.holopix.ui.GlideQuadView;
import com.welterex.androidsdk.core.AntialiasingTextView;

public final class FragmentCustomizePrintBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ImageButton backBtn;

  /**
   * Typed as a plain View, so whatever view class carries this ID passes the lookup.
   */
  @NonNull
  public final View dummyView;

  @NonNull
  public final AntialiasingTextView forEachPrintTv;

  @NonNull
  public final AntialiasingTextView forEachPrintTv2;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final ImageButton largeAddQuantityBtn;

  @NonNull
  public final TextView largeQuantityTv;

  @NonNull
  public final ImageButton largeSubQuantityBtn;

  @NonNull
  public final AntialiasingTextView nextBtn;

  @NonNull
  public final ImageButton nextImageBtn;

  @NonNull
  public final ImageButton prevImageBtn;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final GlideQuadView quadView;

  @NonNull
  public final ImageButton regularAddQuantityBtn;

  @NonNull
  public final TextView regularQuantityTv;

  @NonNull
  public final ImageButton regularSubQuantityBtn;

  @NonNull
  public final TextView sizeLargeCost;

  @NonNull
  public final TextView sizeLargeTv;

  @NonNull
  public final TextView sizeRegularCost;

  @NonNull
  public final TextView sizeRegularTv;

  private FragmentCustomizePrintBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ImageButton backBtn, @NonNull View dummyView,
      @NonNull AntialiasingTextView forEachPrintTv,
      @NonNull AntialiasingTextView forEachPrintTv2, @NonNull Guideline guideline,
      @NonNull ImageButton largeAddQuantityBtn, @NonNull TextView largeQuantityTv,
      @NonNull ImageButton largeSubQuantityBtn, @NonNull AntialiasingTextView nextBtn,
      @NonNull ImageButton nextImageBtn, @NonNull ImageButton prevImageBtn,
      @NonNull ProgressBar progressBar, @NonNull GlideQuadView quadView,
      @NonNull ImageButton regularAddQuantityBtn, @NonNull TextView regularQuantityTv,
      @NonNull ImageButton regularSubQuantityBtn, @NonNull TextView sizeLargeCost,
      @NonNull TextView sizeLargeTv, @NonNull TextView sizeRegularCost,
      @NonNull TextView sizeRegularTv) {
    // Twenty views plus the root, each assigned exactly once. The public fields are final, so
    // callers can read them but cannot swap them out.
    this.rootView = rootView;
    this.backBtn = backBtn;
    this.dummyView = dummyView;
    this.forEachPrintTv = forEachPrintTv;
    this.forEachPrintTv2 = forEachPrintTv2;
    this.guideline = guideline;
    this.largeAddQuantityBtn = largeAddQuantityBtn;
    this.largeQuantityTv = largeQuantityTv;
    this.largeSubQuantityBtn = largeSubQuantityBtn;
    this.nextBtn = nextBtn;
    this.nextImageBtn = nextImageBtn;
    this.prevImageBtn = prevImageBtn;
    this.progressBar = progressBar;
    this.quadView = quadView;
    this.regularAddQuantityBtn = regularAddQuantityBtn;
    this.regularQuantityTv = regularQuantityTv;
    this.regularSubQuantityBtn = regularSubQuantityBtn;
    this.sizeLargeCost = sizeLargeCost;
    this.sizeLargeTv = sizeLargeTv;
    this.sizeRegularCost = sizeRegularCost;
    this.sizeRegularTv = sizeRegularTv;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCustomizePrintBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCustomizePrintBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so LayoutInflater returns the layout root instead of parent. parent
    // must be non-null whenever attachToParent is true, since it is used on the next line.
    View root = inflater.inflate(R.layout.fragment_customize_print, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCustomizePrintBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first missing view.
    int id;
    // IDs are checked in alphabetical order, from back_btn to size_regular_tv. If back_btn and
    // size_regular_tv were both missing, only back_btn would be reported.
    missingId: {
      id = R.id.back_btn;
      ImageButton backBtn = rootView.findViewById(id);
      if (backBtn == null) {
        break missingId;
      }

      id = R.id.dummy_view;
      // Because the variable is a plain View, this check confirms only that the ID exists, not the
      // view's type.
      View dummyView = rootView.findViewById(id);
      if (dummyView == null) {
        break missingId;
      }

      id = R.id.for_each_print_tv;
      AntialiasingTextView forEachPrintTv = rootView.findViewById(id);
      if (forEachPrintTv == null) {
        break missingId;
      }

      id = R.id.for_each_print_tv_2;
      AntialiasingTextView forEachPrintTv2 = rootView.findViewById(id);
      if (forEachPrintTv2 == null) {
        break missingId;
      }

      id = R.id.guideline;
      Guideline guideline = rootView.findViewById(id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.large_add_quantity_btn;
      ImageButton largeAddQuantityBtn = rootView.findViewById(id);
      if (largeAddQuantityBtn == null) {
        break missingId;
      }

      id = R.id.large_quantity_tv;
      TextView largeQuantityTv = rootView.findViewById(id);
      if (largeQuantityTv == null) {
        break missingId;
      }

      id = R.id.large_sub_quantity_btn;
      ImageButton largeSubQuantityBtn = rootView.findViewById(id);
      if (largeSubQuantityBtn == null) {
        break missingId;
      }

      id = R.id.next_btn;
      // next_btn resolves to an AntialiasingTextView rather than a button class. If the layout put
      // a different view class under this ID, the typed assignment would throw ClassCastException
      // instead of reaching the missing-ID path.
      AntialiasingTextView nextBtn = rootView.findViewById(id);
      if (nextBtn == null) {
        break missingId;
      }

      id = R.id.next_image_btn;
      ImageButton nextImageBtn = rootView.findViewById(id);
      if (nextImageBtn == null) {
        break missingId;
      }

      id = R.id.prev_image_btn;
      ImageButton prevImageBtn = rootView.findViewById(id);
      if (prevImageBtn == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.quad_view;
      // GlideQuadView is a project view class; as with the other views, bind checks only its
      // presence and type and does no setup.
      GlideQuadView quadView = rootView.findViewById(id);
      if (quadView == null) {
        break missingId;
      }

      id = R.id.regular_add_quantity_btn;
      ImageButton regularAddQuantityBtn = rootView.findViewById(id);
      if (regularAddQuantityBtn == null) {
        break missingId;
      }

      id = R.id.regular_quantity_tv;
      TextView regularQuantityTv = rootView.findViewById(id);
      if (regularQuantityTv == null) {
        break missingId;
      }

      id = R.id.regular_sub_quantity_btn;
      ImageButton regularSubQuantityBtn = rootView.findViewById(id);
      if (regularSubQuantityBtn == null) {
        break missingId;
      }

      id = R.id.size_large_cost;
      TextView sizeLargeCost = rootView.findViewById(id);
      if (sizeLargeCost == null) {
        break missingId;
      }

      id = R.id.size_large_tv;
      TextView sizeLargeTv = rootView.findViewById(id);
      if (sizeLargeTv == null) {
        break missingId;
      }

      id = R.id.size_regular_cost;
      TextView sizeRegularCost = rootView.findViewById(id);
      if (sizeRegularCost == null) {
        break missingId;
      }

      id = R.id.size_regular_tv;
      TextView sizeRegularTv = rootView.findViewById(id);
      if (sizeRegularTv == null) {
        break missingId;
      }

      // Reached only after all twenty lookups succeed. The root cast to CoordinatorLayout is the
      // last thing that can fail.
      return new FragmentCustomizePrintBinding((CoordinatorLayout) rootView, backBtn, dummyView,
          forEachPrintTv, forEachPrintTv2, guideline, largeAddQuantityBtn, largeQuantityTv,
          largeSubQuantityBtn, nextBtn, nextImageBtn, prevImageBtn, progressBar, quadView,
          regularAddQuantityBtn, regularQuantityTv, regularSubQuantityBtn, sizeLargeCost,
          sizeLargeTv, sizeRegularCost, sizeRegularTv);
    }
    // id holds the last ID assigned before the break; with only quad_view absent, the message ends
    // in id/quad_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
