/*
 * Binds the fragment_post_export layout to typed, final view references, so callers reach its
 * views without repeated lookups. Both inflate overloads end in bind, and bind can also be called
 * on a view that was inflated elsewhere. bind looks up each required id in a fixed order and wraps
 * the two included sub-layouts in their own binding classes. It throws as soon as one id has no
 * view, so a returned binding always has every reference set.
 */
package com.selvaria.holopix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.google.android.exoplayer2.ui.PlayerView;
import com.selvaria.holopix.R;

public final class FragmentPostExportBinding implements ViewBinding {
    /**
     * Exposed through getRoot. bind casts the passed view to ConstraintLayout, so a layout whose
     * root is of another type fails with a ClassCastException inside bind.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView exportGifView;

    @NonNull
    public final ImageView exportImageView;

    @NonNull
    public final PlayerView exportPlayerView;

    @NonNull
    public final Guideline guideline;

    @NonNull
    public final ProgressBar progressBar;

    /**
     * Nested binding for an included sub-layout. bind builds it by handing the view found under
     * view_post_export to ViewPostExportBinding.bind.
     */
    @NonNull
    public final ViewPostExportBinding viewPostExport;

    @NonNull
    public final ViewPostExportConfirmationBinding viewPostExportConfirmation;

    /**
     * Private, so instances come only from bind after every lookup has succeeded. Each field is
     * assigned once here and never changes.
     */
    private FragmentPostExportBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView exportGifView,
            @NonNull ImageView exportImageView, @NonNull PlayerView exportPlayerView,
            @NonNull Guideline guideline, @NonNull ProgressBar progressBar,
            @NonNull ViewPostExportBinding viewPostExport,
            @NonNull ViewPostExportConfirmationBinding viewPostExportConfirmation) {
        this.rootView = rootView;
        this.exportGifView = exportGifView;
        this.exportImageView = exportImageView;
        this.exportPlayerView = exportPlayerView;
        this.guideline = guideline;
        this.progressBar = progressBar;
        this.viewPostExport = viewPostExport;
        this.viewPostExportConfirmation = viewPostExportConfirmation;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentPostExportBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent the root gets no layout params from a container and is returned
        // unattached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentPostExportBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only to supply layout params. Attach is false because inflating
        // with attach true returns the parent rather than the layout root, and bind needs the
        // layout root.
        View root = inflater.inflate(R.layout.fragment_post_export, parent, false);
        if (attachToParent) {
            // Runs only when attachToParent is true, so a caller asking to attach must pass a
            // non-null parent.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentPostExportBinding bind(@NonNull View rootView) {
        // A missing view breaks out with its id kept for the error message.
        int id;
        // id is assigned before each search, so a break leaves it naming the first view that was
        // not found. The checks run in this order and only the first absent view is reported: if
        // both export_gif_view and guideline are missing, the message names export_gif_view.
        missingId: {
            id = R.id.export_gif_view;
            // findViewById searches rootView itself and all its descendants, and returns the first
            // match when an id occurs more than once.
            ImageView exportGifView = rootView.findViewById(id);
            if (exportGifView == null) {
                break missingId;
            }

            id = R.id.export_image_view;
            ImageView exportImageView = rootView.findViewById(id);
            if (exportImageView == null) {
                break missingId;
            }

            id = R.id.export_player_view;
            PlayerView exportPlayerView = rootView.findViewById(id);
            if (exportPlayerView == null) {
                break missingId;
            }

            id = R.id.guideline;
            Guideline guideline = rootView.findViewById(id);
            if (guideline == null) {
                break missingId;
            }

            id = R.id.progress_bar;
            ProgressBar progressBar = rootView.findViewById(id);
            if (progressBar == null) {
                break missingId;
            }

            id = R.id.view_post_export;
            View viewPostExport = rootView.findViewById(id);
            if (viewPostExport == null) {
                break missingId;
            }
            // Any further checks on the included layout are left to ViewPostExportBinding.bind.
            ViewPostExportBinding binding_viewPostExport = ViewPostExportBinding.bind(viewPostExport);

            id = R.id.view_post_export_confirmation;
            View viewPostExportConfirmation = rootView.findViewById(id);
            if (viewPostExportConfirmation == null) {
                break missingId;
            }
            ViewPostExportConfirmationBinding binding_viewPostExportConfirmation = ViewPostExportConfirmationBinding.bind(viewPostExportConfirmation);

            return new FragmentPostExportBinding((ConstraintLayout) rootView, exportGifView,
                    exportImageView, exportPlayerView, guideline, progressBar,
                    binding_viewPostExport, binding_viewPostExportConfirmation);
        }
        // getResourceName turns the int id into a package:type/entry name. A missing
        // export_image_view therefore gives a message ending in id/export_image_view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
