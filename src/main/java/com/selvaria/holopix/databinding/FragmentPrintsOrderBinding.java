/*
 * Gives typed access to the root and twenty-eight child views of the fragment_prints_order layout,
 * including two ConstraintLayout Group views and a RecyclerView. Callers inflate the layout
 * through one of the inflate methods, which both end in bind, or pass an already inflated root to
 * bind. bind looks up each child by id in a fixed order, keeping the id it is checking so that the
 * first absent view ends the search and is named in the thrown exception. The private constructor
 * runs only after all twenty-eight views are found, so the final public fields are never null.
 */
package com.selvaria.holopix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.selvaria.holopix.R;
import com.welterex.androidsdk.core.AntialiasingTextView;

/**
 * As a ViewBinding, its root is reached through getRoot by code that works with any binding.
 */
public final class FragmentPrintsOrderBinding implements ViewBinding {
  /**
   * Typed ConstraintLayout, so bind's cast requires the layout's top view to be one.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button addAddressBtn;

  @NonNull
  public final Button addPaymentBtn;

  /**
   * addressTv, cardDetailsTv and fullNameTv are plain TextView fields, while most other labels use
   * AntialiasingTextView. Lookups use the declared type, so changing a view's class in the layout
   * means changing it here too.
   */
  @NonNull
  public final TextView addressTv;

  @NonNull
  public final ImageButton backBtn;

  /**
   * Named like a button but typed AntialiasingTextView, so code must not treat it as a Button; a
   * click listener still works, since any View accepts one.
   */
  @NonNull
  public final AntialiasingTextView cancelBtn;

  /**
   * A ConstraintLayout Group: setting its visibility applies to the views it references, so one
   * call can show or hide several views at once; printsEmptyInvoiceGroup works the same way.
   */
  @NonNull
  public final Group cardDetailsGroup;

  @NonNull
  public final TextView cardDetailsTv;

  @NonNull
  public final ImageView cardImageView;

  @NonNull
  public final AntialiasingTextView changeCardTv;

  @NonNull
  public final Button continueBtn;

  @NonNull
  public final AntialiasingTextView editAddressTv;

  @NonNull
  public final TextView fullNameTv;

  @NonNull
  public final AntialiasingTextView itemsPriceTv;

  @NonNull
  public final AntialiasingTextView itemsTv;

  @NonNull
  public final AntialiasingTextView paymentTv;

  @NonNull
  public final Group printsEmptyInvoiceGroup;

  /**
   * bind only looks the RecyclerView up and sets no adapter or layout manager; it shows no items
   * until the caller sets both.
   */
  @NonNull
  public final RecyclerView productsRv;

  @NonNull
  public final AntialiasingTextView productsTv;

  @NonNull
  public final RelativeLayout relativeLayout;

  @NonNull
  public final ScrollView scrollView;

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
   * Private, so instances come from bind alone; arguments are stored as given, in the same order
   * as the fields.
   */
  private FragmentPrintsOrderBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button addAddressBtn, @NonNull Button addPaymentBtn, @NonNull TextView addressTv,
      @NonNull ImageButton backBtn, @NonNull AntialiasingTextView cancelBtn,
      @NonNull Group cardDetailsGroup, @NonNull TextView cardDetailsTv,
      @NonNull ImageView cardImageView, @NonNull AntialiasingTextView changeCardTv,
      @NonNull Button continueBtn, @NonNull AntialiasingTextView editAddressTv,
      @NonNull TextView fullNameTv, @NonNull AntialiasingTextView itemsPriceTv,
      @NonNull AntialiasingTextView itemsTv, @NonNull AntialiasingTextView paymentTv,
      @NonNull Group printsEmptyInvoiceGroup, @NonNull RecyclerView productsRv,
      @NonNull AntialiasingTextView productsTv, @NonNull RelativeLayout relativeLayout,
      @NonNull ScrollView scrollView, @NonNull AntialiasingTextView shippingPriceTv,
      @NonNull AntialiasingTextView shippingToTv, @NonNull AntialiasingTextView shippingTv,
      @NonNull AntialiasingTextView taxPriceTv, @NonNull AntialiasingTextView taxTv,
      @NonNull AntialiasingTextView totalPriceColonTv,
      @NonNull AntialiasingTextView totalPriceFinalTv,
      @NonNull AntialiasingTextView totalPriceTv) {
    this.rootView = rootView;
    this.addAddressBtn = addAddressBtn;
    this.addPaymentBtn = addPaymentBtn;
    this.addressTv = addressTv;
    this.backBtn = backBtn;
    this.cancelBtn = cancelBtn;
    this.cardDetailsGroup = cardDetailsGroup;
    this.cardDetailsTv = cardDetailsTv;
    this.cardImageView = cardImageView;
    this.changeCardTv = changeCardTv;
    this.continueBtn = continueBtn;
    this.editAddressTv = editAddressTv;
    this.fullNameTv = fullNameTv;
    this.itemsPriceTv = itemsPriceTv;
    this.itemsTv = itemsTv;
    this.paymentTv = paymentTv;
    this.printsEmptyInvoiceGroup = printsEmptyInvoiceGroup;
    this.productsRv = productsRv;
    this.productsTv = productsTv;
    this.relativeLayout = relativeLayout;
    this.scrollView = scrollView;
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

  /**
   * Inflates with no parent and does not attach, so the caller must place getRoot in a view
   * hierarchy itself.
   */
  @NonNull
  public static FragmentPrintsOrderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPrintsOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater use parent's layout params without attaching, so
    // the returned view is this layout's root and not parent.
    View root = inflater.inflate(R.layout.fragment_prints_order, parent, false);
    // parent must be non-null when attachToParent is true, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // Attachment happens before bind, so a bind failure leaves the new root already inside parent.
    return bind(root);
  }

  /**
   * Searches rootView itself and its descendants; when two views share an id, the one findViewById
   * meets first is kept.
   */
  @NonNull
  public static FragmentPrintsOrderBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // The assignment picks the return type of findViewById, so an id found on a view of another
      // class throws ClassCastException rather than breaking out as absent.
      id = R.id.add_address_btn;
      Button addAddressBtn = rootView.findViewById(id);
      if (addAddressBtn == null) {
        break missingId;
      }

      id = R.id.add_payment_btn;
      Button addPaymentBtn = rootView.findViewById(id);
      if (addPaymentBtn == null) {
        break missingId;
      }

      id = R.id.address_tv;
      TextView addressTv = rootView.findViewById(id);
      if (addressTv == null) {
        break missingId;
      }

      // back_btn, continue_btn and scroll_view use the same id constants as the address binding;
      // the lookups do not clash because each bind searches only the root it is given.
      id = R.id.back_btn;
      ImageButton backBtn = rootView.findViewById(id);
      if (backBtn == null) {
        break missingId;
      }

      id = R.id.cancel_btn;
      AntialiasingTextView cancelBtn = rootView.findViewById(id);
      if (cancelBtn == null) {
        break missingId;
      }

      id = R.id.card_details_group;
      // Group is a View subclass, so it is found like any other view and is required as well: a
      // layout without it fails bind.
      Group cardDetailsGroup = rootView.findViewById(id);
      if (cardDetailsGroup == null) {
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

      id = R.id.change_card_tv;
      AntialiasingTextView changeCardTv = rootView.findViewById(id);
      if (changeCardTv == null) {
        break missingId;
      }

      id = R.id.continue_btn;
      Button continueBtn = rootView.findViewById(id);
      if (continueBtn == null) {
        break missingId;
      }

      id = R.id.edit_address_tv;
      AntialiasingTextView editAddressTv = rootView.findViewById(id);
      if (editAddressTv == null) {
        break missingId;
      }

      id = R.id.full_name_tv;
      TextView fullNameTv = rootView.findViewById(id);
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

      id = R.id.prints_empty_invoice_group;
      Group printsEmptyInvoiceGroup = rootView.findViewById(id);
      if (printsEmptyInvoiceGroup == null) {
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

      id = R.id.scroll_view;
      ScrollView scrollView = rootView.findViewById(id);
      if (scrollView == null) {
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

      // The root cast comes after all lookups pass, so a root of another class throws
      // ClassCastException even when every child view was found.
      return new FragmentPrintsOrderBinding((ConstraintLayout) rootView, addAddressBtn,
          addPaymentBtn, addressTv, backBtn, cancelBtn, cardDetailsGroup, cardDetailsTv,
          cardImageView, changeCardTv, continueBtn, editAddressTv, fullNameTv, itemsPriceTv,
          itemsTv, paymentTv, printsEmptyInvoiceGroup, productsRv, productsTv, relativeLayout,
          scrollView, shippingPriceTv, shippingToTv, shippingTv, taxPriceTv, taxTv,
          totalPriceColonTv, totalPriceFinalTv, totalPriceTv);
    }
    // The message carries the full resource name, for example
    // "com.selvaria.holopix:id/add_address_btn". The failure surfaces as NullPointerException, so a
    // caller that handles it must catch that type.
    String missingId = rootView.getResources().getResourceName(id);
    // Lookups follow field order, so if add_address_btn and total_price_tv are both absent the
    // message names add_address_btn alone.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
