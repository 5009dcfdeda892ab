/*
 * Binds the 25 TextViews of the view_zendesk_app_details layout into a holder of typed fields.
 * Twelve of them pair with a companion whose ID adds a _label suffix, and one title view stands
 * alone. inflate builds the view tree and passes its root to bind. bind looks up every view in a
 * fixed order, throws on the first absent one with its resource name, and otherwise constructs the
 * holder; getRoot returns the ConstraintLayout root.
 */
package com.selvaria.holopix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.selvaria.holopix.R;

public final class ViewZendeskAppDetailsBinding implements ViewBinding {
  /**
   * The root is kept private and exposed only through getRoot, which narrows the return type to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each value field here is followed by its _label partner. bind requires both, so removing only
   * a label from the layout breaks binding just as removing a value does.
   */
  @NonNull
  public final TextView accountName;

  @NonNull
  public final TextView accountNameLabel;

  @NonNull
  public final TextView androidVersion;

  @NonNull
  public final TextView androidVersionLabel;

  @NonNull
  public final TextView availableStorageSpace;

  @NonNull
  public final TextView availableStorageSpaceLabel;

  @NonNull
  public final TextView betaUser;

  @NonNull
  public final TextView betaUserLabel;

  @NonNull
  public final TextView connectionType;

  @NonNull
  public final TextView connectionTypeLabel;

  /**
   * This is the only field without a _label partner; bind still requires it.
   */
  @NonNull
  public final TextView deviceInformationTitle;

  @NonNull
  public final TextView holopixVersion;

  @NonNull
  public final TextView holopixVersionLabel;

  @NonNull
  public final TextView hwVersion;

  @NonNull
  public final TextView hwVersionLabel;

  @NonNull
  public final TextView leialoftVersion;

  @NonNull
  public final TextView leialoftVersionLabel;

  @NonNull
  public final TextView leiaplayerVersion;

  @NonNull
  public final TextView leiaplayerVersionLabel;

  @NonNull
  public final TextView manufacturer;

  @NonNull
  public final TextView manufacturerLabel;

  @NonNull
  public final TextView model;

  @NonNull
  public final TextView modelLabel;

  @NonNull
  public final TextView osVersion;

  @NonNull
  public final TextView osVersionLabel;

  /**
   * Only bind calls this constructor, after rejecting every null, so the constructor stores its
   * arguments without checks. The parameters follow the same ID order as the lookups in bind.
   */
  private ViewZendeskAppDetailsBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView accountName, @NonNull TextView accountNameLabel,
      @NonNull TextView androidVersion, @NonNull TextView androidVersionLabel,
      @NonNull TextView availableStorageSpace, @NonNull TextView availableStorageSpaceLabel,
      @NonNull TextView betaUser, @NonNull TextView betaUserLabel,
      @NonNull TextView connectionType, @NonNull TextView connectionTypeLabel,
      @NonNull TextView deviceInformationTitle, @NonNull TextView holopixVersion,
      @NonNull TextView holopixVersionLabel, @NonNull TextView hwVersion,
      @NonNull TextView hwVersionLabel, @NonNull TextView leialoftVersion,
      @NonNull TextView leialoftVersionLabel, @NonNull TextView leiaplayerVersion,
      @NonNull TextView leiaplayerVersionLabel, @NonNull TextView manufacturer,
      @NonNull TextView manufacturerLabel, @NonNull TextView model, @NonNull TextView modelLabel,
      @NonNull TextView osVersion, @NonNull TextView osVersionLabel) {
    this.rootView = rootView;
    this.accountName = accountName;
    this.accountNameLabel = accountNameLabel;
    this.androidVersion = androidVersion;
    this.androidVersionLabel = androidVersionLabel;
    this.availableStorageSpace = availableStorageSpace;
    this.availableStorageSpaceLabel = availableStorageSpaceLabel;
    this.betaUser = betaUser;
    this.betaUserLabel = betaUserLabel;
    this.connectionType = connectionType;
    this.connectionTypeLabel = connectionTypeLabel;
    this.deviceInformationTitle = deviceInformationTitle;
    this.holopixVersion = holopixVersion;
    this.holopixVersionLabel = holopixVersionLabel;
    this.hwVersion = hwVersion;
    this.hwVersionLabel = hwVersionLabel;
    this.leialoftVersion = leialoftVersion;
    this.leialoftVersionLabel = leialoftVersionLabel;
    this.leiaplayerVersion = leiaplayerVersion;
    this.leiaplayerVersionLabel = leiaplayerVersionLabel;
    this.manufacturer = manufacturer;
    this.manufacturerLabel = manufacturerLabel;
    this.model = model;
    this.modelLabel = modelLabel;
    this.osVersion = osVersion;
    this.osVersionLabel = osVersionLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewZendeskAppDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is inflated without container LayoutParams and left detached, ready
    // for the caller to add with its own params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewZendeskAppDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to generate the root's LayoutParams. Attaching happens below, so
    // that bind receives the inflated root rather than the parent that a combined attach would
    // return.
    View root = inflater.inflate(R.layout.view_zendesk_app_details, parent, false);
    // When attachToParent is true, parent must be non-null; a null parent makes addView throw
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewZendeskAppDetailsBinding bind(@NonNull View rootView) {
    // Each lookup sets id first so the first missing view can be reported by name.
    int id;
    // A break leaves this block with id set to the view just looked up. Falling past the block
    // therefore means exactly that view was absent, and the exception below names it.
    missingId: {
      // Lookups run in alphabetical ID order, and when several views are absent only the first in
      // that order is named. For example, if both hw_version_label and model are missing, the
      // message names hw_version_label.
      id = R.id.account_name;
      TextView accountName = rootView.findViewById(id);
      if (accountName == null) {
        break missingId;
      }

      id = R.id.account_name_label;
      TextView accountNameLabel = rootView.findViewById(id);
      if (accountNameLabel == null) {
        break missingId;
      }

      id = R.id.android_version;
      TextView androidVersion = rootView.findViewById(id);
      if (androidVersion == null) {
        break missingId;
      }

      id = R.id.android_version_label;
      TextView androidVersionLabel = rootView.findViewById(id);
      if (androidVersionLabel == null) {
        break missingId;
      }

      id = R.id.available_storage_space;
      TextView availableStorageSpace = rootView.findViewById(id);
      if (availableStorageSpace == null) {
        break missingId;
      }

      id = R.id.available_storage_space_label;
      TextView availableStorageSpaceLabel = rootView.findViewById(id);
      if (availableStorageSpaceLabel == null) {
        break missingId;
      }

      id = R.id.beta_user;
      TextView betaUser = rootView.findViewById(id);
      if (betaUser == null) {
        break missingId;
      }

      id = R.id.beta_user_label;
      TextView betaUserLabel = rootView.findViewById(id);
      if (betaUserLabel == null) {
        break missingId;
      }

      id = R.id.connection_type;
      TextView connectionType = rootView.findViewById(id);
      if (connectionType == null) {
        break missingId;
      }

      id = R.id.connection_type_label;
      TextView connectionTypeLabel = rootView.findViewById(id);
      if (connectionTypeLabel == null) {
        break missingId;
      }

      id = R.id.device_information_title;
      TextView deviceInformationTitle = rootView.findViewById(id);
      if (deviceInformationTitle == null) {
        break missingId;
      }

      id = R.id.holopix_version;
      TextView holopixVersion = rootView.findViewById(id);
      if (holopixVersion == null) {
        break missingId;
      }

      id = R.id.holopix_version_label;
      TextView holopixVersionLabel = rootView.findViewById(id);
      if (holopixVersionLabel == null) {
        break missingId;
      }

      id = R.id.hw_version;
      TextView hwVersion = rootView.findViewById(id);
      if (hwVersion == null) {
        break missingId;
      }

      id = R.id.hw_version_label;
      TextView hwVersionLabel = rootView.findViewById(id);
      if (hwVersionLabel == null) {
        break missingId;
      }

      id = R.id.leialoft_version;
      TextView leialoftVersion = rootView.findViewById(id);
      if (leialoftVersion == null) {
        break missingId;
      }

      id = R.id.leialoft_version_label;
      TextView leialoftVersionLabel = rootView.findViewById(id);
      if (leialoftVersionLabel == null) {
        break missingId;
      }

      id = R.id.leiaplayer_version;
      TextView leiaplayerVersion = rootView.findViewById(id);
      if (leiaplayerVersion == null) {
        break missingId;
      }

      id = R.id.leiaplayer_version_label;
      TextView leiaplayerVersionLabel = rootView.findViewById(id);
      if (leiaplayerVersionLabel == null) {
        break missingId;
      }

      id = R.id.manufacturer;
      TextView manufacturer = rootView.findViewById(id);
      if (manufacturer == null) {
        break missingId;
      }

      id = R.id.manufacturer_label;
      TextView manufacturerLabel = rootView.findViewById(id);
      if (manufacturerLabel == null) {
        break missingId;
      }

      id = R.id.model;
      TextView model = rootView.findViewById(id);
      if (model == null) {
        break missingId;
      }

      id = R.id.model_label;
      TextView modelLabel = rootView.findViewById(id);
      if (modelLabel == null) {
        break missingId;
      }

      id = R.id.os_version;
      TextView osVersion = rootView.findViewById(id);
      if (osVersion == null) {
        break missingId;
      }

      id = R.id.os_version_label;
      TextView osVersionLabel = rootView.findViewById(id);
      if (osVersionLabel == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout. Any other root type throws ClassCastException only
      // after all 25 lookups succeed, so a layout with the wrong root and a missing view reports
      // the missing view first.
      return new ViewZendeskAppDetailsBinding((ConstraintLayout) rootView, accountName,
          accountNameLabel, androidVersion, androidVersionLabel, availableStorageSpace,
          availableStorageSpaceLabel, betaUser, betaUserLabel, connectionType, connectionTypeLabel,
          deviceInformationTitle, holopixVersion, holopixVersionLabel, hwVersion, hwVersionLabel,
          leialoftVersion, leialoftVersionLabel, leiaplayerVersion, leiaplayerVersionLabel,
          manufacturer, manufacturerLabel, model, modelLabel, osVersion, osVersionLabel);
    }
    // getResourceName yields the package:id/entry form, so the message ends with the entry of the
    // first absent view, e.g. id/os_version_label when only that label is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
