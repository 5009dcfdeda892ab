/*
 * Gives typed access to the root and nineteen child views of the fragment_prints_address_mutation
 * layout. Callers either inflate the layout through one of the two inflate methods, which both end
 * in bind, or pass an already inflated root straight to bind. bind finds each view by id in a
 * fixed order and calls the private constructor only after all nineteen lookups succeed, so an
 * instance never holds a null view. The fields are final and set once, and getRoot hands back the
 * same root on every call.
 */
package com.selvaria.holopix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.selvaria.holopix.R;
import com.welterex.androidsdk.core.AntialiasingTextView;

/**
 * Implementing ViewBinding lets code that accepts any binding reach this layout's root through
 * getRoot.
 */
public final class FragmentPrintsAddressMutationBinding implements ViewBinding {
  /**
   * Private and typed ConstraintLayout; bind casts the inflated root to this type, so the layout's
   * top view has to be a ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton backBtn;

  @NonNull
  public final EditText cityEt;

  @NonNull
  public final AntialiasingTextView cityTv;

  @NonNull
  public final Button continueBtn;

  @NonNull
  public final CheckBox defaultAddressCheckbox;

  @NonNull
  public final AntialiasingTextView defaultAddressTv;

  @NonNull
  public final Button deleteBtn;

  @NonNull
  public final EditText fullNameEt;

  @NonNull
  public final AntialiasingTextView fullNameTv;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final AntialiasingTextView shippingMutationTv;

  /**
   * Declared as Spinner, not as EditText like the other fields ending in Et, so its value is read
   * as a selection rather than as typed text.
   */
  @NonNull
  public final Spinner stateEt;

  @NonNull
  public final AntialiasingTextView stateTv;

  @NonNull
  public final EditText street1Et;

  @NonNull
  public final AntialiasingTextView street1Tv;

  @NonNull
  public final EditText street2Et;

  @NonNull
  public final AntialiasingTextView street2Tv;

  @NonNull
  public final EditText zipcodeEt;

  @NonNull
  public final AntialiasingTextView zipcodeTv;

  /**
   * Private, so bind is the one way to create an instance; it stores its arguments as given and
   * checks none of them again.
   */
  private FragmentPrintsAddressMutationBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton backBtn, @NonNull EditText cityEt, @NonNull AntialiasingTextView cityTv,
      @NonNull Button continueBtn, @NonNull CheckBox defaultAddressCheckbox,
      @NonNull AntialiasingTextView defaultAddressTv, @NonNull Button deleteBtn,
      @NonNull EditText fullNameEt, @NonNull AntialiasingTextView fullNameTv,
      @NonNull ScrollView scrollView, @NonNull AntialiasingTextView shippingMutationTv,
      @NonNull Spinner stateEt, @NonNull AntialiasingTextView stateTv, @NonNull EditText street1Et,
      @NonNull AntialiasingTextView street1Tv, @NonNull EditText street2Et,
      @NonNull AntialiasingTextView street2Tv, @NonNull EditText zipcodeEt,
      @NonNull AntialiasingTextView zipcodeTv) {
    this.rootView = rootView;
    this.backBtn = backBtn;
    this.cityEt = cityEt;
    this.cityTv = cityTv;
    this.continueBtn = continueBtn;
    this.defaultAddressCheckbox = defaultAddressCheckbox;
    this.defaultAddressTv = defaultAddressTv;
    this.deleteBtn = deleteBtn;
    this.fullNameEt = fullNameEt;
    this.fullNameTv = fullNameTv;
    this.scrollView = scrollView;
    this.shippingMutationTv = shippingMutationTv;
    this.stateEt = stateEt;
    this.stateTv = stateTv;
    this.street1Et = street1Et;
    this.street1Tv = street1Tv;
    this.street2Et = street2Et;
    this.street2Tv = street2Tv;
    this.zipcodeEt = zipcodeEt;
    this.zipcodeTv = zipcodeTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent, so the root gets no layout params from a container and nothing is
   * attached; the caller must add getRoot to a view hierarchy itself.
   */
  @NonNull
  public static FragmentPrintsAddressMutationBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPrintsAddressMutationBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told never to attach. Giving it parent still lets it build layout params
    // that fit that container, and attaching separately below keeps the returned view the layout's
    // own root rather than the parent.
    View root = inflater.inflate(R.layout.fragment_prints_address_mutation, parent, false);
    // When attachToParent is true, parent must be non-null or addView throws NullPointerException;
    // with false, a null parent is accepted.
    if (attachToParent) {
      parent.addView(root);
    }
    // The root is added to parent before bind runs, so if bind throws, the inflated view stays
    // inside parent.
    return bind(root);
  }

  /**
   * Searches rootView and its descendants; if two views share an id, the one findViewById reaches
   * first is kept.
   */
  @NonNull
  public static FragmentPrintsAddressMutationBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.back_btn;
      // findViewById returns the type the assignment asks for, so a view with this id but of
      // another class throws ClassCastException here instead of being reported as absent.
      ImageButton backBtn = rootView.findViewById(id);
      if (backBtn == null) {
        break missingId;
      }

      id = R.id.city_et;
      EditText cityEt = rootView.findViewById(id);
      if (cityEt == null) {
        break missingId;
      }

      id = R.id.city_tv;
      AntialiasingTextView cityTv = rootView.findViewById(id);
      if (cityTv == null) {
        break missingId;
      }

      id = R.id.continue_btn;
      Button continueBtn = rootView.findViewById(id);
      if (continueBtn == null) {
        break missingId;
      }

      id = R.id.default_address_checkbox;
      CheckBox defaultAddressCheckbox = rootView.findViewById(id);
      if (defaultAddressCheckbox == null) {
        break missingId;
      }

      id = R.id.default_address_tv;
      AntialiasingTextView defaultAddressTv = rootView.findViewById(id);
      if (defaultAddressTv == null) {
        break missingId;
      }

      id = R.id.delete_btn;
      Button deleteBtn = rootView.findViewById(id);
      if (deleteBtn == null) {
        break missingId;
      }

      id = R.id.full_name_et;
      EditText fullNameEt = rootView.findViewById(id);
      if (fullNameEt == null) {
        break missingId;
      }

      id = R.id.full_name_tv;
      AntialiasingTextView fullNameTv = rootView.findViewById(id);
      if (fullNameTv == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      ScrollView scrollView = rootView.findViewById(id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.shipping_mutation_tv;
      AntialiasingTextView shippingMutationTv = rootView.findViewById(id);
      if (shippingMutationTv == null) {
        break missingId;
      }

      id = R.id.state_et;
      Spinner stateEt = rootView.findViewById(id);
      if (stateEt == null) {
        break missingId;
      }

      id = R.id.state_tv;
      AntialiasingTextView stateTv = rootView.findViewById(id);
      if (stateTv == null) {
        break missingId;
      }

      id = R.id.street_1_et;
      EditText street1Et = rootView.findViewById(id);
      if (street1Et == null) {
        break missingId;
      }

      id = R.id.street_1_tv;
      AntialiasingTextView street1Tv = rootView.findViewById(id);
      if (street1Tv == null) {
        break missingId;
      }

      id = R.id.street_2_et;
      EditText street2Et = rootView.findViewById(id);
      if (street2Et == null) {
        break missingId;
      }

      id = R.id.street_2_tv;
      AntialiasingTextView street2Tv = rootView.findViewById(id);
      if (street2Tv == null) {
        break missingId;
      }

      id = R.id.zipcode_et;
      EditText zipcodeEt = rootView.findViewById(id);
      if (zipcodeEt == null) {
        break missingId;
      }

      id = R.id.zipcode_tv;
      AntialiasingTextView zipcodeTv = rootView.findViewById(id);
      if (zipcodeTv == null) {
        break missingId;
      }

      // The root is cast last, after all lookups pass; a root that is not a ConstraintLayout
      // throws ClassCastException even when every child was found.
      return new FragmentPrintsAddressMutationBinding((ConstraintLayout) rootView, backBtn, cityEt,
          cityTv, continueBtn, defaultAddressCheckbox, defaultAddressTv, deleteBtn, fullNameEt,
          fullNameTv, scrollView, shippingMutationTv, stateEt, stateTv, street1Et, street1Tv,
          street2Et, street2Tv, zipcodeEt, zipcodeTv);
    }
    // Turns the integer into its full resource name, for example "com.selvaria.holopix:id/city_et", so
    // the message names the view.
    String missingId = rootView.getResources().getResourceName(id);
    // Lookups run in field order, so when city_et and zipcode_et are both absent the message names
    // city_et alone.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
