/*
 * Holds typed references to the views of the order-feed layout, including a product list, a
 * progress bar and views for an empty state. inflate creates the tree from
 * R.layout.fragment_prints_order_feed and passes its root to bind. bind checks each of the eight
 * child ids in turn, then either builds the binding or throws, naming the first id it could not
 * find.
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

public final class FragmentPrintsOrderFeedBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton backBtn;

  @NonNull
  public final AntialiasingTextView connectionsErrorMsg;

  @NonNull
  public final QuadView emptyOrdersDepthview;

  /**
   * A ConstraintLayout Group draws nothing itself; setting its visibility sets the visibility of
   * every view it references, so the empty-state views can be shown or hidden together.
   */
  @NonNull
  public final Group emptyOrdersGroup;

  @NonNull
  public final AntialiasingTextView emptyOrdersMessage;

  @NonNull
  public final Button emptyOrdersNavBtn;

  @NonNull
  public final RecyclerView productsRv;

  @NonNull
  public final ProgressBar progressBar;

  private FragmentPrintsOrderFeedBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton backBtn, @NonNull AntialiasingTextView connectionsErrorMsg,
      @NonNull QuadView emptyOrdersDepthview, @NonNull Group emptyOrdersGroup,
      @NonNull AntialiasingTextView emptyOrdersMessage, @NonNull Button emptyOrdersNavBtn,
      @NonNull RecyclerView productsRv, @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.backBtn = backBtn;
    this.connectionsErrorMsg = connectionsErrorMsg;
    this.emptyOrdersDepthview = emptyOrdersDepthview;
    this.emptyOrdersGroup = emptyOrdersGroup;
    this.emptyOrdersMessage = emptyOrdersMessage;
    this.emptyOrdersNavBtn = emptyOrdersNavBtn;
    this.productsRv = productsRv;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPrintsOrderFeedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPrintsOrderFeedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // As in the single-argument overload's path, attachToRoot stays false so that the layout root,
    // not the parent, is returned and bound. A true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_prints_order_feed, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPrintsOrderFeedBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    // A failed check leaves id on the view that was null and skips the constructor call. The order
    // of the checks only decides which id is named when several are absent.
    missingId: {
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

      id = R.id.empty_orders_depthview;
      QuadView emptyOrdersDepthview = rootView.findViewById(id);
      if (emptyOrdersDepthview == null) {
        break missingId;
      }

      id = R.id.empty_orders_group;
      // The Group is required like any other view here, so a layout that drops the group but keeps
      // its member views still fails to bind.
      Group emptyOrdersGroup = rootView.findViewById(id);
      if (emptyOrdersGroup == null) {
        break missingId;
      }

      id = R.id.empty_orders_message;
      AntialiasingTextView emptyOrdersMessage = rootView.findViewById(id);
      if (emptyOrdersMessage == null) {
        break missingId;
      }

      id = R.id.empty_orders_nav_btn;
      Button emptyOrdersNavBtn = rootView.findViewById(id);
      if (emptyOrdersNavBtn == null) {
        break missingId;
      }

      id = R.id.products_rv;
      RecyclerView productsRv = rootView.findViewById(id);
      if (productsRv == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      // Reaching this point means all eight lookups succeeded; the cast then requires the layout's
      // top view to be a ConstraintLayout.
      return new FragmentPrintsOrderFeedBinding((ConstraintLayout) rootView, backBtn,
          connectionsErrorMsg, emptyOrdersDepthview, emptyOrdersGroup, emptyOrdersMessage,
          emptyOrdersNavBtn, productsRv, progressBar);
    }
    // The numeric id becomes its resource name for the message; an absent progress bar, for
    // example, is reported with a name ending in ":id/progress_bar".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
