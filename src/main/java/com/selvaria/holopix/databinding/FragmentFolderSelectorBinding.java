/*
 * View binding for the fragment_folder_selector layout. inflate creates a FrameLayout-rooted tree
 * and passes it to bind, which requires a folder_list RecyclerView and keeps it with the root. If
 * the list is absent, bind throws an exception that names its id.
 */
package com.selvaria.holopix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.selvaria.holopix.R;

public final class FragmentFolderSelectorBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView folderList;

  private FragmentFolderSelectorBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView folderList) {
    this.rootView = rootView;
    this.folderList = folderList;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFolderSelectorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFolderSelectorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is deferred to the addView below so that the root is added to the parent only once,
    // and only when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_folder_selector, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFolderSelectorBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Assigned before the search so that, after a break, the exception reports this id.
      id = R.id.folder_list;
      RecyclerView folderList = rootView.findViewById(id);
      if (folderList == null) {
        break missingId;
      }

      // The root is cast to FrameLayout; another root type throws ClassCastException.
      return new FragmentFolderSelectorBinding((FrameLayout) rootView, folderList);
    }
    // Reached only through the break; the resource name makes the message readable, for example
    // package:id/folder_list.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
