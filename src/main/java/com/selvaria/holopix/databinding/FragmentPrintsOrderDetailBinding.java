/*
 * Binds the views of the order-detail layout to typed fields so callers can reach them without
 * doing their own lookups. Either inflate overload builds the view tree from
 * R.layout.fragment_prints_order_detail and hands its root to bind. bind finds each required child
 * by id and fails fast if one is absent; otherwise it constructs the binding. All references are
 * fixed at construction, so a binding stays tied to the one view tree it was made from, and a new
 * tree needs a fresh inflate or bind.
 */
package com.selvaria.holopix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.selvaria.holopix.R;
import com.welterex.androidsdk.core.AntialiasingTextView;

public final class FragmentPrintsOrderDetailBinding implements ViewBinding {
  /**
   * The top view of the layout, kept private and reached through getRoot so callers can attach or
   * return it as a whole.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each public field below is set once from a bind that passed its null check, so none is null. A
   * field's declared type must match the view class in the layout, or the implicit cast of
   * findViewById's result fails with a ClassCastException inside bind.
   */
  @NonNull
  public final AntialiasingTextView addressTv;

  @NonNull
  public final ImageButton backBtn;

  @NonNull
  public final Button cancelOrderBtn;

  @NonNull
  public final TextView cardDetailsTv;

  @NonNull
  public final ImageView cardImageView;

  @NonNull
  public final AntialiasingTextView dateTimeTv;

  @NonNull
  public final AntialiasingTextView dateTimeValueTv;

  @NonNull
  public final AntialiasingTextView fullNameTv;

  @NonNull
  public final AntialiasingTextView itemsPriceTv;

  @NonNull
  public final AntialiasingTextView itemsTv;

  @NonNull
  public final AntialiasingTextView paymentTv;

  @NonNull
  public final RecyclerView productsRv;

  @NonNull
  public final AntialiasingTextView productsTv;

  @NonNull
  public final RelativeLayout relativeLayout;

  @NonNull
  public final AntialiasingTextView shippingPriceTv;

  @NonNull
  public final AntialiasingTextView shippingToTv;

  @NonNull
  public final AntialiasingTextView shippingTv;

  @NonNull
  public final AntialiasingTextView taxPriceTv;

  @NonNull
  public final AntialiasingTextView taxTv;

  @NonNull
  public final AntialiasingTextView totalPriceColonTv;

  @NonNull
  public final AntialiasingTextView totalPriceFinalTv;

  @NonNull
  public final AntialiasingTextView totalPriceTv;

  /**
   * Private so that instances come only from bind, which has already checked every argument; the
   * arguments follow the field order.
   */
  private FragmentPrintsOrderDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull AntialiasingTextView addressTv, @NonNull ImageButton backBtn,
      @NonNull Button cancelOrderBtn, @NonNull TextView cardDetailsTv,
      @NonNull ImageView cardImageView, @NonNull AntialiasingTextView dateTimeTv,
      @NonNull AntialiasingTextView dateTimeValueTv, @NonNull AntialiasingTextView fullNameTv,
      @NonNull AntialiasingTextView itemsPriceTv, @NonNull AntialiasingTextView itemsTv,
      @NonNull AntialiasingTextView paymentTv, @NonNull RecyclerView productsRv,
      @NonNull AntialiasingTextView productsTv, @NonNull RelativeLayout relativeLayout,
      @NonNull AntialiasingTextView shippingPriceTv, @NonNull AntialiasingTextView shippingToTv,
      @NonNull AntialiasingTextView shippingTv, @NonNull AntialiasingTextView taxPriceTv,
      @NonNull AntialiasingTextView taxTv, @NonNull AntialiasingTextView totalPriceColonTv,
      @NonNull AntialiasingTextView totalPriceFinalTv,
      @NonNull AntialiasingTextView totalPriceTv) {
    this.rootView = rootView;
    this.addressTv = addressTv;
    this.backBtn = backBtn;
    this.cancelOrderBtn = cancelOrderBtn;
    this.cardDetailsTv = cardDetailsTv;
    this.cardImageView = cardImageView;
    this.dateTimeTv = dateTimeTv;
    this.dateTimeValueTv = dateTimeValueTv;
    this.fullNameTv = fullNameTv;
    this.itemsPriceTv = itemsPriceTv;
    this.itemsTv = itemsTv;
    this.paymentTv = paymentTv;
    this.productsRv = productsRv;
    this.productsTv = productsTv;
    this.relativeLayout = relativeLayout;
    this.shippingPriceTv = shippingPriceTv;
    this.shippingToTv = shippingToTv;
    this.shippingTv = shippingTv;
    this.taxPriceTv = taxPriceTv;
    this.taxTv = taxTv;
    this.totalPriceColonTv = totalPriceColonTv;
    this.totalPriceFinalTv = totalPriceFinalTv;
    this.totalPriceTv = totalPriceTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPrintsOrderDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent there is no container to turn the layout root's layout_ attributes into
    // layout params, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPrintsOrderDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here because with true the inflater would return the parent
    // instead of the layout root, and bind needs the root. The parent, when given, only supplies
    // layout params; attaching is done by hand below.
    View root = inflater.inflate(R.layout.fragment_prints_order_detail, parent, false);
    // A true attachToParent requires a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind receives the inflated layout root, not the parent, so it can search that subtree and
    // cast the root to ConstraintLayout.
    return bind(root);
  }

  @NonNull
  public static FragmentPrintsOrderDetailBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    // Every failed lookup breaks out of this labeled block to a single error path, with id still
    // holding the id that failed; falling through to the return means all views were found.
    missingId: {
      // findViewById searches rootView and its descendants, so a matching id anywhere below the
      // root passes. The checks run in this fixed order, so when several views are absent only the
      // earliest one is named; if address_tv is absent, it is reported even when others are too.
      id = R.id.address_tv;
      AntialiasingTextView addressTv = rootView.findViewById(id);
      if (addressTv == null) {
        break missingId;
      }

      id = R.id.back_btn;
      ImageButton backBtn = rootView.findViewById(id);
      if (backBtn == null) {
        break missingId;
      }

      id = R.id.cancel_order_btn;
      Button cancelOrderBtn = rootView.findViewById(id);
      if (cancelOrderBtn == null) {
        break missingId;
      }

      id = R.id.card_details_tv;
      TextView cardDetailsTv = rootView.findViewById(id);
      if (cardDetailsTv == null) {
        break missingId;
      }

      id = R.id.card_image_view;
      ImageView cardImageView = rootView.findViewById(id);
      if (cardImageView == null) {
        break missingId;
      }

      id = R.id.date_time_tv;
      AntialiasingTextView dateTimeTv = rootView.findViewById(id);
      if (dateTimeTv == null) {
        break missingId;
      }

      id = R.id.date_time_value_tv;
      AntialiasingTextView dateTimeValueTv = rootView.findViewById(id);
      if (dateTimeValueTv == null) {
        break missingId;
      }

      id = R.id.full_name_tv;
      AntialiasingTextView fullNameTv = rootView.findViewById(id);
      if (fullNameTv == null) {
        break missingId;
      }

      id = R.id.items_price_tv;
      AntialiasingTextView itemsPriceTv = rootView.findViewById(id);
      if (itemsPriceTv == null) {
        break missingId;
      }

      id = R.id.items_tv;
      AntialiasingTextView itemsTv = rootView.findViewById(id);
      if (itemsTv == null) {
        break missingId;
      }

      id = R.id.payment_tv;
      AntialiasingTextView paymentTv = rootView.findViewById(id);
      if (paymentTv == null) {
        break missingId;
      }

      id = R.id.products_rv;
      RecyclerView productsRv = rootView.findViewById(id);
      if (productsRv == null) {
        break missingId;
      }

      id = R.id.products_tv;
      AntialiasingTextView productsTv = rootView.findViewById(id);
      if (productsTv == null) {
        break missingId;
      }

      id = R.id.relative_layout;
      RelativeLayout relativeLayout = rootView.findViewById(id);
      if (relativeLayout == null) {
        break missingId;
      }

      id = R.id.shipping_price_tv;
      AntialiasingTextView shippingPriceTv = rootView.findViewById(id);
      if (shippingPriceTv == null) {
        break missingId;
      }

      id = R.id.shipping_to_tv;
      AntialiasingTextView shippingToTv = rootView.findViewById(id);
      if (shippingToTv == null) {
        break missingId;
      }

      id = R.id.shipping_tv;
      AntialiasingTextView shippingTv = rootView.findViewById(id);
      if (shippingTv == null) {
        break missingId;
      }

      id = R.id.tax_price_tv;
      AntialiasingTextView taxPriceTv = rootView.findViewById(id);
      if (taxPriceTv == null) {
        break missingId;
      }

      id = R.id.tax_tv;
      AntialiasingTextView taxTv = rootView.findViewById(id);
      if (taxTv == null) {
        break missingId;
      }

      id = R.id.total_price_colon_tv;
      AntialiasingTextView totalPriceColonTv = rootView.findViewById(id);
      if (totalPriceColonTv == null) {
        break missingId;
      }

      id = R.id.total_price_final_tv;
      AntialiasingTextView totalPriceFinalTv = rootView.findViewById(id);
      if (totalPriceFinalTv == null) {
        break missingId;
      }

      id = R.id.total_price_tv;
      AntialiasingTextView totalPriceTv = rootView.findViewById(id);
      if (totalPriceTv == null) {
        break missingId;
      }

      // The cast requires the layout's top view to be a ConstraintLayout; any other root type
      // throws ClassCastException here, after all child lookups have passed.
      return new FragmentPrintsOrderDetailBinding((ConstraintLayout) rootView, addressTv, backBtn,
          cancelOrderBtn, cardDetailsTv, cardImageView, dateTimeTv, dateTimeValueTv, fullNameTv,
          itemsPriceTv, itemsTv, paymentTv, productsRv, productsTv, relativeLayout, shippingPriceTv,
          shippingToTv, shippingTv, taxPriceTv, taxTv, totalPriceColonTv, totalPriceFinalTv,
          totalPriceTv);
    }
    // getResourceName turns the numeric id into its package:type/entry form, so an absent back
    // button gives a name ending in ":id/back_btn" rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // The resource name is appended to the message, so a caller that catches this exception can
    // see which view the layout lacks.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
